/*
 * Handles the registration reply for RegistrationService.register. A successful reply with user
 * data logs an analytics event and stores the user id and auth key and value in the session, user
 * store, HTTP client and config. It then starts the push-id upload and notifies the service's
 * listeners.
 */
package com.dradetor.broker.order;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.SignRsp;
import com.dradetor.broker.db.UserStore;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.ResponseHandlerFactory;
import com.dradetor.framework.utils.AnalyticsUtil;
import com.dradetor.framework.utils.ConfigStore;

import java.util.HashMap;

class SignCallback extends BeanResponseHandler<SignRsp> {
    final RegistrationService owner;

    SignCallback(RegistrationService owner, Context context, boolean cancelable) {
        super(context, cancelable);
        this.owner = owner;
    }

    @Override
    public void handleResponse(String tag, SignRsp data) {
        // A null reply shows the failure toast; a reply that fails checkSuccess is left to that
        // method, and a success without data changes nothing and notifies no one.
        if (data == null) {
            Toast.makeText(context, R.string.register_fail, Toast.LENGTH_SHORT).show();
        } else if (checkSuccess(data)) {
            if (data.data != null) {
                HashMap<String, String> map = new HashMap<>();
                map.put("userID", Long.toString(data.data.userId));
                AnalyticsUtil.onEvent(context, "resign", map);
                BrokerApplication app = BrokerApplication.getInstance2();
                app.sessionManager.saveUserId(context, data.data.userId);
                UserStore.saveUser(data.data.userId, data.data.authKey, data.data.authValue);
                // The credentials are handed to HttpClient before the push-id upload below is
                // issued.
                HttpClient.setAuth(data.data.authKey, data.data.authValue, data.data.userId);
                ConfigStore config = ConfigStore.getInstance(context);
                config.putString("session_secret", data.data.authValue);

                BrokerApi.uploadPushCid(context,
                        ResponseHandlerFactory.create(context, false, "post push info success"));

                // Listeners get only the request URI, with no payload.
                owner.notifyListeners(currentUri().toString());
            }
        }
    }

}
