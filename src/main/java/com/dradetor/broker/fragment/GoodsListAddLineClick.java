/*
 * Confirm action of a dialog on the goods list. It starts AddLineActivity from the fragment with
 * the flag true and request code 1002.
 */
package com.dradetor.broker.fragment;

import com.dradetor.broker.activity.AddLineActivity;
import com.dradetor.framework.view.ConfirmDialog;

class GoodsListAddLineClick implements ConfirmDialog.ActionCallback {

    final GoodsListFragment fragment;

    GoodsListAddLineClick(GoodsListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        AddLineActivity.startFromFragment(fragment, true, 1002);
    }
}
