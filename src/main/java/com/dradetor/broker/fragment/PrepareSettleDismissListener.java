/*
 * Click handler whose only action is to dismiss PrepareSettleFragment, whichever view it is
 * attached to.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class PrepareSettleDismissListener implements View.OnClickListener {
    final PrepareSettleFragment fragment;

    PrepareSettleDismissListener(PrepareSettleFragment prepareSettleFragment) {
        this.fragment = prepareSettleFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
