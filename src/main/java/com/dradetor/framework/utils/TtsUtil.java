/*
 * Lazily created single holder of an iFlytek speech synthesizer. init registers the app id,
 * creates the synthesizer and sets voice, speed, volume and stream type. speak and stop both use
 * that synthesizer, so init has to run first.
 */
package com.dradetor.framework.utils;

import android.content.Context;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;

public class TtsUtil {
	private static TtsUtil	instance;
	
	public static TtsUtil getInstance(){
		if (instance == null) {
			instance = new TtsUtil();
		}
		return instance;
	}
	
	private SpeechSynthesizer	synthesizer;
	private Context				context;	
	private boolean				initialized	= false;
	
	public void init(Context context, String appId) {
		Logger.debug(tag, "init");
		this.initialized = true;
		this.context = context;
		
		SpeechUtility.createUtility(context, "appid" + "=" + appId);

		// 1.创建SpeechSynthesizer对象
		synthesizer = SpeechSynthesizer.createSynthesizer(this.context, initListener);

		// 2.合成参数设置
		// 设置发音人
		
		synthesizer.setParameter("voice_name", "xiaoyan");
		// 设置合成语速
		synthesizer.setParameter("speed", "40");
		// 设置合成音量
		synthesizer.setParameter("volume", "80");

		// 设置播放器音频流类型
		synthesizer.setParameter("stream_type", "1");
	}
	
	public boolean isInitialized() {
		return initialized ? initialized : initialized;
	}

	/**
	 * Field initializers run when the object is built, before init can be called, so initListener
	 * and speechListener already exist when init and speak pass them on.
	 */
	private InitListener	initListener	= new TtsInitListener(this);
	
	public void speak(String text, TtsCallback callback) {
		if (isInitialized()) {
			// Only the latest callback is kept; calls made before init do nothing.
			this.callback = callback;
			synthesizer.startSpeaking(text, speechListener);
		}
	}
	
	private SynthesizerListener	speechListener	= new TtsSynthesizerListener(this);
	TtsCallback					callback;
	String						tag				= TtsUtil.class.getSimpleName();
	
	public void stop() {
		synthesizer.stopSpeaking();
	}
}
