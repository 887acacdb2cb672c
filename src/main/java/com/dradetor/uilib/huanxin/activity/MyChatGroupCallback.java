package com.dradetor.uilib.huanxin.activity;

import android.content.Context;

import com.dradetor.framework.bean.EMUserInfoListRsp;
import com.dradetor.framework.http.BeanResponseHandler;

/**
 * Profiles of the group owners: their photos become the group avatars.
 */
class MyChatGroupCallback extends BeanResponseHandler<EMUserInfoListRsp> {

	final MyChatGroupActivity activity;

	MyChatGroupCallback(MyChatGroupActivity activity, Context context, boolean showDialog) {
		super(context, showDialog);
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String content, EMUserInfoListRsp rsp) {
		super.onSuccess(content, rsp);
		if (isSuccessCode(rsp) && rsp.data != null && rsp.data.data != null && !activity.isFinishing()) {
			activity.updateGroupAvatars(rsp.data.data);
		}
	}
}
