/*
 * A single pass-through that sends the request for url through ApiRequests, with the result going
 * to the given bean response handler.
 */
package com.dradetor.framework.utils;

import android.content.Context;

import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.BeanResponseHandler;

public class RequestHelper {

	public static void sendRequest(Context context, String url,
			BeanResponseHandler handler) {
		ApiRequests.send(context, url, handler);
	}
}
