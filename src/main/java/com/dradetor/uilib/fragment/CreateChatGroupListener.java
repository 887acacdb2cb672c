/*
 * Title-bar click handler for non-Broker apps: it records a tracking event, then opens
 * AddChatGroupActivity with the arguments 2 and an empty string.
 */
package com.dradetor.uilib.fragment;

import android.view.View;

import com.dradetor.uilib.huanxin.activity.AddChatGroupActivity;

class CreateChatGroupListener implements View.OnClickListener {
    private final LJContactListActivityFragment fragment;

    CreateChatGroupListener(LJContactListActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.trackEventName("contacts_list.create_chat_group");
        AddChatGroupActivity.start(fragment.context, 2, "");
    }
}
