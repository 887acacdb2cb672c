/*
 * Applies a fetched contact list. The fragment's list is replaced and cached for the next view
 * creation, then passed to ContactsUtils.filterNewContacts, and the cached phone contacts are
 * reloaded.
 */
package com.dradetor.uilib.fragment;

import android.content.Context;

import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.ContactsUtils;
import com.dradetor.framework.utils.SerializeUtil;

class ContactsCallback extends BeanResponseHandler<ContactsListRsp> {
    private final LJContactListActivityFragment fragment;

    ContactsCallback(LJContactListActivityFragment fragment, Context context, boolean showDialog) {
        super(context, showDialog);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String responseResult, ContactsListRsp rsp) {
        if (checkSuccess(rsp)) {
            fragment.refreshContacts(rsp.data.contactList);
            // Serializes fragment.contacts only after refreshContacts has filled it, so the cache
            // under this key matches what is shown; onCreateView reads it back.
            ConfigStore.getInstance(context).putString("lg_contacts_list",
                    SerializeUtil.serialize(fragment.contacts));
            ContactsUtils.filterNewContacts(context, fragment.contacts);
            fragment.loadPhoneContacts();
        }
    }
}
