/*
 * Any message it receives installs a new pager adapter built from the current routeLines and the
 * start and end addresses. It also sets a PageChangeListener that points back at this handler. It
 * is created as an activity field, so it uses the looper of the thread that builds the activity.
 */
package com.dradetor.uilib.activity;

import android.os.Handler;
import android.os.Message;

import com.dradetor.framework.adapter.MyPagerAdapter;

class RoutePagerHandler extends Handler {

    final RoutePlanActivity activity;

    RoutePagerHandler(RoutePlanActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.routePager.setAdapter(new MyPagerAdapter(activity.routeLines, activity.startAddress, activity.endAddress));

        activity.routePager.setOnPageChangeListener(new PageChangeListener(RoutePagerHandler.this));
    }
}
