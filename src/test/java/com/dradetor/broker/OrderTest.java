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

import com.dradetor.broker.activity.CarDetailActivity;
import com.dradetor.broker.activity.FavoriteCarListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.activity.OrderListActivity;
import com.dradetor.broker.activity.OrderTabListActivity;
import com.dradetor.broker.fragment.OrderFragment;
import com.dradetor.broker.fragment.OrderListFragment;
import com.dradetor.framework.activity.UploadSignImgActivity;
import com.dradetor.framework.fragment.SendVerifyCodeDialogFragment;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.stub.Shipper;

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

    /** runs the action and waits until the server has answered one more call to path and the reply is handled */
    private void after(String path, Runnable action) {
        int before = countCalls(path);
        action.run();
        idleUntil(() -> countCalls(path) > before && HttpClient.getClient().getDispatcher().getRunningCallCount() == 0);
        idle(200);
    }

    private <T extends Activity> T build(Class<T> type, Intent intent, String path) {
        Object[] a = new Object[1];
        after(path, () -> a[0] = Robolectric.buildActivity(type, intent).setup().get());
        return type.cast(a[0]);
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        return open(from, type, null);
    }

    /** builds the activity `from` started last (waiting for its first call to path, if given) */
    private <T extends Activity> T open(Activity from, Class<T> type, String path) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return path == null ? Robolectric.buildActivity(type, next).setup().get() : build(type, next, path);
    }

    /** the shown OrderListFragment of an activity (or of its OrderFragment) */
    private static OrderListFragment shownList(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.isVisible() && f.getUserVisibleHint()) return (OrderListFragment) f;
            if (f instanceof OrderFragment && f.isVisible()) {
                for (Fragment c : f.getChildFragmentManager().getFragments()) {
                    if (c instanceof OrderListFragment && c.isVisible() && c.getUserVisibleHint()) return (OrderListFragment) c;
                }
            }
        }
        return null;
    }

    /** the order numbers the list shows, once it has loaded */
    private List<String> orderRows(FragmentActivity a) {
        idle(300);
        OrderListFragment f = shownList(a);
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
    public void xanAcceptedOfferIsListedUnderItsStatus() throws Exception {
        login();
        Shipper.acceptOffer(server.store(), "HY2016010003", ME);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        main.findViewById(R.id.to_be_assigned).performClick();   // home: 派车
        awaitCall("loji/api/broker/all_order_list");
        List<String> rows = orderRows(main);
        System.out.println(rows);
        assertTrue(has(rows, "HY2016010003") && has(rows, "HY2016010016") && !has(rows, "HY2016010017"));

        main.findViewById(R.id.tab_me_five).performClick();
        idle(300);
        main.findViewById(R.id.layout_in_way_order_num).performClick();
        OrderListActivity inWay = open(main, OrderListActivity.class);
        rows = orderRows(inWay);
        System.out.println(rows);
        assertTrue(has(rows, "HY2016010017") && has(rows, "HY2016010018") && rows.size() == 2);

        OrderTabListActivity tabs = Robolectric.buildActivity(OrderTabListActivity.class,
                new Intent(app, OrderTabListActivity.class).putExtra("index", 3)).setup().get();
        rows = orderRows(tabs);
        assertTrue(has(rows, "HY2016010022") && rows.size() == 1);   // 已取消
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
        main.findViewById(R.id.tab_order_four).performClick();
        OrderDetailActivity detail = openDetail(main, "HY2016010016");
        assertEquals("HY2016010016", text(detail, R.id.order_num));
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
        detail.findViewById(R.id.iv_call_driver).performClick();
        assertEquals("tel:" + server.store().find("drivers", "name", "陈志强").get("phone"),
                String.valueOf(nextStarted(detail).getData()));

        // on the way: arrival needs the receipt first, then the code the owner got by SMS
        OrderDetailActivity onWay = build(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("orderId", "HY2016010018"), "loji/api/broker/orderDetail");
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
        String ownerPhone = (String) server.store().find("owners", "ownerId", order("HY2016010018").get("ownerId")).get("ownerPhone");
        ((TextView) code.findViewById(R.id.et_verify_code)).setText(server.store().smsCodes.get(ownerPhone));
        after("loji/api/broker/orderDetail", () -> code.findViewById(R.id.button_ok).performClick());
        assertEquals("签收成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5, (int) num(order("HY2016010018").get("status")));
        assertTrue(!shown(onWay, R.id.btn_confirm_arrive));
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
