/*
 * Receives the invite code message (what = 1) on the handler's thread. A non-empty code is shown
 * upper-cased in the invite field, which is then disabled and given the black_33_alpha color. An
 * empty or null code leaves the field editable, with a hint and a MaskTransformation on its input.
 * Other message codes are ignored.
 */
package com.dradetor.broker.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dradetor.broker.R;
import com.dradetor.framework.utils.MaskTransformation;

class SetPwdInviteCodeHandler extends Handler {
	final SetPwdActivity activity;

	SetPwdInviteCodeHandler(SetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			String code=(String)msg.obj;
			if (!TextUtils.isEmpty(code)) {
				activity.inviteCodeEdit.setText(code.toUpperCase());
				activity.inviteCodeEdit.setEnabled(false);
				activity.inviteCodeEdit.setTextColor(activity.context.getResources().getColor(R.color.black_33_alpha));
			}else{
				activity.inviteCodeEdit.setHint(activity.getString(R.string.input_invite_code));
				activity.inviteCodeEdit.getEdit().setTransformationMethod(new MaskTransformation());
			}
		}
		
	}

}
