/*
 * Dialog callback for GoodsDetailActivity: confirming opens AuthActivity through the activity's
 * context, while cancelling takes no action at all.
 */
package com.dradetor.broker.activity;

import android.content.Intent;

import com.dradetor.framework.view.ConfirmDialog;

class GoodsDetailDialogListener implements ConfirmDialog.ActionCallback {

    final GoodsDetailActivity activity;

    GoodsDetailDialogListener(GoodsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.context.startActivity(new Intent(activity.context, AuthActivity.class));
    }

    @Override
    public void onCancel() {
    }
}
