/*
 * Marks the accepted contact request at the stored list position in NewContactsActivity and
 * redraws just that row.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.bean.NewContacts;
import com.dradetor.framework.http.BeanResponseHandler;

class NewContactAcceptCallback extends BeanResponseHandler<BaseResponse> {

    final int position;
    final NewContactsActivity activity;

    NewContactAcceptCallback(NewContactsActivity activity, Context context, boolean showLoading, int position) {
        super(context, showLoading);
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected void handleResponse(String json, BaseResponse rsp) {
        super.handleResponse(json, rsp);
        if (!activity.isFinishing()) {
            if (checkSuccess(rsp)) {
                // position is the index captured when the request was sent, so it relies on
                // contacts keeping the same order until the reply arrives.
                NewContacts contacts = activity.contacts.get(position);
                if (contacts != null) {
                    // Status 11 is written locally instead of reloading the list. The adapter is
                    // given the list again before refreshItem redraws the single row.
                    contacts.status = 11;
                }
                activity.hasChanged = true;
                activity.contactsAdapter.setContacts(activity.contacts);
                activity.contactsAdapter.refreshItem(position);
            }
        }
    }
}
