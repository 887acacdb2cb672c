/*
 * Click handler for WithdrawelsBalanceInputAmonutFragment. It calls navigateBack on the fragment's
 * backHandler, which leaves the back navigation to that host object.
 */
package com.dradetor.framework.fragment;

import android.view.View;

class InputAmountClickListener implements View.OnClickListener {
    final WithdrawelsBalanceInputAmonutFragment fragment;

    InputAmountClickListener(WithdrawelsBalanceInputAmonutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.backHandler.navigateBack();
    }
}
