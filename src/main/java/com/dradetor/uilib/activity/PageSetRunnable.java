/*
 * Moves the route pager to the given page. onRouteClick posts it with runOnUiThread so the pager
 * change runs on the UI thread.
 */
package com.dradetor.uilib.activity;

class PageSetRunnable implements Runnable {

    final RoutePlanActivity activity;
    final int index;

    PageSetRunnable(RoutePlanActivity routePlanActivity,int index) {
        super();
        activity = routePlanActivity;
        this.index = index;
    }


    @Override
    public void run() {
        activity.routePager.setCurrentItem(index);

    }
}
