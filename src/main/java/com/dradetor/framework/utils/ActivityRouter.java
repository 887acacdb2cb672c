/*
 * Maps integer keys to Navigation actions in one lazily created shared instance, and runs the
 * action for a key on request. Callers register actions built by forActivity or forComponent, then
 * dispatch a key with a Context. dispatch returns whether an action ran.
 */
package com.dradetor.framework.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

public class ActivityRouter {
    private static ActivityRouter instance;
    private HashMap<Integer, Navigation> targets;
    /**
     * Keys equal to this value are never dispatched. It starts at 0, so key 0 is skipped until a
     * different value is set.
     */
    private int ignoredKey;

    public static ActivityRouter getInstance() {
        if (instance == null) {
            instance = new ActivityRouter();
        }
        return instance;
    }

    public void setIgnoredKey(int ignoredKey) {
        this.ignoredKey = ignoredKey;
    }

    public int getIgnoredKey() {
        return ignoredKey;
    }

    public int getMaxKey() {
        return 0xFFFF;
    }

    @SuppressLint("UseSparseArrays")
    public void register(int key, Navigation action) {
        // The map is created on the first registration. Registering a key again replaces its
        // earlier action.
        if (targets == null) {
            targets = new HashMap<Integer, Navigation>();
        }
        targets.put(key, action);
    }

    public boolean dispatch(int key, Context context) {
        // Returns false without a lookup when the key is ignored or nothing has been registered.
        if (key == ignoredKey || targets == null || targets.isEmpty()) {
            return false;
        }
        Navigation action = targets.get(key);
        // A key with no registered action also returns false, so callers can fall back to their
        // own handling.
        if (action != null) {
            action.perform(context);
            return true;
        }
        return false;
    }

    public static Navigation forActivity(
            Class<? extends Activity> activityClass) {
        return new ActivityJump(activityClass);
    }

    public static Navigation forComponent(String shareTitle,
                                          String shareContent, String shareUrl) {
        return new ShareDialogAction(shareTitle, shareContent, shareUrl);
    }

    /**
     * A handler for specific actions.
     */
    public interface Navigation {
        public void perform(Context context);
    }
}
