/*
 * Lists cars loaded by FavoriteCarPresenter in a paged list, with a keyword box and car type and
 * car length filter popups above it. Every keyword edit, every return to visibility and every call
 * to a() reload from the first page, while b() asks for the next page. Each result comes back
 * through onData, which passes the list to the adapter. Tapping a car opens CarDetailActivity,
 * either to assign a driver to an order or just to view the car, depending on the request-assign
 * flag from newInstance; the add button opens SearchCarActivity in the matching mode. When an
 * assignment screen returns OK, the host activity finishes with OK; when a REQUEST_ADD_CAR screen
 * returns OK, the list reloads.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.activity.CarDetailActivity;
import com.dradetor.broker.activity.CarPositionActivity;
import com.dradetor.broker.activity.SearchCarActivity;
import com.dradetor.broker.adapter.CarLengthTypeAdapter;
import com.dradetor.broker.adapter.InviteDriverAdapter;
import com.dradetor.broker.tracking.PrecisionSearchEvents;
import com.dradetor.broker.bean.FavoriteCarListRsp;
import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.broker.order.FavoriteCarPresenter;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.bean.Car;
import com.dradetor.framework.config.VehicleDict;
import com.dradetor.framework.fragment.BaseDialFragment;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.view.DeletableEditText;
import com.external.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FavoriteCarListFragment extends BaseDialFragment implements
        TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, DataListener,
        XListView.a_2 {

    private static final String ARG_REASSIGN = "FavoriteCarList_reassign";
    private static final String ARG_REQUEST_ASSIGN_DRIVER = "request_assign_driver";
    private static final String ARG_HIDE_BACK = "hide_back";
    /**
     * Request codes for the two kinds of screen launched from here; onActivityResult tells them
     * apart.
     */
    private static final int REQUEST_ADD_CAR = 2;
    private static final int REQUEST_ADD_CAR_ASSIGN = 3;
    /**
     * Package-private, like several fields below, so helper listener classes in this package that
     * receive the fragment can reach them.
     */
    FavoriteCarPresenter carLoader;
    /**
     * Loaded lazily by rotateArrow and shared by both arrows.
     */
    private Animation rotateUpAni, rotateDownAni;
    private String orderId;
    private XListView carListView;
    private InviteDriverAdapter carAdapter;
    private boolean requestAssignDriver;
    private boolean reassign;
    private boolean hideBack;
    PopupWindow filterPopup;
    Integer selectedCarType;
    Integer selectedCarLength;
    ImageView carLengthArrow;
    ImageView carTypeArrow;
    private TextView carTypeText;
    private TextView carLengthText;
    private View filterLayout;
    private View backButton;
    /**
     * Filter modes passed to showFilterPopup. Any value other than carTypeMode gets the length
     * header entry, and any value other than carLengthMode rotates the type arrow.
     */
    private final int carTypeMode = 1;
    private final int carLengthMode = 2;

    public static FavoriteCarListFragment newInstance(boolean reassign,
                                                      boolean requestAssignDriver, String orderId, boolean hideBack) {
        FavoriteCarListFragment fragment = new FavoriteCarListFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_REASSIGN, reassign);
        args.putBoolean(ARG_REQUEST_ASSIGN_DRIVER, requestAssignDriver);
        args.putBoolean(ARG_HIDE_BACK, hideBack);
        // The order id is stored under a literal key, which onCreate reads back with the same
        // string.
        args.putString("orderId", orderId);
        fragment.setArguments(args);
        return fragment;
    }

    public FavoriteCarListFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an arguments bundle every flag is false and orderId is null.
        requestAssignDriver = getArguments() == null ? false : getArguments().getBoolean(ARG_REQUEST_ASSIGN_DRIVER);
        reassign = getArguments() == null ? false : getArguments().getBoolean(ARG_REASSIGN);
        hideBack = getArguments() == null ? false : getArguments().getBoolean(ARG_HIDE_BACK);
        orderId = getArguments() == null ? null : getArguments().getString("orderId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorite_car_list,
                container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
        initViews(view);
    }

    private void initViews(View view) {
        setClickListeners(view, R.id.btn_back, R.id.btn_add,
                R.id.set_car_type_layout, R.id.set_car_length_layout);

        backButton = view.findViewById(R.id.btn_back);
        backButton.setVisibility(hideBack ? View.GONE : View.VISIBLE);

        ((DeletableEditText) view.findViewById(R.id.filter_edit)).getEdit()
                .addTextChangedListener(this);
        carTypeArrow = (ImageView) view.findViewById(R.id.iv_car_type);
        carLengthArrow = (ImageView) view.findViewById(R.id.iv_car_length);
        carTypeText = (TextView) view.findViewById(R.id.car_type_tv);
        carLengthText = (TextView) view.findViewById(R.id.car_length_tv);
        filterLayout = view.findViewById(R.id.layout_select);
        carListView = (XListView) view.findViewById(R.id.list);
        // Loading more starts disabled; onData switches it on or off with each response.
        carListView.setPullLoadEnable(false);
        carListView.setPullRefreshEnable(true);
        carListView.c();
        carListView.a(this, 333);
        carListView.setOnItemClickListener(this);
        carListView.setEmptyView(view.findViewById(R.id.empty));

        // The fragment is also handed to the adapter. onClick handles the touch_driver,
        // btn_location and btn_dial ids, which initViews does not register itself.
        carAdapter = new InviteDriverAdapter(context, this);

        setBackVisible(hideBack);
        carListView.setAdapter(carAdapter);

        carLoader = new FavoriteCarPresenter(context);
        carLoader.setDataListener(this);
        // The first load reads filterKeyword while it is still null, so the whole list is
        // requested from page one.
        carLoader.loadCars(true, filterKeyword, carListView);
    }

    /**
     * True hides the back button (GONE) and false shows it; initViews passes hideBack.
     */
    private void setBackVisible(boolean hidden) {
        backButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reloads from page one whenever the fragment becomes visible again, keeping the current
        // keyword.
        if (!hidden) {
            carLoader.loadCars(true, filterKeyword, carListView);
        }
        super.onHiddenChanged(hidden);
    }

    private void showCars(ArrayList<Car> items) {
        carListView.setVisibility(View.VISIBLE);
        carAdapter.setItems(items);
        carAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                dismissAndFinish();
                break;
            case R.id.btn_add:
                if (requestAssignDriver) {
                    SearchCarActivity.startAssignDriver(this, reassign, orderId,
                            REQUEST_ADD_CAR_ASSIGN);
                } else {
                    SearchCarActivity.startSearchCar(this, REQUEST_ADD_CAR);
                }
                break;
            case R.id.touch_driver:
                // Dials only during a logged-in session and only when the view's tag holds a Car.
                if (BrokerApplication.getInstance2().sessionManager
                        .isLoggedIn(context) && v.getTag() instanceof Car) {
                    Car car = (Car) v.getTag();
                    DeviceUtils.dialPhone(getActivity(), car.driverPhone, 1);
                }
                break;
            case R.id.set_car_type_layout: {
                // The names come from CommonDataHelper when it has them; a null result falls back
                // to the built-in VehicleDict list.
                String[] carType = CommonDataHelper
                        .getNamesByType("carType");
                showFilterPopup(
                        carType == null ? VehicleDict.vehicleTypes : carType,
                        carTypeMode, carTypeText);
            }
            break;

            case R.id.set_car_length_layout: {
                String[] carLength = CommonDataHelper
                        .getNamesByType("carLength");
                showFilterPopup(
                        carLength == null ? VehicleDict.vehicleLengths
                                : carLength, carLengthMode, carLengthText);
            }
            break;

            case R.id.btn_location: {
                // The tag is expected to hold a Car; a view without a tag is ignored.
                Car car = (Car) v.getTag();
                if (car != null) {
                    startActivity(CarPositionActivity.createCarIntent(context,
                            car));
                }
            }
            break;

            case R.id.btn_dial: {
                // Here the tag holds the phone number itself; a null or empty number skips
                // dialling.
                String phone = (String) v.getTag();
                if (!TextUtils.isEmpty(phone)) {
                    DeviceUtils.dialPhone(context, phone);
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        trackEventName(PrecisionSearchEvents.SearchInListEvents.gotoCarDetail);
        // The list position is reduced by one before reading the adapter, so list position 1 maps
        // to adapter item 0.
        Car car = (Car) carAdapter.getItem(position - 1);
        if (car != null) {
            // In assign mode a favourite vehicle is opened by its favehicleId and any other car by
            // its driverId, both under REQUEST_ADD_CAR_ASSIGN.
            if (requestAssignDriver) {
                if (car.isFavoriteVehicle()) {
                    CarDetailActivity.startAssignDriverFromFragment(this,
                            car.favehicleId, reassign, orderId, car.favehicleId,
                            REQUEST_ADD_CAR_ASSIGN);
                } else {
                    CarDetailActivity.startReassignDriverFromFragment(this,
                            car.driverId, reassign, orderId,
                            REQUEST_ADD_CAR_ASSIGN);
                }
            } else {
                // Outside assign mode the id sent is favehicleId for a favourite vehicle and
                // driverId otherwise, together with the favourite flag.
                CarDetailActivity.startForDriverResult(this,
                        car.isFavoriteVehicle() ? car.favehicleId : car.driverId,
                        car.isFavoriteVehicle(), car.favehicleId,
                        REQUEST_ADD_CAR);
            }
        }
    }

    /**
     * Reloads from the first page (true) with the current keyword; reload() and onActivityResult
     * call it with 0.
     */
    @Override
    public void a(int hideTypeCode) {
        carLoader.loadCars(true, filterKeyword, carListView);
    }

    /**
     * Requests the next page (false) with the same keyword.
     */
    @Override
    public void b(int hideTypeCode) {
        carLoader.loadCars(false, filterKeyword, carListView);
    }

    private void stopRefreshing() {
        carListView.a();
        carListView.c();
        carListView.b();
    }

    /**
     * Starts a first-page reload, then redraws the adapter's views with the items it already
     * holds.
     */
    final void reload() {
        a(0);
        carAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results matter. After code 2 (REQUEST_ADD_CAR) the list reloads. After code 3
        // (REQUEST_ADD_CAR_ASSIGN) the host activity passes OK on to its own caller and finishes.
        // Other codes are ignored.
        if (Activity.RESULT_OK == resultCode) {
            if (requestCode == REQUEST_ADD_CAR) {
                a(0);
            } else if (requestCode == REQUEST_ADD_CAR_ASSIGN) {
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private String filterKeyword = null;

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the box sets the keyword back to null rather than "", and each edit restarts
        // loading from page one.
        filterKeyword = null;
        if (s != null && s.length() > 0) {
            filterKeyword = s.toString();
        }
        carLoader.loadCars(true, filterKeyword, carListView);
    }

    private void showFilterPopup(final String[] items, final int filterMode,
                                 final TextView resultTv) {

        // Arrays.asList gives a fixed-size list, so the names are copied into an ArrayList before
        // an "all" entry is inserted at index 0. List index 0 is then the all option, and index
        // i+1 is items[i].
        List<String> contents = Arrays.asList(items);
        ArrayList<String> strList = new ArrayList<String>(contents);
        if (filterMode == carTypeMode) {
            strList.add(0, getString(R.string.all_truck_type));

        } else {
            strList.add(0, getString(R.string.all_truck_length));
        }
        // 构造适配器
        CarLengthTypeAdapter adapter = new CarLengthTypeAdapter(context, strList);
        // 加载布局
        LayoutInflater inflater = LayoutInflater.from(context);
        View carView = inflater.inflate(R.layout.pop_car_len_type, null);
        // 给布局添加点击响应
        filterPopup = new PopupWindow(carView, -1, -1);
        carView.setOnClickListener(new PopupDismissClickListener(this));

        // 获取Listview
        ListView listView = (ListView) carView
                .findViewById(R.id.listView_car_len_type);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FilterItemClickListener(this, strList, resultTv, filterMode));

        // The popup takes focus and gets the alpha_bg drawable as its background. It is then shown
        // under the filter bar with a -1 pixel offset each way.
        filterPopup.setFocusable(true);
        Bitmap bg = BitmapFactory.decodeResource(getResources(),
                R.drawable.alpha_bg);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bg);
        filterPopup.setBackgroundDrawable(drawable);
        filterPopup.showAsDropDown(filterLayout, -1, -1);
        // The arrow of the opened filter turns up; FilterDismissListener receives the same mode
        // for when the popup closes.
        if (filterMode == carLengthMode) {
            rotateArrow(carLengthArrow, true);
        } else {
            rotateArrow(carTypeArrow, true);
        }

        filterPopup.setOnDismissListener(new FilterDismissListener(this, filterMode));

    }


    /**
     * 用于车的具体信息筛选布局动画
     *
     * @param carArrow 旋转的箭头
     * @param isUp true 表示向上旋转，false 表示复位
     */
    void rotateArrow(ImageView carArrow, boolean isUp) {
        if (isUp) {
            if (rotateUpAni == null) {
                rotateUpAni = AnimationUtils.loadAnimation(context,
                        R.anim.rotate180);
            }
            // Fill-after keeps the arrow turned once the animation ends; the down animation keeps
            // whatever its resource sets.
            rotateUpAni.setFillAfter(true);
            carArrow.startAnimation(rotateUpAni);
        } else {
            if (rotateDownAni == null) {
                rotateDownAni = AnimationUtils.loadAnimation(context,
                        R.anim.rotate0);
            }
            carArrow.startAnimation(rotateDownAni);
        }
    }

    @Override
    public void onData(String apiName, int statusCode, Object... data) {
        // stopRefreshing runs for every response, success or not; a non-zero status leaves the
        // items as they were.
        stopRefreshing();
        if (statusCode == 0) {
            FavoriteCarListRsp rsp = (FavoriteCarListRsp) data[0];
            // data[1] decides paging. True hides the footer and disables loading more, while false
            // shows the footer and enables it.
            boolean refreshed = (Boolean) data[1];
            if (refreshed) {
                carListView.setFooterViewVisible(false);
                carListView.setPullLoadEnable(false);
            } else {
                carListView.setFooterViewVisible(true);
                carListView.setPullLoadEnable(true);
            }
            // showCars makes the list visible, hands this list to the adapter's setItems and
            // notifies the adapter.
            showCars(rsp.data.list);
        }
    }

}
