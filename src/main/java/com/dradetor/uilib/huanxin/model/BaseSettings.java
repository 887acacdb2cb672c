/*
 * Declares the chat settings contract. Subclasses must supply the sound, vibration, speaker and
 * notification toggles, the stored username and password, the device id and the process name. The
 * other options are concrete methods returning fixed defaults, which a subclass may override.
 */
package com.dradetor.uilib.huanxin.model;

public abstract class BaseSettings {

    public abstract void setSoundEnabled(boolean enable);

    public abstract boolean isSoundEnabled();

    public abstract boolean setUsername(String name);
    public abstract void setVibrateEnabled(boolean enable);

    public abstract boolean isVibrateEnabled();

    public abstract boolean setPassword(String pwd);

    public abstract void setSpeakerEnabled(boolean enable);

    public abstract boolean isSpeakerEnabled();

    public abstract void setNotifyEnabled(boolean enable);

    public abstract boolean isNotifyEnabled();

    /**
     * These defaults are constants and read no stored state.
     */
    public boolean isGroupNotifyEnabled() {
        return false;
    }

    public boolean isAutoLoginEnabled() {
        return true;
    }

    public boolean isContactSyncEnabled() {
        return false;
    }

    public boolean isReadReceiptEnabled() {
        return false;
    }

    public boolean isTypingNoticeEnabled() {
        return false;
    }

    public boolean isAutoDownloadEnabled() {
        return false;
    }

    public boolean isHistoryEnabled() {
        return true;
    }

    public abstract String getUsername();

    public abstract String getPassword();

    public abstract String getDeviceId();

    /**
     * 聊天 SDK 只在这个进程里初始化
     */
    public abstract String getAppProcessName();

    public boolean isDebugMode() {
        return false;
    }

    /**
     * Delegates to the abstract setUsername, so the result is whatever the subclass's store
     * reports.
     */
    public boolean saveUserName(String name) {
        return setUsername(name);
    }

    /**
     * Stores nothing and always reports success.
     */
    public boolean saveNickName(String nick) {
        return true;
    }

    public boolean getAcceptInvitationAlways() {
        return true;
    }

    public boolean getRequireReadAck() {
        return true;
    }

    public boolean getRequireDeliveryAck() {
        return false;
    }

    public boolean isDeleteMessagesAsExitGroup() {
        return true;
    }

    public boolean isAutoAcceptGroupInvitation() {
        return true;
    }
}
