/*
 * Drives the flow of taking an order. robOrder opens a RobOrderDialogFragment whose confirm
 * listener is given the order and car type, and submitRobOrder sends the request for an Order or a
 * goods item, each with its own response handler. RobOrderCallback calls back into
 * showUnauthDialog, showAuthingDialog and showDepositDialog for specific result codes. setDialogs,
 * setOwnerPhone and setCallOwnerPath store state that CallOwnerAction reads when an outgoing call
 * matches, and that action clears the dial references afterwards.
 */
package com.dradetor.broker.order;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.GoodsItemListBean;
import com.dradetor.broker.bean.RobOrderRsp;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.fragment.RobOrderDialogFragment;
import com.dradetor.framework.actions.Notifier;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.phone.CallStateMonitor;
import com.dradetor.framework.utils.AnalyticsUtil;
import com.dradetor.framework.view.ConfirmDialog;

public class RobOrderManager extends Notifier {
    CallStateMonitor dialogHelper;
    BaseDialActivity dialogActivity;
    BaseDialFragment dialogFragment;
    /**
     * Compared with the number reported to CallOwnerAction; only a matching call triggers the
     * owner-call steps.
     */
    String callTag;
    String ownerPhone;
    String callOwnerPath;

    /**
     * Holds last_rob_alert_time for shouldShowRobAlert.
     */
    AppPreferences store;

    public RobOrderManager(Context context) {
        super(context);
        store = AppPreferences.getInstance(context);
    }

    public void setDialogs(CallStateMonitor helper, BaseDialActivity activity,
                           BaseDialFragment fragment, String tag) {
        dialogHelper = helper;
        dialogActivity = activity;
        dialogFragment = fragment;
        callTag = tag;
    }

    public void setOwnerPhone(String value) {
        ownerPhone = value;
    }

    public void setCallOwnerPath(String value) {
        callOwnerPath = value;
    }

    /**
     * Only shows the confirmation dialog; no request is sent until submitRobOrder runs.
     */
    public void robOrder(Order order, int remainCarType) {
        showRobOrderDialog(order, remainCarType);
    }

    public void submitRobOrder(Order order, String remainPrice,
                               int remainCarType, int onlyTruck, String goodsRequire) {
        // An empty order id stops here with the ordered toast and sends no request.
        String goodsId = order.orderId;
        if (TextUtils.isEmpty(goodsId)) {
            Toast.makeText(context, R.string.ordered, Toast.LENGTH_SHORT).show();
            return;
        }

        BrokerApi.robOrder(context, goodsId, remainPrice, onlyTruck, goodsRequire,
                new RobOrderCallback(this, context, true, order, remainCarType));
    }

    /**
     * A server message is preferred; otherwise the text is built from data.data.amount, so
     * data.data must be non-null whenever message is empty. The dialog is cancelable and hands
     * data to DepositDialogListener.
     */
    void showDepositDialog(RobOrderRsp data) {
        String msg = null;
        if (!TextUtils.isEmpty(data.message))
            msg = data.message;
        else
            msg = context.getString(R.string.not_enough_deposit_please_recharge,
                    data.data.amount);
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTexts(context.getString(R.string.tip_hint), msg,
                context.getString(R.string.cancel), context.getString(R.string.goto_recharge));
        dialog.setCancelable(true).setCallback(new DepositDialogListener(this, data))
                .show();
    }

    /**
     * Same guard as the Order overload, but the reply goes to RobOrderResponseHandler together
     * with the goods item.
     */
    public void submitRobOrder(GoodsItemListBean.GoodsItem item, String remainPrice,
                               int remainCarType, int onlyTruck, String goodsRequire) {
        String goodsId = item.orderId;
        if (TextUtils.isEmpty(goodsId)) {
            Toast.makeText(context, R.string.ordered, Toast.LENGTH_SHORT).show();
            return;
        }

        BrokerApi.robOrder(context, goodsId, remainPrice, onlyTruck, goodsRequire,
                new RobOrderResponseHandler(this, context, true, item, remainCarType));
    }

    // true at most once every seven days; records the time when it is
    private boolean shouldShowRobAlert() {
        // The stored time defaults to 0, so the very first call returns true; with a seven-day
        // window of 604800000 ms, a call 604800001 ms after the stored time shows the alert and
        // restarts the window.
        boolean show;
        if (System.currentTimeMillis() - store.getLong("last_rob_alert_time", 0L) > 604800000L) {
            store.putLong("last_rob_alert_time", System.currentTimeMillis());
            show = true;
        } else {
            show = false;
        }
        return show;
    }

    private void showContactOwnerDialog(long simpleOrderId, String goodsId, String value) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTexts(null, context.getString(R.string.tip_rob_success_contact_owner_now),
                context.getString(R.string.call_later), context.getString(R.string.immediately_call));
        dialog.setCallback(new CallOwnerDialogListener(this, dialog, goodsId)).show();
    }

    /**
     * The phone is handed to RemainMinHandler along with the contact-verification request.
     */
    private void requestOwnerContact(String phone) {
        ApiRequests.verifyCallContact(context, new RemainMinHandler(this, context, true, phone));
    }

    final void showUnauthDialog() {
        new ConfirmDialog(context)
                .setTexts(context.getString(R.string.tip_hint), context.getString(R.string.rob_order_unauth),
                        context.getString(R.string.back), context.getString(R.string.to_auth))
                .setCallback(new AuthDialogListener(this)).show();
    }

    final void showAuthingDialog() {
        new ConfirmDialog(context).setTexts(context.getString(R.string.tip_hint),
                context.getString(R.string.rob_order_authing), null, context.getString(R.string.confirm))
                .setCallback(new EmptyDialogListener(this)).show();
    }

    /**
     * context must be a BaseActivity, or the cast throws ClassCastException; the fragment is shown
     * under the tag RobOrderDialogFragment.
     */
    private void showRobOrderDialog(Order order, int remainCarType) {
        RobOrderDialogFragment dialog = RobOrderDialogFragment
                .newInstance(order);
        dialog.setOnConfirmListener(new RobOrderSubmitListener(this, order, remainCarType));
        dialog.show(((BaseActivity) context).getSupportFragmentManager(),
                "RobOrderDialogFragment");
    }

    /**
     * Listens for outgoing calls to the number given to the constructor and, on a match, reports
     * the owner call with the order and ids captured at creation.
     */
    class CallOwnerAction extends CallStateMonitor.OutgoingCallReceiver {
        private String orderId;
        private long ownerId;
        private long brokerId;

        public CallOwnerAction(String number, String orderId, long ownerId, long brokerId) {
            super(number);
            this.orderId = orderId;
            this.ownerId = ownerId;
            this.brokerId = brokerId;
        }

        @Override
        public void onNumberMatched(String number) {
            // callTag is nulled below, so after one match later calls are ignored until setDialogs
            // stores a tag again.
            if (callTag != null && callTag.equals(number)) {
                // The JSON params carry ownerId, orderId and ownerPhone; the dial step runs only
                // when a path was set, while the analytics event is sent either way.
                String params = ActionParams.buildJson("ownerId", Long.valueOf(ownerId),
                        "orderId", orderId, "ownerPhone", ownerPhone);
                if (!TextUtils.isEmpty(callOwnerPath))
                    dialCallOwner(callOwnerPath, null, params);
                AnalyticsUtil.onEventWithPhone(context, ownerPhone, brokerId, "callOwner");
                dialogActivity = null;
                dialogFragment = null;
                callTag = null;
                dialogHelper = null;
            }
        }
    }
}
