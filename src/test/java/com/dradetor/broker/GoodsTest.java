package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.LineGoodsListActivity;
import com.dradetor.broker.activity.MainActivity;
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

    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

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

        // a shipper posts new goods; pulling the list down shows them on top
        Map<String, Object> posted = new HashMap<>(server.store().find("goods", "orderId", "HY2016010004"));
        posted.put("orderId", "HY2016010099");
        posted.put("publishTime", System.currentTimeMillis());
        server.store().table("goods").add(posted);
        list.e();
        awaitCall(SEARCH);
        assertEquals(List.of("HY2016010099", "HY2016010001"), shownIds(list).subList(0, 2));
        list.startLoadMore();   // the second page
        awaitCall(SEARCH);
        assertEquals(12, shownIds(list).size());

        goods.findViewById(R.id.set_car_type_layout).performClick();
        pick(R.id.listView_car_len_type, "高栏车");
        awaitCall(SEARCH);
        assertEquals(List.of("HY2016010099", "HY2016010004", "HY2016010006", "HY2016010024"), shownIds(list));
        goods.findViewById(R.id.set_car_length_layout).performClick();
        pick(R.id.listView_car_len_type, "9.6米");
        awaitCall(SEARCH);
        assertEquals(List.of("HY2016010099", "HY2016010004", "HY2016010024"), shownIds(list));
        goods.findViewById(R.id.set_end_address).performClick();
        pick(R.id.listView1, "河南省");
        pick(R.id.listView2, "洛阳市");
        awaitCall(SEARCH);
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
        pick(R.id.listView2, "滨海新区");
        awaitCall("loji/api/search/searchGoods");
        assertEquals(List.of("HY2016010005"), shownIds(list));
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
        d.findViewById(R.id.call_owner).performClick();
        awaitCall("loji/api/contact/call/verify");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("30分钟", ((TextView) dialog.findViewById(R.id.text_view_remain_min_call)).getText().toString());
        dialog.findViewById(R.id.use_system_call_layout).performClick();
        assertEquals("tel:13700000001", nextStarted(d).getData().toString());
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
}
