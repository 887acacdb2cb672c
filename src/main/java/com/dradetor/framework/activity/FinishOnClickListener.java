/*
 * Click listener that closes the Activity given at construction whenever a view it is attached to
 * is clicked.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.view.View;

public class FinishOnClickListener implements View.OnClickListener {
    final Activity activity;

    public FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
