/*
 * Shows one page of orders filtered by status in an XListView with pull-to-refresh and load-more.
 * The status and sub-status arrays from newInstance are joined with '-' into filter strings in
 * onCreate. loadOrders sends those filters with pageNo and a page size of 10 to
 * BrokerApi.listOrders, whose OrderListLoadCallback is given this fragment and the list view.
 * appendOrders adds loaded orders and switches between the list and the empty view. Row buttons
 * carry their Order in the view tag, and onClick uses it to confirm or dial. EventBus registration
 * spans onCreateView to onDestroyView; a "settle_confirm" event or a successful settle-confirm
 * onData reloads from page one.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.OrderDetailActivity;
import com.dradetor.broker.adapter.OrderListAdapter;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.order.CallOwnerPresenter;
import com.dradetor.broker.order.RobOrderManager;
import com.dradetor.broker.tracking.WaybillEvents;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.constant.OrderStatus;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.fragment.SendVerifyCodeDialogFragment;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ConfirmDialog;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderListFragment extends BaseDialFragment implements View.OnClickListener, AdapterView.OnItemClickListener, DataListener, XListView.a_2 {
    private static final String TAG = "OrderListFragment";
    XListView listView;
    OrderListAdapter adapter;
    List<Order> orders = new ArrayList<Order>();
    RobOrderManager orderController;
    private View emptyView;
    private boolean isCurrentOrder = true;
    private static final int REQUEST_CODE_STATUS = 12;
    private static final int REQUEST_CODE_DETAIL = 3234;
    private int clickedPosition;
    /**
     * Default filter when no status array is given: the Not_Confirm and VerifyingToBeAssigned
     * codes joined by '-'.
     */
    private String statusFilter = String.valueOf(OrderStatus.Not_Confirm.getCode() + "-" + OrderStatus.VerifyingToBeAssigned.getCode());
    /**
     * Stays null unless a non-empty subStatus array is passed; the single-argument newInstance
     * passes null.
     */
    private String subStatusFilter = null;

    public static OrderListFragment newInstance(int[] status, int[] subStatus) {
        OrderListFragment f = new OrderListFragment();
        Bundle args = new Bundle();
        args.putIntArray("status", status);
        args.putIntArray("subStatus",subStatus);
        f.setArguments(args);
        return f;
    }
    public static OrderListFragment newInstance(int[] status) {
        return newInstance(status,null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if(args != null){
            int[] statuses = args.getIntArray("status");
            // For example, {3, 4} becomes "3-4" and {5} becomes "5". A null or empty array keeps
            // the default filter.
            if(statuses != null && statuses.length>0){
                StringBuffer buffer = new StringBuffer();
                for(int i=0;i<statuses.length;i++){
                    buffer.append(statuses[i]);
                    if(i<statuses.length-1){
                        buffer.append("-");
                    }
                }
                statusFilter = buffer.toString();
            }

            int[] subStatuses = args.getIntArray("subStatus");
            if(subStatuses != null && subStatuses.length>0){
                StringBuffer buffer = new StringBuffer();
                for(int i=0;i<subStatuses.length;i++){
                    buffer.append(subStatuses[i]);
                    if(i<subStatuses.length-1){
                        buffer.append("-");
                    }
                }
                subStatusFilter = buffer.toString();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        emptyView = view.findViewById(R.id.empty);
        toTopButton = view.findViewById(R.id.click_toTop);
        toTopButton.setOnClickListener(this);
        listView = (XListView) view.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.c();
        listView.a(this, 333);
        listView.setOnItemClickListener(this);
        adapter = new OrderListAdapter(context, orders, this);
        listView.setAdapter(adapter);
        orderHelper = new CallOwnerPresenter(getActivity());
        orderController = new RobOrderManager(context);
        orderController.setFragment(this);
        // Registered here and unregistered in onDestroyView, so string events arrive only while
        // the view exists.
        EventBus.getDefault().register(this);
        loadOrders(true);
        return view;
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.error("OrderFragment", "onHiddenChanged hidden:" + hidden);
        super.onHiddenChanged(hidden);
    }

    CallOwnerPresenter orderHelper;
    /**
     * 1-based page number sent to listOrders; a first load resets it to 1.
     */
    int pageNo = 1;

    void loadOrders(boolean isFirst) {
        // A first load resets pageNo to 1 and hides the footer, while a load-more shows it.
        // isFirst is also passed on to the callback.
        if (isFirst) {
            listView.setFooterViewVisible(false);
            pageNo = 1;
        } else {
            listView.setFooterViewVisible(true);
        }
        BrokerApi.listOrders(context, statusFilter, subStatusFilter, pageNo, 10, new OrderListLoadCallback(this, context, false, listView, isFirst));
    }

    void appendOrders(List<Order> dataList) {
        // Adds the new orders after the existing ones. The list or the empty view is then shown
        // according to the total after the add, even when dataList is null or empty.
        if (dataList != null && !dataList.isEmpty()) {
            Logger.info(TAG, "isCurrentOrder = " + isCurrentOrder);
            orders.addAll(dataList);
            adapter.updateOrders(orders);
            adapter.notifyDataSetChanged();
        }
        if (orders.isEmpty()) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    private View toTopButton;

    @Override
    public void onClick(View v) {
        // Row buttons find their Order through the view tag; a null tag does nothing.
        switch (v.getId()) {
            case R.id.click_toTop:
                v.setVisibility(View.GONE);
                listView.smoothScrollToPosition(0);
                break;

            case R.id.btn_withdrawel_now:
                Order statusOrder = (Order) v.getTag();
                if (statusOrder != null) {
                    String orderId = statusOrder.orderId;
                    // Sends a confirm request for the tagged order; its callback keeps the
                    // orderId.
                    BrokerApi.confirmOrder(context, orderId, new OrderListSettleCallback(this, context, true, orderId));
                }
                break;
            case R.id.btn_contact_owner:
                Order order = (Order) v.getTag();
                if (order != null) {
                    String orderId = order.orderId;
                    // Dials the owner's phone; the driver button below does the same with
                    // driverPhone.
                    DeviceUtils.dialPhone(this, order.phone, 0);
                }
                break;
            case R.id.btn_contact_driver:
                Order driverOrder = (Order) v.getTag();
                if (driverOrder != null) {
                    String orderId = driverOrder.orderId;
                    DeviceUtils.dialPhone(this, driverOrder.driverPhone, 0);
                }
                break;

        }
    }

    public void showVerifyCodeDialog(String orderId, int status) {
        SendVerifyCodeDialogFragment verifyDialog = SendVerifyCodeDialogFragment.newInstance(orderId);
        verifyDialog.setOnVerifyCodeListener(new OrderListVerifyCallback(this));
        verifyDialog.show(getChildFragmentManager(), "SendVerifyCodeDialogFragment");
    }

    /**
     * Posts orderId and status to the update-status path. RefreshOrderListCallback is given the
     * row position and the new status.
     */
    private void updateOrderStatus(String orderId, int status, int position) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("orderId", orderId);
        requestParams.putInt("status", status);
        HttpClient.postParams(context, ApiActions.buildUrl(ApiActions.UPDATE_ORDER_STATUS_PATH), requestParams, new RefreshOrderListCallback(this, context, true, position, status));
    }

    void updateOrderStatusAt(int position, int status) {
        // Out-of-range positions are ignored. A null entry keeps its place, but the list is still
        // redrawn.
        if (orders != null && position >= 0 && position < orders.size()) {
            Order item = orders.get(position);
            if (item != null) {
                item.status = status;
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void withdrawOrder(Order order) {
        BrokerApi.getAgreement(context, new DialOwnerCallback(this, context, false, order));
    }

    public String getFilterTag() {
        // These four getters choose current-order or history-order event names by isCurrentOrder,
        // which starts as true.
        return isCurrentOrder ? WaybillEvents.CurrentOrderEvents.phoneClick : WaybillEvents.HistoryOrderEvents.phoneClick;
    }

    public String getFilterName() {
        return isCurrentOrder ? WaybillEvents.CurrentOrderEvents.CurrentOrderCallEvents.callCargo : WaybillEvents.HistoryOrderEvents.HistoryOrderShortCallEvents.callCargo;
    }

    public String getFilterCode() {
        return isCurrentOrder ? WaybillEvents.CurrentOrderEvents.CurrentOrderCallEvents.freeCallCargo : WaybillEvents.HistoryOrderEvents.HistoryOrderShortCallEvents.freeCallCargo;
    }

    public String getFilterDesc() {
        return isCurrentOrder ? WaybillEvents.CurrentOrderEvents.CurrentOrderCallEvents.callCargoConnect : WaybillEvents.HistoryOrderEvents.HistoryOrderShortCallEvents.callCargoConnect;
    }

    /**
     * Shows an authorization prompt whose AuthDialogListener is given this fragment and the phone
     * number.
     */
    final void showAuthDialog(final String phone) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTexts(null, getString(R.string.tip_auth_to_call), getString(R.string.sms_owner_to_choose_me), getString(R.string.to_auth));
        dialog.setCallback(new AuthDialogListener(this, phone));
        dialog.show();
    }

    public void requestCall(String orderId) {
        // An empty orderId sends nothing.
        if (!TextUtils.isEmpty(orderId)) {
            BrokerApi.notifyOwnerBySms(context, orderId, new OrderListToastCallback(this, context, true));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        // List positions are one ahead of orders, so position 1 maps to orders[0]. The range check
        // skips position 0 and anything past the last order.
        int pos = position - 1;
        if (pos < 0 || pos > orders.size() - 1) {
            return;
        }
        Order item = orders.get(pos);
        if (item != null) {
            String orderId = item.orderId;
            // Stored so that a status result from REQUEST_CODE_STATUS updates this row.
            clickedPosition = pos;
            OrderDetailActivity.launchFromFragment(this, orderId, REQUEST_CODE_DETAIL);
        }
    }

    // pull-to-refresh callback of the list
    @Override
    public void a(int id) {
        // Ignores id and reloads from page one.
        loadOrders(true);
    }

    // load-more callback of the list
    @Override
    public void b(int id) {
        // Ignores id and requests the next page.
        loadOrders(false);
    }

    final void stopLoading() {
        listView.a();
        listView.b();
        listView.c();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored. A status of Not_Pickup reloads the whole list,
        // while any other status is patched in place at clickedPosition. A missing extra gives -1,
        // which changes nothing. A detail result always reloads.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_STATUS) {
                Logger.debug("onActivityResult", "requestCode:" + REQUEST_CODE_STATUS);
                int status = -1;
                if (data != null) {
                    status = data.getIntExtra("status", -1);
                }
                if (status != -1) {
                    if (status == OrderStatus.Not_Pickup.getCode()) {
                        loadOrders(true);
                    } else {
                        updateOrderStatusAt(clickedPosition, status);
                    }
                }
            } else if (requestCode == REQUEST_CODE_DETAIL) {
                loadOrders(true);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    public void refreshOrders() {
        // Does nothing until onCreateView has created the adapter. After that it clears the list,
        // redraws it empty, and reloads page one.
        if (adapter != null && orders != null) {
            orders.clear();
            adapter.notifyDataSetChanged();
            loadOrders(true);
        }
    }

    @Override
    public void onData(String path, int errorCode, Object... args) {
        // Only a response with errorCode 0 whose path ends with the settle-confirm path reloads,
        // through the pull-to-refresh handler.
        if (errorCode == 0) {
            if (path != null && path.endsWith(ApiActions.SETTLE_CONFIRM_PATH)) {
                a(0);
            }
        }
    }

    public void onEventMainThread(String event) {
        // The "settle_confirm" event reloads the same way as onData.
        if (event.equals("settle_confirm")) {
            a(0);
        }
    }
}
