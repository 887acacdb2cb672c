/*
 * Full-width dialog fragment that edits one part of a driver's record, chosen by type: 3 edits the
 * plate number, 4 edits vehicle type, length and load, and any other value edits name and ID card.
 * newInstance packs the starting CarDetail, type and driver id into arguments, onCreate reads them
 * back, and onCreateView shows only the matching section, filled from that CarDetail. onClick
 * either opens the shared grid picker for a vehicle field or sends the edited values through
 * BrokerApi.updateDriverInfo, with a callback object built around this fragment.
 */
package com.dradetor.broker.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.CarDetail;
import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.framework.config.VehicleDict;
import com.dradetor.framework.fragment.BaseDialogFragment;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.GridPickerDialog;
import com.dradetor.framework.view.TitleBarView;

public class ChangeCarDetailFragment extends BaseDialogFragment implements View.OnClickListener {


    /**
     * Argument keys written by newInstance and read in onCreate; the driver id uses the literal
     * "driverid" key in both places.
     */
    private static final String TYPE_KEY = "type";
    private static final String DRIVER_ID_KEY = "EXTRA_DRIVER_ID";
    private static final String DEFAULT_VALUE_KEY = "defaultValue1";

    private DeletableEditText licenseInput;
    private DeletableEditText nameInput;
    private DeletableEditText idCardInput;
    Double carLength;
    private Button carTypeButton;
    private Button carLengthButton;
    Button loadButton;
    private LinearLayout licenseLayout;

    CarDetail carDetail;

    private LinearLayout idInfoLayout;
    private LinearLayout carInfoLayout;
    private TitleBarView titleBar;

    /**
     * Created on the first picker request and reused for every later one; items, title, selection
     * and listeners are replaced each time it opens.
     */
    private GridPickerDialog pickerDialog;
    /**
     * 输入类型 3：修改车牌号；4：修改车辆信息；其他：实名认证
     */
    private int type;

    private String tag;

    /**
     * Picker ids handed to CarOptionSelectListener so one shared dialog can tell which vehicle
     * field a selection belongs to.
     */
    private final int carTypeId = 1;
    private final int carLengthId = 2;
    private final int carLoadId = 3;
    public static final int REQUEST_CAR_TYPE = 2;
    public static final int REQUEST_CAR_LENGTH = 3;
    public static final int REQUEST_CAR_LOAD = 4;
    long driverId;

    Integer carType;
    Double carCapacity;

    public ChangeCarDetailFragment() {

    }

    /**
     * Arguments set here are the only source for type, driverId and carDetail; carDetail must be
     * non-null, because onCreateView reads its fields in every branch.
     */
    public static ChangeCarDetailFragment newInstance(CarDetail defaultValue, int type, long driverId) {
        ChangeCarDetailFragment f = new ChangeCarDetailFragment();
        Bundle b = new Bundle();
        b.putInt(TYPE_KEY, type);
        b.putLong("driverid", driverId);
        b.putSerializable(DEFAULT_VALUE_KEY, defaultValue);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments the fields keep their defaults: type 0 selects the identity branch,
        // driverId stays 0 and carDetail stays null.
        if (getArguments() != null) {
            Bundle b = getArguments();
            type = b.getInt(TYPE_KEY);
            // A missing driver id reads back as -1.
            driverId = b.getLong("driverid", -1);
            carDetail = (CarDetail) b.getSerializable(DEFAULT_VALUE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_change_car_detail, container, false);
        licenseInput = (DeletableEditText) v.findViewById(R.id.det_license);
        idInfoLayout = (LinearLayout) v.findViewById(R.id.ll_id_info);
        nameInput = (DeletableEditText) v.findViewById(R.id.det_name);
        idCardInput = (DeletableEditText) v.findViewById(R.id.det_idcard);
        carInfoLayout = (LinearLayout) v.findViewById(R.id.ll_car_info);
        licenseLayout = (LinearLayout) v.findViewById(R.id.ll_license);
        carTypeButton = (Button) v.findViewById(R.id.btn_carType);
        carLengthButton = (Button) v.findViewById(R.id.btn_carLength);
        loadButton = (Button) v.findViewById(R.id.btn_carLoad);
        titleBar = (TitleBarView) v.findViewById(R.id.titlebar);
        carTypeButton.setOnClickListener(this);
        carLengthButton.setOnClickListener(this);
        loadButton.setOnClickListener(this);
        titleBar.setOnBackClickListener(new ChangeCarDismissListener(this));

        // type 3 and 4 are the plate and vehicle modes; each branch shows only its own section, so
        // the other inputs stay hidden.
        if (type == 3) {
            licenseLayout.setVisibility(View.VISIBLE);
            licenseInput.setText(carDetail.license);
        } else if (type == 4) {
            carInfoLayout.setVisibility(View.VISIBLE);
            carTypeButton.setText(carDetail.type);
            carLengthButton.setText(carDetail.length);

            // An empty or null weight shows the select-load prompt on the button instead of a
            // blank label.
            if (!TextUtils.isEmpty(carDetail.weight)) {
                loadButton.setText(carDetail.weight);
            } else {
                loadButton.setText(R.string.tip_select_car_load);
            }
        } else {
            idCardInput.setText(carDetail.idCard);
            nameInput.setText(carDetail.name);
            idInfoLayout.setVisibility(View.VISIBLE);
        }
        // One save button serves all three modes; onClick picks the request to send by switching
        // on type.
        v.findViewById(R.id.btn_changeDriverLicense_save).setOnClickListener(this);
        return v;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog window is sized to the full screen width in pixels and to match-parent
        // height, so it covers the screen instead of floating.
        Dialog dialog = new Dialog(getActivity(), R.style.MyCustomTheme);
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        dialog.getWindow().setLayout(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Override
    protected void applyDialogStyle() {
        // Style 0 is DialogFragment.STYLE_NORMAL, so only the custom theme changes the look.
        setStyle(0, R.style.MyCustomTheme);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_carType:
                // The cached list from CommonDataHelper is used when it exists; a null result
                // falls back to the built-in VehicleDict arrays.
                String[] entries = CommonDataHelper.getNamesByType("carType");
                if (entries == null) {
                    entries = VehicleDict.vehicleTypes;
                }
                showOptionPicker(carTypeId, entries,
                        getString(R.string.tip_select_car_type), (TextView) v);

                break;
            case R.id.btn_carLength:
                entries = CommonDataHelper.getNamesByType("carLength");
                if (entries == null) {
                    entries = VehicleDict.vehicleLengths;
                }
                showOptionPicker(carLengthId, entries, getString(R.string.tip_select_car_length),
                        (TextView) v);
                break;
            case R.id.btn_carLoad:
                // Load options always come from VehicleDict with no cached list, and the picker is
                // bound to loadButton, which is the clicked view.
                showOptionPicker(carLoadId, VehicleDict.vehicleLoads,
                        getString(R.string.tip_select_car_load), loadButton);

                break;

            case R.id.btn_changeDriverLicense_save:
                switch (type) {
                    case 3:
                        // An empty plate is ignored with no message; a non-empty one is uppercased
                        // for both the format check and the request.
                        if (licenseInput.getText().length() > 0) {
                            if (!ValidateUtils.isPlateNumber(licenseInput.getText().toUpperCase())) {
                                Toast.makeText(context, R.string.car_number_format_error, Toast.LENGTH_SHORT).show();
                            } else {
                                // Only the plate slot carries a value; the name, ID card, length,
                                // type and capacity slots are passed as null.
                                BrokerApi.updateDriverInfo(context, null, null, null, null, null, licenseInput.getText().toUpperCase(), driverId, new ChangeCarSuccessCallback(this, context, true));
                            }
                        }
                        break;
                    case 4:
                        // carLength, carType and carCapacity are sent exactly as they are at save time.
                        // Any of them not yet set by a picker is still null and goes out as null.
                        BrokerApi.updateDriverInfo(context, null, null, carLength, carType, carCapacity, null, driverId, new ChangeCarLicenseCallback(this, context, true));
                        break;
                    default:
                        // Name and ID card must both be non-empty; otherwise the toast asks for
                        // both. The plate field's text is also sent, uppercased.
                        if (idCardInput.getText().length() != 0 && nameInput.getText().length() != 0) {
                            BrokerApi.updateDriverInfo(context, nameInput.getText(), idCardInput.getText(), null, null, null, licenseInput.getText().toUpperCase(), driverId, new ChangeCarDetailCallback(this, context, true));
                        } else {
                            Toast.makeText(context, R.string.must_both_input, Toast.LENGTH_SHORT).show();
                        }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the shared picker for one vehicle field and binds its result to the given TextView and
     * picker id.
     */
    public void showOptionPicker(int id, String[] entries, String title,
                                 TextView selectedTv) {

        DeviceUtils.hideKeyboard(getActivity());

        if (pickerDialog == null) {
            pickerDialog = new GridPickerDialog(context, false);
        }

        pickerDialog.setItems(entries);
        pickerDialog.setTitle(title);

        // If the button's tag holds a SparseArray, it is passed to the picker as the current
        // selection, so reopening a field shows its earlier choice checked.
        if (selectedTv.getTag() != null && selectedTv.getTag() instanceof SparseArray) {
            pickerDialog.setSelected((SparseArray) selectedTv.getTag());
        }

        // Both listeners are replaced on every call so results go to this call's button and id and
        // not to the previous field's.
        pickerDialog.setItemListener(new CarOptionSelectListener(this, selectedTv, entries, id));
        pickerDialog.setMultiSelectListener(new CarTagSelectedListener(this, selectedTv));
        pickerDialog.show();
    }
}
