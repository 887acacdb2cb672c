/*
 * Runs on the UI thread when group creation throws. It dismisses the progress dialog and shows a
 * long failure toast, leaving the activity open, whereas the success path finishes it.
 */
package com.dradetor.uilib.huanxin.activity;

import android.widget.Toast;

import com.dradetor.uilib.R;

class CreateGroupFailRunnable implements Runnable {
    final CreateGroupRunnable owner;

    CreateGroupFailRunnable(CreateGroupRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.progressDialog.dismiss();
        Toast.makeText(owner.owner.activity.context,
                owner.owner.activity.getString(R.string
                        .chat_group_create_failed),
                Toast.LENGTH_LONG).show();
    }
}
