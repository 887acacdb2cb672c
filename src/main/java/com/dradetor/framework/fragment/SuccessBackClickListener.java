/*
 * Closes the withdrawal success screen. It sets RESULT_OK on WithdrawelsSuccessFragment's activity
 * and finishes that activity. The fragment uses this handler for its title-bar back button and for
 * back presses.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.view.View;

class SuccessBackClickListener implements View.OnClickListener {
    final WithdrawelsSuccessFragment fragment;

    SuccessBackClickListener(WithdrawelsSuccessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The result has to be set before finish() so that it is delivered to the calling
        // activity.
        fragment.getActivity().setResult(Activity.RESULT_OK);
        fragment.getActivity().finish();
    }
}
