/*
 * Applies a fetched contact-group list. On success the groups are cached under
 * lg_contacts_group_list, which onCreateView reads on the next creation, and are then pushed into
 * the fragment's horizontal group strip.
 */
package com.dradetor.uilib.fragment;

import android.content.Context;

import com.dradetor.framework.bean.ContactsGroupListRsp;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.SerializeUtil;

class GroupsCallback extends BeanResponseHandler<ContactsGroupListRsp> {
    private final LJContactListActivityFragment fragment;

    GroupsCallback(LJContactListActivityFragment fragment, Context context, boolean showDialog) {
        super(context, showDialog);
        this.fragment = fragment;
    }

    @Override
    protected void handleResponse(String responseResult, ContactsGroupListRsp rsp) {
        // A failed check leaves both the cache and the displayed groups untouched.
        if (checkSuccess(rsp)) {
            ConfigStore.getInstance(context).putString("lg_contacts_group_list",
                    SerializeUtil.serialize(rsp.data.groupList));
            fragment.refreshGroups(rsp.data.groupList);
        }
    }
}
