/*
 * Reads the invite code on its own thread and hands it to the activity's handler with what set to
 * 1, the code that SetPwdInviteCodeHandler checks for.
 */
package com.dradetor.broker.activity;

import android.os.Message;

import com.dradetor.framework.utils.AppInfo;

class SetPwdInviteCodeThread extends Thread {
	final SetPwdActivity activity;

	SetPwdInviteCodeThread(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		String code=AppInfo.getInviteCode(activity.context);
		Message msg=activity.handler.obtainMessage();
		msg.what=1;
		msg.obj=code;
		 activity.handler.sendMessage(msg);
	}
}
