package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.LoginActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.common.NotificationHelper;
import com.dradetor.broker.db.ActionStore;
import com.dradetor.broker.fragment.SmsCodeLoginFragment;
import com.dradetor.broker.service.LocationService;
import com.dradetor.framework.analytics.ActionController;
import com.dradetor.framework.service.UpdateDownloadService;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.view.DeletableEditText;
import com.igexin.sdk.PushManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * B2–B6: push → notification → screen (and the client id → pushInfo), location fixes → sendLoc,
 * usage actions → appLog, upgrade → download, SMS code autofill.
 */
public class BackgroundTest extends AppTestBase {

    @After
    public void clearFix() {
        // These properties are JVM-wide, so they are cleared after every test, pass or fail, to
        // keep the fix from reaching other tests.
        System.clearProperty("baidu.location.latitude");
        System.clearProperty("baidu.location.longitude");
    }

    private List<Map<String, Object>> rows(String table) {
        return server.store().table(table);
    }

    @Test
    public void goodsPushShowsNotificationWhoseTapOpensGoodsDetail() {
        login();
        // the home screen starts the push SDK, which hands the client id to the receiver → pushInfo
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        long uid = server.store().userByPhone(PHONE).uid;
        // Passes once the server has stored the push client id for this broker.
        idleUntil(() -> server.store().find("profiles", "uid", uid).get("getuiCid") != null);
        main.pause().stop().destroy();

        push("{\"type\":272,\"title\":\"货源提醒\",\"desc\":\"北京到上海有新货\",\"orderId\":\"G100\",\"position\":1}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("货源提醒", shadowOf(shown.get(0)).getContentTitle().toString());
        // Contains the taskid and messageid that push() sends.
        assertTrue(PushManager.getInstance().getFeedback().contains("t1/m1/90001"));

        // the tap: the notification's intent opens the home screen, which routes to goods detail
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        ActivityController<MainActivity> opened = Robolectric.buildActivity(MainActivity.class, tap).setup();
        MainActivity home = opened.get();
        opened.pause().stop().destroy();
        Intent next = nextStarted(home);
        // Each nextStarted takes one intent off the queue, so this skips other starts until goods
        // detail. If the queue runs out, next is null and the assert fails.
        while (next != null && !GoodsDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = nextStarted(home);
        }
        assertNotNull(next);
        assertEquals("G100", next.getStringExtra("orderId"));
    }

    @Test
    public void newGoodsPushesAreSummedExpiredOnesDroppedAndBoxPushesOnlyFlagTheBox() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A deadTime of 1000 is in the past whether read as seconds or milliseconds, so this push
        // shows nothing.
        push("{\"type\":5,\"title\":\"新货\",\"desc\":\"a\",\"deadTime\":1000}");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        push("{\"type\":5,\"title\":\"新货\",\"desc\":\"a\",\"orderId\":\"G1\"}");
        push("{\"type\":5,\"title\":\"新货\",\"desc\":\"b\",\"orderId\":\"G2\"}");
        // one summary, replaced in place
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification summary = shadowOf(nm).getNotification(NotificationHelper.NOTIFICATION_ID_SPECIAL);
        assertEquals("发现新货源", shadowOf(summary).getContentTitle().toString());
        // 2 counts G1 and G2; the expired push is not included.
        assertEquals("共有2条新货源", shadowOf(summary).getContentText().toString());

        push("{\"type\":99,\"title\":\"新消息\",\"desc\":\"x\"}");
        // Still 1: the box push adds no notification and only sets the flag checked next.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertTrue(ConfigStore.getInstance(app).getBoolean("new_message_box_push", false));
    }

    /** the platform's legacy-storage branch (an app built for API 23): any public dir is made */
    @Implements(DownloadManager.Request.class)
    public static class LegacyRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * Lets the shadow call setDestinationUri on the real Request.
         */
        @RealObject DownloadManager.Request real;

        @Implementation
        @Override
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            File dir = new File(Environment.getExternalStorageDirectory(), dirType);
            // The return value is ignored; the directory may already exist.
            dir.mkdirs();
            return real.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
        }
    }

    @Test
    @Config(shadows = LegacyRequest.class)
    public void newVersionIsOfferedAndDownloadedFromTheServer() {
        Map<String, Object> v = new LinkedHashMap<>();
        v.put("version", "1.4.0");
        // The URL checked below is server.baseUrl() followed by this path.
        v.put("upgradeUrl", "@BASE@/download/broker-1.4.0.apk");
        v.put("content", "修复问题");
        rows("versions").add(v);
        login();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        // The version check is a network reply, so the dialog only appears after it lands.
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本1.4.0", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent download = shadowOf(home).getNextStartedService();
        // Skips other services the home screen started. This throws if none of them is the
        // download service.
        while (!UpdateDownloadService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(home).getNextStartedService();
        }
        main.pause().stop().destroy();
        Robolectric.buildService(UpdateDownloadService.class, download).create().startCommand(0, 1);
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager shadow = shadowOf(dm);
        assertEquals(1, shadow.getRequestCount());
        String url = server.baseUrl() + "download/broker-1.4.0.apk";
        SharedPreferences kept = app.getSharedPreferences("UpdateDownloadService", Context.MODE_PRIVATE);
        // The service keeps the download id under the URL; -1 if it saved none.
        ShadowDownloadManager.ShadowRequest req = shadowOf(shadow.getRequest(kept.getLong(url, -1)));
        assertEquals(url, req.getUri().toString());
        String dest = req.getDestination().getPath();
        assertTrue(dest, dest.endsWith("/dradetor/app/update/com.dradetor.broker_1.4.0.apk"));
        // "dradetor/app" appears exactly once, so the directory is not nested twice.
        assertEquals(dest, dest.indexOf("dradetor/app"), dest.lastIndexOf("dradetor/app"));
        // where the installer will look for it when the download is done
        assertEquals(dest, kept.getString("AutoVersionUpdateDownloadURI", ""));
    }

    @Test
    public void locationFixIsUploadedOnceAfterAMove() {
        login();
        ConfigStore prefs = ConfigStore.getInstance(app);
        // The stored fix (39.90, 116.40) differs from the new one (31.23, 121.47), so the new fix
        // counts as a move.
        prefs.putFloat("latitude", 39.90f);
        prefs.putFloat("longitude", 116.40f);
        System.setProperty("baidu.location.latitude", "31.23");
        System.setProperty("baidu.location.longitude", "121.47");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // connectivity comes back: the receiver starts the location service
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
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
        // Actions already stored, for example during login, are counted so only the two added here
        // are checked.
        int before = ActionStore.loadActions().size();
        app.messageDialogs.onActionWithParams("home_click", "banner", "{\"id\":1}");
        app.messageDialogs.onAction("me_click");
        assertEquals(before + 2, ActionStore.loadActions().size());

        ActionController.getInstance().scheduleSeconds(0);
        idleUntil(() -> ActionStore.loadActions().isEmpty());
        // Both actions go up together in a single appLog row.
        assertEquals(1, rows("appLog").size());
        String sent = String.valueOf(rows("appLog").get(0).get("actions"));
        assertTrue(sent, sent.contains("\"action\":\"home_click\"") && sent.contains("\"operation\":\"banner\""));
        assertTrue(sent.contains("me_click"));
    }

    /** the phone's SMS inbox (content://sms), rows {_id, address, read, body} */
    public static class SmsInbox extends ContentProvider {
        final List<Object[]> rows = new ArrayList<>();

        void receive(String from, String body) {
            // _id is the 1-based position, which update relies on. Read is "0", meaning unread.
            rows.add(new Object[]{rows.size() + 1, from, "0", body});
            // Observers of the inbox re-query when this fires.
            getContext().getContentResolver().notifyChange(Uri.parse("content://sms/inbox"), null);
        }

        @Override public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "address", "read", "body"});
            // Unread rows only, newest first.
            for (int i = rows.size() - 1; i >= 0; i--) {
                if ("0".equals(rows.get(i)[2])) c.addRow(rows.get(i));
            }
            return c;
        }

        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) {
            // Assumes the selection argument is the _id. Any other selection is ignored.
            rows.get(Integer.parseInt(args[0]) - 1)[2] = v.getAsString("read");
            return 1;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
    }

    @Test
    public void smsCodeFromTheServerIsFilledIn() {
        SmsInbox inbox = Robolectric.setupContentProvider(SmsInbox.class, "sms");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        SmsCodeLoginFragment page = null;
        for (android.support.v4.app.Fragment f : login.getSupportFragmentManager().getFragments()) {
            if (f instanceof SmsCodeLoginFragment) page = (SmsCodeLoginFragment) f;
        }
        ((DeletableEditText) page.getView().findViewById(R.id.login_phone)).setText(PHONE);
        page.getView().findViewById(R.id.btn_sms_verify).performClick();
        idleUntil(() -> server.store().smsCodes.containsKey(PHONE));
        String code = server.store().smsCodes.get(PHONE);

        // Comes from another sender with code 9999, which must not be filled in.
        inbox.receive("10690000", "【其他】您的验证码是9999");
        inbox.receive("10690001", "【示例应用】您的验证码是" + code + "，5分钟内有效");
        idle(300);
        assertEquals(code, ((DeletableEditText) page.getView().findViewById(R.id.login_smsCode)).getText());
        // Index 1 is the second message, the one whose code was used.
        assertEquals("1", inbox.rows.get(1)[2]);   // marked read
    }
}
