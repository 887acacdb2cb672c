/*
 * Click listener that closes the favorite-car list's filter popup when one exists and is showing;
 * with no popup open, a click does nothing.
 */
package com.dradetor.broker.fragment;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {

    final FavoriteCarListFragment fragment;

    PopupDismissClickListener(FavoriteCarListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.filterPopup != null && fragment.filterPopup.isShowing()) {
            fragment.filterPopup.dismiss();
        }
    }
}
