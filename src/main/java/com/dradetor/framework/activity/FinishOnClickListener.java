package com.dradetor.framework.activity;

import android.view.View;

/**
 * Closes the given activity on any click.
 */
class FinishOnClickListener implements View.OnClickListener {
    final AddContactsGroupActivity activity;

    FinishOnClickListener(AddContactsGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
