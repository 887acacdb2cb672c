package com.dradetor.broker.widget;

import android.view.ViewTreeObserver;

/**
 * Takes the header's content height once it has been laid out; that height is how far the header
 * must be pulled before a release refreshes.
 */
class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final XListViewDriver listView;

    HeaderLayoutListener(XListViewDriver listView) {
        this.listView = listView;
    }

    @Override
    public void onGlobalLayout() {
        listView.headerHeight = listView.headerContent.getHeight();
        listView.headerContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
