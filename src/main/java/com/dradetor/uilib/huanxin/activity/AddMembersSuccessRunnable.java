/*
 * Runs on the UI thread after members were added: it dismisses the progress dialog, shows a short
 * success toast and finishes the activity without setting a result.
 */
package com.dradetor.uilib.huanxin.activity;

import android.widget.Toast;

import com.dradetor.uilib.R;

class AddMembersSuccessRunnable implements Runnable {
    final AddMembersRunnable owner;

    AddMembersSuccessRunnable(AddMembersRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.activity.progressDialog.dismiss();
        Toast.makeText(owner.owner.activity.context, R.string.chat_group_add_number_success,
                Toast.LENGTH_SHORT).show();
        owner.owner.activity.finish();
    }
}
