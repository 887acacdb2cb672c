/*
 * Handles the reply to the request for one group's contacts, on behalf of
 * ContactGroupDetailActivity. A successful reply's contact list goes into the activity through
 * updateContacts. When the base handler calls reload, the activity sends the same request again
 * with a new callback of this type.
 */
package com.dradetor.uilib.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class ContactGroupCallback extends ParentLayoutResponseHandler<ContactsListRsp> {
    final ContactGroupDetailActivity activity;

    ContactGroupCallback(ContactGroupDetailActivity activity, Context context,
                                boolean showDialog, View view) {
        super(context, showDialog, view);
        this.activity = activity;
    }

    @Override
    protected void reload() {
        activity.requestContacts();
    }

    @Override
    protected void handleResponse(String s, ContactsListRsp response) {
		// Only replies that pass checkSuccess reach the activity; any other reply leaves the list
		// already shown unchanged.
		if (checkSuccess(response)) {
            activity.updateContacts(response.data.contactList);
        }
    }

    @Override
    public void onError(String s) {
        super.onError(s);
    }
}
