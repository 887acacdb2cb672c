/*
 * Click handler that calls navigateBack on MyBalanceFragment's backHandledHost, so that object
 * performs the back navigation.
 */
package com.dradetor.framework.fragment;

import android.view.View;

class MyBalanceClickListener implements View.OnClickListener {
    final MyBalanceFragment fragment;

    MyBalanceClickListener(MyBalanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.backHandledHost.navigateBack();
    }
}
