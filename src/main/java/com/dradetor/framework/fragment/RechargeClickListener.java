/*
 * Click handler that calls navigateBack on RechargeFragment's rechargeHost, so that object
 * performs the back navigation.
 */
package com.dradetor.framework.fragment;

import android.view.View;

class RechargeClickListener implements View.OnClickListener {
    final RechargeFragment fragment;

    RechargeClickListener(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.rechargeHost.navigateBack();
    }
}
