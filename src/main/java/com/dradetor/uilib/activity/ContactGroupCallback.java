package com.dradetor.uilib.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

/**
 * Loads the group's contacts. The parent handler gets the list view, and reload() retries the same
 * request.
 */
class ContactGroupCallback extends ParentLayoutResponseHandler<ContactsListRsp> {
    final ContactGroupDetailActivity activity;

    ContactGroupCallback(ContactGroupDetailActivity com1, Context context,
                                boolean flag, View view) {
        super(context, flag, view);
        activity  = com1;
    }

    @Override
    protected void reload() {
        activity.requestContacts();
    }

    @Override
    protected void handleResponse(String s, ContactsListRsp contactslistrsp) {
		// Only a successful response replaces the contacts. Otherwise the list stays as it was.
		if (checkSuccess(contactslistrsp)) {
            activity.updateContacts(contactslistrsp.data.contactList);
        }
    }

    @Override
    public void onError(String s) {
        super.onError(s);
    }
}
