/*
 * Closes the owning AboutUsActivity on any click of the view it is attached to, ignoring which
 * view was clicked.
 */
package com.dradetor.broker.activity;

import android.view.View;

class AboutUsClickListener implements View.OnClickListener {

    final AboutUsActivity activity;

    AboutUsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
