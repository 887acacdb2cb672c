/*
 * Click handler whose only action is to dismiss RobOrderDialogFragment, whichever view it is
 * attached to.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class RobOrderDismissListener implements View.OnClickListener {
    final RobOrderDialogFragment fragment;

    RobOrderDismissListener(RobOrderDialogFragment robOrderDialogFragment) {
        this.fragment = robOrderDialogFragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
