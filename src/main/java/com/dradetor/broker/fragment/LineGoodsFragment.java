package com.dradetor.broker.fragment;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.adapter.CargoListAdapter;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.BrokerLinersListBean;
import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.broker.order.CallOwnerPresenter;
import com.dradetor.broker.order.RobOrderManager;
import com.dradetor.broker.tracking.CargoListEvents;
import com.dradetor.broker.widget.CityFilterPopup;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.TitleBarView;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class LineGoodsFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, DataListener, XListView.a_2, XListView.b_2 {
    private static final String ARG_REVERSE = "reverse";
    private View rootView;
    private TextView leftAddressView;
    TextView rightAddressView;
    private ImageView leftArrowView;
    View rightArrowView;
    View emptyView;
    XListView listView;
    private CargoListAdapter adapter;
    private int selectedIndex;
    int currentPage;
    int totalPages;
    private RobOrderManager robOrderHelper;
    private CityFilterPopup routePopup;
    private View toTopButton;
    PopupWindow menuPopup;
    private CallOwnerPresenter lineLoader;
    private String beginCityCode;
    String endCityCode;
    List<Order> orders = new ArrayList<Order>();
    boolean isLoading = false;
    boolean shouldAnimate = true;
    private boolean reverse = false;

    public static LineGoodsFragment newInstance(boolean reverse) {
        LineGoodsFragment fragment = new LineGoodsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REVERSE, reverse);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        lineLoader = new CallOwnerPresenter(context);
        if (getArguments() != null) {
            reverse = getArguments().getBoolean(ARG_REVERSE, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        robOrderHelper = new RobOrderManager(context);
        robOrderHelper.setListener(this);
        rootView = inflater.inflate(R.layout.fragment_lines_goods_list, null);
        rootView.findViewById(R.id.set_start_address).setOnClickListener(this);
        rootView.findViewById(R.id.set_end_address).setOnClickListener(this);
        rootView.findViewById(R.id.switch1).setOnClickListener(this);
        TitleBarView top_bar = (TitleBarView) rootView.findViewById(R.id.top_bar);
        if (reverse) {
            leftAddressView = (TextView) rootView.findViewById(R.id.end_address);
            rightAddressView = (TextView) rootView
                    .findViewById(R.id.start_address);
            leftArrowView = (ImageView) rootView.findViewById(R.id.iv_end);
            rightArrowView = rootView.findViewById(R.id.iv_start);
            rootView.findViewById(R.id.set_end_address).setClickable(false);
            top_bar.setTitle(R.string.reverse_goods_list);
        } else {
            leftAddressView = (TextView) rootView.findViewById(R.id.start_address);
            rightAddressView = (TextView) rootView
                    .findViewById(R.id.end_address);
            leftArrowView = (ImageView) rootView.findViewById(R.id.iv_start);
            rightArrowView = rootView.findViewById(R.id.iv_end);
            rootView.findViewById(R.id.set_start_address).setClickable(false);
        }
        toTopButton = rootView.findViewById(R.id.click_toTop);
        toTopButton.setOnClickListener(this);
        emptyView = rootView.findViewById(R.id.empty_view);
        listView = (XListView) rootView.findViewById(R.id.list);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.c();
        listView.a(this, 333);
        listView.setOnItemClickListener(this);
        adapter = new CargoListAdapter(context, orders);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        listView.setOnFastScrollStateChangeListener(this);
        BrokerDataCache.getInstance().loadLines(context, true);
        setArrowIcon();
        return rootView;
    }

    public void setArrowIcon() {
        Bitmap arrow = BitmapFactory.decodeResource(getResources(), R.drawable.ic_down_arrow);
        Drawable d = DrawableCompat.wrap(new BitmapDrawable(getResources(), arrow));
        DrawableCompat.setTintList(d, ColorStateList.valueOf(0xff999999));
        leftArrowView.setImageDrawable(d);
    }


    private void applyFirstLine() {
        BrokerLinersListBean.LinesItem first = BrokerDataCache.getInstance().getLines().get(0);
        if ("全境".equals(first.beginCityName) ||
                (!TextUtils.isEmpty(first.beginProvinceName) && first.beginProvinceName.equals(first.beginCityName))) {
            leftAddressView.setText(first.beginProvinceName);
        } else {
            leftAddressView.setText(first.beginProvinceName + " " + first.beginCityName);
        }
        rightAddressView.setText(getString(R.string.all));
        beginCityCode = first.beginCity + "";
        endCityCode = "";
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.error(simpleName, "onHiddenChanged hidden:" + hidden);
        if (!hidden) {
            shouldAnimate = false;
            reloadOrders();
        }
        super.onHiddenChanged(hidden);
    }

    private void loadOrders(boolean firstPage) {
        if (firstPage) {
            currentPage = 1;
            listView.setFooterViewVisible(false);
        } else {
            if (currentPage > 1 && totalPages > 0) {
                if (currentPage > totalPages) {
                    listView.setFooterViewVisible(true);
                }
            }
        }

        emptyView.setVisibility(View.GONE);
        StringBuffer codePairs = new StringBuffer();
        // 如果是全境选项，那么则搜索参数拼成 出发城市-省城列表
        if (rightAddressView.getText().toString().equals(getString(R.string.all))) {
            List<String> endProvinces = getEndProvinces();
            for (String endProvince : endProvinces) {
                if (reverse) {
                    codePairs.append(String.format("%s-%s,", endProvince, beginCityCode));
                } else {
                    codePairs.append(String.format("%s-%s,", beginCityCode, endProvince));
                }
            }
            if (codePairs.length() > 0) {
                codePairs.replace(codePairs.length() - 1, codePairs.length(),
                        "");
            }
        } else {
            if (reverse) {
                codePairs.append(String.format("%s-%s",
                        endCityCode, beginCityCode));
            } else {
                codePairs.append(String.format("%s-%s", beginCityCode, endCityCode));
            }
        }
        BrokerApi.listCodePairs(context, codePairs.toString(), currentPage, reverse, new LineGoodsLoadCallback(this, context, false, listView, firstPage));
    }

    void appendOrders(List<Order> newOrders) {
        if (newOrders != null && !newOrders.isEmpty()) {
            boolean isInit = orders.isEmpty();
            orders.addAll(newOrders);
            adapter.notifyDataSetChanged();
            if (isInit) {
                if (shouldAnimate) {
                    listView.startLayoutAnimation();
                }
                shouldAnimate = false;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rob_order:
            {
                Order order = (Order) v.getTag();
                if (BrokerApplication.getInstance2().sessionManager.checkLogin(context) && order != null && orders != null) {
                    if (!order.isRob) {
                        robOrderHelper.setOwnerPhone(CargoListEvents.NotGrabDetailEvents.NotGrabGrabEvents.callCargo);
                        robOrderHelper.setCallOwnerPath(CargoListEvents.NotGrabDetailEvents.NotGrabGrabEvents.callCargoConnect);
                        int index = orders.indexOf(order);
                        if (index >= 0) {
                            robOrderHelper.robOrder(order, index);
                        }
                    }
                }
            }
            break;
            case R.id.set_start_address:
            case R.id.set_end_address:
                showRouteSelector();
                break;
            case R.id.click_toTop:
                v.setVisibility(View.INVISIBLE);
                listView.smoothScrollToPosition(0);
                break;
            default:
                break;
        }
    }


    public void showRouteSelector() {
        if (BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.rotate180);
            animation.setFillAfter(true);
            rightArrowView.startAnimation(animation);
            CityFilterPopup popup = new CityFilterPopup(context, getEndProvinceNames(), new LineGoodsAreaSelectListener(this));
            popup.showAsDropDown(getView().findViewById(R.id.route_set))
                    .setOnDismissListener(new LineGoodsPopupDismissListener(this));
        }
    }

    private ArrayList<String> getEndProvinceNames() {
        List<BrokerLinersListBean.LinesItem> lines = BrokerDataCache.getInstance().getLines();
        ArrayList<String> endProvinces = new ArrayList<String>(lines.size());
        for (BrokerLinersListBean.LinesItem line : lines) {
            endProvinces.add(line.endProvinceName + "");
        }
        return endProvinces;
    }

    private ArrayList<String> getEndProvinces() {
        List<BrokerLinersListBean.LinesItem> lines = BrokerDataCache.getInstance().getLines();
        ArrayList<String> endProvinces = new ArrayList<String>(lines.size());
        for (BrokerLinersListBean.LinesItem line : lines) {
            endProvinces.add(line.endProvince + "");
        }
        return endProvinces;
    }

    private void showCallMenu() {
        if (menuPopup != null && menuPopup.isShowing()) {
            menuPopup.dismiss();
        }
        View rootView = View.inflate(context, R.layout.menu_call, null);
        rootView.findViewById(R.id.btn_menu_call).setOnClickListener(this);
        rootView.findViewById(R.id.btn_menu_online).setOnClickListener(this);
        rootView.findViewById(R.id.btn_menu_cancel).setOnClickListener(this);
        rootView.setOnKeyListener(new LineGoodsKeyListener(this));
        rootView.setOnClickListener(new LineGoodsDismissClick(this));
        rootView.setFocusableInTouchMode(true);
        rootView.setFocusable(true);
        this.menuPopup = new PopupWindow(rootView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        menuPopup.setBackgroundDrawable(new BitmapDrawable());
        menuPopup.setFocusable(true);
        menuPopup.setAnimationStyle(R.style.popwin_anim_style);
        menuPopup.showAtLocation(getView(), Gravity.CENTER, 0, 0);
    }

    void setAddressText(String provinceName, String cityName,
                                TextView tv, boolean isStartAddress) {
        if (TextUtils.isEmpty(provinceName) && TextUtils.isEmpty(cityName)) {
            Toast.makeText(context, R.string.address_data_error,
                    Toast.LENGTH_SHORT).show();
        } else {
            if ("全境".equals(cityName) || (!TextUtils.isEmpty(provinceName) && provinceName.equals(cityName))) {
                tv.setText(provinceName);
            } else {
                tv.setText(provinceName + " " + cityName);
            }
            reloadOrders();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (BrokerApplication.getInstance2().sessionManager.checkLogin(context)) {
            final int index = position - 1;
            if (index < 0 || index > orders.size() - 1) {
                return;
            }
            selectedIndex = index;
            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("orderId", orders.get(index).orderId);
            Order order = orders.get(index);
            String label = ActionParams.ownerOrderParams(
                    order.owner != null ? order.owner.ownerId : 0L, order.orderId);
            if (!order.isRob) {
                trackEvent(CargoListEvents.grabClick, null, label);
            } else {
                trackEvent(CargoListEvents.grabbedClick, null, label);
            }
            intent.putExtra("isFromRobbed", order.isRob);
            startActivity(intent);
        }
    }

    @Override
    public void a(int pageNo) {
        if (!isLoading) {
            loadOrders(true);
        }
    }

    @Override
    public void b(int pageNo) {
        loadOrders(false);
    }

    @Override
    public void c() {
        toTopButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void d() {
        toTopButton.setVisibility(View.INVISIBLE);
    }

    final void onLoadFinished(boolean isFirstLoad) {
        if (isFirstLoad) {
            listView.a();
            listView.c();
        } else {
            listView.b();
        }
    }

    public void onEventMainThread(String event) {
        if ("goods_detail.rob_order.success".equals(event)) {
            Logger.debug(simpleName, "onEventMainThread event:" + event);
            if (orders != null && selectedIndex >= 0
                    && selectedIndex < orders.size()) {
                Order order = orders.get(selectedIndex);
                order.isRob = true;
                orders.set(selectedIndex, order);
                adapter.notifyDataSetChanged();
            }
        } else if ("my_auth_lines_update".equals(event)) {
            // 如果仍未获取到我的线路，那么提示用户先添加线路
            if (BrokerDataCache.getInstance().getLines().isEmpty()) {
                Toast.makeText(context, R.string.tip_should_load_my_line,
                        Toast.LENGTH_LONG).show();
                rootView.findViewById(R.id.set_start_address).setClickable(false);
                rootView.findViewById(R.id.set_end_address).setClickable(false);
            } else {
                applyFirstLine();
                loadOrders(true);
            }
        }
    }

    final void reloadOrders() {
        orders.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        loadOrders(true);
    }

    @Override
    public void onData(String action, int statusCode, Object... args) {
        if (statusCode == 0 && action != null && isVisible()
                && action.endsWith(ApiActions.ROB_ORDER)) {
            Order order = (Order) args[0];
            int pos = (Integer) args[1]; // args[1]为当前订单位置
            if (pos >= 0 && pos < orders.size()
                    && String.valueOf(orders.get(pos).orderId).equals(String.valueOf(order.orderId))) {
                orders.set(pos, order);
                adapter.setItems(orders);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        robOrderHelper.removeListener(this);
    }
}
