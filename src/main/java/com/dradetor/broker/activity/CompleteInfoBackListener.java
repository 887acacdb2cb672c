/*
 * Click listener that finishes CompleteInfoActivity when the view it is attached to is clicked.
 */
package com.dradetor.broker.activity;

import android.view.View;

class CompleteInfoBackListener implements View.OnClickListener {
    final CompleteInfoActivity activity;

    CompleteInfoBackListener(CompleteInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
