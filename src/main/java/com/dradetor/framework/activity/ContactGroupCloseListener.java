/*
 * Click listener that closes MyContactGroupActivity through finish, with no result set and no
 * confirmation.
 */
package com.dradetor.framework.activity;

import android.view.View;

class ContactGroupCloseListener implements View.OnClickListener {
    final MyContactGroupActivity activity;

    ContactGroupCloseListener(MyContactGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
