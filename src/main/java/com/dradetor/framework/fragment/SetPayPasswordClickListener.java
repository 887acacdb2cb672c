package com.dradetor.framework.fragment;

import android.view.View;

/**
 * Back on the set-password screen is left to the host's navigateBack.
 */
class SetPayPasswordClickListener implements View.OnClickListener {
    final SetPayPasswordFragment fragment;

    SetPayPasswordClickListener(SetPayPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // No local pop: the host decides which step back leads to.
        fragment.backHandledInterface.navigateBack();
    }
}
