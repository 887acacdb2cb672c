/*
 * Shows a paged list of offer-failed orders in a pull-to-refresh XListView, requesting ten per
 * call from OrderApi. onCreateView builds the list, binds an OrderListAdapter to the shared orders
 * list and starts a first load as a refresh. The list's a and b callbacks call loadOrders with
 * true and false. Each request is handed an OfferFailOrderListCallback holding this fragment, the
 * list view and the refresh flag. showOrders appends fetched orders to the list the adapter reads,
 * then notifies the adapter.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.adapter.OrderListAdapter;
import com.dradetor.broker.api.OrderApi;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class OfferFailOrderListFragment extends BaseDialFragment implements
        View.OnClickListener, XListView.a_2 {
    private OrderListAdapter adapter;
    XListView listView;
    /**
     * The adapter is built on this same list, so appending here and calling notifyDataSetChanged
     * is how new rows reach the screen.
     */
    List<Order> orders = new ArrayList<>();
    /**
     * Page number sent with each request; loadOrders puts it back to 1 on every refresh.
     */
    int page = 1;

    private View emptyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        emptyView = view.findViewById(R.id.empty);
        // The click_toTop view hides itself and smooth-scrolls the list to position 0, as handled
        // in onClick.
        view.findViewById(R.id.click_toTop).setOnClickListener(this);
        listView = (XListView) view.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.c();
        listView.a(this, 333);

        adapter = new OrderListAdapter(context, orders, this);
        listView.setAdapter(adapter);
        // The first load runs as a refresh, so the footer starts hidden and page 1 is requested.
        loadOrders(true);
        return view;
    }

    /**
     * With refresh true the footer is hidden and page resets to 1; with false the footer is shown
     * and the current page is requested again.
     */
    void loadOrders(final boolean refresh) {
        if (refresh) {
            listView.setFooterViewVisible(false);
            page = 1;
        } else {
            listView.setFooterViewVisible(true);
        }
        OrderApi.getOfferFailOrderList(context, page, 10,
                new OfferFailOrderListCallback(this, context, false, listView, refresh));
    }

    /**
     * Null or empty data leaves orders and the adapter untouched, yet the list is still shown and
     * the empty view hidden.
     */
    void showOrders(List<Order> data) {
        if (null != data && !data.isEmpty()) {
            orders.addAll(data);
            adapter.notifyDataSetChanged();
        }
        listView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_toTop:
                v.setVisibility(View.GONE);
                listView.smoothScrollToPosition(0);
                break;
            // A btn_go click starts GoodsListActivity using the fragment's context.
            case R.id.btn_go:
                Intent intent = new Intent(context, GoodsListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void a(int id) {
        loadOrders(true);
    }

    @Override
    public void b(int id) {
        loadOrders(false);
    }

    void stopListRefresh() {
        listView.a();
        listView.b();
        listView.c();
    }
}
