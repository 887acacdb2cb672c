/*
 * Completes a password login. Codes 2002 and 2003 reuse the dialog that
 * SignPresenter.loginWithPassword stored. Code 2002 offers re-entry or password recovery. Code
 * 2003 shows the phone number with the server message and offers re-entry or registration. Their
 * button presses become EventBus events through Input2002ActionListener and
 * Input2003ActionListener. A successful response with data runs the same session setup as
 * SignInHandler.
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

class SignInRetryHandler extends BeanResponseHandler<SignRsp> {
    final SignPresenter presenter;

    SignInRetryHandler(SignPresenter presenter, Context context, boolean showToast) {
        super(context, showToast);
        this.presenter = presenter;
    }

    @Override
    public void handleResponse(String resultInfo, SignRsp signRsp) {
        // These two codes are handled before checkSuccess, so they show the dialog instead of
        // going through the success check.
        if (signRsp != null && (signRsp.code == 2002 || signRsp.code == 2003)) {
            if (signRsp.code == 2002) {
                // presenter.dialog is set by loginWithPassword just before the request, the only
                // path using this handler, so it is non-null here.
                presenter.dialog.configure("", "用户名或密码不正确", "重新输入", "忘记密码");
                presenter.dialog.setListener(new Input2002ActionListener(SignInRetryHandler.this));
                presenter.dialog.show();
            }
            if (signRsp.code == 2003) {
                // The message reads as the phone, a space, then the server message.
                presenter.dialog.configure("", presenter.phone + " " + signRsp.message, "重新输入", "免费注册");
                presenter.dialog.setListener(new Input2003ActionListener(SignInRetryHandler.this));
                presenter.dialog.show();
            }
        } else if (checkSuccess(signRsp) && signRsp.data != null) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("userID", Long.toString(signRsp.data.userId));
            AnalyticsUtil.onEvent(context, "login", map);
            // From here on the steps match SignInHandler; keep both in step when changing the
            // session setup.
            BrokerApplication.getInstance2().sessionManager.saveUserId(context, signRsp.data.userId);
            UserStore.saveUser(signRsp.data.userId, signRsp.data.authKey, signRsp.data.authValue);
            HttpClient.setAuth(signRsp.data.authKey, signRsp.data.authValue, signRsp.data.userId);
            ConfigStore.getInstance(context).putString("session_secret", signRsp.data.authValue);

            BrokerApi.uploadPushCid(context, ResponseHandlerFactory.create(context, false, "post push info success"));
            EventBus.getDefault().post("login.success");
            presenter.notifyListeners(currentUri().toString());
        }
    }
}
