/*
 * Shows the logged-in broker's profile and lets each row be edited, either here or on another
 * screen. loadProfile asks BrokerApi for the data and hands the result to MyProfileLoadCallback,
 * and showProfile copies the shared profile field into the views. Name, company and vehicle rows
 * open AuthActivity under REQUEST_AUTH, and the QQ row opens ModifyProfileActivity. The type,
 * length and load rows open a grid picker whose listener feeds updateCarField, which submits the
 * vehicle info. The avatar row uses the inherited picture chooser, and onPictureSelected uploads
 * the chosen image. After a successful auth edit, profileChanged makes both back paths return
 * RESULT_OK.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.MyProfileRsp;
import com.dradetor.broker.db.CommonDataHelper;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.config.VehicleDict;
import com.dradetor.framework.picture.SelectPictureActivity;
import com.dradetor.framework.utils.CircleTransform;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.PicassoManager;
import com.dradetor.framework.view.GridPickerDialog;

/**
 * 个人资料
 *
 */
public class MyProfileActivity extends SelectPictureActivity implements View.OnClickListener {


    /**
     * Request codes that onActivityResult branches on. The name row and every company or vehicle
     * row share REQUEST_AUTH, so all of them end in the same reload.
     */
    private static final int REQUEST_AUTH = 1001;
    private static final int REQUEST_COMPANY = 1002;
    private static final int REQUEST_QQ = 1003;
    private static final int REQUEST_PHONE = 2001;

    private TextView mobileText;
    private TextView nameText;
    private TextView qqText;
    private ImageView avatarView;

    private ImageView carPicView;
    TextView carTypeText;
    TextView carLengthText;
    TextView carLoadText;
    private TextView carNumText;

    private TextView companyText;
    private TextView phoneText;

    /**
     * Null until a profile has been loaded, so the avatar and car picture click handlers check it
     * before reading image URLs.
     */
    MyProfileRsp.Data profile;

    private GridPickerDialog picker;

    /**
     * Set only when AuthActivity returns RESULT_OK. It is read by both the back button and
     * onBackPressed to report the change to the caller.
     */
    boolean profileChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_profile);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.name_item).setOnClickListener(this);
        findViewById(R.id.qq_item).setOnClickListener(this);
        findViewById(R.id.avatar_item).setOnClickListener(this);
        findViewById(R.id.car_pic_item).setOnClickListener(this);
        findViewById(R.id.phone_item).setOnClickListener(this);

        findViewById(R.id.car_type_item).setOnClickListener(this);
        findViewById(R.id.car_length_item).setOnClickListener(this);
        findViewById(R.id.car_load_item).setOnClickListener(this);
        findViewById(R.id.car_num_item).setOnClickListener(this);

        findViewById(R.id.company_name_item).setOnClickListener(this);

        mobileText = (TextView) findViewById(R.id.mobile);
        nameText = (TextView) findViewById(R.id.name);
        qqText = (TextView) findViewById(R.id.qq);
        avatarView = (ImageView) findViewById(R.id.avatar);
        avatarView.setOnClickListener(this);


        carPicView = (ImageView) findViewById(R.id.car_pic);
        carPicView.setOnClickListener(this);
        carNumText = (TextView) findViewById(R.id.car_num);
        carTypeText = (TextView) findViewById(R.id.car_type);
        carLengthText = (TextView) findViewById(R.id.car_length);
        carLoadText = (TextView) findViewById(R.id.car_load);

        phoneText = (TextView) findViewById(R.id.phone);
        companyText = (TextView) findViewById(R.id.company);

        loadProfile();
    }

    /**
     * The request is asynchronous, and its callback gets this activity. It runs from onCreate and
     * again after each successful auth edit, so the screen shows server data rather than local
     * edits.
     */
    final void loadProfile() {
        BrokerApi.getMyProfile(context, new MyProfileLoadCallback(this, context, true));
    }

    /**
     * Needs profile to be non-null. An image is loaded only when its small URL is non-empty;
     * otherwise the ImageView keeps whatever it already shows. Both images are cropped to a
     * circle.
     */
    final void showProfile() {
        mobileText.setText(profile.phone);
        nameText.setText(profile.name);
        qqText.setText(profile.qq);
        if (!TextUtils.isEmpty(profile.imgSmall))
            PicassoManager.getInstance(context).load(profile.imgSmall).transform(new CircleTransform()).into(avatarView);
        if (!TextUtils.isEmpty(profile.carHeadSmall))
            PicassoManager.getInstance(context).load(profile.carHeadSmall).transform(new CircleTransform()).into(carPicView);
        carNumText.setText(profile.carLicense);
        carTypeText.setText(profile.carType);
        carLengthText.setText(profile.carLength);
        carLoadText.setText(profile.carLoad);
        phoneText.setText(profile.carPhone);
        companyText.setText(profile.companyName);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_back:
                if (profileChanged) {
                    // The result must be set before finish so that the caller can see it.
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.avatar_item:
                showPictureChooser(false);
                break;
            // When an avatar exists, tapping it opens the viewer with the small and full URLs. If
            // there is no avatar, or the profile has not loaded yet, it opens the picture chooser
            // instead.
            case R.id.avatar:
                if (profile != null) {
                    if (!TextUtils.isEmpty(profile.imgSmall)) {
                        ImageViewActivity.start(context, profile.imgSmall, profile.img);
                    } else {
                        showPictureChooser(false);
                    }
                } else {
                    showPictureChooser(false);
                }
                break;
            case R.id.name_item:
                // Opens AuthActivity without the company-tab extra, unlike startCompanyAuth.
                intent = new Intent(this, AuthActivity.class);
                startActivityForResult(intent, REQUEST_AUTH);
                break;
            case R.id.qq_item:
                // The current on-screen QQ text is passed as the starting value for editing.
                startModify(ModifyProfileActivity.ProfileProperty.QQ, qqText.getText().toString(), REQUEST_QQ);
                break;
            case R.id.car_pic_item:
                startCompanyAuth();
                break;
            // Works the same way as the avatar case: the viewer opens when a car picture exists,
            // and company auth opens otherwise.
            case R.id.car_pic:
                if (profile != null) {
                    if (!TextUtils.isEmpty(profile.carHeadSmall)) {
                        ImageViewActivity.start(context, profile.carHeadSmall, profile.carHead);
                    } else {
                        startCompanyAuth();
                    }
                } else {
                    startCompanyAuth();
                }
                break;
            case R.id.car_num_item:
                startCompanyAuth();
                break;
            case R.id.car_type_item:
                selectCarType();
                break;
            case R.id.car_length_item:
                selectCarLength();
                break;
            case R.id.car_load_item:
                selectCarLoad();
                break;
            case R.id.company_name_item:
                startCompanyAuth();
                break;
            default:
                break;
        }
    }

    /**
     * Uses REQUEST_AUTH as well, so returning with RESULT_OK reloads the profile and sets
     * profileChanged.
     */
    public void startCompanyAuth() {
        Intent intent;
        intent = new Intent(this, AuthActivity.class);
        intent.putExtra("show_company_auth_tab", true);
        startActivityForResult(intent, REQUEST_AUTH);
    }

    /**
     * The property enum travels as a Serializable extra. ModifyProfileActivity's result is read
     * back from the same "property_value" key in onActivityResult.
     */
    private void startModify(ModifyProfileActivity.ProfileProperty property, String value, int requestCode) {
        Intent intent = new Intent(context, ModifyProfileActivity.class);
        intent.putExtra("property", property);
        intent.putExtra("property_value", value);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Each vehicle submission sends all of these values together, so changing one attribute
     * resends the others as they are currently held here.
     */
    private String carNumber;
    String carType, carLength, carLoad;
    private String carId;

    /**
     * 选择车辆类型
     */
    public void selectCarType() {
        // Falls back to the built-in list only when the helper returns null.
        String[] carTypes = CommonDataHelper.getNamesByType("carType");
        if (carTypes == null) {
            carTypes = VehicleDict.vehicleTypes;
        }
        showPicker(carTypes, getString(R.string.tip_select_car_type), new MyProfileTypePickerListener(this));
    }

    /**
     * 选择车长
     */
    public void selectCarLength() {
        String[] carLength = CommonDataHelper.getNamesByType("carLength");
        if (carLength == null) {
            carLength = VehicleDict.vehicleLengths;
        }
        showPicker(carLength, getString(R.string.tip_select_car_length), new MyProfileLengthPickerListener(this));
    }

    /**
     * 选择载重
     */
    public void selectCarLoad() {
        // Load choices always come from the static list.
        showPicker(VehicleDict.vehicleLoads, getString(R.string.tip_select_car_load), new MyProfileLoadPickerListener(this));
    }

    /**
     * Keeps a single dialog, created on first use. Items, title and listener are replaced on every
     * call, so only the most recent picker's listener receives the selection.
     */
    public void showPicker(String[] strings, String title, GridPickerDialog.OnOptionSelectedListener listener) {
        DeviceUtils.hideKeyboard(this);
        if (picker == null) {
            picker = new GridPickerDialog(this);
        }
        picker.setItems(strings);
        picker.setTitle(title);
        picker.setItemListener(listener);

        picker.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is acted on. The auth branch reloads the profile and marks it changed,
        // while the other branches update only the displayed text and leave profileChanged as it
        // is.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_AUTH) {// 认证修改
                loadProfile();
                profileChanged = true;
            } else if (requestCode == REQUEST_COMPANY) {// 公司信息
                String companyName = data.getStringExtra("property_value");
                companyText.setText(companyName);
            } else if (requestCode == REQUEST_QQ) {// qq修改
                String nickName = data.getStringExtra("property_value");
                qqText.setText(nickName);
            } else if (requestCode == REQUEST_PHONE) {// 联系电话修改
                String phone = data.getStringExtra("property_value");
                phoneText.setText(phone);
            }
        }
        // Called for every result, whether or not it was handled above, so the base class sees it
        // too.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPictureSelected(String selected) {
        if (selected != null) {
            uploadAvatar(selected);
        }
    }

    /**
     * A null value sends no request. Otherwise the chosen field is stored, then all vehicle values
     * are submitted, and attr goes to the callback. For example, choosing "4.2" for Length sets
     * carLength to "4.2" and sends it along with the current carType and carLoad.
     */
    void updateCarField(CarAttribute attr, Object value) {
        if (value != null) {
            switch (attr) {
                case Type:
                    carType = (String) value;
                    break;
                case Length:
                    carLength = (String) value;
                    break;
                case Load:
                    carLoad = (String) value;
                    break;
                default:
                    break;
            }

            BrokerApi.submitVehicleInfo(context, null, carNumber, carType, carLength, carLoad, carId, null, null,
                    new MyProfileFieldUpdateCallback(this, context, true, attr));
        }
    }

    private void uploadAvatar(String imagePath) {
        // The image path is the only non-null profile field sent, so only the avatar is modified.
        BrokerApi.modifyProfile(context, null, null, imagePath, null, null, new MyProfileAvatarUploadCallback(this, context, true));
    }

    @Override
    public void onBackPressed() {
        if (profileChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    /**
     * 车辆属性
     *
     */
    public enum CarAttribute {
        Type, Length, Load
    }
}
