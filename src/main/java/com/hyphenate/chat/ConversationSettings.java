/*
 * Holds per-conversation notification preferences, either in its own fields or, once setStore
 * attaches a CallSessionCore, through that store. Most getters and setters branch on whether store
 * is null: with no store they use the local field, otherwise they go to the store. setStore copies
 * nothing, so values set before it stay only in the local fields and the getters then report the
 * store's values instead. autoDownload and doNotDisturb are read only from the local fields, so
 * their getters ignore the store.
 */
package com.hyphenate.chat;

import com.hyphenate.chat.core.CallSessionCore;

public class ConversationSettings {
    /**
     * Defaults used while no store is attached; for the store-backed getters they stop mattering
     * once a store is set.
     */
    private boolean notifyEnabled = true;
    private boolean vibrateEnabled = true;
    private boolean quiet = false;
    private boolean ringEnabled = true;
    private boolean mute = false;
    private boolean badgeEnabled = true;
    private boolean lightEnabled = true;
    private boolean shakeEnabled = true;
    private boolean previewEnabled = true;
    private boolean doNotDisturb = true;
    private boolean autoDownload = true;
    private String alias = null;
    private String extra = null;
    private String ringtone = "";
    private CallSessionCore.QuietPeriod quietPeriod = null;

    /**
     * Null until setStore is called; every store-backed getter and setter checks it on each call.
     */
    private CallSessionCore store = null;

    /**
     * Only replaces the reference; passing null switches back to the local fields, which keep
     * whatever was last written to them.
     */
    void setStore(CallSessionCore store) {
        this.store = store;
    }

    /**
     * Reads the store when one is attached, else the field last written by setQuiet.
     */
    private boolean getQuiet() {
        if (store == null) {
            return quiet;
        }
        return store.isQuiet();
    }

    /**
     * Quiet, ring, ringtone and mute setters write both the local field and the store. The other
     * setters write only one of them.
     */
    private void setQuiet(boolean v) {
        quiet = v;
        if (store != null) {
            store.setQuiet(v);
        }
    }

    /**
     * The field is written even with a store attached, so after setStore(null) getRingtone returns
     * the last ringtone set.
     */
    public void setRingtone(String url) {
        ringtone = url;
        if (store != null) {
            store.setRingtone(url);
        }
    }

    /**
     * Builds a new QuietPeriod on each call from the raw start and end strings; with a store
     * attached the local quietPeriod field is left unchanged.
     */
    public void setQuietPeriod(String start, String end) {
        if(store == null) {
            quietPeriod = new CallSessionCore.QuietPeriod(start, end);
            return;
        }

        store.setQuietPeriod(new CallSessionCore.QuietPeriod(start, end));
    }

    public void setRingEnabled(boolean value) {
        ringEnabled = value;
        if (this.store != null) {
            this.store.setRingEnabled(value);
        }
    }

    public boolean getRingEnabled() {
        if (this.store == null) {
            return ringEnabled;
        }
        return store.isRingEnabled();
    }

    /**
     * Unlike setRingtone, the local alias is not written while a store exists, so after detaching,
     * getAlias returns the alias from before the store was attached.
     */
    public void setAlias(String value) {
        if (null == this.store) {
            alias = value;
            return;
        }

        store.setAlias(value);
    }

    public void setMute(boolean value) {
        mute = value;
        if (null != store) {
            store.setMute(value);
        }
    }

    public boolean getMute() {
        if (null == store) {
            return mute;
        }

        return store.isRingEnabled();
    }

    /**
     * Either-or write: the field changes only while no store is attached; the badge, light,
     * vibrate, shake and preview setters below follow the same pattern.
     */
    public void setNotifyEnabled(boolean enabled){
        if (null == store) {
            this.notifyEnabled = enabled;
            return;
        }

        store.setNotifyEnabled(enabled);
    }

    public boolean getNotifyEnabled() {
        if (null == store) {
            return notifyEnabled;
        }

        return store.isNotifyEnabled();
    }

    public void setBadgeEnabled(boolean enabled) {
        if (null == store) {
            this.badgeEnabled = enabled;
            return;
        }

        store.setBadgeEnabled(enabled);
    }

    public boolean getBadgeEnabled() {
        if (null == store) {
            return badgeEnabled;
        }

        return store.isBadgeEnabled();
    }

    public void setLightEnabled(boolean enabled) {
        if (this.store == null) {
            this.lightEnabled = enabled;
            return;
        }

        this.store.setLightEnabled(enabled);
    }

    public boolean getLightEnabled() {
        if (this.store == null) {
            return this.lightEnabled;
        }

        return this.store.isLightEnabled();
    }

    public void setVibrateEnabled(boolean enabled) {
        if (this.store == null) {
            this.vibrateEnabled = enabled;
        } else {
            this.store.setVibrateEnabled(enabled);
        }
    }

    public boolean getVibrateEnabled() {
        return (this.store == null) ? this.vibrateEnabled : this.store.isVibrateEnabled();
    }

    public void setShakeEnabled(boolean enabled) {
        if (this.store == null) {
            this.shakeEnabled = enabled;
        } else {
            this.store.setShakeEnabled(enabled);
        }
    }

    public boolean getShakeEnabled() {
        return (this.store == null) ? this.shakeEnabled : this.store.isShakeEnabled();
    }

    public void setPreviewEnabled(boolean enabled) {
        if (this.store == null) {
            this.previewEnabled = enabled;
        } else {
            this.store.setPreviewEnabled(enabled);
        }
    }

    public boolean getPreviewEnabled() {
        return (this.store == null) ? this.previewEnabled : this.store.isPreviewEnabled();
    }

    public String getRingtone() {
        return (this.store == null) ? this.ringtone : this.store.getRingtone();
    }

    /**
     * Never reaches the store; the value lives only in this object, so each new instance starts
     * with true.
     */
    public void setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    /**
     * The value is always kept in the local field, which getDoNotDisturb reads, and is also
     * written to the store when one is attached.
     */
    public void setDoNotDisturb(boolean doNotDisturb) {
        this.doNotDisturb = doNotDisturb;
        if (this.store != null) {
            this.store.setDoNotDisturb(doNotDisturb);
        }
    }

    public boolean getAutoDownload() {
        return this.autoDownload;
    }

    public String getAlias() {
        return (this.store == null) ? this.alias : this.store.getAlias();
    }

    /**
     * Returns null while no store is attached and setQuietPeriod has not been called.
     */
    public CallSessionCore.QuietPeriod getQuietPeriod() {
        return (this.store == null) ? this.quietPeriod : this.store.getQuietPeriod();
    }

    /**
     * Reads the local field even with a store attached, so a value written to the store by other
     * code is not seen here.
     */
    public boolean getDoNotDisturb() {
        return this.doNotDisturb;
    }
}
