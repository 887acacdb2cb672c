/*
 * Shows one driver's vehicle details and lets the broker add or remove the vehicle as a favourite,
 * or assign or reassign its driver to an order. The static launchers at the end write the intent
 * extras, and onCreate reads them into flags that fix the screen's mode. onCreate registers with
 * EventBus and with CarDetailPresenter, then asks the presenter to load. onData copies the
 * presenter's result into carDetail and calls refreshView. The same load runs again after any
 * activity result and on the "modify_car_license" event. Registrations made in onCreate are undone
 * in onDestroy.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.CarDetail;
import com.dradetor.broker.order.CarDetailPresenter;
import com.dradetor.broker.fragment.ChangeCarDetailFragment;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.BaseDialActivity;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.view.ConfirmDialog;

import de.greenrobot.event.EventBus;

public class CarDetailActivity extends BaseDialActivity implements View.OnClickListener, DataListener {

    /**
     * Loads the detail data; onData reads the result back from this presenter's carDetail field
     * rather than from the callback arguments.
     */
    private CarDetailPresenter carDetailPresenter;

    /**
     * Null until the first successful CAR_DETAIL callback, and it stays null if that response has
     * no data, so the click handlers check it before use.
     */
    private CarDetail carDetail;

    /**
     * Read from "is_favorite_car" and passed to every load. It decides between adding and deleting
     * a favourite, and between saveVehicle and the favehicleId-based calls when assigning.
     */
    private boolean isFavoriteCar;

    /**
     * Null when the launcher did not put "orderId", as with startViewOnly and the
     * startForDriverResult launchers.
     */
    private String orderId;

    private TextView carTypeView;
    private TextView commonCityView;
    private TextView carLengthView;
    private TextView licenseNumView;
    private TextView identityCardNumView;
    private TextView driverNameView;
    private TextView driverPhoneView;
    private LinearLayout dial400Layout;
    private TextView totalOrderView;
    private Button addFavoriteButton;
    private ImageView licenseArrowView;
    private ImageView locationButton;

    /**
     * These keys are shared by the launchers below and by onCreate and refreshView, so a key must
     * stay the same at both ends or the extra silently falls back to its default.
     */
    private static final String JUST_VIEW_KEY = "just_view";
    private static final String FAVORITE_CAR_LIST_REASSIGN_KEY = "FavoriteCarList_reassign";
    private static final String ASSIGN_DRIVER_KEY = "assign_driver";
    private static final String FAVEHICLE_ID_KEY = "favehicleId";

    /**
     * Set from FAVORITE_CAR_LIST_REASSIGN_KEY. For a favourite vehicle it selects changeDriver
     * over favoriteVehicleOrder, for other vehicles it is passed to saveVehicle, and it changes
     * the button label.
     */
    boolean isFavoriteCarReassign;

    private boolean isAssignDriver;

    /**
     * When false it hides the add button and the licence arrow, and stops the name and licence
     * rows from opening the edit dialog. A missing extra counts as true.
     */
    public static final String KEY_IS_SHOW_ADD_BTN = "key_is_show_add_btn";

    private boolean showAddButton = true;

    /**
     * Defaults to 0 when the extra is absent.
     */
    long driverId;

    /**
     * Defaults to -1 when the extra is absent; startViewOnly and the reassign launchers never set
     * it.
     */
    private long favehicleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        // Needed for onEventMainThread to receive posts; onDestroy unregisters.
        EventBus.getDefault().register(this);
        showAddButton = getIntent().getBooleanExtra(KEY_IS_SHOW_ADD_BTN, true);
        addFavoriteButton = (Button) findViewById(R.id.btn_add_to_favorite_car);
        licenseArrowView = (ImageView) findViewById(R.id.iv_license_arrow);
        if (showAddButton) {
            addFavoriteButton.setVisibility(View.VISIBLE);
            licenseArrowView.setVisibility(View.VISIBLE);
        } else {
            addFavoriteButton.setVisibility(View.GONE);
            licenseArrowView.setVisibility(View.GONE);
        }

        commonCityView = (TextView) findViewById(R.id.tv_carDetail_commonCity);
        carTypeView = (TextView) findViewById(R.id.tv_carDetail_carType);
        carLengthView = (TextView) findViewById(R.id.tv_carDetail_carLength);
        licenseNumView = (TextView) findViewById(R.id.licence_num);
        identityCardNumView = (TextView) findViewById(R.id.identity_card_num);
        totalOrderView = (TextView) findViewById(R.id.tv_carDetail_totalOrder);
        driverNameView = (TextView) findViewById(R.id.name);
        driverPhoneView = (TextView) findViewById(R.id.tv_driverPhone);
        dial400Layout = (LinearLayout) findViewById(R.id.btn_dial_400);
        locationButton = (ImageView) findViewById(R.id.btn_carDetail_location);

        bindClicks(new int[]{R.id.iv_commmon_titlebar_back, R.id.ll_carDetail_licence, R.id.btn_add_to_favorite_car,
                R.id.btn_carDetail_location, R.id.touch_driver, R.id.btn_dial_400});

        // The driver id, flags, order id and favehicleId must be read before the load below,
        // because loadCarDetail and later clicks use them.
        driverId = getIntent().getLongExtra("driver_id", 0);
        isFavoriteCar = getIntent().getBooleanExtra("is_favorite_car", false);
        isAssignDriver = getIntent().getBooleanExtra(ASSIGN_DRIVER_KEY, false);
        isFavoriteCarReassign = getIntent().getBooleanExtra(FAVORITE_CAR_LIST_REASSIGN_KEY, false);
        orderId = getIntent().getStringExtra("orderId");
        favehicleId = getIntent().getLongExtra(FAVEHICLE_ID_KEY, -1);
        carDetailPresenter = new CarDetailPresenter(this);
        // The listener is added before loading so the load result reaches onData.
        carDetailPresenter.addListener(this);
        carDetailPresenter.loadCarDetail(driverId, orderId, isFavoriteCar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with addListener in onCreate.
        carDetailPresenter.removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the requestCode or resultCode, so returning from any started screen
        // refreshes the details.
        carDetailPresenter.loadCarDetail(driverId, orderId, isFavoriteCar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;
            case R.id.car_pic:
                // The full-screen viewer needs both the small and the large image URL, so nothing
                // opens if either one is empty.
                if (carDetail != null && !TextUtils.isEmpty(carDetail.carImg)
                        && !TextUtils.isEmpty(carDetail.carImgSmall)) {
                    ImageViewActivity.start(context, carDetail.carImgSmall, carDetail.carImg);
                }
                break;
            case R.id.avatar:
                if (carDetail != null && !TextUtils.isEmpty(carDetail.imgSmall)
                        && !TextUtils.isEmpty(carDetail.img)) {
                    ImageViewActivity.start(context, carDetail.imgSmall, carDetail.img);
                }
                break;
            case R.id.name:
            // The name row and the licence row both open the edit dialog with mode 3, but only
            // while showAddButton is true.
            case R.id.ll_carDetail_licence:
                if (showAddButton) {
                    ChangeCarDetailFragment.newInstance(carDetail, 3, driverId).show(getSupportFragmentManager(),
                            "ChangeCarDetailFragment");
                }
                break;
            case R.id.btn_add_to_favorite_car:
                // Both branches below read carDetail.vehicleId, so nothing happens until details
                // have loaded.
                if (carDetail == null) {
                    return;
                }
                if (isAssignDriver) { // 点击后直接去指派司机
                    assignOrReassignDriver();
                } else {
                    addOrDeleteFavorite();
                }
                break;
            case R.id.touch_driver:
                if (carDetail != null) {
                    // Dials the phone number of the driver on display; the 400 button below dials
                    // a fixed number from resources instead.
                    DeviceUtils.dialPhone(this, carDetail.phone, 0);
                }
                break;
            case R.id.btn_dial_400:
                DeviceUtils.dialPhone(context, getString(R.string.free_call_loji_phone));
                break;
            case R.id.btn_carDetail_location: // 车辆位置
                if (carDetail != null) {
                    Intent intent = CarPositionActivity.createDetailIntent(context, carDetail);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * For a vehicle that is not a favourite, saveVehicle is called with only the vehicle id filled
     * in; the nulls and -1s leave the other fields empty. For a favourite, deleting first needs
     * the user to confirm, and CarDetailRemoveDriverDialog handles the buttons.
     */
    private void addOrDeleteFavorite() {
        if (!isFavoriteCar) {
            BrokerApi.saveVehicle(context, null, null, null, null, null, -1,
                    -1, carDetail.vehicleId, -1L, null, null,
                    new AddDriverCallback(this, context, true));
        } else {
            new ConfirmDialog(context)
                    .setContent(null, getString(R.string.is_try_delete_driver), getString(R.string.cancel),
                            getString(R.string.del))
                    .setOnButtonClickListener(new CarDetailRemoveDriverDialog(this)).showDialog();
        }
    }

    /**
     * Chooses one of three calls. A vehicle that is not a favourite goes through saveVehicle with
     * vehicleId, driverId, orderId and the reassign flag. A favourite uses favehicleId with either
     * favoriteVehicleOrder or changeDriver. For example, startAssignDriverFromFragment with
     * isReassign true sets is_favorite_car to true, so this calls changeDriver(favehicleId,
     * orderId). startReassignDriverFromActivity sets is_favorite_car to false, so it goes through
     * saveVehicle.
     */
    private void assignOrReassignDriver() {
        if (!isFavoriteCar) {
            BrokerApi.saveVehicle(context, null, null, null, null, null, -1,
                    -1, carDetail.vehicleId, driverId, orderId, isFavoriteCarReassign,
                    new AssignDriverCallback(this, context, true));
        } else {
            if (!isFavoriteCarReassign) {
                BrokerApi.favoriteVehicleOrder(context, favehicleId, orderId,
                        new AssignOrReassignDriverCallback(this, context, true));
            } else {// 调用重新选择司机接口
                BrokerApi.changeDriver(context, favehicleId, orderId,
                        new ReassignDriverCallback(this, context, true));
            }
        }
    }

    /**
     * EventBus delivers String posts here on the main thread; only "modify_car_license" causes a
     * reload and any other string is ignored.
     */
    public void onEventMainThread(String msg) {
        if ("modify_car_license".equals(msg)) {
            carDetailPresenter.loadCarDetail(driverId, orderId, isFavoriteCar);
        }
    }

    /**
     * Ignores a null action and any non-zero status. The action is matched by suffix, so any
     * action ending in CAR_DETAIL counts.
     */
    @Override
    public void onData(String action, int status, Object... data) {
        if (action == null) {
            return;
        }
        if (status != 0) {
            return;
        }

        // If the presenter holds no data, carDetail keeps its earlier value, and refreshView still
        // runs with it.
        if (action.endsWith(ApiActions.CAR_DETAIL)) {
            if (carDetailPresenter != null
                    && carDetailPresenter.carDetail != null
                    && carDetailPresenter.carDetail.data != null) {
                carDetail = carDetailPresenter.carDetail.data.carDetail;
            }
            refreshView();
            return;
        }
    }

    /**
     * With no details loaded it only disables the location button and leaves the text views as
     * they were.
     */
    public void refreshView() {
        if (carDetail == null) {
            locationButton.setClickable(false);
        } else {
            locationButton.setClickable(true);
            if (!TextUtils.isEmpty(carDetail.name)) {
                driverNameView.setText(carDetail.name);
            } else {
                driverNameView.setText(R.string.driver);
            }
            driverPhoneView.setText(carDetail.phone);
            licenseNumView.setText(carDetail.license);
            identityCardNumView.setText(carDetail.idCard);
            carTypeView.setText(carDetail.type);
            carLengthView.setText(carDetail.length);
            // Cleared first so a reload does not append to the cities from the previous load.
            commonCityView.setText("");

            // Puts each city on its own line, so ["A", "B"] shows as "A\nB". A null or empty list
            // shows the not-set text instead.
            if (carDetail != null && carDetail.cities != null && carDetail.cities.size() > 0) {
                for (int i = 0; i < carDetail.cities.size(); i++) {
                    if (i != 0) {
                        commonCityView.append("\n");
                    }
                    commonCityView.append(carDetail.cities.get(i));
                }
            } else {
                commonCityView.setText(R.string.common_area_not_set);
            }
            // The checks run in order and the first match wins: view-only hides the button, then
            // reassign, then assign, then add or delete. For example, assign mode with isReassign
            // true shows the select-again label and not the assign label.
            if (getIntent().getBooleanExtra(JUST_VIEW_KEY, false)) {
                addFavoriteButton.setVisibility(View.GONE);
            } else if (isFavoriteCarReassign) {
                addFavoriteButton.setText(R.string.order_status_select_driver_again);
            } else if (this.isAssignDriver) {
                addFavoriteButton.setText(R.string.assign_driver);
            } else if (!isFavoriteCar) {
                addFavoriteButton.setText(R.string.add_to_my_favorite_car);
            } else {
                addFavoriteButton.setText(R.string.del);
            }
        }
    }

    /**
     * Opens the screen for a favourite-list driver without an order. Starting through the fragment
     * sends the result back to that fragment.
     */
    public static void startForDriverResult(Fragment fragment, long driverId,
                                            boolean isFavoriteCar, long favehicleId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra(FAVEHICLE_ID_KEY, favehicleId);
        intent.putExtra("is_favorite_car", isFavoriteCar);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startForDriverResult, but started from an Activity; the parameter holds an
     * Activity despite its name.
     */
    public static void startForDriverResultFromActivity(Activity fragment, long driverId,
                                                        boolean isFavoriteCar, long favehicleId, int requestCode) {
        Intent intent = new Intent(fragment, CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra(FAVEHICLE_ID_KEY, favehicleId);
        intent.putExtra("is_favorite_car", isFavoriteCar);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a result. JUST_VIEW_KEY makes refreshView hide the action button, and all
     * mode flags are forced to false.
     */
    public static void startViewOnly(Fragment fragment, long driverId) {
        Intent intent = new Intent(fragment.getActivity(), CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra(JUST_VIEW_KEY, true);
        intent.putExtra("show_add_to_favorite_car", true);
        intent.putExtra("is_favorite_car", false);
        intent.putExtra(FAVORITE_CAR_LIST_REASSIGN_KEY, false);
        intent.putExtra(ASSIGN_DRIVER_KEY, false);
        fragment.startActivity(intent);
    }

    /**
     * Assign mode for a favourite vehicle: is_favorite_car is true, so assignOrReassignDriver goes
     * through favehicleId, with isReassign choosing changeDriver.
     */
    public static void startAssignDriverFromFragment(BaseFragment fragment, long driverId,
                                                     boolean isReassign, String orderId, long favehicleId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("show_add_to_favorite_car", true);
        intent.putExtra("is_favorite_car", true);
        intent.putExtra(FAVEHICLE_ID_KEY, favehicleId);
        intent.putExtra(FAVORITE_CAR_LIST_REASSIGN_KEY, isReassign);
        intent.putExtra(ASSIGN_DRIVER_KEY, true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity version of startAssignDriverFromFragment with identical extras.
     */
    public static void startAssignDriverFromActivity(Activity fragment, long driverId,
                                                     boolean isReassign, String orderId, long favehicleId, int requestCode) {
        Intent intent = new Intent(fragment, CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("show_add_to_favorite_car", true);
        intent.putExtra("is_favorite_car", true);
        intent.putExtra(FAVEHICLE_ID_KEY, favehicleId);
        intent.putExtra(FAVORITE_CAR_LIST_REASSIGN_KEY, isReassign);
        intent.putExtra(ASSIGN_DRIVER_KEY, true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Assign mode with is_favorite_car false and no favehicleId, so assignOrReassignDriver calls
     * saveVehicle and passes isReassign through.
     */
    public static void startReassignDriverFromFragment(BaseFragment fragment, long driverId,
                                                       boolean isReassign, String orderId, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("show_add_to_favorite_car", true);
        intent.putExtra("is_favorite_car", false);
        intent.putExtra(FAVORITE_CAR_LIST_REASSIGN_KEY, isReassign);
        intent.putExtra(ASSIGN_DRIVER_KEY, true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Activity version of startReassignDriverFromFragment with identical extras.
     */
    public static void startReassignDriverFromActivity(Activity fragment, long driverId,
                                                       boolean isReassign, String orderId, int requestCode) {
        Intent intent = new Intent(fragment, CarDetailActivity.class);
        intent.putExtra("driver_id", driverId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("show_add_to_favorite_car", true);
        intent.putExtra("is_favorite_car", false);
        intent.putExtra(FAVORITE_CAR_LIST_REASSIGN_KEY, isReassign);
        intent.putExtra(ASSIGN_DRIVER_KEY, true);
        fragment.startActivityForResult(intent, requestCode);
    }
}
