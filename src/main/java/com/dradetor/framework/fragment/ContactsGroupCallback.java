/*
 * Receives the contact group list for LJContactListActivityFragment. It caches the list serialized
 * in ConfigStore under "lg_contacts_group_list" and then hands the same list to the fragment for
 * display.
 */
package com.dradetor.framework.fragment;

import android.content.Context;

import com.dradetor.framework.bean.ContactsGroupListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.SerializeUtil;

class ContactsGroupCallback extends BeanResponseHandler<ContactsGroupListRsp> {
    final LJContactListActivityFragment fragment;

    ContactsGroupCallback(LJContactListActivityFragment fragment, Context context, boolean showLoading) {
        super(context, showLoading);
        this.fragment = fragment;
    }

    @Override
    protected void onSuccess(String rawJson, ContactsGroupListRsp bean) {
        if (!checkSuccess(bean)) {
            return;
        }

        // There is no visibility check, so the cache is refreshed even when the fragment is no
        // longer shown.
        ConfigStore.getInstance(context)
                .putString("lg_contacts_group_list", SerializeUtil.serialize(bean.data.groupList));
        fragment.updateContactGroups(bean.data.groupList);
    }
}
