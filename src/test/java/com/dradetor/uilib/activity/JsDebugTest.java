package com.dradetor.uilib.activity;

import android.content.Intent;
import android.view.View;
import com.dradetor.broker.AppTestBase;
import org.junit.Test;
import org.robolectric.Robolectric;

public class JsDebugTest extends AppTestBase {
    @Test
    public void debug() {
        Intent plan = RoutePlanActivity.createIntent(app, 39.9042, 116.4074, "北京市东城区", 31.2304, 121.4737, "上海市黄浦区");
        RoutePlanActivity a = Robolectric.buildActivity(RoutePlanActivity.class, plan).setup().get();
        View map = a.findViewById(com.dradetor.uilib.R.id.map);
        System.out.println("MAP " + map.getWidth() + "x" + map.getHeight());
        idle(2000);
        System.out.println("LINES " + a.routeLines + " overlays " + a.routeOverlays + " adapter " + a.routePager.getAdapter()
            + " pager " + a.routePager.getWidth() + "x" + a.routePager.getHeight() + " children " + a.routePager.getChildCount());
    }
}
