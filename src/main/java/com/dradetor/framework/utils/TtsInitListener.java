/*
 * Logs the iFlytek init result code under TtsUtil's tag, and adds an error log whenever the code
 * is not 0.
 */
package com.dradetor.framework.utils;

import com.iflytek.cloud.InitListener;

class TtsInitListener implements InitListener {
	final TtsUtil owner;
	TtsInitListener(TtsUtil v) {
		owner = v;
	}

	@Override
	public void onInit(int code) {
		Logger.debug(owner.tag, "InitListener init() code = " + code);
		if (code != 0) {
			Logger.error("初始化失败,错误码：" + code);
		}
	}
}
