package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.AlreadyOfferOrderListActivity;
import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.broker.activity.DepositRechargeActivity;
import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.LineGoodsListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.fragment.GoodsFragment;
import com.dradetor.broker.fragment.OfferFailOrderListFragment;
import com.dradetor.broker.fragment.RobOrderDialogFragment;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.stub.Store;
import com.external.maxwin.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** G1–G7: goods list with filters, goods on my lines, detail and call, offer, offered and failed offers. */
public class GoodsTest extends AppTestBase {

    private static final String SEARCH = "loji/api/search/v3/searchGoods";

    /** the text of view `id` in each goods row */
    private static List<String> column(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView t = row.findViewById(id);
            if (t != null) out.add(t.getText().toString());
        }
        return out;
    }

    /** picks `item` in the list of the popup the screen showed last */
    private void pick(int listId, String item) {
        ListView list = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (MessageBoxTest.row(list, i).contains(item)) {
                MessageBoxTest.click(list, i);
                return;
            }
        }
        throw new AssertionError("no " + item);
    }

    private List<String> shownIds(ListView list) {
        List<String> out = new ArrayList<>();
        for (String s : column(list, R.id.tv_order_number)) out.add(s.substring(s.indexOf("HY")));
        return out;
    }

    @Test
    public void goodsListRefreshesLoadsMoreAndFiltersByCarAndCity() {
        login();
        new DataInitThread(app).run();   // the city and car lists of the filters
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        main.findViewById(R.id.find_goods).performClick();
        GoodsListActivity goods = open(main, GoodsListActivity.class);
        XListView list = goods.findViewById(R.id.list);
        idleUntil(() -> shownIds(list).size() == 10);   // a page of the goods from Beijing, newest first
        assertEquals("HY2016010001", shownIds(list).get(0));
        assertSeen(list);
        assertSeen(goods.findViewById(R.id.set_end_address));
        goods.findViewById(R.id.layout_sort).performClick();
        idle(100);
        assertSeen(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sort_list_by_distance));
        goods.findViewById(R.id.layout_sort).performClick();

        // a shipper posts new goods; pulling the list down shows them on top
        Map<String, Object> posted = new HashMap<>(server.store().find("goods", "orderId", "HY2016010004"));
        posted.put("orderId", "HY2016010099");
        posted.put("publishTime", System.currentTimeMillis());
        server.store().table("goods").add(posted);
        after(SEARCH, () -> list.e());
        assertEquals(List.of("HY2016010099", "HY2016010001"), shownIds(list).subList(0, 2));
        after(SEARCH, () -> list.startLoadMore());   // the second page
        assertEquals(12, shownIds(list).size());

        goods.findViewById(R.id.set_car_type_layout).performClick();
        after(SEARCH, () -> pick(R.id.listView_car_len_type, "高栏车"));
        assertEquals(List.of("HY2016010099", "HY2016010004", "HY2016010006", "HY2016010024"), shownIds(list));
        goods.findViewById(R.id.set_car_length_layout).performClick();
        after(SEARCH, () -> pick(R.id.listView_car_len_type, "9.6米"));
        assertEquals(List.of("HY2016010099", "HY2016010004", "HY2016010024"), shownIds(list));
        goods.findViewById(R.id.set_end_address).performClick();
        pick(R.id.listView1, "河南省");
        after(SEARCH, () -> pick(R.id.listView2, "洛阳市"));
        assertEquals(List.of("HY2016010024"), shownIds(list));
        assertEquals("河南省 洛阳市", ((TextView) goods.findViewById(R.id.end_address)).getText().toString());
    }

    @Test
    public void lineGoodsShowOnlyGoodsOnMyLines() {
        login();
        new DataInitThread(app).run();
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        idleUntil(() -> countCalls(SEARCH) > 0);
        goods.findViewById(R.id.tv_my_lines).performClick();
        LineGoodsListActivity lines = open(goods, LineGoodsListActivity.class);
        XListView list = lines.findViewById(R.id.list);
        idleUntil(() -> shownIds(list).size() > 0);
        // approved lines 北京->浙江 and 北京->天津; the waiting 北京->广东 is not searched
        assertEquals(List.of("HY2016010001", "HY2016010004", "HY2016010005", "HY2016010007"), shownIds(list));
        lines.findViewById(R.id.set_end_address).performClick();
        pick(R.id.listView1, "天津市");
        after("loji/api/search/searchGoods", () -> pick(R.id.listView2, "天津市"));
        assertEquals(List.of("HY2016010005"), shownIds(list));
    }

    @Test
    public void aTurnedScreenKeepsOneGoodsList() {
        login();
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class).setup().recreate().get();
        idle(300);
        assertEquals(1, ((ViewGroup) goods.findViewById(R.id.fragment_container)).getChildCount());
    }

    /** the goods list from the home screen, its first page in */
    private GoodsListActivity goodsList() {
        login();
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class).setup().get();
        idleUntil(() -> shownIds(goods.findViewById(R.id.list)).size() == 10);
        return goods;
    }

    /** taps the row of the goods and opens the detail screen it starts */
    private GoodsDetailActivity detail(GoodsListActivity goods, String orderId) {
        ListView list = goods.findViewById(R.id.list);
        MessageBoxTest.click(list, shownIds(list).indexOf(orderId) + 1);   // + the refresh header
        GoodsDetailActivity d = open(goods, GoodsDetailActivity.class);
        idleUntil(() -> text(d, R.id.order_num).equals(orderId));
        return d;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void goodsDetailShowsTheStoredGoodsAndCallsTheOwner() {
        GoodsDetailActivity d = detail(goodsList(), "HY2016010007");
        Map<String, Object> g = server.store().find("goods", "orderId", "HY2016010007");
        assertEquals(g.get("detailStartAddress"), text(d, R.id.start_address));
        assertEquals(g.get("detailEndAddress"), text(d, R.id.end_address));
        assertEquals(g.get("goodsName") + " " + g.get("weight") + " " + g.get("volume"), text(d, R.id.tv_weight_volume));

        // a certified broker is offered the free call (30 minutes left) or the phone's own call
        after("loji/api/contact/call/verify", () -> d.findViewById(R.id.call_owner).performClick());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("30分钟", ((TextView) dialog.findViewById(R.id.text_view_remain_min_call)).getText().toString());
        dialog.findViewById(R.id.use_system_call_layout).performClick();
        Object phone = server.store().find("owners", "ownerId", g.get("ownerId")).get("ownerPhone");
        assertEquals("tel:" + phone, nextStarted(d).getData().toString());
    }

    @Test
    public void withdrawnGoodsShowTheNoGoodsPanelWhichLeadsToTheList() {
        login();
        GoodsDetailActivity d = Robolectric.buildActivity(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtra("orderId", "HY2016019999")).setup().get();
        idleUntil(() -> d.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertEquals("该货源已被货主撤销", text(d, R.id.tv_no_data_tip));
        d.findViewById(R.id.btn_go).performClick();
        assertEquals(GoodsListActivity.class.getName(), nextStarted(d).getComponent().getClassName());
        assertTrue(d.isFinishing());
    }

    /** opens the offer dialog of the goods on its detail screen, the pay config loaded */
    private View offerDialog(GoodsDetailActivity d) {
        after("loji/api/broker/accountPayConfig", () -> d.findViewById(R.id.rob_order).performClick());
        return ((RobOrderDialogFragment) d.getSupportFragmentManager().findFragmentByTag("RobOrderDialogFragment")).getView();
    }

    /** types the price, picks the expiry, submits and confirms; returns the confirm dialog's view */
    private View offer(View dialog, String price, String hours) {
        ((EditText) dialog.findViewById(R.id.et_input_price)).setText(price);
        dialog.findViewById(R.id.spinner_offer_expire_text).performClick();
        pick(R.id.listView, hours);
        dialog.findViewById(R.id.btn_submit).performClick();
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** the list of a tab of the offered orders: 0 goods away from my start city, 1 back to it */
    private static ListView offeredTab(AlreadyOfferOrderListActivity offered, int tab) {
        return offered.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager_offered + ":" + tab).getView().findViewById(R.id.list);
    }

    private Map<String, Object> account() {
        return server.store().find("accounts", "uid", server.store().userByPhone(PHONE).uid);
    }

    @Test
    public void offerIsStoredFreezesTheDepositAndShowsInTheOfferedList() {
        GoodsDetailActivity d = detail(goodsList(), "HY2016010007");
        View dialog = offerDialog(d);
        ((EditText) dialog.findViewById(R.id.et_input_price)).setText("6000");
        // the fee the platform takes: 1% for each of the goods' 7 days of payment term
        assertEquals("参考服务费420元（账期7天）", ((TextView) dialog.findViewById(R.id.tv_referenceServiceFee)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_input_remark)).setText("今天可装车");
        View confirm = offer(dialog, "6000", "12小时");
        assertTrue(((TextView) confirm.findViewById(R.id.content)).getText().toString().endsWith("报价6000元，是否确认报价？"));
        // the owner asks for a 1000 deposit; 200 is held, the balance of 1000 covers the rest
        assertEquals("注：本单应货主要求，需在您的钱包中冻结1000.0元", ((TextView) confirm.findViewById(R.id.tv_tip_order_needs_bzj)).getText().toString());
        assertEquals(View.GONE, confirm.findViewById(R.id.tv_tip_order_balance_not_enough).getVisibility());
        after("loji/api/broker/robOrder", () -> confirm.findViewById(R.id.positive_btn).performClick());

        Map<String, Object> stored = null;
        for (Map<String, Object> o : server.store().findAll("offers", "orderId", "HY2016010007")) {
            if (Store.same(o.get("uid"), server.store().userByPhone(PHONE).uid)) stored = o;
        }
        assertEquals(6000.0, ((Number) stored.get("robPrice")).doubleValue(), 0);
        assertEquals(720, ((Number) stored.get("robPriceTime")).intValue());   // minutes
        assertEquals("今天可装车", stored.get("remark"));
        assertEquals(200.0, ((Number) account().get("balance")).doubleValue(), 0);
        assertEquals(1000.0, ((Number) account().get("deposit")).doubleValue(), 0);
        Button rob = d.findViewById(R.id.rob_order);
        assertEquals("已报价", rob.getText().toString());
        assertTrue(!rob.isEnabled());

        AlreadyOfferOrderListActivity offered = Robolectric.buildActivity(AlreadyOfferOrderListActivity.class).setup().get();
        idleUntil(() -> shownIds(offeredTab(offered, 0)).contains("HY2016010007"));
        ListView away = offeredTab(offered, 0);
        assertEquals("￥6000.0", column(away, R.id.tv_myRobPrice).get(shownIds(away).indexOf("HY2016010007")));
    }

    @Test
    public void offerChecksCertificationAndDeposit() {
        Map<String, Object> profile = server.store().find("profiles", "uid", server.store().userByPhone(PHONE).uid);
        GoodsDetailActivity d = detail(goodsList(), "HY2016010007");

        // not certified: the offer is refused and the broker is led to certification
        profile.put("idCardAuth", 0);
        after("loji/api/broker/robOrder", () -> offer(offerDialog(d), "6000", "8小时").findViewById(R.id.positive_btn).performClick());
        View unauth = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("认证后才能报价", ((TextView) unauth.findViewById(R.id.content)).getText().toString());
        unauth.findViewById(R.id.positive_btn).performClick();
        assertEquals(AuthActivity.class.getName(), nextStarted(d).getComponent().getClassName());
        // under review: told to wait
        profile.put("idCardAuth", 4);
        after("loji/api/broker/robOrder", () -> offer(offerDialog(d), "6000", "8小时").findViewById(R.id.positive_btn).performClick());
        assertEquals("认证审核中，暂不能报价", ((TextView) ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewById(R.id.content)).getText().toString());
        profile.put("idCardAuth", 1);

        // deposit 200 + balance 300 can't cover the 1000 the owner asks: confirming is blocked, the tip leads to a recharge
        account().put("balance", 300.0);
        View confirm = offer(offerDialog(d), "6000", "8小时");
        assertTrue(!confirm.findViewById(R.id.positive_btn).isEnabled());
        confirm.findViewById(R.id.tv_tip_order_balance_not_enough).performClick();
        Intent recharge = nextStarted(d);
        assertEquals(DepositRechargeActivity.class.getName(), recharge.getComponent().getClassName());
        assertEquals(500.0, recharge.getDoubleExtra("amount", 0), 0);
        // the balance was spent elsewhere after the dialog opened: the server refuses, the broker is sent to recharge
        account().put("balance", 1000.0);
        View stale = offer(offerDialog(d), "6000", "8小时");
        account().put("balance", 300.0);
        after("loji/api/broker/robOrder", () -> stale.findViewById(R.id.positive_btn).performClick());
        View lacking = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("本单需冻结保证金1000.00元，您的余额不足，请充值500.00元", ((TextView) lacking.findViewById(R.id.content)).getText().toString());
        lacking.findViewById(R.id.positive_btn).performClick();
        assertEquals(500.0, nextStarted(d).getDoubleExtra("amount", 0), 0);
        assertTrue(server.store().findAll("offers", "orderId", "HY2016010007").isEmpty());
    }

    @Test
    public void offeredOrdersAreSplitByDirectionAndOpenTheirDetail() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        main.findViewById(R.id.offer).performClick();
        AlreadyOfferOrderListActivity offered = open(main, AlreadyOfferOrderListActivity.class);
        idleUntil(() -> countCalls("loji/api/order/get_already_offer") == 2);
        idle(300);
        // the seeded offers still waiting for their owners: Beijing -> Guangzhou, Shanghai -> Beijing
        assertEquals(List.of("HY2016010003"), shownIds(offeredTab(offered, 0)));
        assertEquals(List.of("HY2016010008"), shownIds(offeredTab(offered, 1)));
        MessageBoxTest.click(offeredTab(offered, 1), 1);
        Intent detail = shadowOf(offered).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("HY2016010008", detail.getStringExtra("orderId"));
    }

    @Test
    public void failedOffersListTheGoodsThatWentToAnotherBroker() {
        login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OfferFailOrderListFragment f = new OfferFailOrderListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        idleUntil(() -> f.getView() != null && shownIds(f.getView().findViewById(R.id.list)).size() > 0);
        assertEquals(List.of("HY2016010023"), shownIds(f.getView().findViewById(R.id.list)));
    }

    @Test
    public void ignoredGoodsRequestPageAndGoodsTabOpenAndClose() {
        GoodsListActivity goods = goodsList();
        goods.findViewById(R.id.tv_ignore).performClick();
        idle(100);
        DialogFragment ignored = (DialogFragment) goods.getSupportFragmentManager().findFragmentByTag("IgnoreListFragment");
        assertTrue(ignored.getDialog().isShowing());
        back(ignored.getView().findViewById(R.id.titlebar));
        assertTrue(ignored.getDialog() == null || !ignored.getDialog().isShowing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        main.findViewById(R.id.my_favorite_cars).performClick();
        idle(100);
        View wait = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(((TextView) wait.findViewById(R.id.tv_no_data_tip)).getText().toString().contains("敬请期待"));
        back(wait.findViewById(R.id.titleBar));
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // the goods tab host shows the goods list as its child
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new GoodsFragment()).commit();
        idleUntil(() -> host.findViewById(R.id.list) != null && shownIds(host.findViewById(R.id.list)).size() == 10);
    }

    private void back(TitleBarView bar) {
        bar.findViewById(bar.getBackImageViewID()).performClick();
        idle(100);
    }
}
