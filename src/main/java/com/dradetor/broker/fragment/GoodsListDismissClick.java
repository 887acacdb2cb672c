/*
 * Click handler that closes the goods list's carPopup. The null and isShowing checks let it run
 * when no popup is open.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class GoodsListDismissClick implements View.OnClickListener {

    final GoodsListFragment fragment;

    GoodsListDismissClick(GoodsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.carPopup != null && fragment.carPopup.isShowing()) {
            fragment.carPopup.dismiss();
        }
    }
}
