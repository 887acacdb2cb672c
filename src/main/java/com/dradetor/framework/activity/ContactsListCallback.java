/*
 * Fetches contacts for the contact group detail screen through a handler tied to a parent layout.
 * A successful reply passes its contactList to the activity.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class ContactsListCallback extends ParentLayoutResponseHandler<ContactsListRsp> {
    final ContactGroupDetailActivity activity;

    ContactsListCallback(ContactGroupDetailActivity activity, Context context, boolean showLoading, View parentLayout) {
        super(context, showLoading, parentLayout);
        this.activity = activity;
    }

    @Override
    protected void reload() {
        activity.loadContacts();
    }

    @Override
    protected void handleResponse(String json, ContactsListRsp data) {
        if (checkSuccess(data)) {
            // A reply that passes checkSuccess must carry data, since contactList is read from it
            // directly.
            activity.setContacts(data.data.contactList);
        }

    }
}
