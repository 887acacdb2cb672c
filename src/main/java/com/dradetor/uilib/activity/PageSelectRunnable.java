/*
 * The delayed step of a page selection: it starts a RouteSelectThread carrying the selected
 * position, so the route switch runs off the handler's thread.
 */
package com.dradetor.uilib.activity;

class PageSelectRunnable implements Runnable {
    final PageChangeListener pageListener;
    final  int position;

    PageSelectRunnable(PageChangeListener pageListener, int position) {
        this.pageListener = pageListener;
        this.position = position;
    }

    @Override
    public void run() {
        new RouteSelectThread(PageSelectRunnable.this).start();

    }
}
