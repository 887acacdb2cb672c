package com.dradetor.framework.analytics;

import android.content.Context;

/**
 * Every method takes a Context so an implementation can read and write its own storage.
 */
public interface UserSessionStore {
	boolean isEnabled(Context context);
	
	boolean hasToken(Context context);

	String loadToken(Context context);

	void refresh(Context context);

	void clear(Context context);

	String loadString(Context context);

	void saveString(Context context, String data);

	long loadLong(Context context);

	void saveLong(Context context, long data);

	// Names used by callers: the user id, the login phone and the auth value stand under the
	// load/save methods above.
	default long getUid(Context context) { return loadLong(context); }

	default long getUserId(Context context) { return loadLong(context); }

	default long getCurrentUserId(Context context) { return loadLong(context); }

	default void saveUserId(Context context, long userId) { saveLong(context, userId); }

	default boolean isLoggedIn(Context context) { return hasToken(context); }

	default boolean isLogin(Context context) { return hasToken(context); }

	default boolean checkLogin(Context context) { return isEnabled(context); }

	default String getPhone(Context context) { return loadToken(context); }

	default String getAccountPhone(Context context) { return loadToken(context); }

	default String getMobile(Context context) { return loadToken(context); }

	default String getUserPhone(Context context) { return loadToken(context); }

	default String getToken(Context context) { return loadString(context); }

	/** Remaining free-call minutes; no store keeps them, so none are known. */
	default long getRemainMinutes(Context context) { return 0; }
}
