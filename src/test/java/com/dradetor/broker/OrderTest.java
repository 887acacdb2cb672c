package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.OrderListActivity;
import com.dradetor.broker.activity.OrderTabListActivity;
import com.dradetor.broker.fragment.OrderFragment;
import com.dradetor.broker.fragment.OrderListFragment;
import com.dradetor.stub.Shipper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** O1–O6: orders by status, detail and its actions, settlement, exceptions, track replay. */
public class OrderTest extends AppTestBase {

    private static final long ME = 100001;

    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started", next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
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
    public void anAcceptedOfferIsListedUnderItsStatus() throws Exception {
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
        System.out.println(rows);
        for (Fragment f : tabs.getSupportFragmentManager().getFragments()) {
            System.out.println("F " + f + " " + f.isVisible());
            if (f instanceof OrderFragment) System.out.println("cur=" + ((android.support.v4.view.ViewPager) f.getView().findViewById(R.id.driver_order_viewPager)).getCurrentItem() + " sel=" + ((android.support.design.widget.TabLayout) f.getView().findViewById(R.id.driver_order_indicator)).getSelectedTabPosition());
            if (f instanceof OrderFragment) for (Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("  C " + c + " " + c.isVisible() + " " + c.getUserVisibleHint());
        }
    }
}
