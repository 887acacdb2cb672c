/*
 * Click listener that switches MyContactGroupActivity's edit mode and then redraws the group list
 * so each row reflects the new mode.
 */
package com.dradetor.framework.activity;

import android.view.View;

class ContactGroupRefreshListener implements View.OnClickListener {
    final MyContactGroupActivity activity;

    ContactGroupRefreshListener(MyContactGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleEditMode();
        activity.adapter.notifyDataSetChanged();
    }
}
