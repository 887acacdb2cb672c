/*
 * Closes the car search screen when the attached view is clicked, using the activity's finish; no
 * result is set here.
 */
package com.dradetor.broker.activity;

import android.view.View;

class SearchCarBackListener implements View.OnClickListener {
    final SearchCarActivity activity;

    SearchCarBackListener(SearchCarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
