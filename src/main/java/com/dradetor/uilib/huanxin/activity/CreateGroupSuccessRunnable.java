/*
 * Completes group creation on the UI thread: it dismisses the progress dialog, toasts success and
 * posts a CodeHolder event. When a response is present, it saves a ChatGroupInfo for the new group
 * and opens either the group chat or, if an Order was passed to the activity, the shared-goods
 * group chat. The activity finishes at the end of every path.
 */
package com.dradetor.uilib.huanxin.activity;

import android.content.Intent;
import android.widget.Toast;

import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.codes.CodeHolder;
import com.dradetor.framework.utils.UserPrefs;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.bu;

import de.greenrobot.event.EventBus;

class CreateGroupSuccessRunnable implements Runnable {
    final CreateGroupRunnable owner;
    final bu response;

    CreateGroupSuccessRunnable(CreateGroupRunnable owner, bu response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        owner.owner.activity.progressDialog.dismiss();

        Toast.makeText(owner.owner.activity.context,
                R.string.chat_group_create_success,
                Toast.LENGTH_SHORT).show();

        // The CODE_PRIMARY event is posted before the null check, so subscribers receive it even
        // when no group details came back.
        CodeHolder holder = new CodeHolder();
        holder.count = CodeHolder.CODE_PRIMARY;
        EventBus.getDefault().post(holder);

        // A null response skips saving and navigation. Only the toast, the event and the finish
        // happen.
        if (response != null) {

            // The record takes the current user's id as the owner, the typed name, response.a() as
            // groupId and the stored user icon.
            ChatGroupInfo chatGroupInfo = new ChatGroupInfo();
            chatGroupInfo.groupOwnerId = ChatUtils.getUserId(owner.owner.activity.context);
            chatGroupInfo.groupName = owner.groupName;
            chatGroupInfo.groupId = response.a();
            chatGroupInfo.groupImg = UserPrefs.getUserIcon(owner.owner.activity.context);
            ChatUtils.saveGroupInfo(chatGroupInfo);

            Intent intent = owner.owner.activity.getIntent();
            Order order = (Order) intent.getSerializableExtra(
                    "AddChatGroupActivity_chat_group_share_goods");
            // Without a shared Order, the activity's createChatGroup runs and a group chat is
            // started with the true flag. With an Order, the share chat is started instead and
            // createChatGroup is skipped.
            if (order == null) {
                owner.owner.activity.createChatGroup(response.a());
                XLoginActivity.startGroupChat(owner.owner.activity.context, owner.groupName,
                        response.a(), true);
            } else {

                XLoginActivity.startShareGroupChat(owner.owner
                                .activity.context,
                        chatGroupInfo.groupName,
                        chatGroupInfo.groupId,
                        order);
                owner.owner.activity.finish();
            }
        }
        owner.owner.activity.finish();
    }
}
