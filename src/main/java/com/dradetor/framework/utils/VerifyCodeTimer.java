/*
 * Singleton 60-second countdown, ticking each second, that drives a verification-code TextView:
 * startCountdown disables it and starts the timer, each tick shows the remaining seconds, and
 * finishing re-enables it with the recover text. The first Context passed to getInstance is kept
 * for all later uses.
 */
package com.dradetor.framework.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.dradetor.framework.AppResources;

public class VerifyCodeTimer extends CountDownTimer {
	private static VerifyCodeTimer instance = null;
	public static VerifyCodeTimer getInstance(Context context){
		if(instance == null){
			instance = new VerifyCodeTimer(context);
		}
		return instance;
	}
	
	private TextView textView;
	private boolean finished = true;
	private long remainingSeconds = -1;
	
	private Context context;
	private VerifyCodeTimer(Context context){
		super(60000, 1000);
		this.context = context;
	}
	
	public void setTextView(TextView textView) {
		this.textView = textView;
	}
	
	public boolean isFinished(){
		return finished;
	}

	public synchronized void startCountdown() {
		if (textView != null) {
			textView.setEnabled(false);
		}
		// A call made while a countdown runs does not restart it; it only redraws the last
		// remaining seconds, e.g. after a new TextView was set.
		if (finished || remainingSeconds == 0) {
			VerifyCodeTimer.getInstance(context).start();
			finished = false;
		} else {
			if (textView != null) {
				textView.setText(context.getString(AppResources.StringIds.recover_countdown, remainingSeconds));
			}
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (!finished) {
			// Integer division floors the value, e.g. 59500 ms shows 59.
			remainingSeconds = millisUntilFinished / 1000;
			if (textView != null) {
				textView.setText(context.getString(AppResources.StringIds.recover_countdown, remainingSeconds));
			}
		}
	}

	@Override
	public void onFinish() {
		if (textView != null) {
			textView.setText(AppResources.StringIds.recover);
			textView.setEnabled(true);
		}
		finished = true;
	}
}
