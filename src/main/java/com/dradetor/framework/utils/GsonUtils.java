/*
 * Creates one shared Gson on first call and reuses it afterward.
 */
package com.dradetor.framework.utils;

import com.google.gson.Gson;

public class GsonUtils {

	private static Gson gson;

	public static Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

}
