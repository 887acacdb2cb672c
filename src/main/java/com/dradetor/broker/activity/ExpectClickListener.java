/*
 * Closes the owning ExpectActivity on any click of the view it is attached to, ignoring which view
 * was clicked.
 */
package com.dradetor.broker.activity;

import android.view.View;

class ExpectClickListener implements View.OnClickListener {

    final ExpectActivity activity;

    ExpectClickListener(ExpectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
