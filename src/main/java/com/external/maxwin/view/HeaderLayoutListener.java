package com.external.maxwin.view;

import android.view.ViewTreeObserver;

/**
 * Once the header has been laid out, its content height becomes the pull distance past which a
 * release refreshes; the listener then removes itself.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListViewChat listView;

    HeaderLayoutListener(XListViewChat listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerThreshold = listView.headerContent.getHeight();
        // Removed after the first layout, so headerThreshold is read once and later layouts leave
        // it alone.
        listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
