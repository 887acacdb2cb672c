/*
 * A thread that takes the overlay at the selected page position and passes it to
 * RoutePlanActivity.onRouteClick, which acts on that overlay's tag.
 */
package com.dradetor.uilib.activity;

class RouteSelectThread extends Thread {
    final PageSelectRunnable runnable;

    RouteSelectThread(PageSelectRunnable runnable) {
        super();
        this.runnable = runnable;
    }

    @Override
    public void run() {
        runnable.pageListener.handler.activity.onRouteClick(runnable.pageListener.handler.activity.routeOverlays.get(runnable.position));
    }
}
