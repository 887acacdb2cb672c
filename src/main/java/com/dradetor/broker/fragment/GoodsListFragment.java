/*
 * Shows a paged, filterable list of available cargo orders: start and end city, car type, car
 * length, full truck and sort mode. The start city arrives through the EventBus
 * "my_start_address_update" event. applyStartCity turns it into begin, end and city codes,
 * swapping the roles when reverse is set. reloadOrders clears the list and requests page one
 * through BrokerApi.searchAvailableOrders. The popup listeners and GoodsListLoadCallback receive
 * this fragment and work on its package-visible fields and methods. Robbing an order goes through
 * RobOrderManager, and a success, reported through onData or a "goods_detail.rob_order.success"
 * event, marks the matching row robbed in place.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.GoodsDetailActivity;
import com.dradetor.broker.activity.AddLineActivity;
import com.dradetor.broker.activity.LineGoodsListActivity;
import com.dradetor.broker.adapter.CargoListAdapter;
import com.dradetor.broker.adapter.CarLengthTypeAdapter;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.StartCityResponse;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.broker.order.BrokerDataCache;
import com.dradetor.broker.order.RobOrderManager;
import com.dradetor.broker.tracking.CargoListEvents;
import com.dradetor.broker.widget.CityPickerPopup;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.Order;
import com.dradetor.framework.config.VehicleDict;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.GridPickerDialog;
import com.external.maxwin.view.XListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsListFragment extends BaseDialFragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        DataListener, XListView.IXListViewListener, XListView.b_2 {

    private static final String REVERSE_ARG = "reverse";

    /**
     * The sort constants are sent as sortMode in every search request.
     */
    private static final int SORT_TIME = 1;

    private static final int SORT_DISTANCE = 2;

    /**
     * Filter type for the full-truck popup; types 1 and 2 are car type and car length.
     */
    private static final int FULL_TRUCK_TYPE = 3;

    private static final int REQUEST_CODE2 = 1002;

    /**
     * When true, the broker's start city is used as the end city and the start becomes the root
     * code.
     */
    boolean reverse;

    /**
     * Created in onCreateView with this fragment as dialog callback, and released in onDestroy.
     */
    private RobOrderManager orderPresenter;

    /**
     * 子视图
     */
    private View rootView, setEndAddressView, toTopView, sortLayout;

    /**
     * Hidden before each request; the list shows it when the adapter has no rows.
     */
    View emptyView;

    /**
     * 子控件
     */
    XListView orderList;

    TextView endAddressView;

    ImageView endIcon;

    ImageView carTypeIcon;

    ImageView carLengthIcon;

    private ImageView switchButton;

    private TextView sortView;

    private PopupWindow sortPopup;

    PopupWindow carPopup;
    private GridPickerDialog loadingDialog;

    /**
     * Data list
     **/
    List<Order> orders = new ArrayList<Order>();

    /**
     * 起始页码
     **/
    private final int startPage = 1;

    private final int pageStep = 2;
    /**
     * 当前页码
     **/
    int pageNo;

    /**
     * 总页数
     **/
    int totalPages;

    /**
     * 是否正在加载
     **/
    boolean loading = false;
    /**
     * Allows the layout animation only for the first batch of rows; it is turned off after that
     * batch or once the fragment is shown again.
     */
    boolean firstLoad = true;

    private boolean unused = false;

    /**
     * The car filters start at -1 and are sent with every search request.
     */
    int carLengthFilter = -1;

    int carTypeFilter = -1;

    /**
     * 最后一次点击的订单
     */
    private int selectedIndex;

    /**
     * The begin and end codes are set together by applyStartCity; one of them is always the root
     * code.
     */
    String beginCityCode;

    String endCityCode;

    /**
     * Always equals the broker's start city code, whichever side it sits on.
     */
    private String cityCode;// 取自起始城市的startCity

    private int sortMode = SORT_TIME;

    /**
     * Adapter
     **/
    private CargoListAdapter orderAdapter;


    /**
     * instantiate a new goods list fragment
     *
     * @param reverse if true, the start city is used as the end city
     */
    public static GoodsListFragment newInstance(boolean reverse) {
        GoodsListFragment fragment = new GoodsListFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean(REVERSE_ARG, reverse);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy and routes String events to
        // onEventMainThread.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            // A missing argument leaves reverse false.
            reverse = getArguments().getBoolean(REVERSE_ARG, false);
        }

        Logger.info("**************************** reverse = " + reverse);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        orderPresenter = new RobOrderManager(context);
        orderPresenter.setDialogCallback(this);

        rootView = inflater.inflate(R.layout.fragment_goods_list, null);

        setEndAddressView = rootView.findViewById(R.id.set_end_address);
        setEndAddressView.setOnClickListener(this);

        switchButton = (ImageView) rootView.findViewById(R.id.switch1);
        switchButton.setOnClickListener(this);
        carTypeIcon = (ImageView) rootView.findViewById(R.id.iv_car_type);
        carLengthIcon = (ImageView) rootView.findViewById(R.id.iv_car_length);

        rootView.findViewById(R.id.btn_back).setOnClickListener(this);
        rootView.findViewById(R.id.sort_list_by_distance).setOnClickListener(this);
        rootView.findViewById(R.id.sort_list_by_time).setOnClickListener(this);
        rootView.findViewById(R.id.tv_my_lines).setOnClickListener(this);
        rootView.findViewById(R.id.top_bar).setOnClickListener(this);
        rootView.findViewById(R.id.set_car_type_layout).setOnClickListener(this);
        rootView.findViewById(R.id.set_car_length_layout).setOnClickListener(this);
        rootView.findViewById(R.id.layout_full_truck).setOnClickListener(this);
        rootView.findViewById(R.id.tv_ignore).setOnClickListener(this);

        sortView = (TextView) rootView.findViewById(R.id.tv_sort);
        sortLayout = rootView.findViewById(R.id.layout_sort);
        sortLayout.setOnClickListener(this);

        endAddressView = (TextView) rootView.findViewById(R.id.end_address);
        endIcon = (ImageView) rootView.findViewById(R.id.iv_end);

        toTopView = rootView.findViewById(R.id.click_toTop);
        toTopView.setOnClickListener(this);

        emptyView = rootView.findViewById(R.id.empty_view);

        // 声明XListView并设置上下拉监听器
        orderList = (XListView) rootView.findViewById(R.id.list);
        orderList.setPullLoadEnable(true);
        orderList.setPullRefreshEnable(true);
        orderList.c();
        // The same listener serves both pull-to-refresh and load-more, through onRefresh and
        // onLoadMore.
        orderList.setXListViewListener(this, 333);
        orderList.setOnItemClickListener(this);

        // The adapter gets the same orders list that appendOrders, reloadOrders and onData change,
        // so notifyDataSetChanged is enough to show their edits.
        orderAdapter = new CargoListAdapter(context, orders);
        orderList.setAdapter(orderAdapter);
        orderList.setEmptyView(emptyView);
        orderList.setOnFastScrollStateChangeListener(this);

        // Nothing here loads orders. The first load comes from a start-address event, a reload or
        // a pull-to-refresh.
        BrokerDataCache.getInstance().loadStartCity(context, true);
        BrokerDataCache.getInstance().loadLines(context, false);

        return rootView;
    }

    public void onIconAnimated(ImageView view) {
    }


    /**
     * Example without reverse: start city 110 gives begin "110", end = root code and cityCode
     * "110". With reverse the begin and end codes swap. A null city or a city with an empty name
     * changes nothing.
     */
    private void applyStartCity(StartCityResponse.StartCity startCity) {
        if ( startCity != null && !TextUtils.isEmpty(startCity.startCityName) ) {
            if ( reverse ) {
                beginCityCode = CityHelper.getRootCode();
                endCityCode = startCity.startCity + "";
                cityCode = endCityCode;
                endAddressView.setText(this.getString(R.string.start_address));
            } else {
                beginCityCode = startCity.startCity + "";
                cityCode = beginCityCode;
                endAddressView.setText(this.getString(R.string.end_address));
                endCityCode = CityHelper.getRootCode();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.error(simpleName, "onHiddenChanged hidden:" + hidden);
        // Becoming visible turns off the first-load animation and reloads from page one, so the
        // list reflects any filter or rob changes made elsewhere.
        if (!hidden) {
            firstLoad = false;
            reloadOrders();
        }
        super.onHiddenChanged(hidden);
    }

    /**
     * 刷新时或者加载下一页时，加载订单
     */
    private void loadOrders(boolean refresh, final String beginCityCode, final String endCityCode) {
        // A refresh restarts at startPage. When loading more, the footer is shown once pageNo has
        // passed totalPages, for example pageNo 4 with totalPages 3. While totalPages is 0 the
        // footer is left unchanged.
        if (refresh) {
            pageNo = startPage;
            orderList.setFooterViewVisible(false);
        } else {
            if (pageNo > startPage && totalPages > 0 && pageNo > totalPages) {
                orderList.setFooterViewVisible(true);
            }
        }
        emptyView.setVisibility(View.GONE);
        // The parameters shadow the fields of the same name. The callback gets the refresh flag so
        // that it can tell a refresh from an appended page.
        BrokerApi.searchAvailableOrders(context, beginCityCode, endCityCode, cityCode, sortMode, pageNo,
                reverse, carTypeFilter, carLengthFilter,
                new GoodsListLoadCallback(this, context, false, orderList, beginCityCode, refresh));
    }

    /**
     * Null or empty batches are ignored. The layout animation runs only when rows land in an empty
     * list during the first load.
     */
    void appendOrders(List<Order> newOrders) {
        if (newOrders != null && !newOrders.isEmpty()) {
            boolean listEmpty = orders.isEmpty();
            orders.addAll(newOrders);
            orderAdapter.notifyDataSetChanged();
            if (listEmpty) {
                if (firstLoad) {
                    orderList.startLayoutAnimation();
                }
                firstLoad = false;
            }
        }
    }

    @Override
    public void onClick(View view) {
        // One handler serves the root view buttons, the sort popup rows and the rob buttons inside
        // list rows.
        switch (view.getId()) {
            case R.id.pop_select_sort_bg:
            case R.id.top_bar: //点击空白处关闭排序弹窗
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                }
                break;
            case R.id.btn_back:
                if (sortPopup != null && sortPopup.isShowing()) {
                    sortPopup.dismiss();
                } else {
                    getActivity().finish();
                }
                break;

            case R.id.rob_order:
                Order order = (Order) view.getTag();
                // Robs only when logged in and the order in the button's tag is not yet robbed.
                // Its index goes to robOrder and comes back as value[1] in onData.
                if (BrokerApplication.getInstance2().sessionManager.isLogin(context) && (order != null) && (orders != null) && !order.isRob) {
                    orderPresenter.setOwnerPhone(CargoListEvents.NotGrabDetailEvents.NotGrabGrabEvents.callCargo);
                    orderPresenter.setCallOwnerPath(CargoListEvents.NotGrabDetailEvents.NotGrabGrabEvents.callCargoConnect);

                    int pos = orders.indexOf(order);
                    if (pos >= 0)
                        orderPresenter.robOrder(order, pos);
                }
                break;
            case R.id.set_car_type_layout:
                // Names from CommonDataHelper are preferred, and the VehicleDict names are used
                // when none are stored. Type 1 gets an "all types" row prepended.
                String[] categories = CommonDataHelper.getNamesByType("carType");
                String[] carTypes = categories == null ? VehicleDict.vehicleTypes : categories;
                TextView carTypeTv = (TextView) rootView.findViewById(R.id.car_type_tv);
                showFilterPopup(carTypes, 1, carTypeTv);
                break;

            case R.id.set_car_length_layout:
                String[] carLengths = CommonDataHelper.getNamesByType("carLength");
                String[] carLenArray = carLengths == null ? VehicleDict.vehicleLengths : carLengths;
                TextView carLengthTv = (TextView) rootView.findViewById(R.id.car_length_tv);
                showFilterPopup(carLenArray, 2, carLengthTv);
                break;

            case R.id.set_end_address:
                showCityPicker();
                break;

            case R.id.layout_full_truck: // 整车
                TextView full_truck = (TextView) rootView.findViewById(R.id.tv_full_truck);
                // The full-truck popup has a single row, and no "all" row is added for type 3.
                showFilterPopup(new String[]{getString(R.string.full_truck)}, FULL_TRUCK_TYPE, full_truck);
                break;
            case R.id.click_toTop:
                view.setVisibility(View.INVISIBLE);
                orderList.smoothScrollToPosition(0);
                break;
            case R.id.tv_my_lines: // 我的路线
                // With no saved lines the broker is offered AddLineActivity; otherwise the line
                // goods list opens.
                if (BrokerDataCache.getInstance().getLines() == null
                        || BrokerDataCache.getInstance().getLines().size() == 0) {
                    ConfirmDialog dialog = new ConfirmDialog(context);
                    dialog.setTexts(getString(R.string.tip_hint),
                            getString(R.string.fragment_goodsList_add_line_tip),
                            getString(R.string.cancel),
                            getString(R.string.fragment_goodsList_goto_add_line));
                    dialog.setCallback(new ConfirmDialog.DialogButtonClickedCallback() {
                        @Override
                        public void onConfirmClicked(Bundle data) {
                            AddLineActivity.start(context);
                        }

                        @Override
                        public void onCancelClicked(Bundle data) {
                        }
                    }).show();
                } else {
                    LineGoodsListActivity.start(context, false);
                }
                break;

            case R.id.sort_list_by_time: // 按时间排序
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
                // Reloads only when the sort mode actually changes, so picking the current mode
                // just closes the popup.
                if (sortMode != SORT_TIME) {
                    sortMode = SORT_TIME;
                    sortView.setText(R.string.time_sort);
                    reloadOrders();
                }
                break;
            case R.id.sort_list_by_distance: // 按距离排序
                if (sortPopup != null) {
                    sortPopup.dismiss();
                }
                if (sortMode != SORT_DISTANCE) {
                    sortMode = SORT_DISTANCE;
                    sortView.setText(R.string.distance_sort);
                    reloadOrders();
                }
                break;
            case R.id.tv_ignore:
                IgnoreListFragment.newInstance().show(getFragmentManager(), "IgnoreListFragment"); //显示已忽略的货源
                break;
            case R.id.layout_sort: //展开排序条件选择框
                showSortPopup();
                break;
            default:
                break;
        }

    }

    /**
     * Toggles the sort popup. The popup is built once, 109dp wide, and reused on later calls.
     */
    private void showSortPopup() {
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            if (sortPopup == null) {
                final View typeView = LayoutInflater.from(context).inflate(
                        R.layout.pop_sort_type, null);
                typeView.findViewById(R.id.sort_list_by_time).setOnClickListener(this);
                typeView.findViewById(R.id.sort_list_by_distance).setOnClickListener(this);

                sortPopup = new PopupWindow(typeView, DensityUtils.dp(context, 109),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                sortPopup.setAnimationStyle(R.style.pop_anim_style);
                sortPopup.setFocusable(true);
                BitmapDrawable background = new BitmapDrawable(getResources(),
                        BitmapFactory.decodeResource(getResources(), R.drawable.alpha_bg));
                sortPopup.setBackgroundDrawable(background);
            }
            sortPopup.showAsDropDown(sortLayout, -DensityUtils.dp(context, 20), -DensityUtils.dp(context, 5.5f));
        }
    }

    private void showFilterPopup(String[] stringArray, final int filterType, final TextView filterText) {
        List<String> types = Arrays.asList(stringArray);
        // Copied into an ArrayList because the Arrays.asList view is fixed-size and add(0, ...)
        // would throw.
        final ArrayList<String> listItems = new ArrayList<String>(types);

        if (filterType == 1) {
            listItems.add(0, getString(R.string.all_truck_type));
        } else if (filterType == 2) {
            listItems.add(0, getString(R.string.all_truck_length));
        }
        CarLengthTypeAdapter adapter = new CarLengthTypeAdapter(context, listItems);

        View popLayout = LayoutInflater.from(context).inflate(R.layout.pop_car_len_type, null);
        // A new popup is built on every call; carPopup holds only the latest one.
        carPopup = new PopupWindow(popLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        carPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_back_75_black));
        popLayout.setOnClickListener(new GoodsListDismissClick(this));
        ListView popListView = (ListView) popLayout.findViewById(R.id.listView_car_len_type);
        popListView.setAdapter(adapter);
        popListView.setOnItemClickListener(new GoodsFilterItemClickListener(this, listItems, filterText, filterType));
        carPopup.setFocusable(true);
        BitmapDrawable background = new BitmapDrawable(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.alpha_bg));
        carPopup.setBackgroundDrawable(background);
        carPopup.showAsDropDown(rootView.findViewById(R.id.route_set), -1, -1);

        // Type 2 turns the length arrow; types 1 and 3 both turn the type arrow.
        if (filterType == 2) {
            rotateArrow(carLengthIcon, true);
        } else {
            rotateArrow(carTypeIcon, true);
        }

        carPopup.setOnDismissListener(new FilterPopupDismissListener(this, filterType));
    }

    public void showCityPicker() {
        // Without a login the picker does not open.
        if (BrokerApplication.getInstance2().sessionManager.isLogin(context)) { //登录状态下
            rotateArrow(endIcon, true);
            CityPickerPopup popup = new CityPickerPopup(context, new GoodsListAreaSelectListener(this));
            popup.showAsDropDown(getView().findViewById(R.id.route_set))
                    .setOnDismissListener(new GoodsListPopupDismissListener(this));
        }
    }

    /**
     * true turns the arrow 180 degrees and keeps it there through fillAfter; false plays the
     * rotate0 animation.
     */
    void rotateArrow(ImageView icon, boolean showLess) {
        if (showLess) {
            Animation rotate = AnimationUtils.loadAnimation(context, R.anim.rotate180);
            rotate.setFillAfter(true);
            icon.startAnimation(rotate);
        } else {
            icon.startAnimation(AnimationUtils.loadAnimation(context,
                    R.anim.rotate0));
        }
    }

    void applyAddressFilter(String startName, String endName, TextView addressView,
                                    boolean reverse) {
        // If both names are empty, a toast is shown and no reload happens.
        if (TextUtils.isEmpty(startName) && TextUtils.isEmpty(endName)) {
            Toast.makeText(context, R.string.address_data_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, start "A" with end "全境" or "A" shows "A", while start "A" with end "B"
        // shows "A B".
        if ("全境".equals(endName) || (!TextUtils.isEmpty(startName) && startName.equals(endName))) { // 终点为全境或与起点相同时只显示起点
            addressView.setText(startName);
        } else {
            addressView.setText(startName + ' ' + endName);
        }

        reloadOrders();
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        if (BrokerApplication.getInstance2().sessionManager.isLogin(context)) {
            // The list's position 0 is the header row, so position 1 maps to orders[0]. Positions
            // outside the orders list are ignored.
            position = position - 1;
            if ( position < 0 || position > orders.size()-1 ) { //footerView & headerView
                return;
            }
            // Remembered so that a later rob-success event can mark this row.
            selectedIndex = position;

            Intent intent = new Intent(context, GoodsDetailActivity.class);
            intent.putExtra("orderId", orders.get(position).orderId);
            Order order = orders.get(position);
            // Owner id 0 is used when the order has no owner.
            String params = ActionParams.ownerOrderParams(order.owner != null ? order.owner.ownerId : 0L, order.orderId);
            if (!order.isRob) {
                trackEvent(CargoListEvents.grabClick, null, params);
            } else {
                trackEvent(CargoListEvents.grabbedClick, null, params);
            }
            intent.putExtra("isFromRobbed", order.isRob);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh(int id) {
        // Pull-to-refresh is skipped while loading is set; load-more has no such check.
        if (!loading) {
            loadOrders(true, beginCityCode, endCityCode);
        }
    }

    @Override
    public void onLoadMore(int id) {
        loadOrders(false, beginCityCode, endCityCode);
    }

    void finishLoading(boolean refresh) {
        if (refresh) {
            orderList.a();
            orderList.c();
        } else {
            orderList.b();
        }

    }

    public void onEventMainThread(String event) {
        // Marks the last opened order robbed, with selectedIndex bounds-checked because the list
        // may have been reloaded since the click.
        if ("goods_detail.rob_order.success".equals(event)) {
            Logger.debug(simpleName, "onEventMainThread event:" + event);
            if (orders != null && selectedIndex >= 0 && selectedIndex < orders.size()) {
                Order order = orders.get(selectedIndex);
                order.isRob = true;
                orders.set(selectedIndex, order);
                orderAdapter.notifyDataSetChanged();
            }
        } else if ("my_start_address_update".equals(event)) {
            if (BrokerDataCache.getInstance().startCity != null && !TextUtils.isEmpty(BrokerDataCache.getInstance().startCity.startCityName)) {
                applyStartCity(BrokerDataCache.getInstance().startCity);
                rootView.findViewById(R.id.set_end_address).setClickable(true);
                // A valid start city resets the codes, turns the end-address picker back on and
                // refreshes from page one.
                loadOrders(true, beginCityCode, endCityCode);
            } else {
                Toast.makeText(context, R.string.no_start_address_tip, Toast.LENGTH_LONG).show();
                // With no start address, the end-address picker is turned off until a valid start
                // address update arrives.
                rootView.findViewById(R.id.set_end_address).setClickable(false);
            }
        }
    }

    final void reloadOrders() {
        // Clearing first keeps stale rows off screen while the first page loads. pageNo is also
        // reset inside loadOrders.
        orders.clear();
        orderAdapter.notifyDataSetChanged();
        pageNo = startPage;
        Logger.info("************* beginCityCode = " + beginCityCode + "  endCityCode = " + endCityCode);
        loadOrders(true, beginCityCode, endCityCode);
    }

    @Override
    public void onData(String action, int errorCode, Object... value) {
        if (0 == errorCode && action != null) {
            // value[0] is the robbed Order and value[1] is its position. These updates are applied
            // only while visible. The position is checked against the current list, which may have
            // changed.
            if (isVisible() && action.endsWith(ApiActions.ROB_ORDER)) { // 抢单成功，更新此货单
                Order robbedOrder = (Order) value[0];
                int pos = (Integer) value[1];
                if (pos >= 0 && pos < orders.size()
                        && String.valueOf(orders.get(pos).orderId).equals(String.valueOf(robbedOrder.orderId))) {
                    // The ids match after String.valueOf conversion, so the returned order
                    // replaces the row. setItems receives the same orders list.
                    orders.set(pos, robbedOrder);
                    orderAdapter.setItems(orders);
                    orderAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onReload() {
        // Acts like the back button: it closes an open sort popup, otherwise it finishes the
        // activity.
        if (sortPopup != null && sortPopup.isShowing()) {
            sortPopup.dismiss();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration and the dialog callback that were set in onCreate and
        // onCreateView.
        EventBus.getDefault().unregister(this);
        orderPresenter.clearDialogCallback(this);
    }

    @Override
    public void c() {
    }

    @Override
    public void d() {
    }
}
