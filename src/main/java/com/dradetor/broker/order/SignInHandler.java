/*
 * Completes an SMS-code login. On success with data it logs an analytics login event and saves the
 * user id and auth pair to the session, the user store, the HTTP client and the config. It then
 * uploads the push id, posts login.success and notifies the presenter's listeners.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.SignRsp;
import com.dradetor.broker.db.UserStore;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.ResponseHandlerFactory;
import com.dradetor.framework.utils.AnalyticsUtil;
import com.dradetor.framework.utils.ConfigStore;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

class SignInHandler extends BeanResponseHandler<SignRsp> {
    final SignPresenter presenter;

    SignInHandler(SignPresenter presenter, Context context, boolean showToast) {
        super(context, showToast);
        this.presenter = presenter;
    }

    @Override
    public void handleResponse(String resultInfo, SignRsp signRsp) {
        if (checkSuccess(signRsp) && signRsp.data != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", Long.toString(signRsp.data.userId));
            AnalyticsUtil.onEvent(context, "login", map);
            BrokerApplication.getInstance2().sessionManager.saveUserId(context, signRsp.data.userId);
            UserStore.saveUser(signRsp.data.userId, signRsp.data.authKey, signRsp.data.authValue);
            // Auth is set on HttpClient before uploadPushCid, so the push upload runs after the
            // new credentials are in place.
            HttpClient.setAuth(signRsp.data.authKey, signRsp.data.authValue, signRsp.data.userId);
            // The auth value is also kept as session_secret in the config store.
            ConfigStore.getInstance(context).putString("session_secret", signRsp.data.authValue);

            BrokerApi.uploadPushCid(context, ResponseHandlerFactory.create(context, false, "post push info success"));
            // The bus event goes out before this presenter's listeners are notified.
            EventBus.getDefault().post("login.success");

            presenter.notifyListeners(currentUri().toString());
        }
    }

}
