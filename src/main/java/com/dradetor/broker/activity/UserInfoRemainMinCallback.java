/*
 * Handles the reply to a remaining-minutes request from a user detail screen. When the reply
 * carries data, it opens the free-call dialog for the given phone with the remain and kpq values,
 * and tags both call choices with analytics keys.
 */
package com.dradetor.broker.activity;

import android.content.Context;

import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;

class UserInfoRemainMinCallback extends BeanResponseHandler<RemainMinBean> {

    final String phone;
    final UserInfoDetailActivity activity;

    UserInfoRemainMinCallback(UserInfoDetailActivity activity, Context context, boolean tip, String phone) {
        super(context, tip);
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    protected void handleResponse(String url, RemainMinBean rsp) {
        super.handleResponse(url, rsp);
        // The superclass handler has already run, so a missing reply or missing data just shows no
        // dialog.
        if (rsp == null || rsp.data == null) {
            return;
        }
        // With no userInfo the analytics payload stays null, and the dialog still opens without
        // contact details.
        String json = null;
        if (activity.userInfo != null) {
            json = ActionParams.buildJson("contactId", activity.userInfo.uid, "contactPhone", activity.userInfo.phone);
        }
        DialogUtils.createFreeCallDialog(context, rsp.data.remain, phone, rsp.data.kpq,
                "contacts_list.goto_user_detail.phone_click.mobile_call",
                "contacts_list.goto_user_detail.phone_click.free_call", json);
    }

    @Override
    public void onError(String errorString) {
        super.onError(errorString);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
