/*
 * Runs on the thread pool to create a chat group with the typed name and the selected contacts. It
 * then posts the success runnable, carrying the returned bu object, or the fail runnable to the UI
 * thread.
 */
package com.dradetor.uilib.huanxin.activity;

import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.al;
import com.hyphenate.chat.bu;
import com.hyphenate.chat.bw;

import java.util.ArrayList;

class CreateGroupRunnable implements Runnable {
    final AddChatGroupClickListener owner;
    final ArrayList memberIds;
    final String groupName;

    CreateGroupRunnable(AddChatGroupClickListener owner, ArrayList memberIds, String groupName) {
        this.owner = owner;
        this.memberIds = memberIds;
        this.groupName = groupName;
    }

    @Override
    public void run() {
        // Each selected id must be a Long and becomes an account through ChatUtils.getChatAccount.
        // An empty selection gives an empty array, and the create call is still made.
        int size = memberIds.size();
        String[] accounts = new String[size];
        for (int i = 0; i < size; i++) {
            accounts[i] = ChatUtils.getChatAccount(((Long) memberIds.get(i)).longValue(), "");
        }

        try {
            bw.a_2 options = new bw.a_2();
            options.b = bw.b_2.EMGroupStylePrivateMemberCanInvite;
            options.a = 2000;
            // The call gets the group name, an empty string, the accounts, another empty string
            // and the options built above. Its result is handed on as is, and the success runnable
            // checks it for null.
            bu response = al.a().c().a(groupName, "",
                    accounts, "", options);
            owner.activity.runOnUiThread(new CreateGroupSuccessRunnable(CreateGroupRunnable
                    .this, response));

        } catch (Exception e) {
            e.printStackTrace();
            // A failure while posting the fail runnable is only printed.
            try {
                owner.activity.runOnUiThread(new CreateGroupFailRunnable(CreateGroupRunnable
                        .this));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
