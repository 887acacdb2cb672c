package com.dradetor.broker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dradetor.broker.activity.*;
import com.dradetor.broker.fragment.*;
import com.dradetor.framework.view.DeletableEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** C1–C9: my drivers, driver detail, map, search, add, edit, share an order to drivers. */
public class DriverTest extends AppTestBase {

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

    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = nextStarted(from);
        System.out.println("NEXT " + next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    void dump(String tag, View v) {
        List<String> t = new ArrayList<>();
        MessageBoxTest.texts(v, t);
        System.out.println(tag + " " + t);
    }

    @Test
    public void exploreDetail() {
        login();
        FavoriteCarListActivity list = Robolectric.buildActivity(FavoriteCarListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.list);
        idleUntil(() -> lv.getAdapter().getCount() > 2);
        MessageBoxTest.click(lv, 1);
        CarDetailActivity d = open(list, CarDetailActivity.class);
        awaitCall("loji/api/broker/carDetail");
        dump("DETAIL", d.getWindow().getDecorView());
        d.findViewById(R.id.btn_add_to_favorite_car).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        dump("DLG", dlg.getWindow().getDecorView());
        dlg.findViewById(R.id.positive_btn).performClick();
        idle(1500);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " fin=" + d.isFinishing());
        System.out.println(server.store().table("favehicles"));
        d.findViewById(R.id.ll_carDetail_licence).performClick();
        idle(300);
        for (Fragment f : d.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f + " " + f.getView());
        System.out.println(server.calls);
    }

    @Test
    public void exploreAdd() {
        login();
        new DataInitThread(app).run();
        Intent i = new Intent(app, FavoriteCarListActivity.class).putExtra("orderId", "HY2016010016").putExtra("assign_driver", true);
        System.out.println("ORDER " + server.store().find("goods", "id", 240016));
        FavoriteCarListActivity list = Robolectric.buildActivity(FavoriteCarListActivity.class, i).setup().get();
        idle(1000);
        list.findViewById(R.id.btn_add).performClick();
        SearchCarActivity s = open(list, SearchCarActivity.class);
        ((DeletableEditText) s.findViewById(R.id.edit_phone)).setText("13911112222");
        s.findViewById(R.id.btn_next).performClick();
        awaitCall("loji/api/broker/favehicle/verify");
        AddCarActivity a = open(s, AddCarActivity.class);
        dump("ADD", a.getWindow().getDecorView());
        a.findViewById(R.id.set_license_prefix).performClick();
        Dialog dlg = ShadowDialog.getLatestDialog();
        dump("PREFIX", dlg.getWindow().getDecorView());
        findText(dlg.getWindow().getDecorView(), "京").performClick();
        a.findViewById(R.id.set_car_type).performClick();
        dlg = ShadowDialog.getLatestDialog();
        dump("TYPE", dlg.getWindow().getDecorView());
        findText(dlg.getWindow().getDecorView(), "厢式车").performClick();
        a.findViewById(R.id.set_car_length).performClick();
        dlg = ShadowDialog.getLatestDialog();
        findText(dlg.getWindow().getDecorView(), "9.6米").performClick();
        ((DeletableEditText) a.findViewById(R.id.driver_name_edit)).setText("王五");
        ((DeletableEditText) a.findViewById(R.id.id_card_num_edit)).setText("110101199001011234");
        ((DeletableEditText) a.findViewById(R.id.license_plate_num_edit)).setText("A12345");
        dump("ADD2", a.getWindow().getDecorView());
        a.findViewById(R.id.btn_add).performClick();
        idle(1500);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast() + " fin=" + a.isFinishing());
        System.out.println("ORDER " + server.store().find("goods", "id", 240016));
        System.out.println(server.store().find("drivers", "phone", "13911112222"));
        System.out.println(server.calls);
    }

    @Test
    public void exploreCarList() {
        login();
        new DataInitThread(app).run();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CarListFragment f = new CarListFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        awaitCall("loji/api/broker/search_vehicles");
        dump("CARS", f.getView());
        f.getView().findViewById(R.id.filter_entry).performClick();
        idle(300);
        dump("FILTER", f.getView());
        f.getView().findViewById(R.id.filter_car_item_type).performClick();
        idle(300);
        dump("TYPES", f.getView());
        System.out.println(server.calls);
    }

    @Test
    public void exploreMapAndSelect() {
        login();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FavoriteCarMapFragment f = new FavoriteCarMapFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        idle(2000);
        dump("MAP", f.getView());
        f.getView().findViewById(R.id.btn_refresh).performClick();
        idle(1500);
        System.out.println(server.calls);
        Intent i = new Intent(app, SelectFavoriteCarListActivity.class).putExtra("ordIdMyDrivers", "HY2016010001");
        SelectFavoriteCarListActivity sel = Robolectric.buildActivity(SelectFavoriteCarListActivity.class, i).setup().get();
        ListView lv = sel.findViewById(R.id.list);
        idleUntil(() -> lv.getAdapter().getCount() > 2);
        dump("SEL", lv);
        MessageBoxTest.click(lv, 1);
        dump("SEL", lv);
        System.out.println(server.calls);
    }
}
