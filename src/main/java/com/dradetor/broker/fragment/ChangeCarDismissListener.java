/*
 * Click listener that closes ChangeCarDetailFragment by calling dismiss when its view is clicked.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class ChangeCarDismissListener implements View.OnClickListener {
    ChangeCarDetailFragment fragment;

    ChangeCarDismissListener(ChangeCarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
