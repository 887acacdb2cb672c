/*
 * Closes the order list screen when the attached view is clicked, using the activity's finish.
 */
package com.dradetor.broker.activity;

import android.view.View;

class OrderListBackListener implements View.OnClickListener {
    final OrderListActivity activity;

    OrderListBackListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
