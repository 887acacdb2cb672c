/*
 * Shows a paged list of orders for one direction, forward or backward, which the factory methods
 * store in the arguments and onCreate reads back. loadOrders asks BrokerApi for 10 orders of the
 * current page and passes the reply to AlreadyOfferOrderListCallback, together with this fragment
 * and whether the request is a refresh. appendOrders adds a page of rows and redraws the list. The
 * overrides a and b reload from the first page or request the current one, and tapping a row opens
 * that order's detail.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.GoodsListActivity;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.adapter.OrderOfferAdapter;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class AlreadyOfferOrderListFragment extends BaseDialFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, XListView.a_2 {

    private static final String DIRECTION_KEY = "direction";
    /**
     * These are not final, but in this class they are read only by the factories. Without
     * arguments, the default direction of 0 equals DIRECTION_FORWARD.
     */
    private static int DIRECTION_FORWARD = 0;
    private static int DIRECTION_BACKWARD = 1;
    XListView orderList;
    List<Order> orders = new ArrayList<Order>();
    private OrderOfferAdapter adapter;
    private View emptyView;
    /**
     * Package-visible; this class only resets it to 1 on refresh, and a non-refresh load sends
     * whatever value it holds.
     */
    int page = 1;
    private int direction = 0;
    private static final int REQUEST_ORDER_DETAIL = 111;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, direction stays 0, the forward value.
        if (getArguments() != null)
            direction = getArguments().getInt(DIRECTION_KEY);
    }

    public static AlreadyOfferOrderListFragment newForwardInstance() {
        Bundle args = new Bundle();
        args.putInt(DIRECTION_KEY, DIRECTION_FORWARD);
        AlreadyOfferOrderListFragment fragment = new AlreadyOfferOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static AlreadyOfferOrderListFragment newBackwardInstance() {
        Bundle args = new Bundle();
        args.putInt(DIRECTION_KEY, DIRECTION_BACKWARD);
        AlreadyOfferOrderListFragment fragment = new AlreadyOfferOrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        emptyView = view.findViewById(R.id.empty);
        view.findViewById(R.id.click_toTop).setOnClickListener(this);

        orderList = (XListView) view.findViewById(R.id.list);
        orderList.setPullLoadEnable(true);
        orderList.setPullRefreshEnable(true);
        orderList.c();
        orderList.a(this, 333);

        adapter = new OrderOfferAdapter(context, orders);
        orderList.setAdapter(adapter);
        orderList.setOnItemClickListener(this);

        // The first fetch runs as a refresh, so it starts at page 1 with the footer hidden.
        loadOrders(true);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // position 0 is the list header
        int idx = position - 1;
        if (idx < 0 || idx > orders.size() - 1)
            return;

        Order order = orders.get(idx);
        if (order != null) {
            OrderDetailActivity.launchFromFragment(this, order.orderId, REQUEST_ORDER_DETAIL);
        }
    }

    void loadOrders(boolean isRefresh) {
        // A refresh hides the footer and restarts at page 1, while a non-refresh load shows the
        // footer and keeps page. Neither path clears orders here.
        if (isRefresh) {
            orderList.setFooterViewVisible(false);
            page = 1;
        } else {
            orderList.setFooterViewVisible(true);
        }
        // The page size is fixed at 10, and isRefresh travels with the callback so the reply
        // handling can tell the two cases apart.
        BrokerApi.listOrdersByDirection(context, page, 10, direction,
                new AlreadyOfferOrderListCallback(this, context, false, orderList, isRefresh));
    }

    void appendOrders(List<Order> os) {
        // A null or empty page adds nothing but still redraws the list, which a refresh may have
        // cleared, shows it and hides the empty view.
        if (os != null && !os.isEmpty()) {
            orders.addAll(os);
        }
        adapter.notifyDataSetChanged();

        orderList.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.click_toTop:
                v.setVisibility(View.GONE);

                // Position 0 is the header, so this scrolls to the very top of the list.
                orderList.smoothScrollToPosition(0);

                break;
            case R.id.btn_go:
                Intent intent = new Intent(context, GoodsListActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void a(int indicator) {
        loadOrders(true);
    }

    @Override
    public void b(int indicator) {
        loadOrders(false);
    }

    final void resetListView() {
        orderList.a();
        orderList.b();
        orderList.c();
    }
}
