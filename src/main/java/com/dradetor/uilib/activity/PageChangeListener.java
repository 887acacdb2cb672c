/*
 * Reacts to route page selection in RoutePlanActivity. Each selection shows loading, and
 * RouteRefreshRunnable hides it 2 seconds later no matter what. After 50 ms, PageSelectRunnable is
 * run to apply the chosen route.
 */
package com.dradetor.uilib.activity;

import android.support.v4.view.ViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {

    final RoutePagerHandler handler;

    PageChangeListener(RoutePagerHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onPageSelected(int selectedPosition) {
        handler.activity.showLoading();
        handler.postDelayed(new RouteRefreshRunnable(this),2000L);

        handler.activity.handler.postDelayed(new PageSelectRunnable(this,selectedPosition), 50L);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
