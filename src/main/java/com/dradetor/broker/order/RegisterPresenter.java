package com.dradetor.broker.order;

import android.content.Context;

import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.actions.Notifier;
import com.dradetor.framework.http.BaseHttpCallback;

public class RegisterPresenter extends Notifier {

    public RegisterPresenter(Context context) {
        super(context);
    }

    public void submitRegister(String oldPass, String newPass, String phone, String yzm) {
        BrokerApi.updateProfile(context, oldPass, newPass, phone, yzm, (BaseHttpCallback) new RegisterHandler(this, context, true));
    }

    public void publishCarSource(String source, int orderNum, int goodsTypeId, int goodsLengthId, String userName, double latitude, double longitude, String address, String phone){
        BrokerApi.submitCompanyProfile(context, source, orderNum, goodsTypeId, goodsLengthId, userName, latitude, longitude, address, phone, new AuthStatusRefreshHandler(this, context, true));
    }

    public void submitPasswordReset(String old_password, String password, String validateCode, String username){
        BrokerApi.submitIdCard(context, old_password, password, validateCode, username, new AuthStatusHandler(this, context, true));
    }
}
