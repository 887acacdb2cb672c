/*
 * Click handler for the create-group entry of LJContactListActivityFragment. It reports an
 * analytics event and then opens AddChatGroupActivity with the arguments 2 and an empty string.
 */
package com.dradetor.framework.fragment;

import android.view.View;

import com.dradetor.uilib.huanxin.activity.AddChatGroupActivity;

class ContactsCreateGroupClickListener implements View.OnClickListener {
    final LJContactListActivityFragment fragment;

    ContactsCreateGroupClickListener(LJContactListActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEventName("contacts_list.create_chat_group");
        AddChatGroupActivity.start(fragment.context,
                2, "");
    }
}
