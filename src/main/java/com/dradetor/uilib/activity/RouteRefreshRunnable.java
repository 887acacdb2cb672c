/*
 * Hides the route screen's loading indicator; PageChangeListener posts it 2 seconds after each
 * page selection.
 */
package com.dradetor.uilib.activity;

class RouteRefreshRunnable implements Runnable {
    final PageChangeListener pageListener;

    RouteRefreshRunnable(PageChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public void run() {
        pageListener.handler.activity.hideLoading();
    }
}
