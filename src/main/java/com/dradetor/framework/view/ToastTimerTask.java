package com.dradetor.framework.view;

import java.util.TimerTask;

/**
 * Shows the toast again every tick until the countdown of its helper runs out, so it stays up
 * for that many seconds.
 */
class ToastTimerTask extends TimerTask {

	final ToastHelper helper;

	ToastTimerTask(ToastHelper helper) {
		this.helper = helper;
	}

	@Override
	public void run() {
		if (helper.remainingSeconds > 0) {
			helper.remainingSeconds--;
			helper.show();
		} else {
			helper.timer.cancel();
			ToastHelper.cancelToast();
		}
	}
}
