package com.dradetor.framework.actions;

import android.content.Context;

import com.dradetor.framework.http.ApiUrls;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;

/**
 * 邀请手机通讯录里还不是平台用户的联系人注册，由服务器发送邀请短信。
 */
public class ContactInviter {

	/**
	 * 按手机号邀请，userType 1 为司机
	 */
	public static void invite(Context context, String phone) {
		RequestParams params = new RequestParams();
		params.put("userType", 1);
		params.put("userPhone", phone);
		HttpClient.postParams(context, ApiUrls.buildBaseUrl(ApiUrls.SHARE_WITH_PHONE_PATH), params,
				new ContactInviteCallback(context));
	}

	public static void inviteContact(Context context, String phone) {
		invite(context, phone);
	}
}
