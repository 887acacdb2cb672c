/*
 * Dismisses the chat activity's progress dialog on the UI thread, but skips this while the
 * activity is finishing.
 */
package com.dradetor.uilib.huanxin.activity;

class HideProgressRunnable implements Runnable {
    final LoadConversationRunnable owner;

    HideProgressRunnable(LoadConversationRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (!owner.activity.isFinishing()) {
            owner.activity.progressDialog.dismiss();
        }
    }
}
