/*
 * Completes a logout once the server confirms it. HTTP auth is reset and the session manager is
 * cleared and refreshed. Stored session and profile keys are removed and a logout.success event is
 * posted. The broker cache is emptied, and the settings screen returns RESULT_OK and closes.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.UserPrefs;

import de.greenrobot.event.EventBus;

class SetLogoutCallback extends BeanResponseHandler<BaseResponse> {
		final SetActivity activity;

		SetLogoutCallback(SetActivity activity, Context context, boolean showLoading) {
			super(context, showLoading);
			this.activity = activity;
		}

		@Override
		public void handleResponse(String tag, BaseResponse rsp) {
			if (checkSuccess(rsp)) {
				HttpClient.setAuth(null, null, -1);
				BrokerApplication.getInstance2().sessionManager.clear(context);
				BrokerApplication.getInstance2().sessionManager.refresh(context);
				ConfigStore.getInstance(context).remove("session_secret");
				ConfigStore.getInstance(context).remove("user_real_name_wsq");
				ConfigStore.getInstance(context).remove("user_user_icon_wsq");
				// Local state is torn down before the event is posted, so listeners of
				// logout.success observe a logged-out app.
				EventBus.getDefault().post("logout.success");
				Toast.makeText(context, rsp.message, Toast.LENGTH_SHORT).show();
				BrokerDataCache.clearCache();
				activity.setResult(Activity.RESULT_OK);
				UserPrefs.setRealLoginStatus(context);
				activity.finish();
			}
		}
	}
