/*
 * Closes the TwoCodeActivity screen when the attached view is clicked.
 */
package com.dradetor.broker.activity;

import android.view.View;

class TwoCodeBackListener implements View.OnClickListener {
    final TwoCodeActivity activity;

    TwoCodeBackListener(TwoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
