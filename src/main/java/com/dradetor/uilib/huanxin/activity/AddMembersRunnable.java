/*
 * Runs on the thread pool to add the selected contacts to the activity's existing chatGroup. It
 * then posts a success or fail runnable to the UI thread.
 */
package com.dradetor.uilib.huanxin.activity;

import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.al;

import java.util.ArrayList;

class AddMembersRunnable implements Runnable {
    final AddChatGroupClickListener owner;
    final ArrayList memberIds;

    AddMembersRunnable(AddChatGroupClickListener owner, ArrayList memberIds) {
        this.owner = owner;
        this.memberIds = memberIds;
    }

    @Override
    public void run() {

        // Each element must be a Long, because the cast happens before the try.
        // ChatUtils.getChatAccount turns each id into an account string with an empty second
        // argument, so three ids give a three-element accounts array.
        int size = memberIds.size();
        String[] accounts = new String[size];
        for (int i = 0; i < size; i++) {
            accounts[i] = ChatUtils.getChatAccount(((Long) memberIds.get(i)).longValue(), "");
        }

        try {

            // When al.a().i() equals chatGroup.h(), the two-argument a call is used. Otherwise the
            // three-argument form with an empty string is used.
            if (al.a().i().equals(owner.activity.chatGroup.h())) {
                al.a().c().a(owner.activity.chatGroup.a(), accounts);
            } else {
                al.a().c().a(owner.activity.chatGroup.a(),
                        accounts, "");

            }

            // The success runnable is posted only when the call returns without throwing. Any
            // exception leads to the fail runnable instead, and a failure while posting that one
            // is only printed.
            owner.activity.runOnUiThread(new AddMembersSuccessRunnable(AddMembersRunnable
                    .this));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                owner.activity.runOnUiThread(new AddMembersFailRunnable(AddMembersRunnable
                        .this));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
