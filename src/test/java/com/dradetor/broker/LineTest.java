package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.AddLineActivity;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.LineGoodsListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.ModifyProfileActivity;
import com.dradetor.broker.activity.MyLinesActivity;
import com.dradetor.broker.activity.SetStartAddressActivity;
import com.dradetor.broker.bean.AddressInfo;
import com.dradetor.broker.fragment.EditCommonAddressDetailFragment;
import com.dradetor.broker.fragment.MeFragment;
import com.dradetor.broker.fragment.TabsFragment;
import com.dradetor.broker.order.BrokerDataCache;
import com.external.maxwin.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** N1–N4: my lines and the order-push switch, the start city, approved and pending lines, address search. */
public class LineTest extends AppTestBase {

    private static final String LINES = "loji/api/broker/liner/get_liners";

    /** the rows of a list, each as "start→end" */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView start = row.findViewById(R.id.startAddress);
            if (start != null) {
                out.add(start.getText() + "→" + ((TextView) row.findViewById(R.id.end_address)).getText());
            }
        }
        return out;
    }

    /** the texts shown in a view, or in the rows of a list */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof ListView) {
            for (int i = 0; i < ((ListView) v).getAdapter().getCount(); i++) out.addAll(MessageBoxTest.row((ListView) v, i));
        } else {
            MessageBoxTest.texts(v, out);
        }
        return out;
    }

    /** picks `item` in the list of the popup the screen showed last */
    private void pick(int listId, String item) {
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(listId);
        MessageBoxTest.click(list, MessageBoxTest.find(list, item));
    }

    private List<Map<String, Object>> storedLines() {
        return server.store().findAll("lines", "uid", server.store().userByPhone(PHONE).uid);
    }

    /** "my line" on the Me tab opens the lines screen, its lines, start city and push setting loaded */
    private AddLineActivity linesScreen() {
        login();
        new DataInitThread(app).run();   // the city table
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(TabsFragment.TAB_ME);
        idle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                f.getView().findViewById(R.id.my_line).performClick();
            }
        }
        AddLineActivity a = open(main, AddLineActivity.class);
        idleUntil(() -> countCalls("loji/api/broker/orderpush/setting/get") > 0);
        idle(300);
        return a;
    }

    @Test
    public void addedLineIsListedAndDeleted() {
        AddLineActivity a = linesScreen();
        ListView list = a.findViewById(R.id.listview_add_lines);
        assertEquals(List.of("北京市→浙江省", "北京市→天津市"), rows(list));
        assertEquals("北京市", ((TextView) a.findViewById(R.id.tv_start_address)).getText().toString());

        a.findViewById(R.id.btn_commit).performClick();
        pick(R.id.listView1, "河南省");
        idleUntil(() -> rows(list).size() == 3);   // added, then the lines reloaded
        assertEquals("添加线路成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("北京市→浙江省", "北京市→天津市", "北京市→河南省"), rows(list));
        assertEquals(4, storedLines().size());
        // the picker leaves out the provinces of approved lines; the waiting 北京->广东 is offered, and refused
        a.findViewById(R.id.btn_commit).performClick();
        ListView provinces = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listView1);
        assertEquals(-1, texts(provinces).indexOf("浙江省"));
        pick(R.id.listView1, "广东省");
        awaitCall("loji/api/broker/liner/add");
        assertEquals("您已添加过这条线路", ShadowToast.getTextOfLatestToast());
        assertEquals(3, rows(list).size());

        // a tap on a line asks, then deletes it
        MessageBoxTest.click(list, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        idleUntil(() -> rows(list).size() == 2);
        assertEquals(List.of("北京市→天津市", "北京市→河南省"), rows(list));
    }

    @Test
    public void pushSwitchIsSaved() {
        AddLineActivity a = linesScreen();
        SwitchCompat listen = a.findViewById(R.id.switch_listen);
        assertTrue(listen.isChecked());
        listen.performClick();
        awaitCall("loji/api/broker/orderpush/setting/save");
        assertEquals("已关闭订单推送", ShadowToast.getTextOfLatestToast());
        assertEquals(1, pushStatus());
        // with push off, leaving after a line was added offers to turn it on again
        a.findViewById(R.id.btn_commit).performClick();
        pick(R.id.listView1, "河南省");
        idleUntil(() -> rows(a.findViewById(R.id.listview_add_lines)).size() == 3);
        a.onBackPressed();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("线路添加完成"));
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        awaitCall("loji/api/broker/orderpush/setting/save");
        assertEquals(0, pushStatus());
        assertTrue(a.isFinishing());
    }

    private int pushStatus() {
        return ((Number) server.store().find("orderPush", "uid", server.store().userByPhone(PHONE).uid).get("status")).intValue();
    }

    @Test
    public void withoutLinesTheGoodsListOffersToAddOneThenShowsItsGoods() {
        server.store().table("lines").clear();
        login();
        new DataInitThread(app).run();
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        idleUntil(() -> countCalls(LINES) > 0);
        idle(300);
        goods.findViewById(R.id.tv_my_lines).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn).performClick();
        AddLineActivity add = open(goods, AddLineActivity.class);
        idle(300);
        add.findViewById(R.id.btn_commit).performClick();
        pick(R.id.listView1, "浙江省");
        idleUntil(() -> rows(add.findViewById(R.id.listview_add_lines)).size() == 1);
        goods.findViewById(R.id.tv_my_lines).performClick();
        open(goods, LineGoodsListActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void startCityIsSetAndNewLinesStartThere() {
        AddLineActivity a = linesScreen();
        a.findViewById(R.id.rl_start_address).performClick();
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        SetStartAddressActivity s = Robolectric.buildActivity(SetStartAddressActivity.class, req.intent).setup().get();
        assertEquals("北京市", text(s, R.id.tv_start_address));
        assertEquals(View.GONE, s.findViewById(R.id.ll_commit).getVisibility());
        s.findViewById(R.id.ll_start_address).performClick();
        pick(R.id.listView1, "广东省");
        pick(R.id.listView2, "深圳市");
        assertEquals("广东省 深圳市", text(s, R.id.tv_start_address));
        s.findViewById(R.id.btn_commit).performClick();
        awaitCall("loji/api/broker/startcity/save");
        assertTrue(s.isFinishing());
        assertEquals("440300", String.valueOf(server.store().find("startCities", "uid", server.store().userByPhone(PHONE).uid).get("startCity")));

        shadowOf(a).receiveResult(req.intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idleUntil(() -> text(a, R.id.tv_start_address).equals("广东省 深圳市"));
        a.findViewById(R.id.btn_commit).performClick();
        pick(R.id.listView1, "河南省");
        ListView list = a.findViewById(R.id.listview_add_lines);
        idleUntil(() -> rows(list).size() == 3);
        assertEquals("广东省 深圳市→河南省", rows(list).get(2));

        // an answer without data, as for a broker who keeps no start city, loads nothing
        server.on("loji/api/broker/startcity/get", c -> null);
        after("loji/api/broker/startcity/get", () -> BrokerDataCache.getInstance().loadStartCity(a, false));
        assertTrue(BrokerDataCache.getInstance().dataLoaded);
    }

    /** the list of page `i` of the lines pager */
    private static XListView page(ViewPager pager, int i) {
        Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
        return (XListView) ((ViewGroup) f.getView()).getChildAt(0);
    }

    @Test
    public void approvedAndWaitingLinesShowInTheirTabs() {
        login();
        new DataInitThread(app).run();
        MyLinesActivity m = Robolectric.buildActivity(MyLinesActivity.class).setup().get();
        ViewPager pager = m.findViewById(R.id.view_pager);
        idleUntil(() -> rows(page(pager, 0)).size() == 2 && rows(page(pager, 1)).size() == 1);
        TabLayout tabs = m.findViewById(R.id.tab_layout);
        assertEquals("已审核线路", tabs.getTabAt(0).getText().toString());
        assertEquals("待审核线路", tabs.getTabAt(1).getText().toString());
        assertEquals(List.of("北京市→浙江省", "北京市→天津市"), rows(page(pager, 0)));
        assertEquals(List.of("北京市→广东省"), rows(page(pager, 1)));

        // "+" adds a line; the approved tab shows it when the lines reload
        m.findViewById(R.id.iv_commmon_titlebar_ok).performClick();
        AddLineActivity add = open(m, AddLineActivity.class);
        idle(300);
        add.findViewById(R.id.btn_commit).performClick();
        pick(R.id.listView1, "河南省");
        idleUntil(() -> rows(page(pager, 0)).size() == 3);
        // a line the reviewers hold shows after pulling the waiting tab down
        server.store().find("lines", "id", 260003).put("valid", "1");
        page(pager, 1).e();
        idleUntil(() -> rows(page(pager, 1)).isEmpty());
    }

    @Test
    public void addressSearchListsThePlacesOfTheArea() {
        login();
        AddressInfo area = new AddressInfo();
        area.provinceName = "广东省";
        area.provinceCode = "440000";
        area.cityName = "深圳市";
        area.cityCode = "440300";
        Intent i = new Intent(app, ModifyProfileActivity.class)
                .putExtra("property", ModifyProfileActivity.ProfileProperty.CompanyAddress)
                .putExtra("property_detail_value", area);
        ModifyProfileActivity m = Robolectric.buildActivity(ModifyProfileActivity.class, i).setup().get();
        m.findViewById(R.id.detail_property).performClick();
        idle(300);
        EditCommonAddressDetailFragment search = (EditCommonAddressDetailFragment) m.getSupportFragmentManager()
                .findFragmentByTag("EditCommonAddressDetailFragment");
        View dialog = search.getView();
        assertEquals("深圳市", ((TextView) dialog.findViewById(R.id.tv_common_titlebar_title)).getText().toString());
        ((EditText) dialog.findViewById(R.id.address_detail_et)).setText("科技园");
        ListView places = dialog.findViewById(R.id.listview_address);
        idleUntil(() -> places.getAdapter() != null && places.getAdapter().getCount() == 1);
        assertEquals(List.of("科技园", "深圳市科技园"), MessageBoxTest.row(places, 0));
        shadowOf(places).performItemClick(0);
        idle(300);
        assertEquals("深圳市科技园科技园", text(m, R.id.detail_property));
        assertTrue(search.isRemoving() || search.getDialog() == null || !search.getDialog().isShowing());
    }
}
