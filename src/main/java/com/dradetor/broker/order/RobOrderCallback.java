/*
 * Handles the server reply to a rob-order request that RobOrderManager.submitRobOrder sends for an
 * Order. Certain result codes open a dialog on the manager and end handling. Otherwise a reply
 * that passes checkSuccess marks the order as robbed and notifies the manager's listeners.
 */
package com.dradetor.broker.order;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.RobOrderRsp;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.view.ConfirmDialog;

class RobOrderCallback extends BeanResponseHandler<RobOrderRsp> {
    final RobOrderManager owner;
    final Order order;
    /**
     * Receives the remainCarType given to submitRobOrder and is passed back to listeners
     * unchanged.
     */
    final int robIndex;

    RobOrderCallback(RobOrderManager owner, Context context, boolean cancelable, Order order, int robIndex) {
        super(context, cancelable);
        this.owner = owner;
        this.order = order;
        this.robIndex = robIndex;
    }

    @Override
    public void handleResponse(String tag, RobOrderRsp data) {
        // These codes are tested before checkSuccess, so a reply carrying one of them never
        // reaches the success path; 3007 shows the server message with only a confirm label.
        if (data != null) {
            if (data.code == 2010) {
                owner.showUnauthDialog();
                return;
            } else if (data.code == 2025) {
                owner.showAuthingDialog();
                return;
            } else if (data.code == 4021) {
                owner.showDepositDialog(data);
                return;
            } else if (data.code == 3007) {
                new ConfirmDialog(context).setTexts(null, data.message, null,
                        context.getString(R.string.confirm)).show();
                return;
            }
        }

        if (checkSuccess(data)) {
            if (data.data != null && !TextUtils.isEmpty(data.data.tips)) {
                Toast.makeText(context, data.data.tips, Toast.LENGTH_SHORT).show();
            }

            order.isRob = true;
            order.robPriceTimeResult = 0;
            // Listeners receive a two-element array, the updated order and robIndex, keyed by the
            // current request URI.
            owner.notifyListeners(currentUri().toString(), new Object[]{order, robIndex});
        }
    }
}
