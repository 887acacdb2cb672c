/*
 * Runs when a filter popup of the favorite-car list closes and calls rotateArrow with false on the
 * arrow that belongs to that filter.
 */
package com.dradetor.broker.fragment;

import android.widget.PopupWindow;

class FilterDismissListener implements PopupWindow.OnDismissListener {
    final FavoriteCarListFragment fragment;
    final int type;

    FilterDismissListener(FavoriteCarListFragment fragment, int type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public void onDismiss() {

        // Type 2 means the car-length filter; every other value, 1 included, goes to the car-type
        // arrow.
        if (type == 2) {
            fragment.rotateArrow(fragment.carLengthArrow, false);
        } else {
            fragment.rotateArrow(fragment.carTypeArrow, false);
        }
    }
}
