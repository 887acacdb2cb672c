package com.dradetor.framework.utils;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SynthesizerListener;

/**
 * 合成回调监听：播放结束后把结果交给 TtsUtil 当前的 callback（"0" 表示成功，否则为错误码）。
 */
class TtsSynthesizerListener implements SynthesizerListener {
	final TtsUtil owner;
	TtsSynthesizerListener(TtsUtil v) {
		owner = v;
	}

	@Override
	public void onSpeakBegin() {
		Logger.debug(owner.tag, "开始播放");
	}

	@Override
	public void onCompleted(SpeechError error) {
		// "0" means success; any error becomes its numeric code as text.
		String result = error == null ? "0" : String.valueOf(error.getErrorCode());
		if (error != null) {
			Logger.error(owner.tag, "播放失败：" + error.getErrorCode() + " " + error.getMessage());
		}
		// owner.callback is read when playback ends, so the callback set at that moment gets the
		// result.
		if (owner.callback != null) {
			owner.callback.onResult(result);
		}
	}
}
