/*
 * Collects a driver's name, ID card number, licence plate, car length and car type for the phone
 * number passed in the intent, and sends them to BrokerApi.saveVehicle. Callers go through
 * startWithOptions or start, which set the extras that onCreate reads. The plate prefix comes from
 * a province grid picker, while length and type come from one shared option picker whose
 * AddCarPickerListener learns from a request code which field to fill. submitCar validates in a
 * fixed order, stops at the first failure with a toast, and picks a callback by whether the car is
 * also assigned to an order.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.BrokerApplication;
import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.config.VehicleDict;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.MaskTransformation;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.GridPickerDialog;
import com.dradetor.framework.view.ToastHelper;

/**
 * 添加车辆
 * 
 */
public class AddCarActivity extends BaseActivity {
	/**
	 * Request codes passed to AddCarPickerListener so one shared picker knows whether it sets car
	 * length or car type.
	 */
	private static final int CAR_LENGTH_REQUEST = 1;
	private static final int CAR_TYPE_REQUEST = 2;

	TextView licensePrefixView;
	private DeletableEditText licensePlateEdit;
	private DeletableEditText driverNameEdit;
	private DeletableEditText idCardNumEdit;
	private TextView carLengthView;
	private TextView carTypeView;
	/**
	 * Numeric codes for the chosen length and type; submitCar treats 0 as nothing chosen, so a
	 * real selection must be non-zero.
	 */
	int carLength;
	int carType;

	/**
	 * Both dialogs are built lazily on first use and then reused. areaPicker keeps its items and
	 * listener, while optionPicker has its items, title and listener replaced on every show.
	 */
	private GridPickerDialog areaPicker;
	private GridPickerDialog optionPicker;

	private static final String ASSIGN_DRIVER_EXTRA = "assign_driver";
	private static final String IS_REASSIGN_EXTRA = "is_reassign";
	private static final String PHONE_EXTRA = "phone";

	private boolean assignDriver;
	private boolean isReassign;
	private String phone;
	private String orderId;

	/**
	 * onCreate reads orderId with the same literal key written here, so the two must change
	 * together. The caller receives the result through requestCode.
	 */
	public static void startWithOptions(Activity activity, String phone,
			boolean assignDriver, boolean isReassign, String orderId,
			int requestCode) {
		Intent intent = new Intent(activity, AddCarActivity.class);
		intent.putExtra(PHONE_EXTRA, phone);
		intent.putExtra(ASSIGN_DRIVER_EXTRA, assignDriver);
		intent.putExtra(IS_REASSIGN_EXTRA, isReassign);
		intent.putExtra("orderId", orderId);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Plain add: no order is attached and both flags are false, so submitCar takes the
	 * AddOfflineCarCallback path.
	 */
	public static void start(Activity activity, String phone, int requestCode) {
		Intent intent = new Intent(activity, AddCarActivity.class);
		intent.putExtra(PHONE_EXTRA, phone);
		intent.putExtra(ASSIGN_DRIVER_EXTRA, false);
		intent.putExtra(IS_REASSIGN_EXTRA, false);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_car);

		licensePrefixView = (TextView) findViewById(R.id.license_prefix);
		licensePlateEdit = (DeletableEditText) findViewById(R.id.license_plate_num_edit);
		// A TransformationMethod only changes how the plate text is displayed, not the text stored
		// in the field.
		licensePlateEdit.getEdit().setTransformationMethod(
				new MaskTransformation());
		driverNameEdit = (DeletableEditText) findViewById(R.id.driver_name_edit);
		idCardNumEdit = (DeletableEditText) findViewById(R.id.id_card_num_edit);

		carLengthView = (TextView) findViewById(R.id.car_length);
		carTypeView = (TextView) findViewById(R.id.car_type);

		assignDriver = getIntent().getBooleanExtra(ASSIGN_DRIVER_EXTRA, false);
		isReassign = getIntent().getBooleanExtra(IS_REASSIGN_EXTRA, false);
		// orderId is null when the screen was opened with start, which never puts it.
		orderId = getIntent().getStringExtra("orderId");
		phone = getIntent().getStringExtra(PHONE_EXTRA);

		initLicensePlateWatcher();

		bindClicks(R.id.btn_back, R.id.set_license_prefix, R.id.set_car_length,
				R.id.set_car_type, R.id.btn_add);
	}

	private void initLicensePlateWatcher() {
		licensePlateEdit.getEdit().addTextChangedListener(
				new LicensePlateWatcher(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.set_license_prefix:
			DeviceUtils.hideKeyboard(this);
			showAreaPicker();
			break;
		case R.id.set_car_length: {
			// Names from CommonDataHelper are used when present; the built-in VehicleDict list
			// applies only when it returns null, and an empty array is used as is.
			String[] lengths = CommonDataHelper.getNamesByType("carLength");
			String[] data = lengths == null ? VehicleDict.vehicleLengths
					: lengths;
			showOptionPicker(CAR_LENGTH_REQUEST, data,
					getString(R.string.tip_select_car_length), carLengthView);
			break;
		}
		case R.id.set_car_type: {
			String[] cartypes = CommonDataHelper.getNamesByType("carType");
			String[] data = cartypes == null ? VehicleDict.vehicleTypes
					: cartypes;
			showOptionPicker(CAR_TYPE_REQUEST, data,
					getString(R.string.tip_select_car_type), carTypeView);
			break;
		}
		case R.id.btn_add:
			// Submission requires a login; when checkLogin returns false, nothing is sent.
			if (BrokerApplication.getInstance2().sessionManager
					.checkLogin(context)) {
				submitCar();
			}
			break;
		default:
			break;
		}

	}

	public void showAreaPicker() {
		DeviceUtils.hideKeyboard(this);
		if (areaPicker == null) {
			areaPicker = new GridPickerDialog(this);
			areaPicker.setItemsWithLayout(VehicleDict.provinceShortNames,
					R.layout.grid_item2, R.id.grid_name);
			areaPicker.setTitle(getString(R.string.please_select_area));
			areaPicker.setItemListener(new AddCarViolationPrefixListener(this));
		}
		areaPicker.show();
	}

	private void showOptionPicker(int requestCode, String[] data,
			String title, TextView textView) {
		DeviceUtils.hideKeyboard(this);
		if (optionPicker == null) {
			optionPicker = new GridPickerDialog(context, false);
		}

		optionPicker.setItems(data);
		optionPicker.setTitle(title);
		// The picked state is kept as a SparseArray in the target TextView's tag, so reopening the
		// picker for that field restores its selection; a tag of any other type is ignored.
		if (textView.getTag() != null
				&& textView.getTag() instanceof SparseArray<?>) {
			optionPicker.setSelected((SparseArray) textView.getTag());
		}
		// A new listener on each show binds the click to this textView and requestCode, which is
		// how one dialog serves both CAR_LENGTH_REQUEST and CAR_TYPE_REQUEST.
		optionPicker.setItemListener(new AddCarPickerListener(this, textView,
				requestCode));
		optionPicker.show();
	}

	private void submitCar() {
		// The phone is not typed on this screen but comes from the intent, so an invalid
		// caller-supplied number blocks submission before any field is checked.
		if (!ValidateUtils.isMobilePhone(phone)) {
			ToastHelper.makeText(context,
					R.string.tip_please_input_valid_driver_phone, 0).show();
			return;
		}
		String driverName = driverNameEdit.getText();
		if (TextUtils.isEmpty(driverName)) {
			ToastHelper.makeText(context, R.string.tip_please_input_driver_name,
					0).show();
			return;
		}
		String idcard = idCardNumEdit.getText();
		if (!ValidateUtils.isIdCard(idcard)) {
			ToastHelper.makeText(context,
					R.string.tip_please_input_valid_idcard_num, 0).show();
			return;
		}
		String licensePrefix = licensePrefixView.getText().toString();
		String licenseText = licensePlateEdit.getText();
		if (TextUtils.isEmpty(licenseText)) {
			ToastHelper.makeText(context,
					R.string.tip_please_input_license_plate_num, 0).show();
			return;
		}

		// Lowercasing and then uppercasing the joined string yields an all-caps plate; for
		// example, prefix P with typed ab12c becomes PAB12C.
		String licensePlate = (licensePrefix + licenseText.toLowerCase())
				.toUpperCase();

		if (carLength == 0) {
			ToastHelper.makeText(context, R.string.tip_select_car_length,
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (carType == 0) {
			ToastHelper.makeText(context, R.string.tip_select_car_type,
					Toast.LENGTH_SHORT).show();
			return;
		}

		// Assigning passes orderId and isReassign and uses AddOfflineAndAssignCallback. A plain
		// add sends null for both and uses AddOfflineCarCallback, and the -1L arguments are the
		// same on both paths.
		if (assignDriver) {
			BrokerApi.saveVehicle(context, Long.valueOf(-1L), idcard,
					driverName, phone, licensePlate, carLength, carType,
					-1L, -1L, orderId,
					isReassign, new AddOfflineAndAssignCallback(this, context, true));
		} else {
			BrokerApi.saveVehicle(context, Long.valueOf(-1L), idcard,
					driverName, phone, licensePlate, carLength, carType,
					-1L, -1L, null, null,
					new AddOfflineCarCallback(this, context, true));
		}
	}
}
