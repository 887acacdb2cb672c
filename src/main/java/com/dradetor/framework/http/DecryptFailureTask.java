/*
 * A main-thread task that carries the decrypted body from onResponse to the callback.
 */
package com.dradetor.framework.http;

import com.dradetor.framework.utils.Logger;
import com.squareup.okhttp.Response;

/**
* 分发解密后的返回结果，解密失败时报错
*/
class DecryptFailureTask implements Runnable {

    final byte[] body;
    final BaseHttpCallback owner;
    final Response response;

    DecryptFailureTask(final BaseHttpCallback owner, final byte[] body, final Response response) {
        this.owner = owner;
        this.body = body;
        this.response = response;
    }

	@Override
	public void run() {
		// Null or zero-length output counts as a decryption failure: the path and status message
		// are logged and onError receives parse error, the same as a response error.
		if (body != null && body.length > 0) {
			owner.onSuccess(response.code(), body);
		} else {
			try {
				Logger.error(owner.tag, "decrypt error (\u00b0_\u00b0)\npath: " + response.request().uri().getPath()
						+ "\nresponse: " + response.message());
			} catch (Exception e) {
				e.printStackTrace();
			}

			final String defaultError = "parse error";
			owner.onError(defaultError);
        }
	}
}
