/*
 * Hides the soft keyboard of the address-detail fragment whenever its list changes scroll state.
 */
package com.dradetor.broker.fragment;

import android.widget.AbsListView;

class ScrollHideKeyboardListener implements AbsListView.OnScrollListener {
    final EditCommonAddressDetailFragment fragment;

    ScrollHideKeyboardListener(EditCommonAddressDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Every state change, idle included, hides the keyboard; without an input method manager
        // the call is skipped.
        if (fragment.inputMethodManager != null) {
            fragment.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }
}
