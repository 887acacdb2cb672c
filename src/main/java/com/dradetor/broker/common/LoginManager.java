/*
 * Implements UserSessionStore on top of AppPreferences and UserStore. The current user id is kept
 * under "userid", and the user record found by that id supplies the token and nickname checks. A
 * separate "login_num" string is stored directly in preferences.
 */
package com.dradetor.broker.common;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradetor.broker.activity.LoginActivity;
import com.dradetor.broker.db.User;
import com.dradetor.broker.db.UserStore;
import com.dradetor.framework.analytics.UserSessionStore;

public class LoginManager implements UserSessionStore {


    @Override
    public boolean hasToken(Context context) {
        // -1 is the default when no id is saved, and saveLong never stores a negative, so -1 here
        // means no saved user.
        long userId = loadLong(context);
        if (userId == -1) {
            return false;
        } else {
            User user = UserStore.findUserById(userId);
            // Counts as logged in only when the user exists and has both a non-empty access token
            // and a non-empty nickname.
            if (user != null && !TextUtils.isEmpty(user.getAccessToken()) && !TextUtils.isEmpty(user.getNickname())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEnabled(Context context) {
        // When the user is not logged in, this opens LoginActivity as a side effect and then
        // returns false.
        boolean enabledFlag = hasToken(context);
        if (!enabledFlag) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
        return enabledFlag;
    }

    @Override
    public long loadLong(Context context) {
        return AppPreferences.getInstance(context).getLong("userid", -1L);
    }

    @Override
    public String loadString(Context context) {
        User user = UserStore.findUserById(loadLong(context));
        if (user == null) {
            return null;
        }
        return user.getNickname();
    }

    @Override
    public void saveLong(Context context, long userId) {
        if (userId >= 0) {
            AppPreferences.getInstance(context).putLong("userid", userId);
        }
    }

    @Override
    public void clear(Context context) {
        AppPreferences.getInstance(context).remove("userid");
    }

    @Override
    public void saveString(Context context, String loginNumber) {
        AppPreferences.getInstance(context).putString("login_num", loginNumber);
    }

    /**
     * Returns the saved "login_num" string rather than the user's access token, or null if none is
     * saved.
     */
    @Override
    public String loadToken(Context context) {
        return AppPreferences.getInstance(context).getString("login_num", (String) null);
    }

    @Override
    public void refresh(Context context) {
        AppPreferences.getInstance(context).remove("login_num");
    }
}
