package com.dradetor.framework.analytics;

import android.content.Context;

public interface ActionListener {

	/**
	 * Gives the listener a context before any actions are reported.
	 */
	public void onContextReady(Context ctx);

	public void onAction(String key);

	public void onActionWithValue(String key, String value);

	/**
	 * Each method adds one more field to the action it reports.
	 */
	public void onActionWithParams(String key, String value, String params);

}
