/*
 * Confirm-dialog callback that deletes one line from AddLineActivityFragment when the user
 * confirms; cancelling does nothing.
 */
package com.dradetor.broker.fragment;

import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.framework.view.ConfirmDialog;

class AddLineDeleteConfirmListener implements ConfirmDialog.ActionCallback {
    int position;
    AddLineActivityFragment fragment;

    AddLineDeleteConfirmListener(AddLineActivityFragment fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // position is one more than the index into lines, so position 1 deletes lines.get(0). The
        // element is cast to LinesItem before it is handed to deleteLine.
        fragment.deleteLine((BrokerLinersListBean.LinesItem) fragment.lines.get(position - 1));
    }
}
