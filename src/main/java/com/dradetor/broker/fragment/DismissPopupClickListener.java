/*
 * Click handler that closes the fragment's expirePopup; checking isShowing first means a click
 * while the popup is hidden does nothing.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class DismissPopupClickListener implements View.OnClickListener {

    final RobOrderDialogFragment fragment;

    DismissPopupClickListener(RobOrderDialogFragment robOrderDialogFragment) {
        this.fragment = robOrderDialogFragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.expirePopup.isShowing()) {
            fragment.expirePopup.dismiss();
        }
    }
}
