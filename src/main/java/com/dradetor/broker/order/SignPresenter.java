/*
 * Validates and sends logins by password or SMS code. Each path uses a handler created once in the
 * constructor and reused for every attempt. The password path also stores the phone and the result
 * dialog that SignInRetryHandler needs for its error dialogs.
 */
package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.SignRsp;
import com.dradetor.framework.actions.Notifier;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.FormValidator;
import com.dradetor.framework.view.ResultDialog;

public class SignPresenter extends Notifier {
    final private int phoneLength = 11;
    final private int passwordLength = 6;
    BeanResponseHandler<SignRsp> codeLoginHandler;
    BeanResponseHandler<SignRsp> passwordLoginHandler;
    ResultDialog dialog;
    String phone;

    public SignPresenter(Context context) {
        super(context);
        codeLoginHandler = new SignInHandler(this, context, true);
        passwordLoginHandler = new SignInRetryHandler(this, context, true);
    }

    public void loginWithPassword(String phone, String password, ResultDialog dialog) {
        if(FormValidator.checkPhone(context ,phone) && FormValidator.checkPassword(context
                , password))
        {
            // Stored only after validation passes, so rejected input keeps the previous phone and
            // dialog.
            this.phone = phone;
            this.dialog = dialog;
            // Password login sends null for the code; code login below sends null for the
            // password.
            BrokerApi.login(context, phone, password, null, passwordLoginHandler);
        }
    }

    public void loginWithCode(String phone, String validateCode) {
        if(FormValidator.checkPhone(context ,phone) && FormValidator.checkSmsCode(context
                , validateCode))
        {
            BrokerApi.login(context, phone, null, validateCode, codeLoginHandler);
        }
    }

}
