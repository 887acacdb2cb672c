/*
 * Adapts ConfirmDialog's callback to DialogHelper.OnTipConfirmListener. Confirm is forwarded only
 * when a listener is set, and cancel does nothing.
 */
package com.dradetor.broker.common;

import com.dradetor.framework.view.ConfirmDialog;

final class TipCallbackAdapter implements ConfirmDialog.ActionCallback {
    final DialogHelper.OnTipConfirmListener listener;

    TipCallbackAdapter(DialogHelper.OnTipConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfirm() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    public void onCancel() {

    }
}
