package com.dradetor.uilib.huanxin.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.bean.ChatGroupInfo;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.codes.CodeHolder;
import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.TaskExecutor;
import com.hyphenate.chat.al;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 聊天账号与用户信息的工具类（ChatUserUtils / HuanxinUtils 也指向这里）。
 * 聊天账号 = uid + 4 位后缀，服务端接口用的 uid 就是去掉最后 4 位的部分。
 */
public class ChatUtils {

    /** 聊天账号后缀，长度必须是 4（各处用 length() - 4 取回 uid） */
    public static final String ACCOUNT_SUFFIX = "_usr";

    /** 聊天账号统一的登录密码 */
    public static final String PASSWORD = "PASSWORD_PLACEHOLDER";

    /** 用户信息、群信息缓存，key 为聊天账号或群 id */
    private static final Map<String, EMUserInfo> userInfos = new HashMap<>();

    /**
     * Volatile because it is set on the caller's thread and cleared on the login callback thread.
     */
    private static volatile boolean gettingGroup = false;

    public static String getChatAccount(long uid, String prefix) {
        // A null prefix counts as empty: (42, null) gives "42_usr", and (42, "g") gives "g42_usr".
        return (prefix == null ? "" : prefix) + uid + ACCOUNT_SUFFIX;
    }

    public static String toChatAccount(String uid) {
        return uid + ACCOUNT_SUFFIX;
    }

    public static String buildChatId(String uid) {
        return toChatAccount(uid);
    }

    public static String buildChatId(long uid, String prefix) {
        return getChatAccount(uid, prefix);
    }

    /**
     * 当前登录用户的聊天账号
     */
    public static String getUserId(Context context) {
        return getChatAccount(FrameworkApp.getInstance().sessionManager.getUserId(context), "");
    }

    public static String getChatAccount(Context context) {
        return getUserId(context);
    }

    /**
     * 已登录聊天时为聊天账号，否则按当前用户算出
     */
    public static String getCurrentUserId(Context context) {
        String account = al.a().i();
        // Null or empty falls back to the account computed for the current user.
        return TextUtils.isEmpty(account) ? getUserId(context) : account;
    }

    public static EMUserInfo findUserInfo(String chatAccount) {
        // Every access to the map locks on it, because HashMap is not thread-safe.
        synchronized (userInfos) {
            return chatAccount == null ? null : userInfos.get(chatAccount);
        }
    }

    public static EMUserInfo getUserInfo(String chatAccount) {
        return findUserInfo(chatAccount);
    }

    public static EMUserInfo getCachedUserInfo(String chatAccount) {
        return findUserInfo(chatAccount);
    }

    /**
     * 缓存用户信息；没有聊天账号的按 uid 算出
     */
    public static void saveUserInfos(List<EMUserInfo> users) {
        if (users == null) {
            return;
        }
        synchronized (userInfos) {
            for (EMUserInfo user : users) {
                if (user == null) {
                    continue;
                }
                // Filled in on the passed object itself, so the caller also sees the derived
                // account.
                if (TextUtils.isEmpty(user.chatAccount)) {
                    user.chatAccount = getChatAccount(user.uid, "");
                }
                EMUserInfo old = userInfos.get(user.chatAccount);
                // Keeps the stored message type (for example no-disturb) when the fresh entry
                // brings none.
                if (old != null && TextUtils.isEmpty(user.messageType)) {
                    user.messageType = old.messageType;
                }
                // The whole entry is replaced; other fields of the old one are dropped.
                userInfos.put(user.chatAccount, user);
            }
        }
    }

    public static void saveUsers(List<EMUserInfo> users) {
        saveUserInfos(users);
    }

    public static void cacheUsers(List<EMUserInfo> users) {
        saveUserInfos(users);
    }

    /**
     * 群信息以群 id 为 key 缓存，免打扰状态保留
     */
    public static void cacheGroups(List<ChatGroupInfo> groups) {
        if (groups == null) {
            return;
        }
        synchronized (userInfos) {
            for (ChatGroupInfo group : groups) {
                // Entries without a group id are skipped because they have no key.
                if (group == null || TextUtils.isEmpty(group.groupId)) {
                    continue;
                }
                EMUserInfo info = userInfos.get(group.groupId);
                // New groups start as normal group chats; existing entries keep their messageType,
                // so no-disturb survives a refresh.
                if (info == null) {
                    info = new EMUserInfo();
                    info.chatAccount = group.groupId;
                    info.messageType = AppConfig.CHAT_GROUP_DATA_KEY;
                    userInfos.put(group.groupId, info);
                }
                // Name and picture are always overwritten, even with null.
                info.userName = group.groupName;
                info.photoUrl = group.groupImg;
            }
        }
    }

    public static void saveGroupInfo(ChatGroupInfo group) {
        cacheGroups(Collections.singletonList(group));
    }

    public static void openNoDisturb(String groupId) {
        setGroupMessageType(groupId, AppConfig.NO_DISTURB_DATA_KEY);
    }

    public static void closeNoDisturb(String groupId) {
        setGroupMessageType(groupId, AppConfig.CHAT_GROUP_DATA_KEY);
    }

    private static void setGroupMessageType(String groupId, String type) {
        synchronized (userInfos) {
            EMUserInfo info = userInfos.get(groupId);
            // A stub lets no-disturb be set before the group's info is cached; cacheGroups later
            // fills in name and picture.
            if (info == null) {
                info = new EMUserInfo();
                info.chatAccount = groupId;
                userInfos.put(groupId, info);
            }
            info.messageType = type;
        }
    }

    public static boolean isGettingGroup() {
        return gettingGroup;
    }

    public static void deleteConversation(String chatAccount) {
        al.a().e().c(chatAccount);
    }

    /**
     * 注册（已存在则忽略）并登录聊天，再取群列表
     */
    public static void loginToChat(final Context context, final String account) {
        // Set before queuing, so isGettingGroup is true at once; postGroupsLoaded clears it on
        // either outcome.
        gettingGroup = true;
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // A failure of this first call is only logged, and the login below runs
                    // anyway.
                    al.a().a(account, PASSWORD);
                } catch (com.hyphenate.e.d e) {
                    Logger.debug("chat register: " + e.a() + " " + e.getMessage());
                }
                al.a().a(account, PASSWORD, new com.hyphenate.a_2() {
                    @Override
                    public void a() {
                        // Saved only on success; handleConnectionConflict resets it to "".
                        ConfigStore.getInstance(context).putString("huanxin_login_name", account);
                        postGroupsLoaded(true);
                    }

                    @Override
                    public void a(int code, String error) {
                        Logger.error("chat", "login failed " + code + " " + error);
                        postGroupsLoaded(false);
                    }

                    @Override
                    public void b(int progress, String status) {
                    }
                });
            }
        });
    }

    private static void postGroupsLoaded(boolean success) {
        // Cleared before posting, so subscribers already see isGettingGroup() as false.
        gettingGroup = false;
        CodeHolder holder = new CodeHolder();
        // Subscribers read the outcome from count: CODE_PRIMARY means success, CODE_SECONDARY
        // means failure.
        holder.count = success ? CodeHolder.CODE_PRIMARY : CodeHolder.CODE_SECONDARY;
        EventBus.getDefault().post(holder);
    }

    public static void reLogin(Context context, String account) {
        al.a().a(false, null);
        loginToChat(context, account);
    }

    /**
     * 群或成员有变化：重新取群列表
     */
    public static void refreshContacts(Context context, String account) {
        handleGroupChanged(context);
    }

    public static void handleGroupChanged(Context context) {
        // Posts the result event again without a new login, with the outcome taken from
        // al.a().j().
        postGroupsLoaded(al.a().j());
    }

    /**
     * 账号在别处登录：退出聊天
     */
    public static void handleConnectionConflict(Context context) {
        al.a().a(false, null);
        // Cleared so the stored login name no longer matches any account.
        ConfigStore.getInstance(context).putString("huanxin_login_name", "");
    }
}
