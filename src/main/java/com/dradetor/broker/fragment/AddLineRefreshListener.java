/*
 * Once the confirm dialog is accepted, clears the fragment's unsaved-changes flag and then calls
 * switchListen(true, true) on AddLineActivityFragment.
 */
package com.dradetor.broker.fragment;

import com.dradetor.framework.view.ConfirmDialog;

class AddLineRefreshListener extends ConfirmDialog.ActionAdapter {
    AddLineActivityFragment fragment;

    AddLineRefreshListener(AddLineActivityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        fragment.hasUnsavedChanges = false;
        fragment.switchListen(true, true);
    }
}
