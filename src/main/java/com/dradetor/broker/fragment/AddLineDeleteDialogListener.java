/*
 * Confirm-dialog callback that removes the line at the stored position from
 * AddLineActivityFragment on confirm; the cancel hook is empty.
 */
package com.dradetor.broker.fragment;

import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.framework.view.ConfirmDialog;

class AddLineDeleteDialogListener implements ConfirmDialog.ActionCallback {
    int position;
    AddLineActivityFragment fragment;

    AddLineDeleteDialogListener(AddLineActivityFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // The list index is position minus one, so position 3 takes lines.get(2). The item must be
        // a LinesItem or the cast throws.
        fragment.deleteLine((BrokerLinersListBean.LinesItem) fragment.lines.get(position - 1));
    }
}
