/*
 * Confirm callback that opens the deposit recharge screen with the amount from the rob-order
 * response. Cancel does nothing.
 */
package com.dradetor.broker.order;

import com.dradetor.broker.activity.DepositRechargeActivity;
import com.dradetor.broker.bean.RobOrderRsp;
import com.dradetor.framework.view.ConfirmDialog;

class DepositDialogListener implements ConfirmDialog.ActionCallback {

    final RobOrderManager manager;
    final RobOrderRsp rsp;

    DepositDialogListener(RobOrderManager manager, RobOrderRsp rsp) {
        this.manager = manager;
        this.rsp = rsp;
    }

    @Override
    public void onConfirm() {
        // rsp.data must be non-null when the user confirms, or this call throws.
        DepositRechargeActivity.start(manager.context, rsp.data.amount);
    }

    @Override
    public void onCancel() {

    }

}
