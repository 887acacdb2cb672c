/*
 * Coordinates calling a cargo owner. setDialParams stores the number to dial, the callback URLs
 * and the location, and fetches the CallStateMonitor. callOwner then records the owner, order and
 * remaining minutes, posts the send callback and requests auth info. AuthInfoMiniHandler reads
 * this presenter's package fields to start monitoring and to call sendRemainMinutes, whose handler
 * shows the free-call dialog. When the monitor reports the dialled number, CallRecordListener
 * posts the completion callback, logs an analytics event and clears dialPhone and callHelper.
 * Without a prior setDialParams, both the send callback and the monitoring are skipped.
 */
package com.dradetor.broker.order;

import android.content.Context;
import android.text.TextUtils;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.actions.Notifier;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.phone.CallStateMonitor;
import com.dradetor.framework.utils.AnalyticsUtil;

public class CallOwnerPresenter extends Notifier {
    long ownerId;
    String orderId;
    long remainMin;
    String dialPhone;
    // 发送到callback链接参数json
    private String sendUrl;
    /**
     * URL posted to once a monitored call matches dialPhone. When it is empty, no completion
     * callback is sent.
     */
    private String callbackUrl;
    String cityName;
    /**
     * Set in setDialParams and nulled after a matched call, so each monitored call needs a fresh
     * setDialParams.
     */
    CallStateMonitor callHelper;
    String pendingOwnerPhone;
    String provinceName;

    public CallOwnerPresenter(Context context) {
        this.context = context;
    }

    public void setDialParams(String dialPhone, String mSendUrl, String provinceName, String cityName, String mCallbackUrl) {
        callHelper = CallStateMonitor.getInstance();
        this.dialPhone = dialPhone;
        this.sendUrl = mSendUrl;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.callbackUrl = mCallbackUrl;
    }

    public void callOwner(String pendingOwnerPhone, String pendingCallRecordOrderId, long pendingCallRecordOwnerId) {
        this.pendingOwnerPhone = pendingOwnerPhone;
        this.orderId = pendingCallRecordOrderId;
        this.ownerId = pendingCallRecordOwnerId;
        // Remaining minutes are read at call time and handed to the call listener for the
        // analytics event.
        remainMin = BrokerApplication.getInstance2().sessionManager.getRemainMinutes(context);
        String params = ActionParams.buildJson("ownerId", pendingCallRecordOwnerId,
                "orderId", pendingCallRecordOrderId,
                "ownerPhone", pendingOwnerPhone);
        if (!TextUtils.isEmpty(sendUrl)) {
            sendCallback(sendUrl, null, params);
        }

        // These params travel through AuthInfoMiniHandler into sendRemainMinutes as its key.
        sendCallRecord(params);
    }

    public void dialOwner(String ownerPhone, String orderId, long ownerId) {
        callOwner(ownerPhone, orderId, ownerId);
    }

    public void trackDial(String dialPhone, String sendUrl, String provinceName, String cityName, String callbackUrl) {
        setDialParams(dialPhone, sendUrl, provinceName, cityName, callbackUrl);
    }

    private void sendCallRecord(final String params) {
        BrokerApi.getAgreement(context, new AuthInfoMiniHandler(this, context, false, params));
    }

    void sendRemainMinutes(String phone, String params) {
        ApiRequests.verifyCallContact(context, new CallRemainMinHandler(this, context, true, phone, params));
    }

    void clearPendingCall() {
    }

    class CallRecordListener extends CallStateMonitor.OutgoingCallReceiver {
        private String orderId;
        private long remainMinutes;
        private long ownerId;

        public CallRecordListener(String phoneNumer, String orderId, long ownerId, long remainMinutes) {
            super(phoneNumer);
            this.orderId = orderId;
            this.ownerId = ownerId;
            this.remainMinutes = remainMinutes;
        }

        @Override
        public void onNumberMatched(String numberReceiver) {
            // Only a match with the number this presenter dialled counts. After the first match
            // dialPhone becomes null, so later matches do nothing.
            if (dialPhone != null && dialPhone.equals(numberReceiver)) {
                String params = ActionParams.buildJson("ownerId", ownerId, "orderId", orderId, "ownerPhone", dialPhone);
                if (!TextUtils.isEmpty(callbackUrl)) {
                    sendCallback(callbackUrl, null, params);
                }
                //打电话完成统计
                AnalyticsUtil.onEventWithPhone(context, dialPhone, remainMinutes, "callOwner");
                dialPhone = null;
                callHelper = null;
            }
        }

    }
}
