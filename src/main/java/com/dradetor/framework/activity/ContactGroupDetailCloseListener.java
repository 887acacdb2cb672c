/*
 * Click listener that closes the contact group detail screen by finishing its activity. Nothing
 * else happens on a click.
 */
package com.dradetor.framework.activity;

import android.view.View;

class ContactGroupDetailCloseListener implements View.OnClickListener {
    final ContactGroupDetailActivity activity;

    ContactGroupDetailCloseListener(ContactGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }

}
