/*
 * Implements the settings contract on Android preferences. The four toggles forward to the
 * HuanxinPreferences singleton, which the constructor initialises, while the username and password
 * live in the app's default SharedPreferences under their own keys. getDeviceId and
 * getAppProcessName both come from a package name: the first from AppInfo, the second from the
 * given Context.
 */
package com.dradetor.uilib.huanxin.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.dradetor.framework.utils.AppInfo;
import com.dradetor.uilib.huanxin.utils.HuanxinPreferences;

public class PreferenceSettings extends BaseSettings {
	private static final String USERNAME_KEY = "username";
	private static final String PASSWORD_KEY = "pwd";
	protected Context context = null;

	public PreferenceSettings(Context context) {
		this.context = context;
		// init must run before any toggle accessor calls getInstance, so constructing this object
		// comes first.
		HuanxinPreferences.init(this.context);
	}

	@Override
	public void setSoundEnabled(boolean enable) {
		HuanxinPreferences.getInstance().setSoundEnabled(enable);
	}

	@Override
	public boolean isSoundEnabled() {
		return HuanxinPreferences.getInstance().isSoundEnabled();
	}

	@Override
	public void setVibrateEnabled(boolean enable) {
		HuanxinPreferences.getInstance().setVibrateEnabled(enable);
	}

	@Override
	public boolean isVibrateEnabled() {
		return HuanxinPreferences.getInstance().isVibrateEnabled();
	}

	@Override
	public void setSpeakerEnabled(boolean enable) {
		HuanxinPreferences.getInstance().setSpeakerEnabled(enable);
	}

	@Override
	public boolean isSpeakerEnabled() {
		return HuanxinPreferences.getInstance().isSpeakerEnabled();
	}

	@Override
	public void setNotifyEnabled(boolean enable) {
		HuanxinPreferences.getInstance().setNotifyEnabled(enable);
	}

	@Override
	public boolean isNotifyEnabled() {
		return HuanxinPreferences.getInstance().isNotifyEnabled();
	}

	@Override
	public boolean setUsername(String username) {
		// commit writes synchronously and returns whether the write succeeded, which becomes this
		// method's result.
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(USERNAME_KEY, username).commit();
	}

	@Override
	public String getUsername() {
		// Returns an empty string until a username has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(USERNAME_KEY, "");
	}

	@Override
	public boolean setPassword(String pwd) {
		return PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PASSWORD_KEY, pwd).commit();
	}

	@Override
	public String getPassword() {
		// Falls back to a fixed default when no password has been saved.
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PASSWORD_KEY, "123456");
	}

	@Override
	public String getDeviceId() {
		// The device id is the package name, so every install of the app reports the same value.
		return AppInfo.getPackageName();
	}

	@Override
	public String getAppProcessName() {
		return context.getPackageName();
	}
}
