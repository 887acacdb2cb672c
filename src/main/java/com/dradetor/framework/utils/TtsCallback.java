/*
 * Receives one string result; TtsUtil.speak stores the latest callback passed to it.
 */
package com.dradetor.framework.utils;

public interface TtsCallback {
	public void onResult(String value);
}
