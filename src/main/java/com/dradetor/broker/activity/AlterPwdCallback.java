/*
 * Processes the reply to a password change, which carries fresh credentials. On success, the new
 * user id and auth pair are written to the session manager, UserStore, HttpClient and ConfigStore
 * before the screen closes, so later requests use them.
 */
package com.dradetor.broker.activity;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.bean.SignRsp;
import com.dradetor.broker.db.UserStore;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.utils.ConfigStore;

class AlterPwdCallback extends BeanResponseHandler<SignRsp> {
	final AlterPwdActivity activity;

	AlterPwdCallback(AlterPwdActivity activity, Context context, boolean tip) {
		super(context, tip);
		this.activity = activity;
	}

	@Override
	public void handleResponse(String url, SignRsp rsp) {
		if (checkSuccess(rsp) && rsp.data != null) {
			BrokerApplication.getInstance2().sessionManager.saveUserId(context, rsp.data.userId);
			UserStore.saveUser(rsp.data.userId, rsp.data.authKey, rsp.data.authValue);
			HttpClient.setAuth(rsp.data.authKey, rsp.data.authValue, rsp.data.userId);
			ConfigStore.getInstance(context).putString("session_secret", rsp.data.authValue);
			Toast.makeText(context, R.string.modify_password_success, Toast.LENGTH_LONG).show();
			activity.finish();
		} else {
			// This branch runs both when checkSuccess rejects the reply and when the reply
			// succeeds without data, so the stored credentials stay untouched.
			Toast.makeText(context, R.string.modify_password_fail, Toast.LENGTH_SHORT).show();
		}
	}
}
