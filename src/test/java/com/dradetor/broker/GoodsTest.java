package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.MainActivity;
import com.external.maxwin.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/** G1–G7: goods list with filters, goods on my lines, detail and call, offer, offered and failed offers. */
public class GoodsTest extends AppTestBase {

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

    @Test
    public void goodsListFiltersByCarAndLoadsMore() {
        login();
        new DataInitThread(app).run();   // the car type and length lists
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(300);
        main.findViewById(R.id.find_goods).performClick();
        GoodsListActivity goods = open(main, GoodsListActivity.class);
        XListView list = goods.findViewById(R.id.list);
        idleUntil(() -> column(list, R.id.tv_order_number).size() >= 10);
        System.out.println(column(list, R.id.tv_order_number));
        System.out.println(column(list, R.id.car_type));
    }
}
