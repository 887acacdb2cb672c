/*
 * Edits one profile value, chosen by the "property" extra and prefilled from "property_value", and
 * returns it to the caller. Name, company name, QQ and license number are typed into one field.
 * The company address instead takes its area from a province-city picker and its street from an
 * address dialog, starting from the AddressInfo in "property_detail_value". save validates the
 * value and sends it through RegisterPresenter, or otherwise through BrokerApi.modifyProfile. The
 * presenter answers through onData, which on success sets RESULT_OK with the saved value and an
 * optional "auth_state", then finishes.
 */
package com.dradetor.broker.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.AddressInfo;
import com.dradetor.broker.fragment.EditCommonAddressDetailFragment;
import com.dradetor.broker.order.RegisterPresenter;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.MaskTransformation;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.OptionPicker;

/**
 * 资料设置,修改等.
 */
public class ModifyProfileActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener,
        DataListener {
    private TextView labelView;
    private EditText propertyEdit;

    private View detailLayout;
    private EditText detailEdit;

    private OptionPicker pickerDialog;

    /**
     * Which value this screen edits; every branch in onCreate, save and onData depends on it.
     */
    ProfileProperty property;

    private String titleText;
    String nameValue;
    String companyName;
    private String detailAddress;
    private String addressText;
    String qqValue;
    private String licenseNum;
    String provinceName;
    String cityName;

    /**
     * Kept as strings and parsed to ints by save for the address request; with no city, cityCode
     * repeats provinceCode.
     */
    String provinceCode;
    String cityCode;
    private RegisterPresenter presenter;
    /**
     * Start from the incoming AddressInfo, are sent with the address and are returned in onData.
     */
    double longitude;
    double latitude;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_profile);
        labelView = (TextView) findViewById(R.id.label_property);
        propertyEdit = (EditText) findViewById(R.id.property);

        detailLayout = findViewById(R.id.layout_detail_info);
        detailEdit = (EditText) findViewById(R.id.detail_property);
        findViewById(R.id.del).setOnClickListener(this);
        findViewById(R.id.del_detail).setOnClickListener(this);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
        findViewById(R.id.del).setOnClickListener(this);

        // An enum extra arrives as Serializable; a missing extra leaves property null, and it then
        // matches no property branch.
        property = (ProfileProperty) getIntent().getSerializableExtra("property");
        String text = getIntent().getStringExtra("property_value");

        if (property == ProfileProperty.Name) {
            titleText = getString(R.string.name);
            nameValue = text;
        } else if (property == ProfileProperty.CompanyName) {
            titleText = getString(R.string.company_name);
            companyName = text;
        } else if (property == ProfileProperty.QQ) {
            titleText = getString(R.string.qq);
            qqValue = text;
        } else if (property == ProfileProperty.DrivingLicenseNum) {
            titleText = getString(R.string.idcard_license_num);
            licenseNum = text;
            propertyEdit.setTransformationMethod(new MaskTransformation());
        } else if (property == ProfileProperty.CompanyAddress) {
            titleText = getString(R.string.company_address_area);
            // The CompanyAddress caller must supply this AddressInfo, because info is dereferenced
            // without a null check.
            AddressInfo info = (AddressInfo) getIntent().getSerializableExtra(
                    "property_detail_value");
            addressText = info.address;
            // The area text is built from the names. Province "A" with city "B" shows as "A B",
            // and province only shows as "A". No province keeps the incoming text and sets no
            // codes, so save will ask for the address.
            if (!TextUtils.isEmpty(info.provinceName)) {
                text = info.provinceName;
                provinceName = info.provinceName;
                provinceCode = info.provinceCode;
                if (!TextUtils.isEmpty(info.cityName)) {
                    text = info.provinceName + " " + info.cityName;
                    cityName = info.cityName;
                    cityCode = info.cityCode;
                } else {
                    // A province-only address uses the province code as its city code, so the
                    // cityCode checks in showAddressDetailDialog and save still pass.
                    cityCode = provinceCode;
                }
            }
            latitude = info.latitude;
            longitude = info.longitude;
            detailLayout.setVisibility(View.VISIBLE);
            // Both fields are unfocusable but clickable, so a tap reaches onClick and opens the
            // picker or the address dialog instead of the keyboard.
            propertyEdit.setFocusable(false);
            propertyEdit.setOnClickListener(this);
            detailEdit.setFocusable(false);
            detailEdit.setOnClickListener(this);
        }
        labelView.setText(titleText);
        propertyEdit.setText(text);
        detailEdit.setText(addressText);
        // Typed properties get the cursor placed after the prefilled text and their own title; the
        // address screen uses a fixed title.
        if (property != ProfileProperty.CompanyAddress) {
            if (!TextUtils.isEmpty(text)) {
                propertyEdit.setSelection(text.length());
            }
            ((TextView) findViewById(R.id.title)).setText(titleText);
        } else {
            ((TextView) findViewById(R.id.title)).setText(R.string.company_address_label);
        }
        // Results of submitIdCard and submitCompanyProfile come back through onData; the listener
        // is removed in onDestroy.
        presenter = new RegisterPresenter(this);
        presenter.addListener(this);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_finish:
                save();
                break;
            // Only the address screen makes this field and detail_property click targets, so these
            // two cases occur only there.
            case R.id.property:
                showPicker(propertyEdit);
                break;
            case R.id.del:
                propertyEdit.setText(null);
                break;
            case R.id.detail_property:
                showAddressDetailDialog();
                break;
            case R.id.del_detail:
                detailEdit.setText(null);
                break;
        }
    }

    public void showPicker(final TextView title) {
        // The picker and its lists are built once and reused. Only the selection listener is
        // replaced on each call, so it reports to the TextView of the latest call.
        if (pickerDialog == null) {
            pickerDialog = new OptionPicker(context);
            // 省市取自城市表：ModifyProfileCityListener 按这些名称查省、市代码
            String[] provinces = CityHelper.getCityNames();
            // cities[i] holds the district names of provinces[i], keeping the two arrays
            // index-aligned for the picker.
            String[][] cities = new String[provinces.length][];
            for (int i = 0; i < provinces.length; i++) {
                cities[i] = CityHelper.getDistrictNames(provinces[i]);
            }
            pickerDialog.setData(provinces, cities);
        }
        pickerDialog.setOnSelectedListener(new ModifyProfileCityListener(this, title));
        pickerDialog.show();
    }

    public void showAddressDetailDialog() {
        String province = propertyEdit.getText().toString();
        // The area must be chosen first: empty area text or no cityCode shows a hint instead of
        // the dialog.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(cityCode)) {
            Toast.makeText(context, R.string.need_city_address, Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentManager mgr = getSupportFragmentManager();
        // A new dialog each time, given the area field and the detail field, with results going to
        // a ModifyProfileLocationListener built with this activity.
        EditCommonAddressDetailFragment mPopDialog = new EditCommonAddressDetailFragment();
        mPopDialog.setAddressSelectListener(new ModifyProfileLocationListener(this));
        mPopDialog.setCityTitle(propertyEdit);
        mPopDialog.setRightLabel(detailEdit);
        mPopDialog.setExtraIcon(null);
        mPopDialog.show(mgr, "EditCommonAddressDetailFragment");
    }

    private void save() {
        // Each branch copies the field into its member, validates it and returns with a toast on
        // the first failure; onData later reads these members to build the result.
        if (property == ProfileProperty.Name) {
            nameValue = propertyEdit.getText().toString();

            if (TextUtils.isEmpty(nameValue)) {
                Toast.makeText(context, R.string.name_cannot_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ValidateUtils.isChineseName(nameValue)) {
                Toast.makeText(context, R.string.name_format_error, Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.submitIdCard(nameValue, null, null, null);
        } else if (property == ProfileProperty.DrivingLicenseNum) {
            licenseNum = propertyEdit.getText().toString();
            // An empty license number is accepted and submitted as empty; only a non-empty one
            // must pass isIdCard.
            if (!TextUtils.isEmpty(licenseNum) && !ValidateUtils.isIdCard(licenseNum)) {
                Toast.makeText(context, R.string.idcard_num_format_error, Toast.LENGTH_LONG).show();
                return;
            }
            presenter.submitIdCard(null, licenseNum, null, null);
        } else if (property == ProfileProperty.CompanyName) {
            companyName = propertyEdit.getText().toString();
            if (TextUtils.isEmpty(companyName)) {
                Toast.makeText(context, R.string.tip_company_name_can_not_be_empty, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!ValidateUtils.isAddressValid(companyName)) {
                Toast.makeText(context, R.string.company_name_format_error, Toast.LENGTH_SHORT).show();
                return;
            }
            presenter.submitCompanyProfile(companyName, 0, 0, 0, null, 0, 0, null, null);
        } else {
            if (property == ProfileProperty.QQ) {
                qqValue = propertyEdit.getText().toString();
                if (TextUtils.isEmpty(qqValue)) {
                    Toast.makeText(context, R.string.qq_cannot_be_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!ValidateUtils.isPostCode(qqValue)) {
                    Toast.makeText(context, R.string.qq_number_format_error, Toast.LENGTH_LONG).show();
                    return;
                }
            } else if (property == ProfileProperty.CompanyAddress) {
                detailAddress = detailEdit.getText().toString();
                // All three parts are required; a province-only address passes because cityCode
                // was copied from provinceCode.
                if (TextUtils.isEmpty(provinceCode) || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(detailAddress)) {
                    Toast.makeText(context, R.string.input_address_info_tip, Toast.LENGTH_LONG).show();
                    return;
                }
                // A province or city code that is not numeric falls through to modifyProfile
                // below instead of being reported.
                try {
                    // Example: codes "32" and "3201" are sent as 32 and 3201. The return stops
                    // modifyProfile from also running after a submit.
                    presenter.submitCompanyProfile(null, Integer.parseInt(provinceCode), Integer
                            .parseInt(cityCode), 0, detailAddress, longitude, latitude, null, null);
                    return;
                } catch (NumberFormatException e) {

                }
            }
            // Only the member for the property this screen edits is set, so the others go as null;
            // the reply goes to ModifyProfileSaveCallback, not onData.
            BrokerApi.modifyProfile(context, nameValue, qqValue, null, null, companyName,
                    new ModifyProfileSaveCallback(this, context, true));
        }
    }

    /**
     * Any editor action triggers a save; returning false lets the editor's default handling run as
     * well.
     */
    @Override public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        save();
        return false;
    }

    @Override public void onData(String jsonAction, int errorCode, Object... extras) {
        Intent intent = null;
        // Only a non-null action with error code 0 can close the screen; anything else keeps it
        // open for another try.
        if (jsonAction != null && errorCode == 0) {
            // Actions are matched by their suffix.
            if (jsonAction.endsWith(ApiActions.ACTION_PROPERTY_SAVED)) {
                if (property == ProfileProperty.Name) {
                    intent = new Intent();
                    intent.putExtra("property_value", nameValue);
                    // extras must hold at least one element; a non-null first extra is read as an
                    // Integer auth state.
                    if (extras[0] != null) {
                        intent.putExtra("auth_state", ((Integer) extras[0]).intValue());
                    }
                } else if (property == ProfileProperty.DrivingLicenseNum) {
                    intent = new Intent();
                    intent.putExtra("property_value", licenseNum);
                    if (extras[0] != null) {
                        intent.putExtra("auth_state", ((Integer) extras[0]).intValue());
                    }
                }

            } else if (jsonAction.endsWith(ApiActions.ACTION_ADDRESS_SAVED)) {
                intent = new Intent();
                // A company-name save is reported through the address action; any other property
                // reaching here is returned as a rebuilt AddressInfo.
                if (property == ProfileProperty.CompanyName) {
                    intent.putExtra("property_value", companyName);
                    if (extras[0] != null) {
                        intent.putExtra("auth_state", ((Integer) extras[0]).intValue());
                    }
                } else {
                    // Built from the values that were sent; for a province-only address cityName
                    // is null and cityCode equals provinceCode.
                    AddressInfo info = new AddressInfo();
                    info.address = detailAddress;
                    info.cityCode = cityCode;
                    info.cityName = cityName;
                    info.latitude = latitude;
                    info.longitude = longitude;
                    info.provinceCode = provinceCode;
                    info.provinceName = provinceName;
                    intent.putExtra("property_value", info);
                    if (extras[0] != null) {
                        intent.putExtra("auth_state", ((Integer) extras[0]).intValue());
                    }
                }
            }
        }
        // Without a result the screen stays open, including for a property-saved action on some
        // other property.
        if (intent != null) {
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.removeListener(this);
        }
    }

    /**
     * Passed as a Serializable extra under "property"; each screen edits exactly one of these.
     */
    public enum ProfileProperty {
        Name, CompanyName, QQ, DrivingLicenseNum, CompanyAddress, IdCardLicenseNum
    }
}
