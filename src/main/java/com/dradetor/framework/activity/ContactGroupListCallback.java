/*
 * Loads the contact-group list into MyContactGroupActivity's adapter. The reload hook sends the
 * activity's loadGroups request again.
 */
package com.dradetor.framework.activity;

import android.content.Context;
import android.view.View;

import com.dradetor.framework.bean.ContactsGroupListRsp;
import com.dradetor.framework.http.ParentLayoutResponseHandler;

class ContactGroupListCallback extends ParentLayoutResponseHandler<ContactsGroupListRsp> {
    final MyContactGroupActivity activity;

    ContactGroupListCallback(MyContactGroupActivity activity, Context context, boolean showLoading, View contentView) {
        super(context, showLoading, contentView);
        this.activity = activity;
    }

    @Override
    protected void reload() {
        activity.loadGroups();
    }

    @Override
    protected void handleResponse(String json, ContactsGroupListRsp rsp) {
        if (checkSuccess(rsp)) {
            // A successful reply with null data leaves the current items untouched. The adapter is
            // redrawn only after setItems has given it the new list.
            if (rsp.data != null) {
                activity.adapter.setItems(rsp.data.groupList);
                activity.adapter.notifyDataSetChanged();
            }
        }
    }
}
