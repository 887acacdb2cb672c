/*
 * Click listener that closes TransferActivity through finish, setting no result first.
 */
package com.dradetor.framework.activity;

import android.view.View;

class TransferCloseListener implements View.OnClickListener {
    final TransferActivity activity;

    TransferCloseListener(TransferActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
