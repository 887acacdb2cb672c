/*
 * Turns a remaining-minutes reply into a free-call dialog for the contact shown in
 * UserInfoDetailActivity. It passes DialogUtils the remaining amount, the callType given at
 * construction, the kpq value and two analytics event names. When user info is loaded, it also
 * passes the contact's id and phone as event parameters.
 */
package com.dradetor.framework.activity;

import android.content.Context;

import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.RemainMinBean;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DialogUtils;

class CallRemainCallback extends BeanResponseHandler<RemainMinBean> {

    final UserInfoDetailActivity activity;
    final String callType;

    CallRemainCallback(UserInfoDetailActivity activity, Context context, boolean showLoading, String callType) {
        super(context, showLoading);
        this.activity = activity;
        this.callType = callType;
    }

    @Override
    protected void handleResponse(String json, RemainMinBean rsp) {
        super.handleResponse(json, rsp);
        // eventParams stays null when userInfo has not been loaded, and it is passed on as null in
        // that case.
        String eventParams = null;
        if (activity.userInfo != null) {
            eventParams = ActionParams.buildJson("contactId", activity.userInfo.uid,
                    "contactPhone", activity.userInfo.phone);
        }
        // Runs even when the reply failed, so skip the dialog when data is missing.
        if (rsp == null || rsp.data == null) {
            return;
        }
        // The dialog is built with the handler's context, not with the activity field.
        DialogUtils.createFreeCallDialog(context, rsp.data.remain, callType,
                rsp.data.kpq, "contacts_list.goto_user_detail.phone_click.mobile_call",
                "contacts_list.goto_user_detail.phone_click.free_call", eventParams);
    }

    @Override
    public void showLoading() {
        super.showLoading();
    }
}
