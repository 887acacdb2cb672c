/*
 * Handles the reply to switching order push on or off from AddLineActivityFragment. Success shows
 * a toast for the new state. A failed check or a network error sets ignoreCheckChange and then
 * flips listenSwitch back to its previous state. When finishOnSuccess is set, the activity
 * finishes as loading ends.
 */
package com.dradetor.broker.fragment;

import android.content.Context;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.OrderPushRsp;
import com.dradetor.framework.http.BeanResponseHandler;

class OrderPushCallback extends BeanResponseHandler<OrderPushRsp> {
    boolean pushEnabled;
    boolean finishOnSuccess;
    AddLineActivityFragment fragment;

    /**
     * @param pushEnabled       set push setting true or false.
     * @param finishOnSuccess   close the activity once the request completes
     */
    OrderPushCallback(AddLineActivityFragment activityFragment, Context context, boolean showLoading, boolean pushEnabled,
                      boolean finishOnSuccess) {
        super(context, showLoading);
        this.fragment = activityFragment;
        this.pushEnabled = pushEnabled;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    protected void handleResponse(String response, OrderPushRsp rsp) {
        if (checkSuccess(rsp)) {
            if (pushEnabled) {
                Toast.makeText(context, R.string.set_order_push_success, Toast
                        .LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, R.string.set_order_push_off_success,
                        Toast
                                .LENGTH_SHORT).show();
            }
        } else {
            // For example, a failed request to turn push on sets the switch back to unchecked.
            // ignoreCheckChange is set just before setChecked.
            fragment.ignoreCheckChange = true;
            fragment.listenSwitch.setChecked(!pushEnabled);
        }
    }

    @Override
    public void onError(String message) {
        fragment.ignoreCheckChange = true;
        fragment.listenSwitch.setChecked(!pushEnabled);
        super.onError(message);
    }

    @Override
    public void hideLoading() {
        // The activity is finished from hideLoading, which does not look at the response, and this
        // happens before the base indicator is hidden.
        if (finishOnSuccess) {
            fragment.getActivity().finish();
        }
        super.hideLoading();
    }
}
