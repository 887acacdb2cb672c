/*
 * Handles a failed conversation load on the UI thread by dismissing the progress dialog and then
 * either closing the chat or refreshing contacts.
 */
package com.dradetor.uilib.huanxin.activity;

import com.dradetor.framework.codes.TextHolder;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.al;

import de.greenrobot.event.EventBus;

class LoadConversationErrorRunnable implements Runnable {
    final LoadConversationRunnable owner;

    LoadConversationErrorRunnable(LoadConversationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        try {
            if (!owner.activity.isFinishing()) {
                owner.activity.progressDialog.dismiss();
                // 要聊天的小伙伴不存在，需要刷联系人列表
                if (al.a().c().a(owner.activity.chatAccount) == null) {
                    EventBus.getDefault().post(new TextHolder(owner.activity.chatAccount));
                    owner.activity.finish();
                } else {
                    ChatUtils.refreshContacts(owner.activity.context, ChatUtils.getUserId(owner.activity.context));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
