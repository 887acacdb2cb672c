package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.common.LocationServiceHelper;
import com.dradetor.broker.db.ActionStore;
import com.dradetor.broker.service.LocationService;
import com.dradetor.framework.analytics.ActionController;
import com.dradetor.framework.utils.ConfigStore;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;

/** B2–B4: push → notification → screen, location fixes → sendLoc, usage actions → appLog. */
public class BackgroundTest extends AppTestBase {

    @After
    public void clearFix() {
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    private List<Map<String, Object>> rows(String table) {
        return server.store().table(table);
    }

    /** the Getui stand-in's Intent for a pushed payload */
    private void push(String json) {
        Intent i = new Intent(PushManager.ACTION_PUSH).setPackage(app.getPackageName());
        i.putExtra("action", 10001);
        i.putExtra("taskid", "t1");
        i.putExtra("messageid", "m1");
        i.putExtra("payload", json.getBytes(StandardCharsets.UTF_8));
        app.sendBroadcast(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void goodsPushShowsNotificationWhoseTapOpensGoodsDetail() {
        login();
        // the home screen starts the push SDK, which hands the client id to the receiver → pushInfo
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        awaitCall("loji/api/broker/pushInfo");
        Map<String, Object> profile = server.store().find("profiles", "uid", server.store().userByPhone(PHONE).uid);
        assertNotNull(profile.get("getuiCid"));
        main.pause().stop().destroy();

        push("{\"type\":272,\"title\":\"货源提醒\",\"desc\":\"北京到上海有新货\",\"orderId\":\"G100\",\"position\":1}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("货源提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        assertTrue(PushManager.getInstance().getFeedback().contains("t1/m1/90001"));

        // the tap: the notification's intent opens the home screen, which routes to goods detail
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Intent next = nextStarted(home);
        while (next != null && !GoodsDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(home);
        }
        assertNotNull(next);
        assertEquals("G100", next.getStringExtra("orderId"));
    }

    @Test
    public void locationFixIsUploadedOnceAfterAMove() {
        login();
        ConfigStore prefs = ConfigStore.getInstance(app);
        prefs.putFloat("latitude", 39.90f);
        prefs.putFloat("longitude", 116.40f);
        System.setProperty("baidu.location.latitude", "31.23");
        System.setProperty("baidu.location.longitude", "121.47");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        assertTrue(LocationServiceHelper.startLocationThrottled(app));
        Intent start = shadowOf(app).getNextStartedService();
        LocationService service = Robolectric.buildService(LocationService.class, start).create().startCommand(0, 1).get();
        awaitCall("loji/api/broker/sendLoc");
        assertEquals(1, rows("locations").size());
        assertEquals(31.23, ((Number) rows("locations").get(0).get("latitude")).doubleValue(), 0.001);

        // the same place again (asked for by another start): kept as is, not sent
        service.onStartCommand(start, 0, 2);
        idle(500);
        assertEquals(1, rows("locations").size());
        assertEquals(31.23f, prefs.getFloat("latitude", 0f), 0.001f);
    }

    @Test
    public void storedActionsAreUploadedAndThenDeleted() {
        login();
        app.messageDialogs.onActionWithParams("home_click", "banner", "{\"id\":1}");
        app.messageDialogs.onAction("me_click");
        assertEquals(2, ActionStore.loadActions().size());

        ActionController.getInstance().scheduleSeconds(0);
        idleUntil(() -> ActionStore.loadActions().isEmpty());
        assertEquals(1, rows("appLog").size());
        String sent = String.valueOf(rows("appLog").get(0).get("actions"));
        assertTrue(sent, sent.contains("\"action\":\"home_click\"") && sent.contains("\"operation\":\"banner\""));
        assertTrue(sent.contains("me_click"));
    }
}
