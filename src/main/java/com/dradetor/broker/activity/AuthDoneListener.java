/*
 * Reacts to the dialog shown after authentication. The left button just closes AuthActivity, while
 * the right one opens the next screen before closing it.
 */
package com.dradetor.broker.activity;

import android.text.TextUtils;

import com.dradetor.framework.view.ConfirmDialog;

class AuthDoneListener implements ConfirmDialog.ActionCallback {
    final AuthActivity activity;

    AuthDoneListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLeftClick() {
        activity.finish();
    }

    @Override
    public void onRightClick() {
        String orderId = activity.getIntent().getStringExtra("orderId");
        // Without an orderId extra it goes to MainActivity; with one it opens that order's
        // GoodsDetailActivity.
        if (TextUtils.isEmpty(orderId)) {
            MainActivity.start(activity.context, 2, 0);
        } else {
            GoodsDetailActivity.start(activity.context, orderId);
        }
        activity.finish();
    }
}
