/*
 * Resets a filter arrow when a filter popup closes. Filter type 2 turns carLengthIcon back, and
 * any other type turns carTypeIcon back, both through rotateArrow with false.
 */
package com.dradetor.broker.fragment;

import android.widget.PopupWindow;

class FilterPopupDismissListener implements PopupWindow.OnDismissListener {

    private GoodsListFragment fragment;
    private int filterType;

    /**
     * filterType is fixed at construction, so one instance belongs to one popup.
     */
    public FilterPopupDismissListener(GoodsListFragment fragment, int filterType) {
        this.fragment = fragment;
        this.filterType = filterType;
    }

    @Override
    public void onDismiss() {
        if (filterType == 2) {
            fragment.rotateArrow(fragment.carLengthIcon, false);
        } else {
            fragment.rotateArrow(fragment.carTypeIcon, false);
        }
    }
}
