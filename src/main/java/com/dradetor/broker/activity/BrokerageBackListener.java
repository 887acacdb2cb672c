/*
 * Click listener whose only action is to finish BrokerageActivity, closing the screen on a click
 * of the view it is set on.
 */
package com.dradetor.broker.activity;

import android.view.View;

class BrokerageBackListener implements View.OnClickListener {
    final BrokerageActivity activity;

    BrokerageBackListener(BrokerageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
