/*
 * Passes the offer, validity and remarks entered in the rob-order dialog to the manager. It adds
 * the order and the list index captured when the listener was created.
 */
package com.dradetor.broker.order;

import com.dradetor.broker.fragment.RobOrderDialogFragment;
import com.dradetor.framework.bean.Order;

class RobOrderSubmitListener implements RobOrderDialogFragment.OfferConfirmListener {

    final int robIndex;
    final Order order;
    final RobOrderManager manager;

    RobOrderSubmitListener(RobOrderManager manager, Order order, int robIndex) {
        this.manager = manager;
        this.order = order;
        this.robIndex = robIndex;
    }

    @Override
    public void onConfirm(final String offer, final int offerValidity, final String offerRemarks) {
        manager.submitRobOrder(order, offer, robIndex, offerValidity, offerRemarks);
    }

}
