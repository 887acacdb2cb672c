/*
 * Declares callbacks for a context becoming ready and for action keys with an optional value and
 * params. The default methods onEvent, logEvent and handle forward to onActionWithParams or
 * onContextReady, so an implementer only writes the four abstract methods.
 */
package com.dradetor.framework.analytics;

import android.content.Context;

public interface ActionListener {

	public void onContextReady(Context ctx);

	public void onAction(String key);

	public void onActionWithValue(String key, String value);

	public void onActionWithParams(String key, String value, String params);

	// Names used by callers.
	default void onEvent(String key, String value, String params) { onActionWithParams(key, value, params); }

	default void logEvent(String key, String value, String params) { onActionWithParams(key, value, params); }

	default void handle(Context ctx) { onContextReady(ctx); }

}
