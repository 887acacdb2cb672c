/*
 * Runnable that dismisses the activity's loading dialog, appends the given items to invitedList
 * and redraws the adapter. It touches views, so it must run on the UI thread.
 */
package com.dradetor.framework.activity;

import java.util.ArrayList;

class InvitationUpdateRunnable implements Runnable {
    final MyInvitationActivity activity;
    final ArrayList items;

    InvitationUpdateRunnable(MyInvitationActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void run() {
        activity.loadingDialog.dismiss();
        activity.invitedList.addAll(items);
        activity.adapter.notifyDataSetChanged();
    }
}
