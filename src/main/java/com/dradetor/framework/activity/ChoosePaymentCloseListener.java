/*
 * Click listener that closes the payment chooser by finishing the activity. It sets no result.
 */
package com.dradetor.framework.activity;

import android.view.View;

class ChoosePaymentCloseListener implements View.OnClickListener {
    final ChoosePaymentActivity activity;

    ChoosePaymentCloseListener(ChoosePaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
