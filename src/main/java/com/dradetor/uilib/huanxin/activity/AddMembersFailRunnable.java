/*
 * Runs on the UI thread after adding members throws. It dismisses the progress dialog that the
 * click listener showed and shows a long failure toast, leaving the activity open, unlike the
 * success path.
 */
package com.dradetor.uilib.huanxin.activity;

import android.widget.Toast;

import com.dradetor.uilib.R;

class AddMembersFailRunnable implements Runnable {
    final AddMembersRunnable owner;

    AddMembersFailRunnable(AddMembersRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.progressDialog.dismiss();
        Toast.makeText(owner.owner.activity.context,
                owner.owner.activity.getString(R.string
                        .chat_group_add_number_failed),
                Toast.LENGTH_LONG).show();
    }
}
