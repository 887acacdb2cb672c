package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dradetor.broker.activity.AddCarActivity;
import com.dradetor.broker.activity.CarDetailActivity;
import com.dradetor.broker.activity.CarPositionActivity;
import com.dradetor.broker.activity.FavoriteCarListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.SearchCarActivity;
import com.dradetor.broker.activity.SelectFavoriteCarListActivity;
import com.dradetor.broker.activity.ShareMyDriversEntryActivity;
import com.dradetor.broker.bean.CarDetail;
import com.dradetor.broker.fragment.CarListFragment;
import com.dradetor.broker.fragment.ChangeCarDetailFragment;
import com.dradetor.broker.fragment.ConfirmDriverLicenseDialogFragment;
import com.dradetor.broker.fragment.FavoriteCarMapFragment;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.share.ShareUtils;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.stub.Store;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** C1–C9: my drivers, driver detail, position, search by phone, add offline car, edit, car search, share to drivers. */
public class DriverTest extends AppTestBase {

    private static final String ORDER_TO_ASSIGN = "HY2016010016";   // status 6, to be assigned
    private static final String ORDER_ASSIGNED = "HY2016010017";    // status 2, driver 刘建国

    /** hands the finished child's result to its opener, as the system does */
    private void giveBack(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
        idle(300);
    }

    /** the first text (the driver's name) of each car row */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof Car) out.add(MessageBoxTest.row(list, i).get(0));
        }
        return out;
    }

    static View findText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** taps the option in the picker dialog shown last */
    private static void pick(String option) {
        View v = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), option);
        assertNotNull("no option " + option, v);
        v.performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((DeletableEditText) a.findViewById(id)).setText(text);
    }

    private Map<String, Object> order(String id) {
        return server.store().find("goods", "orderId", id);
    }

    private Map<String, Object> driver(String phone) {
        return server.store().find("drivers", "phone", phone);
    }

    private boolean isFavourite(Object driverId) {
        for (Map<String, Object> f : server.store().table("favehicles")) {
            if (Store.same(f.get("driverId"), driverId)) return true;
        }
        return false;
    }

    private <T extends Fragment> T host(T fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        return fragment;
    }

    /** picks an item in the type or length popup of the my-drivers list */
    private void choose(Activity a, int filter, String item) {
        a.findViewById(filter).performClick();
        ListView items = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView_car_len_type);
        MessageBoxTest.click(items, MessageBoxTest.find(items, item));
        idle(300);
    }

    @Test
    public void myDriversTabListsMyDriversAndFiltersThem() {
        login();
        new DataInitThread(app).run();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        main.findViewById(R.id.tab_message_two).performClick();
        idle(300);
        ListView list = main.findViewById(R.id.list);
        idleUntil(() -> names(list).size() == 4);
        assertEquals(List.of("刘建国", "陈志强", "李师傅", "孙师傅"), names(list));
        assertTrue(MessageBoxTest.row(list, 1).containsAll(List.of("厢式车", "9.6米", "发送订单2")));

        choose(main, R.id.set_car_type_layout, "厢式车");
        idleUntil(() -> names(list).size() == 2);
        assertEquals(List.of("刘建国", "孙师傅"), names(list));
        choose(main, R.id.set_car_length_layout, "4.2米");
        idleUntil(() -> names(list).size() == 1);
        assertEquals(List.of("孙师傅"), names(list));
        choose(main, R.id.set_car_type_layout, "全部车型");
        choose(main, R.id.set_car_length_layout, "全部车长");
        ((DeletableEditText) main.findViewById(R.id.filter_edit)).setText("京B");
        idleUntil(() -> names(list).equals(List.of("陈志强")));
        View row = list.getChildAt(1 - list.getFirstVisiblePosition());   // after the header
        assertSeen(row.findViewById(R.id.btn_location));
        assertSeen(row.findViewById(R.id.btn_dial));
        // a row's location button shows where the car stands
        row.findViewById(R.id.btn_location).performClick();
        CarPositionActivity position = open(main, CarPositionActivity.class);
        assertSeen(position.findViewById(R.id.back));
        assertEquals("北京市丰台区", ((TextView) position.findViewById(R.id.last_loc_content)).getText().toString());
        idle(1500);
        MapView map = position.findViewById(R.id.map);
        assertEquals(39.86, map.getMap().getMapStatus().target.latitude, 1e-6);
        assertEquals(12.3f, map.getMap().getMapStatus().zoom, 1e-3);
    }

    @Test
    public void driverFoundByPhoneIsAddedToMyDrivers() {
        login();
        FavoriteCarListActivity list = Robolectric.buildActivity(FavoriteCarListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        idleUntil(() -> names(rows).size() == 4);
        list.findViewById(R.id.btn_add).performClick();
        SearchCarActivity search = open(list, SearchCarActivity.class);
        type(search, R.id.edit_phone, "1390000000");   // ten digits: not searched
        search.findViewById(R.id.btn_next).performClick();
        idle(300);
        assertEquals(0, countCalls("loji/api/broker/favehicle/verify"));

        type(search, R.id.edit_phone, "13900000003");   // 周明, a registered driver not yet mine
        search.findViewById(R.id.btn_next).performClick();
        awaitCall("loji/api/broker/favehicle/verify");
        CarDetailActivity detail = open(search, CarDetailActivity.class);
        idleUntil(() -> "周明".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        assertEquals("津C12345", ((TextView) detail.findViewById(R.id.licence_num)).getText().toString());
        assertSeen(detail.findViewById(R.id.touch_driver));
        TextView button = detail.findViewById(R.id.btn_add_to_favorite_car);
        assertEquals("加入我的司机", button.getText().toString());
        button.performClick();
        awaitCall("loji/api/broker/favehicle/add");
        assertTrue(isFavourite(210003));
        giveBack(search, detail);
        giveBack(list, search);
        idleUntil(() -> names(rows).contains("周明"));
    }

    @Test
    public void offlineVehicleIsAddedAndAssignedToTheOrder() {
        login();
        new DataInitThread(app).run();
        Activity opener = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteCarListActivity.start(opener, false, ORDER_TO_ASSIGN, 5);
        FavoriteCarListActivity list = open(opener, FavoriteCarListActivity.class);
        idle(500);
        list.findViewById(R.id.btn_add).performClick();
        SearchCarActivity search = open(list, SearchCarActivity.class);
        type(search, R.id.edit_phone, "13911112222");   // nobody on the platform
        search.findViewById(R.id.btn_next).performClick();
        awaitCall("loji/api/broker/favehicle/verify");
        AddCarActivity add = open(search, AddCarActivity.class);
        assertSeen(add.findViewById(R.id.set_car_type));

        add.findViewById(R.id.set_license_prefix).performClick();
        pick("京");
        add.findViewById(R.id.set_car_type).performClick();
        pick("厢式车");   // the first type
        add.findViewById(R.id.set_car_length).performClick();
        pick("9.6米");
        type(add, R.id.driver_name_edit, "王五");
        type(add, R.id.license_plate_num_edit, "a-12345");
        type(add, R.id.id_card_num_edit, "1101011990");   // too short
        add.findViewById(R.id.btn_add).performClick();
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, countCalls("loji/api/broker/favehicle/add"));

        type(add, R.id.id_card_num_edit, "110101199001011234");
        add.findViewById(R.id.btn_add).performClick();
        awaitCall("loji/api/broker/favehicle/add");
        assertEquals("添加并指派成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> d = driver("13911112222");
        assertEquals("京A12345", d.get("vehicleNumber"));
        assertEquals(1, ((Number) d.get("typeId")).intValue());
        assertEquals(960, ((Number) d.get("lengthCm")).intValue());
        assertTrue(Store.same(order(ORDER_TO_ASSIGN).get("driverId"), d.get("driverId")));
        assertEquals(2, ((Number) order(ORDER_TO_ASSIGN).get("status")).intValue());
        giveBack(search, add);
        giveBack(list, search);
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
    }

    @Test
    public void detailAssignsReassignsAndRemovesADriver() {
        login();
        // assign: the order-detail screen opens my drivers to pick one
        Intent pickFor = new Intent(app, FavoriteCarListActivity.class).putExtra("orderId", ORDER_TO_ASSIGN)
                .putExtra("assign_driver", true);
        FavoriteCarListActivity list = Robolectric.buildActivity(FavoriteCarListActivity.class, pickFor).setup().get();
        ListView rows = list.findViewById(R.id.list);
        idleUntil(() -> names(rows).size() == 4);
        MessageBoxTest.click(rows, 2);   // 陈志强
        CarDetailActivity detail = open(list, CarDetailActivity.class);
        idleUntil(() -> "陈志强".equals(((TextView) detail.findViewById(R.id.name)).getText().toString()));
        TextView button = detail.findViewById(R.id.btn_add_to_favorite_car);
        assertEquals("指派司机", button.getText().toString());
        button.performClick();
        awaitCall("loji/api/broker/favehicle/assign");
        assertEquals(210002, ((Number) order(ORDER_TO_ASSIGN).get("driverId")).intValue());
        assertEquals(2, ((Number) order(ORDER_TO_ASSIGN).get("status")).intValue());
        giveBack(list, detail);
        assertTrue(list.isFinishing());

        // reassign the order 刘建国 carries to 李师傅 (the order detail's "select again")
        Activity opener = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteCarListActivity.start(opener, true, ORDER_ASSIGNED, 5);
        list = open(opener, FavoriteCarListActivity.class);
        ListView again = list.findViewById(R.id.list);
        idleUntil(() -> names(again).size() == 4);
        MessageBoxTest.click(again, 3);
        CarDetailActivity re = open(list, CarDetailActivity.class);
        idleUntil(() -> "李师傅".equals(((TextView) re.findViewById(R.id.name)).getText().toString()));
        assertEquals("重新指派", ((TextView) re.findViewById(R.id.btn_add_to_favorite_car)).getText().toString());
        re.findViewById(R.id.btn_add_to_favorite_car).performClick();
        awaitCall("loji/api/broker/favehicle/reassign");
        assertEquals(100002, ((Number) order(ORDER_ASSIGNED).get("driverId")).intValue());

        // remove a driver from my drivers, after confirming
        Intent view = new Intent(app, CarDetailActivity.class).putExtra("driver_id", 230004L)
                .putExtra("is_favorite_car", true).putExtra("favehicleId", 230004L);
        CarDetailActivity mine = Robolectric.buildActivity(CarDetailActivity.class, view).setup().get();
        idleUntil(() -> "孙师傅".equals(((TextView) mine.findViewById(R.id.name)).getText().toString()));
        assertEquals("删除", ((TextView) mine.findViewById(R.id.btn_add_to_favorite_car)).getText().toString());
        mine.findViewById(R.id.btn_add_to_favorite_car).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        awaitCall("loji/api/broker/favehicle/delete");
        assertFalse(isFavourite(210006));
        assertTrue(mine.isFinishing());
    }

    @Test
    public void driverPlateAndVehicleAreChanged() {
        login();
        new DataInitThread(app).run();
        Intent view = new Intent(app, CarDetailActivity.class).putExtra("driver_id", 230004L)
                .putExtra("is_favorite_car", true).putExtra("favehicleId", 230004L);
        CarDetailActivity detail = Robolectric.buildActivity(CarDetailActivity.class, view).setup().get();
        TextView plate = detail.findViewById(R.id.licence_num);
        idleUntil(() -> "京C11223".equals(plate.getText().toString()));
        detail.findViewById(R.id.ll_carDetail_licence).performClick();
        idle(200);
        ChangeCarDetailFragment change = (ChangeCarDetailFragment) detail.getSupportFragmentManager()
                .findFragmentByTag("ChangeCarDetailFragment");
        View form = change.getView();
        ((DeletableEditText) form.findViewById(R.id.det_license)).setText("12345");
        form.findViewById(R.id.btn_changeDriverLicense_save).performClick();
        assertEquals("车牌号格式错误", ShadowToast.getTextOfLatestToast());
        ((DeletableEditText) form.findViewById(R.id.det_license)).setText("京c99887");
        form.findViewById(R.id.btn_changeDriverLicense_save).performClick();
        awaitCall("loji/api/broker/favehicle/update");
        assertEquals("京C99887", driver("13900000006").get("vehicleNumber"));
        idleUntil(() -> "京C99887".equals(plate.getText().toString()));   // the detail reloads

        // the vehicle form (type 4): length goes as length (cm), load as capacity (kg)
        CarDetail shown = new CarDetail();
        shown.type = "厢式车";
        shown.length = "4.2米";
        ChangeCarDetailFragment vehicle = ChangeCarDetailFragment.newInstance(shown, 4, 230004L);
        vehicle.show(detail.getSupportFragmentManager(), "vehicle");
        idle(200);
        form = vehicle.getView();
        form.findViewById(R.id.btn_carType).performClick();
        pick("高栏车");
        form.findViewById(R.id.btn_carLength).performClick();
        pick("6.8米");
        form.findViewById(R.id.btn_carLoad).performClick();
        pick("5吨");
        form.findViewById(R.id.btn_changeDriverLicense_save).performClick();
        idleUntil(() -> countCalls("loji/api/broker/favehicle/update") == 2);
        Map<String, Object> d = driver("13900000006");
        assertEquals(3, ((Number) d.get("typeId")).intValue());
        assertEquals(680, ((Number) d.get("lengthCm")).intValue());
        assertEquals(5000, ((Number) d.get("capacityKg")).intValue());

        // the plate confirm dialog
        ConfirmDriverLicenseDialogFragment confirm = ConfirmDriverLicenseDialogFragment.newInstance("请输入车牌号", 230004L, false);
        confirm.show(detail.getSupportFragmentManager(), "confirm");
        idle(200);
        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入车牌号", ShadowToast.getTextOfLatestToast());
        ((DeletableEditText) confirm.getView().findViewById(R.id.et_license)).setText("京C55555");
        confirm.getView().findViewById(R.id.btn_confirm).performClick();
        idleUntil(() -> countCalls("loji/api/broker/favehicle/update") == 3);
        assertEquals("京C55555", driver("13900000006").get("vehicleNumber"));
    }

    @Test
    public void carSearchNarrowsByTheFilterPanelAndAddsADriver() {
        login();
        new DataInitThread(app).run();
        CarListFragment cars = host(new CarListFragment());
        View root = cars.getView();
        ListView list = root.findViewById(R.id.list);
        idleUntil(() -> names(list).size() == 6);   // the platform's drivers
        assertEquals("共找到6辆车", ((TextView) root.findViewById(R.id.filter_text)).getText().toString());
        assertEquals(app.getString(R.string.tip_no_more_cars), ShadowToast.getTextOfLatestToast());   // one page held them all

        root.findViewById(R.id.filter_entry).performClick();
        idle(200);
        root.findViewById(R.id.filter_car_item_type).performClick();
        idle(200);
        ListView options = lastOptions(cars);
        MessageBoxTest.click(options, MessageBoxTest.find(options, "厢式车"));
        root.findViewById(R.id.param_filter_top_bar_confirm).performClick();   // keeps the pick
        idle(200);
        root.findViewById(R.id.param_filter_top_bar_confirm).performClick();   // applies the filter
        awaitCall("loji/api/broker/search_vehicles");
        assertEquals(Set.of("刘建国", "周明", "郑伟"), Set.copyOf(names(list)));
        assertEquals(View.GONE, root.findViewById(R.id.param_filter_layout).getVisibility());

        // add 周明 (not mine yet) to my drivers from his row
        int at = MessageBoxTest.find(list, "周明");
        View row = list.getChildAt(at - list.getFirstVisiblePosition());
        assertSeen(row.findViewById(R.id.touch_driver));
        assertSeen(row.findViewById(R.id.ic_shi));   // real name certified and idle
        assertSeen(row.findViewById(R.id.car_idle));
        row.findViewById(R.id.btn_add_car).performClick();
        awaitCall("loji/api/broker/favehicle/add");
        assertTrue(isFavourite(210003));
    }

    private static ListView lastOptions(CarListFragment cars) {
        List<Fragment> fs = cars.getChildFragmentManager().getFragments();
        for (int i = fs.size() - 1; i >= 0; i--) {
            if (fs.get(i) != null && fs.get(i).getView() != null
                    && fs.get(i).getView().findViewById(R.id.filter_car_select_lv) != null) {
                return fs.get(i).getView().findViewById(R.id.filter_car_select_lv);
            }
        }
        throw new AssertionError("no option list");
    }

    @Test
    public void driversOnTheMapAndCancelAFavourite() {
        login();
        FavoriteCarMapFragment mapScreen = host(new FavoriteCarMapFragment());
        View root = mapScreen.getView();
        root.findViewById(R.id.btn_refresh).performClick();
        awaitCall("loji/api/broker/favehicle/queryMap");
        MapView map = root.findViewById(R.id.map);
        // tap 陈志强's marker
        map.getMap().setMapStatus(com.baidu.mapapi.map.MapStatusUpdateFactory.newLatLngZoom(new LatLng(39.86, 116.29), 12f));
        idle(200);
        Point p = map.getMap().getProjection().toScreenLocation(new LatLng(39.86, 116.29));
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x, p.y - 10, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, p.x, p.y - 10, 0));
        View card = root.findViewById(R.id.car_info);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("陈志强", ((TextView) root.findViewById(R.id.driver_name)).getText().toString());
        assertEquals("高栏车 13米", ((TextView) root.findViewById(R.id.cargo_desc)).getText().toString());
        idle(100);
        assertSeen(root.findViewById(R.id.ic_shi));
        assertSeen(root.findViewById(R.id.car_idle));

        root.findViewById(R.id.btn_cancel_favorite_car).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        awaitCall("loji/api/broker/favehicle/delete");
        assertFalse(isFavourite(210002));
        assertEquals(View.GONE, card.getVisibility());
    }

    @Test
    public void orderIsSharedToChosenDrivers() {
        login();
        // the share panel with the "my drivers" entry, as the goods detail opens it
        Activity goods = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ShareUtils.startShareWithDrivers(goods, "u", "好货", "好货", "好货", "u", "", new Order(), "HY2016010001");
        Intent share = nextStarted(goods).setClass(app, ShareMyDriversEntryActivity.class);
        ShareMyDriversEntryActivity panel = Robolectric.buildActivity(ShareMyDriversEntryActivity.class, share).setup().get();
        panel.findViewById(R.id.share_broker_driver_group_ll).performClick();
        SelectFavoriteCarListActivity select = open(panel, SelectFavoriteCarListActivity.class);
        assertNull("opened twice", nextStarted(panel));
        ListView list = select.findViewById(R.id.list);
        idleUntil(() -> names(list).size() == 4);
        View first = list.getAdapter().getView(1, null, list);
        ((CheckBox) first.findViewById(R.id.check_box_select)).setChecked(true);
        View third = list.getAdapter().getView(3, null, list);
        ((CheckBox) third.findViewById(R.id.check_box_select)).setChecked(true);
        assertSeen(select.findViewById(R.id.share_broker_driver_btn));
        select.findViewById(R.id.share_broker_driver_btn).performClick();
        awaitCall("loji/api/broker/favehicle/share");
        Map<String, Object> shared = server.store().table("shares").get(0);
        assertEquals("HY2016010001", shared.get("orderId"));
        assertEquals("[210001, 100002]", shared.get("driverIds").toString());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(select.isFinishing());
    }
}
