/*
 * Click listener that dismisses the address-detail fragment it was built with and keeps no other
 * state.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final EditCommonAddressDetailFragment fragment;

    DismissClickListener(EditCommonAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismiss();
    }
}
