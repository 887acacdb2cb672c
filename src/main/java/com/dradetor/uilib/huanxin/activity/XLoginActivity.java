package com.dradetor.uilib.huanxin.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.utils.TaskExecutor;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.sdk.ChatSdkHelper;
import com.dradetor.uilib.huanxin.utils.ChatUtils;
import com.hyphenate.chat.al;

/**
 * 进入聊天前的登录页：注册（已存在则跳过）并登录当前用户的聊天账号，成功后按参数打开单聊或群聊
 */
public class XLoginActivity extends BaseActivity {

    public static final String EXTRA_CHAT_TO_NAME = "xLoginActivity_chat_to_name";
    public static final String EXTRA_CHAT_TO_ACCOUNT = "xLoginActivity_chat_to_account";
    public static final String EXTRA_CHAT_TO_GROUP = "xLoginActivity_chat_to_group";
    public static final String EXTRA_CHAT_TO_USER_ID = "xLoginActivity_chat_to_user_id";
    public static final String EXTRA_CHAT_FOR_RESULT = "xLoginActivity_chat_for_result";
    public static final String EXTRA_CHAT_MESSAGE_SHARE = "xLoginActivity_chat_message_share";

    ProgressDialog progressDialog;
    /**
     * 登录未被取消时为 true，取消后登录结果不再处理
     */
    boolean contactsLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ChatSdkHelper.ensureInit(this);
        al.a().a(getApplicationContext(), null);

        contactsLoading = true;
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(new LoginCancelListener(this));
        progressDialog.setMessage(getString(R.string.hold_on));

        String account = ChatUtils.getUserId(this);
        if (al.a().j() && account.equals(al.a().i())) {
            enterChat();
            return;
        }
        progressDialog.show();
        TaskExecutor.getInstance().execute(new RegisterTask(this, account, ChatUtils.PASSWORD,
                new RegisterCallback(this, account)));
    }

    /**
     * 登录聊天账号，结果交给 LoginCallback
     */
    void loginToChat(final String account, final String password) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                al.a().a(account, password, new LoginCallback(XLoginActivity.this, account));
            }
        });
    }

    /**
     * 登录完成，回到主线程打开聊天
     */
    void enterChat() {
        runOnUiThread(new ChatRouteRunnable(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 799) {
            setResult(resultCode, data);
            finish();
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 与某个用户单聊
     */
    public static void startChat(Context context, String name, long uid, String phone) {
        Intent intent = new Intent(context, XLoginActivity.class);
        intent.putExtra(EXTRA_CHAT_TO_NAME, name);
        intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, ChatUtils.getChatAccount(uid, ""));
        intent.putExtra(EXTRA_CHAT_TO_USER_ID, uid);
        start(context, intent);
    }

    /**
     * 按聊天账号打开会话，toGroup 为 true 时是群聊
     */
    public static void startGroupChat(Context context, String name, String account, boolean toGroup) {
        Intent intent = new Intent(context, XLoginActivity.class);
        intent.putExtra(EXTRA_CHAT_TO_NAME, name);
        intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, account);
        intent.putExtra(EXTRA_CHAT_TO_GROUP, toGroup);
        start(context, intent);
    }

    public static void startGroupChatByAccount(Context context, String name, String account, boolean toGroup) {
        startGroupChat(context, name, account, toGroup);
    }

    /**
     * 打开群聊并把货源分享进去
     */
    public static void startShareGroupChat(Context context, String name, String groupId, Order order) {
        Intent intent = new Intent(context, XLoginActivity.class);
        intent.putExtra(EXTRA_CHAT_TO_NAME, name);
        intent.putExtra(EXTRA_CHAT_TO_ACCOUNT, groupId);
        intent.putExtra(EXTRA_CHAT_TO_GROUP, true);
        intent.putExtra(EXTRA_CHAT_MESSAGE_SHARE, order);
        start(context, intent);
    }
}
