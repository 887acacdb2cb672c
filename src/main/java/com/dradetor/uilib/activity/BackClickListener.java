/*
 * Closes the contact group detail screen by calling finish on the activity it was built with.
 */
package com.dradetor.uilib.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ContactGroupDetailActivity activity;

    BackClickListener(ContactGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
