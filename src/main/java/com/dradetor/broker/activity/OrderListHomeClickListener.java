/*
 * On click, starts MainActivity through its start helper with the arguments 2 and 0, then closes
 * the order list screen.
 */
package com.dradetor.broker.activity;

import android.view.View;

class OrderListHomeClickListener implements View.OnClickListener {
    final OrderListActivity activity;

    OrderListHomeClickListener(OrderListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MainActivity.start(activity.context, 2, 0);
        activity.finish();
    }
}
