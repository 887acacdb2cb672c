package com.dradetor.framework.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 用户资料，也用作消息中心的一个分类/会话
 */
public class EMUserInfo implements Serializable {
    public long uid;
    public String userName;
    public String photoUrl;
    public String role;
    public String chatAccount;//聊天账号
    public String messageType;//消息分类
    public String desc;
    public long createTime;
    public int unreadCount;
    public int notifyId;
    public int subType;

    /**
     * 同一分类、同一聊天账号即为同一项
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EMUserInfo)) {
            return false;
        }
        EMUserInfo other = (EMUserInfo) o;
        // TextUtils.equals treats two nulls as equal, so two items with both fields null match.
        return TextUtils.equals(messageType, other.messageType)
                && TextUtils.equals(chatAccount, other.chatAccount);
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals and hashes null as 0, so equal items hash alike.
        return (messageType == null ? 0 : messageType.hashCode()) * 31
                + (chatAccount == null ? 0 : chatAccount.hashCode());
    }
}
