/*
 * Dismisses the login activity's progress dialog, then routes to a ChatActivity chosen from the
 * intent extras: one with no target, a single chat or a group chat. When the for-result flag is
 * set, the chat starts for result with request code 799 and this activity stays open. Otherwise
 * the chat starts with an optional shared Order and this activity finishes.
 */
package com.dradetor.uilib.huanxin.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.dradetor.framework.bean.Order;

class ChatRouteRunnable implements Runnable {
    final XLoginActivity activity;

    ChatRouteRunnable(XLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The dialog is dismissed only while the activity is not finishing. The try keeps a failed
        // dismiss from stopping the routing below.
        if (!activity.isFinishing() && activity.progressDialog != null) {
            try {
                activity.progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = activity.getIntent();
        String toName = intent.getStringExtra("xLoginActivity_chat_to_name");
        String toAccount = intent.getStringExtra("xLoginActivity_chat_to_account");
        // With neither a name nor an account, ChatActivity opens with no target. For example, with
        // the for-result flag true it is started for result and this activity is not finished.
        if (TextUtils.isEmpty(toName) && TextUtils.isEmpty(toAccount)) {
            if (intent.getBooleanExtra("xLoginActivity_chat_for_result", false)) {
                ChatActivity.startChatForResult(activity, 799);
            } else {
                activity.startActivity(
                        new Intent(activity, ChatActivity.class));
                activity.finish();
            }
        } else {
            // A name with an empty account opens nothing and only closes the activity.
            if (TextUtils.isEmpty(toAccount)) {
                activity.finish();
            } else {
                // 单聊或者群聊
                boolean chat_to_group = intent.getBooleanExtra(
                        "xLoginActivity_chat_to_group", false);
                // userId is -1 when the extra is missing, and it is passed on unchecked.
                long userId = intent.getLongExtra("xLoginActivity_chat_to_user_id", -1);
                if (!chat_to_group) {
                    // 单聊

                    if (intent.getBooleanExtra("xLoginActivity_chat_for_result",
                            false)) {
                        ChatActivity.startChatWithUserIdForResult(activity, toName, userId, toAccount, 799);
                    } else {
                        // When a shared Order is attached, the chat opens with it. The last
                        // argument is false here and true in the group branch below.
                        Order order = (Order) intent.getSerializableExtra(
                                "xLoginActivity_chat_message_share");

                        if (order == null) {
                            ChatActivity.startChatWithUserId(activity, toName, userId, toAccount);
                        } else {
                            ChatActivity.startChatWithOrder(activity, toName, toAccount, order, false);
                        }
                        activity.finish();
                    }

                } else {
                    if (intent.getBooleanExtra("xLoginActivity_chat_for_result",
                            false)) {
                        ChatActivity.startGroupChatForResult(activity, toName, userId, toAccount, true,
                                799);
                    } else {
                        Order order = (Order) intent.getSerializableExtra(
                                "xLoginActivity_chat_message_share");

                        if (order == null) {
                            ChatActivity.startChatOrGroup(activity, toName, toAccount, true);
                        } else {
                            ChatActivity.startChatWithOrder(activity, toName, toAccount, order, true);
                        }
                        activity.finish();
                    }
                }
            }
        }
    }
}
