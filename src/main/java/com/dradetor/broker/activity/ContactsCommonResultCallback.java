/*
 * Reply handler tied to a ContactsListActivity.LoadContactsTask. Its handleResponse only passes
 * the reply to the base BeanResponseHandler, so success and error handling are whatever that base
 * class does.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.framework.bean.CommonResult;
import com.dradetor.framework.http.BeanResponseHandler;

class ContactsCommonResultCallback extends BeanResponseHandler<CommonResult> {

	final ContactsListActivity.LoadContactsTask parent;

	ContactsCommonResultCallback(ContactsListActivity.LoadContactsTask parent, Context context, boolean showProgress) {
		super(context, showProgress);
		this.parent = parent;
	}

	@Override
	protected void handleResponse(String url, CommonResult rsp) {
		super.handleResponse(url, rsp);
	}

}
