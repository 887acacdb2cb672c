package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.BrokerageActivity;
import com.dradetor.broker.activity.CarDetailActivity;
import com.dradetor.broker.activity.ExceptionListActivity;
import com.dradetor.broker.activity.FavoriteCarListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.activity.OrderListActivity;
import com.dradetor.broker.activity.OrderTabListActivity;
import com.dradetor.broker.activity.ReportExceptionActivity;
import com.dradetor.broker.activity.SettlementDetailActivity;
import com.dradetor.broker.activity.TraceDetailActivity;
import com.dradetor.broker.fragment.OrderFragment;
import com.dradetor.broker.fragment.PrepareSettleFragment;
import com.dradetor.framework.activity.UploadSignImgActivity;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.fragment.SendVerifyCodeDialogFragment;
import com.dradetor.stub.Shipper;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** O1–O6: orders by status, detail and its actions, settlement, exceptions, track replay. */
public class OrderTest extends AppTestBase {

    private static final long ME = 100001;

    private <T extends Activity> T build(Class<T> type, Intent intent, String path) {
        Object[] a = new Object[1];
        after(path, () -> a[0] = Robolectric.buildActivity(type, intent).setup().get());
        return type.cast(a[0]);
    }

    /** builds the activity `from` started last (waiting for its first call to path, if given) */
    private <T extends Activity> T open(Activity from, Class<T> type, String path) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return path == null ? Robolectric.buildActivity(type, next).setup().get() : build(type, next, path);
    }

    /** the order list the activity (or its Orders tab) shows */
    private static Fragment shownList(FragmentActivity a) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f == null) continue;
            all.add(f);
            if (f instanceof OrderFragment && f.getChildFragmentManager().getFragments() != null) all.addAll(f.getChildFragmentManager().getFragments());
        }
        for (Fragment f : all) {
            if (!(f instanceof OrderFragment) && f.isVisible() && f.getUserVisibleHint() && f.getView().findViewById(R.id.list) != null) return f;
        }
        return null;
    }

    /** the order numbers the list shows */
    private List<String> orderRows(FragmentActivity a) {
        Fragment f = shownList(a);
        assertNotNull("no order list shown", f);
        ListView list = (ListView) f.getView().findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(R.id.tv_order_number);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    private static boolean has(List<String> rows, String orderId) {
        for (String r : rows) if (r.contains(orderId)) return true;
        return false;
    }

    @Test
    public void anAcceptedOfferIsListedUnderItsStatus() throws Exception {
        login();
        Shipper.acceptOffer(server.store(), "HY2016010003", ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        after("loji/api/broker/all_order_list", () -> main.findViewById(R.id.to_be_assigned).performClick());   // home: 派车
        List<String> rows = orderRows(main);
        assertTrue(has(rows, "HY2016010003") && has(rows, "HY2016010016") && !has(rows, "HY2016010017"));

        main.findViewById(R.id.tab_me_five).performClick();
        idle(300);
        main.findViewById(R.id.layout_in_way_order_num).performClick();
        OrderListActivity inWay = open(main, OrderListActivity.class, "loji/api/broker/all_order_list");
        rows = orderRows(inWay);
        assertTrue(has(rows, "HY2016010017") && has(rows, "HY2016010018") && has(rows, "HY2016010027") && rows.size() == 3);

        OrderTabListActivity tabs = build(OrderTabListActivity.class,
                new Intent(app, OrderTabListActivity.class).putExtra("index", 3), "loji/api/broker/all_order_list");
        rows = orderRows(tabs);
        assertTrue(has(rows, "HY2016010022") && rows.size() == 1);   // 已取消

        // a lost bid (message 209) opens the offers on the "报价失败" tab: the goods another broker got
        OrderListActivity offers = build(OrderListActivity.class, new Intent(app, OrderListActivity.class)
                .putExtra("status", new int[]{OrderStatus.OFFER.getCode()}).putExtra("tabIndex", 1), "loji/api/order/rob/fail/list");
        rows = orderRows(offers);
        assertTrue(has(rows, "HY2016010023") && rows.size() == 1);
    }

    static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** the title the order detail shows */
    private static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.layout_title_bar).findViewById(R.id.tv_common_titlebar_title)).getText().toString();
    }

    private static boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** opens the order's detail from the list the activity shows */
    private OrderDetailActivity openDetail(FragmentActivity a, String orderId) {
        List<String> rows = orderRows(a);
        ListView list = (ListView) shownList(a).getView().findViewById(R.id.list);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).contains(orderId)) shadowOf(list).performItemClick(i + list.getHeaderViewsCount());
        }
        return open(a, OrderDetailActivity.class, "loji/api/broker/orderDetail");
    }

    /** the driver list the detail opened: picks the driver, confirms on his detail, hands the results back */
    private void pickDriver(OrderDetailActivity detail, String name) {
        ShadowActivity.IntentForResult toList = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(FavoriteCarListActivity.class.getName(), toList.intent.getComponent().getClassName());
        FavoriteCarListActivity cars = build(FavoriteCarListActivity.class, toList.intent, "loji/api/broker/favehicle/queryNew");
        ListView list = cars.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && hasText(row, name)) shadowOf(list).performItemClick(i);
        }
        ShadowActivity.IntentForResult toCar = shadowOf(cars).getNextStartedActivityForResult();
        CarDetailActivity car = build(CarDetailActivity.class, toCar.intent, "loji/api/broker/carDetail");
        car.findViewById(R.id.btn_add_to_favorite_car).performClick();
        idleUntil(car::isFinishing);
        shadowOf(cars).receiveResult(toCar.intent, shadowOf(car).getResultCode(), shadowOf(car).getResultIntent());
        assertTrue(cars.isFinishing());
        after("loji/api/broker/orderDetail", () -> shadowOf(detail).receiveResult(toList.intent,
                shadowOf(cars).getResultCode(), shadowOf(cars).getResultIntent()));
    }

    @Test
    public void aDriverIsAssignedAndTheGoodsAreSignedForWithTheOwnersCode() throws Exception {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        after("loji/api/broker/all_order_list", () -> main.findViewById(R.id.tab_order_four).performClick());
        OrderDetailActivity detail = openDetail(main, "HY2016010016");
        assertEquals("HY2016010016", text(detail, R.id.order_num));
        assertTrue(!text(detail, R.id.tv_order_status_0_time).startsWith("1970"));   // approved when published
        assertEquals("指派司机", text(detail, R.id.btn_order_operation));
        assertTrue(!shown(detail, R.id.layout_role_info_driver));

        detail.findViewById(R.id.btn_order_operation).performClick();
        pickDriver(detail, "刘建国");
        assertEquals("刘建国", text(detail, R.id.tv_name_driver));
        assertTrue(shown(detail, R.id.btn_select_driver_again));
        assertEquals(2, (int) num(order("HY2016010016").get("status")));

        // select driver again: the result comes back to the detail, which shows the new driver
        detail.findViewById(R.id.btn_select_driver_again).performClick();
        pickDriver(detail, "陈志强");
        assertEquals("陈志强", text(detail, R.id.tv_name_driver));
        assertSeen(detail.findViewById(R.id.iv_call_driver));
        detail.findViewById(R.id.iv_call_driver).performClick();
        assertEquals("tel:" + server.store().find("drivers", "name", "陈志强").get("phone"),
                String.valueOf(nextStarted(detail).getData()));

        // a receipt asked for: arrival needs it first, then the code the owner got by SMS
        OrderDetailActivity onWay = build(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("orderId", "HY2016010027"), "loji/api/broker/orderDetail");
        onWay.findViewById(R.id.btn_confirm_arrive).performClick();
        assertEquals(app.getString(R.string.sign_error), ShadowToast.getTextOfLatestToast());
        assertEquals("上传回单", text(onWay, R.id.btn_order_operation));
        onWay.findViewById(R.id.btn_order_operation).performClick();
        ShadowActivity.IntentForResult toUpload = shadowOf(onWay).getNextStartedActivityForResult();
        UploadSignImgActivity upload = Robolectric.buildActivity(UploadSignImgActivity.class, toUpload.intent).setup().get();
        GridView grid = upload.findViewById(R.id.upload_Sign_img_gridView);
        shadowOf(grid).performItemClick(0);
        after("loji/api/broker/uploadImage", () -> pickPicture(upload));
        after("loji/api/updateSignReceiptImage", () -> upload.findViewById(R.id.btn_submit).performClick());
        assertTrue(upload.isFinishing());
        after("loji/api/broker/orderDetail", () -> shadowOf(onWay).receiveResult(toUpload.intent,
                shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent()));
        assertEquals("查看回单", text(onWay, R.id.btn_order_operation));

        after("loji/api/sendOwnerSignReceiptSms", () -> onWay.findViewById(R.id.btn_confirm_arrive).performClick());
        Fragment detailFragment = onWay.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        View code = ((SendVerifyCodeDialogFragment) detailFragment.getChildFragmentManager()
                .findFragmentByTag("SendVerifyCodeDialogFragment")).getView();
        String ownerPhone = (String) server.store().find("owners", "ownerId", order("HY2016010027").get("ownerId")).get("ownerPhone");
        ((TextView) code.findViewById(R.id.et_verify_code)).setText(server.store().smsCodes.get(ownerPhone));
        after("loji/api/broker/orderDetail", () -> code.findViewById(R.id.button_ok).performClick());
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, (int) num(order("HY2016010027").get("status")));
        assertTrue(!shown(onWay, R.id.btn_confirm_arrive));

        // no receipt asked for: arrival goes straight to the owner's code
        OrderDetailActivity noReceipt = build(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("orderId", "HY2016010018"), "loji/api/broker/orderDetail");
        noReceipt.findViewById(R.id.btn_confirm_arrive).performClick();
        idle(300);
        assertNotNull(noReceipt.getSupportFragmentManager().findFragmentById(R.id.layout_container)
                .getChildFragmentManager().findFragmentByTag("SendVerifyCodeDialogFragment"));
    }

    private double balance() {
        return num(server.store().find("accounts", "uid", ME).get("balance"));
    }

    /** the settle dialog the detail shows */
    private View settleDialog(OrderDetailActivity detail) {
        Fragment f = detail.getSupportFragmentManager().findFragmentById(R.id.layout_container);
        PrepareSettleFragment d = (PrepareSettleFragment) f.getChildFragmentManager()
                .findFragmentByTag(PrepareSettleFragment.class.getSimpleName());
        return d == null || !d.isAdded() ? null : d.getView();
    }

    @Test
    public void settlementPaysFreightThenReceiptFeeIntoTheBalance() {
        login();
        double before = balance();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        main.findViewById(R.id.tab_me_five).performClick();
        idle(300);
        main.findViewById(R.id.layout_finished_order_num).performClick();
        OrderListActivity finished = open(main, OrderListActivity.class, "loji/api/broker/all_order_list");
        OrderDetailActivity detail = openDetail(finished, "HY2016010019");
        assertEquals("申请结算", text(detail, R.id.btn_settlement_detail));

        after("loji/api/order/settle/prepareSettle", () -> detail.findViewById(R.id.btn_settlement_detail).performClick());
        View dialog = settleDialog(detail);
        assertTrue(hasText(dialog, "账期手续费") && hasText(dialog, "1683.0元"));
        assertEquals("申请运费结算", ((TextView) dialog.findViewById(R.id.btn_confirm_settlement)).getText().toString());
        ViewGroup rows = dialog.findViewById(R.id.ll_prepareSettle_content);
        ((ViewGroup) ((ViewGroup) rows.getChildAt(1)).getChildAt(0)).getChildAt(1).performClick();   // 账期手续费
        assertEquals(BrokerageActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        // freight first: the balance gets freight less the fee, the dialog then offers the receipt fee
        after("loji/api/order/settle/prepareSettle", () -> dialog.findViewById(R.id.btn_confirm_settlement).performClick());
        assertEquals(before + 1683, balance(), 0.001);
        assertEquals(401, (int) num(order("HY2016010019").get("subStatus")));
        View receipt = settleDialog(detail);
        assertEquals("申请回单费结算", ((TextView) receipt.findViewById(R.id.btn_confirm_settlement)).getText().toString());
        after("loji/api/order/settle/prepareSettle", () -> receipt.findViewById(R.id.btn_confirm_settlement).performClick());
        assertEquals(before + 1733, balance(), 0.001);
        assertEquals("无需结算", ShadowToast.getTextOfLatestToast());
        idle(300);

        // the detail, reloaded, leads to what the settlement paid
        assertEquals("结算详情", text(detail, R.id.btn_settlement_detail));
        detail.findViewById(R.id.btn_settlement_detail).performClick();
        SettlementDetailActivity paid = open(detail, SettlementDetailActivity.class, "loji/api/broker/orderCostDetail");
        assertEquals("1733.00", text(paid, R.id.tv_settlement_total));
        View lines = paid.findViewById(R.id.ll_settlementDetail_detail);
        assertTrue(hasText(lines, "+1700.00") && hasText(lines, "-17.00") && hasText(lines, "+50.00"));
    }

    @Test
    public void aReportedExceptionIsListedOnTheOrder() {
        login();
        OrderDetailActivity detail = build(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("orderId", "HY2016010017"), "loji/api/broker/orderDetail");
        detail.findViewById(R.id.iv_menu_talk_upload_exception).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sort_list_by_time).performClick();
        ReportExceptionActivity report = open(detail, ReportExceptionActivity.class);

        report.findViewById(R.id.confirm_btn_report).performClick();
        assertEquals("请选择异常原因!", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.relative_ll_exception_cause).performClick();
        ListView causes = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listview_exception_cause);
        shadowOf(causes).performItemClick(4);
        assertEquals("货物破损", text(report, R.id.tv_exception_cause));
        ((TextView) report.findViewById(R.id.et_input_exception)).setText("两箱外包装破损");
        report.findViewById(R.id.take_photo_title).performClick();
        after("loji/api/broker/uploadImage", () -> pickPicture(report));
        after("loji/api/broker/complain", () -> report.findViewById(R.id.confirm_btn_report).performClick());
        assertEquals("上报成功", ShadowToast.getTextOfLatestToast());
        assertTrue(report.isFinishing());
        Map<String, Object> stored = server.store().find("complaints", "orderId", "HY2016010017");
        assertEquals(4, (int) num(stored.get("type")));
        assertEquals(1, ((List<?>) stored.get("imgs")).size());

        detail.findViewById(R.id.btn_check_exception).performClick();
        ExceptionListActivity list = open(detail, ExceptionListActivity.class, "loji/api/broker/get_complaint");
        ListView rows = list.findViewById(R.id.list);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        assertTrue(hasText(row, "货物破损") && hasText(row, "两箱外包装破损") && hasText(row, PHONE));
    }

    private static Object field(Object o, String name) throws Exception {
        Class<?> c = o.getClass();
        while (true) {
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
                if (c == null) throw e;
            }
        }
    }

    @Test
    public void theDriversTrackIsReplayedFromPickupToNow() throws Exception {
        login();
        // the driver's app reported his positions over three days (seed-freight.json), one before he was assigned
        OrderDetailActivity detail = build(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("orderId", "HY2016010018"), "loji/api/broker/orderDetail");
        assertTrue(shown(detail, R.id.btn_location));
        detail.findViewById(R.id.btn_location).performClick();
        TraceDetailActivity trace = open(detail, TraceDetailActivity.class);
        assertTrue(!text(trace, R.id.route_plan_tips).contains("暂无"));
        List<?> overlays = (List<?>) field(((MapView) trace.findViewById(R.id.map)).getMap(), "overlays");
        idleUntil(() -> overlays.size() == 3);
        Polyline line = null;
        Map<Integer, LatLng> markers = new java.util.HashMap<>();
        for (Object o : overlays) {
            if (o instanceof Polyline) line = (Polyline) o;
            else markers.put((Integer) field(field(o, "icon"), "resId"), ((Marker) o).getPosition());
        }
        assertEquals(3, line.getPoints().size());
        assertEquals(39.86, markers.get(R.drawable.ic_start_point).latitude, 1e-9);
        assertEquals(38.04, markers.get(R.drawable.ic_end_point).latitude, 1e-9);
    }

    @Test
    public void theFrameworksOrderScreenConfirmsArrivalAndShowsEachParty() {
        login();
        com.dradetor.framework.activity.OrderActivity screen = build(com.dradetor.framework.activity.OrderActivity.class,
                new Intent(app, com.dradetor.framework.activity.OrderActivity.class)
                        .putExtra(com.dradetor.framework.activity.OrderActivity.ORDER_ID_EXTRA, "HY2016010018"),
                "loji/api/order/get_order_track_detail");
        assertTrue(shown(screen, R.id.layout_main));
        assertEquals("HY2016010018", text(screen, R.id.order_num));
        assertEquals(app.getString(R.string.order_status_delivering), title(screen));
        screen.findViewById(R.id.layout_role_driver).performClick();
        assertEquals("李师傅", text(screen, R.id.tv_name));
        assertSeen(screen.findViewById(R.id.iv_call));
        screen.findViewById(R.id.iv_call).performClick();
        assertEquals("tel:" + server.store().find("drivers", "driverId", 100002).get("phone"),
                String.valueOf(nextStarted(screen).getData()));

        View main = screen.findViewById(R.id.layout_main);
        assertEquals("确认到达", ((TextView) main.findViewById(R.id.btn_order_operation)).getText().toString());
        after("loji/api/order/get_order_track_detail", () -> main.findViewById(R.id.btn_order_operation).performClick());
        assertEquals(4, (int) num(order("HY2016010018").get("status")));
        assertEquals(app.getString(R.string.order_status_wait_to_sign_cargo), title(screen));
        assertTrue(main.findViewById(R.id.button_bar).getVisibility() != View.VISIBLE);

        // the broker's wrapper of its own detail
        com.dradetor.broker.activity.OrderActivity broker = build(com.dradetor.broker.activity.OrderActivity.class,
                new Intent(app, com.dradetor.broker.activity.OrderActivity.class)
                        .putExtra(com.dradetor.broker.activity.OrderActivity.EXTRA_ORDER_ID, "HY2016010018"),
                "loji/api/broker/orderDetail");
        assertEquals("李师傅", text(broker, R.id.tv_name_driver));

        // an order the owner has not confirmed yet shows the owner, whose call icon dials him
        com.dradetor.framework.activity.OrderActivity offered = build(com.dradetor.framework.activity.OrderActivity.class,
                new Intent(app, com.dradetor.framework.activity.OrderActivity.class)
                        .putExtra(com.dradetor.framework.activity.OrderActivity.ORDER_ID_EXTRA, "HY2016010003"),
                "loji/api/order/get_order_track_detail");
        assertEquals(app.getString(R.string.order_status_not_confirm), title(offered));
        offered.findViewById(R.id.iv_call).performClick();
        assertEquals("tel:" + server.store().find("owners", "ownerId", 100003).get("ownerPhone"),
                String.valueOf(nextStarted(offered).getData()));
    }

    /** answers the picture chooser of a SelectPictureActivity with a picture from the gallery */
    private static void pickPicture(Activity a) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        try {
            File f = File.createTempFile("receipt", ".jpg");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private Map<String, Object> order(String orderId) {
        return server.store().find("goods", "orderId", orderId);
    }

    private static double num(Object o) {
        return ((Number) o).doubleValue();
    }
}
