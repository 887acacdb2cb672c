/*
 * Handles the contact list reply for LJContactListActivityFragment. The steps run in order. The
 * server list goes to updateContacts first. The fragment's contactItems, not the raw reply list,
 * is then serialized into ConfigStore under "lg_contacts_list" and passed to
 * ContactsUtils.filterNewContacts. Last, the fragment loads the phone contacts.
 */
package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.ContactsListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.ContactsUtils;
import com.dradetor.framework.utils.SerializeUtil;

class ContactsListCallback extends BeanResponseHandler<ContactsListRsp> {
    final LJContactListActivityFragment fragment;

    ContactsListCallback(LJContactListActivityFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String rawJson, ContactsListRsp bean) {
        if (!checkSuccess(bean)) {
            return;
        }

        fragment.updateContacts(bean.data.contactList);
        ConfigStore.getInstance(context)
                .putString("lg_contacts_list", SerializeUtil.serialize(fragment.contactItems));
        ContactsUtils.filterNewContacts(context, fragment.contactItems);
        fragment.loadPhoneContacts();
    }
}
