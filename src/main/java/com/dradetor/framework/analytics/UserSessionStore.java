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
}
