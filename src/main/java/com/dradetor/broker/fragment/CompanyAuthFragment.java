/*
 * Shows a broker's company certification and lets the user edit and submit it. Details arrive
 * through BrokerApi.getUserDetail into CompanyAuthInfoCallback, and showCompanyInfo and
 * updateAuthState then render them. Name and address edits go through ModifyProfileActivity and
 * return in onActivityResult. A photo pick is requested from AuthActivity, and its local path
 * comes back as a sticky EventBus string. It is uploaded by ImageUploadPresenter, then saved with
 * RegisterPresenter.submitCompanyProfile, and both replies arrive in onData. Between those two
 * steps the uploading flag, pendingUploadViewId, uploadData and the local paths carry the state.
 * Presenters and the EventBus subscription are set up in onCreateView and released in onDestroy.
 */
package com.dradetor.broker.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.AuthActivity;
import com.dradetor.broker.activity.ModifyProfileActivity;
import com.dradetor.broker.activity.ModifyProfileActivity.ProfileProperty;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.AddressInfo;
import com.dradetor.broker.bean.AuthInfoRsp;
import com.dradetor.broker.bean.ImageUploadRsp;
import com.dradetor.broker.db.CityHelper;
import com.dradetor.broker.order.ImageUploadPresenter;
import com.dradetor.broker.order.RegisterPresenter;
import com.dradetor.broker.tracking.MeEvents;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.ImageViewActivity;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.picture.BitmapLoader;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.PicassoManager;

import de.greenrobot.event.EventBus;

import java.io.Serializable;

public class CompanyAuthFragment extends BaseFragment implements View.OnClickListener,
        DataListener {
    /**
     * Request codes that onActivityResult matches to tell a name edit from an address edit.
     */
    private static final int REQUEST_COMPANY_NAME = 8011;
    /**
     * Province and city names built in showCompanyInfo; the street part is appended after it.
     */
    private String companyFullAddress;
    private static final int REQUEST_COMPANY_ADDRESS = 8015;

    View layoutMain, loadingErrorLayout;
    boolean loading; // 标示是否正在获取认证信息
    private RelativeLayout authStateItem;
    private TextView authStateContent;
    private TextView authStateLabel;
    private View authStateLine;
    private View companyNameItem;
    private TextView companyNameText;
    private View companyAddressItem;
    private TextView companyAddressText;
    private View credentialsVerifyTip;
    private View credentialsVerifyGoingTip;
    private View businessLicenseItem;
    private ImageView businessLicensePic;
    private View roadTransportItem;
    private ImageView roadTransportPic;
    private Button submitButton;

    // modify company info data
    private String companyName;
    /**
     * Display string shown in the address row; showCompanyInfo also checks it to decide whether
     * submit stays enabled.
     */
    private String companyAddress;

    /**
     * Set when a picked photo starts uploading and cleared on any failed reply or after the
     * follow-up company update; while set, new picks only show a toast.
     */
    private boolean uploading;
    private String businessLicenseLocalPath;
    private String roadTransportLocalPath;
    private View companyNameArrow;
    private View companyAddressArrow;
    /**
     * Item id that the finished upload belongs to, taken from objs[1] of the upload reply; it
     * decides which image field is submitted and which view and userInfo fields change.
     */
    private int pendingUploadViewId;
    /**
     * Kept from the upload reply until the update reply, which copies its img and imgSmall URLs
     * into userInfo.
     */
    private ImageUploadRsp.Data uploadData;
    private String unusedString1;
    private String unusedString2;
    /**
     * Submit, the update reply and the address result all read or write this without a null check,
     * so those paths need it to be set first.
     */
    AuthInfoRsp.UserItem.UserInfo userInfo;
    private int unusedInt1;
    private int unusedInt2;
    private int unusedInt3;
    /**
     * Rendered by updateAuthState: 1 locks the form as approved, 2 shows failure colours, 4 shows
     * review in progress, and anything else shows the no-info hint.
     */
    int authState;
    private ImageUploadPresenter uploadPresenter;
    private RegisterPresenter companyPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_company_auth, null);
        layoutMain = v.findViewById(R.id.layout_main);
        loadingErrorLayout = v.findViewById(R.id.layout_loading_error);
        loadingErrorLayout.setOnClickListener(this);
        // Only the icon and tip text are hidden; the layout itself keeps its click listener for
        // retries.
        hideLoadingError();

        // 审核状态
        authStateItem = (RelativeLayout) v.findViewById(R.id.auth_state_item);
        authStateContent = (TextView) v.findViewById(R.id.auth_state_content);
        authStateLabel = (TextView) v.findViewById(R.id.auth_state);
        authStateLine = v.findViewById(R.id.auth_state_line);

        // 公司名称
        companyNameItem = v.findViewById(R.id.company_name_item);
        companyNameItem.setOnClickListener(this);
        companyNameText = (TextView) v.findViewById(R.id.company_name);
        companyNameArrow = v.findViewById(R.id.arrow_company_name);

        // 公司地址
        companyAddressItem = v.findViewById(R.id.company_address_item);
        companyAddressItem.setOnClickListener(this);
        companyAddressText = (TextView) v.findViewById(R.id.company_address);
        companyAddressArrow = v.findViewById(R.id.arrow_company_address);

        // 证件审核提示
        credentialsVerifyTip = v.findViewById(R.id.credentials_verify_tip);
        credentialsVerifyGoingTip = v.findViewById(R.id.credentials_verify_going_tip);

        // 营业执照
        businessLicenseItem = v.findViewById(R.id.business_license_pic_item);
        businessLicenseItem.setOnClickListener(this);
        businessLicensePic = (ImageView) v.findViewById(R.id.business_license_pic);
        businessLicensePic.setImageResource(R.drawable.ic_add_pic);
        businessLicensePic.setOnClickListener(this);

        // 道路运输证
        roadTransportItem = v.findViewById(R.id.road_transport_pic_item);
        roadTransportItem.setOnClickListener(this);
        roadTransportPic = (ImageView) v.findViewById(R.id.road_trnasport_license_pic);
        roadTransportPic.setImageResource(R.drawable.ic_add_pic);
        roadTransportPic.setOnClickListener(this);

        uploadPresenter = new ImageUploadPresenter(context);
        uploadPresenter.attachView(this);
        // A sticky registration means an upload event posted before this fragment subscribed is
        // still delivered to onEventMainThread.
        EventBus.getDefault().registerSticky(this);

        // submit button
        submitButton = (Button) v.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        companyPresenter = new RegisterPresenter(context);
        companyPresenter.attachView(this);
        // Runs after both presenters are attached, so any reply reaches onData with the views
        // already bound.
        loadCompanyInfo();

        return v;
    }

    private void loadCompanyInfo() {
        BrokerApi.getUserDetail(context, new CompanyAuthInfoCallback(this, context, true));
    }

    /**
     * The loading-error layout is clickable; a tap reloads unless a load is already in progress.
     */
    public void showLoadingError() {
        loadingErrorLayout.findViewById(R.id.imageView3).setVisibility(View.VISIBLE);
        loadingErrorLayout.findViewById(R.id.tv_loading_error_tip).setVisibility(View.VISIBLE);
    }

    public void hideLoadingError() {
        loadingErrorLayout.findViewById(R.id.imageView3).setVisibility(View.GONE);
        loadingErrorLayout.findViewById(R.id.tv_loading_error_tip).setVisibility(View.GONE);
    }

    /**
     * State 1 hides the edit arrows, photo rows and submit button, disables the name and address
     * rows and shows the encrypt tip. State 2 only recolours, because showCompanyInfo supplies the
     * failure text. State 4 delegates to showAuthGoing.
     */
    public void updateAuthState(int state) {
        Resources res = getResources();
        if (state == 1) {
            authStateContent.setText(R.string.auth_success_default);
            authStateLabel.setTextColor(res.getColor(R.color.auth_state_success_text));
            authStateContent.setTextColor(res.getColor(R.color.auth_state_success_text));
            authStateItem.setBackgroundResource(R.color.auth_state_success_bg);
            authStateLine.setBackgroundResource(R.color.auth_state_success_text);
            companyNameArrow.setVisibility(View.GONE);
            companyAddressArrow.setVisibility(View.GONE);
            credentialsVerifyTip.setVisibility(View.GONE);
            businessLicenseItem.setVisibility(View.GONE);
            roadTransportItem.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);

            credentialsVerifyGoingTip.setVisibility(View.VISIBLE);
            ((TextView) credentialsVerifyGoingTip.findViewById(R.id.credentials_verify_going))
                    .setText(R.string.encrypt_tip);
            credentialsVerifyGoingTip.findViewById(R.id.verify_going_tip).setVisibility(View.GONE);
            layoutMain.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.GONE);

            companyNameItem.setEnabled(false);
            companyAddressItem.setEnabled(false);
        } else if (state == 2) {
            // No text is set here; the failure reason is written by showCompanyInfo when
            // companyLicenseAuth is 2.
            authStateContent.setTextColor(res.getColor(R.color.auth_state_fail_text));
            authStateLabel.setTextColor(res.getColor(R.color.auth_state_fail_text));
            authStateItem.setBackgroundResource(R.color.auth_state_fail_bg);
            authStateLine.setBackgroundResource(R.color.auth_state_fail_text);
            layoutMain.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.GONE);
        } else if (state == 4) {
            showAuthGoing();
        } else {
            authStateContent.setText(R.string.no_load_auth_info);
            layoutMain.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty reason falls back to the default failure text. Name, address and photos are filled
     * only when present, and submit is disabled if any required part is missing.
     */
    public void showCompanyInfo(AuthInfoRsp.UserItem.UserInfo info) {
        if (info.companyLicenseAuth == 2) {
            String reason = info.companyLicenseAuthReason;
            if (!TextUtils.isEmpty(reason)) {
                String content = getString(R.string.auth_failed_reason, reason);
                authStateContent.setText(content);
            } else {
                authStateContent.setText(R.string.auth_failed_reason_default);
            }
        }

        companyName = info.companyName;
        if (!TextUtils.isEmpty(companyName)) {
            companyNameText.setTextColor(getResources().getColor(R.color.black_33));
            companyNameText.setText(companyName);
        } else {
            companyNameText.setText("");
        }

        if (!TextUtils.isEmpty(info.companyAddr)) {
            // Codes become strings by concatenation; a code with no name resolves to null and is
            // shown as empty.
            String provinceName = CityHelper.getNameByCode("" + info.companyProvince);
            if (provinceName == null) {
                provinceName = "";
            }

            String cityName = CityHelper.getNameByCode("" + info.companyCity);
            if (cityName == null) {
                cityName = "";
            }

            // Example: province "P", city "C", street "S" gives "P C S". With no city name it
            // gives "P S". With neither name it gives " S", with a leading space.
            companyFullAddress = "";
            if (!TextUtils.isEmpty(cityName)) {
                companyFullAddress = provinceName + " " + cityName;
            } else {
                companyFullAddress = provinceName;
            }

            companyAddressText.setTextColor(getResources().getColor(R.color.black_33));
            companyAddress = companyFullAddress + " " + info.companyAddr;
            companyAddressText.setText(companyAddress);
        } else {
            companyAddressText.setText("");
        }

        String bussLicenseImg = info.bussLicenseImgSmall;
        if (!TextUtils.isEmpty(bussLicenseImg)) {
            // Loads the small thumbnail URL; with no URL the add-picture drawable set in
            // onCreateView stays.
            PicassoManager.getInstance(context).load(bussLicenseImg).into(businessLicensePic);
        }

        String roadTransportImg = info.roadTransportPermitImgSmall;
        if (!TextUtils.isEmpty(roadTransportImg)) {
            PicassoManager.getInstance(context).load(roadTransportImg).into(roadTransportPic);
        }

        // Name, address and business licence are required; the road transport photo is not. Only
        // refreshAuthState with state 4 sets the button enabled again.
        if (TextUtils.isEmpty(companyName) || TextUtils.isEmpty(companyAddress)
                || TextUtils.isEmpty(bussLicenseImg)) {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Shows the in-review colours and tip and turns submit into a disabled re-verify button, so
     * the same data can't be sent twice.
     */
    public void showAuthGoing() {
        authStateContent.setText(R.string.auth_going);
        authStateLabel.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        authStateContent.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        authStateItem.setBackgroundResource(R.color.auth_state_no_bg);
        authStateLine.setBackgroundResource(R.color.auth_state_no_text);
        credentialsVerifyGoingTip.setVisibility(View.VISIBLE);
        ((TextView) credentialsVerifyGoingTip.findViewById(R.id.credentials_verify_going))
                .setText(R.string.credentials_verify_going);
        layoutMain.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.GONE);

        submitButton.setText(getString(R.string.re_verify));
        submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 公司名称
            case R.id.company_name_item:
                startModifyText(ProfileProperty.CompanyName, companyName,
                        REQUEST_COMPANY_NAME);
                break;

            case R.id.btn_submit:
                // With a review already pending, no request is sent; the user gets a toast and the
                // in-review view is redrawn.
                if (authState == 4) {
                    Toast.makeText(context, R.string.already_submit, Toast.LENGTH_SHORT).show();
                    showAuthGoing();
                    return;
                }
                // The name comes from the field, which holds any edited value. Address,
                // coordinates and image URLs come from userInfo, which the address result and the
                // update reply keep current.
                companyPresenter.submitCompanyProfile(companyName, userInfo.companyProvince,
                        userInfo.companyCity, 0, userInfo.companyAddr, userInfo.companyLongitude,
                        userInfo.companyLatitude, userInfo.bussLicenseImg,
                        userInfo.roadTransportPermitImg);
                trackEventName(MeEvents.MyCertificationEvents.EnterpriseReviewEvents.submitEnterpriseReview);
                break;

            case R.id.company_address_item:
                // Prefills the address editor; a province code of 0 counts as unset, and the city
                // is read only when a province is set.
                AddressInfo address = new AddressInfo();
                if (userInfo != null) {
                    if (!TextUtils.isEmpty(userInfo.companyAddr)) {
                        address.address = userInfo.companyAddr;
                    }

                    if (userInfo.companyProvince != 0) {
                        address.provinceName = CityHelper.getNameByCode("" + userInfo.companyProvince);
                        address.provinceCode = "" + userInfo.companyProvince;

                        if (userInfo.companyCity != 0) {
                            address.cityName = CityHelper.getNameByCode("" + userInfo.companyCity);
                            address.cityCode = "" + userInfo.companyCity;
                        }
                    }
                    address.longitude = userInfo.companyLongitude;
                    address.latitude = userInfo.companyLatitude;
                }
                startModifyAddress(ProfileProperty.CompanyAddress, address,
                        REQUEST_COMPANY_ADDRESS);
                break;

            // 营业执照
            case R.id.business_license_pic_item:
                pickBusinessLicense();
                break;

            // 营业执照 + 点击查看
            case R.id.business_license_pic:
                // If a thumbnail exists, a tap opens the viewer with the small and full URLs;
                // otherwise it starts a new pick.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.bussLicenseImgSmall)) {
                    ImageViewActivity.start(context, userInfo.bussLicenseImgSmall, userInfo.bussLicenseImg);
                    return;
                }
                pickBusinessLicense();
                break;

            // 道路运输证
            case R.id.road_transport_pic_item:
                pickRoadTransportLicense();
                break;

            // 道路运输证+点击查看
            case R.id.road_trnasport_license_pic:
                if (userInfo != null && !TextUtils.isEmpty(userInfo.roadTransportPermitImgSmall)) {
                    ImageViewActivity.start(context, userInfo.roadTransportPermitImgSmall, userInfo.roadTransportPermitImg);
                    return;
                }
                pickRoadTransportLicense();
                break;

            case R.id.layout_loading_error:
                if (!loading) {
                    loadCompanyInfo();
                } else {
                    Toast.makeText(context, R.string.tip_loading, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * The current value is passed as "property_value" so the editor opens prefilled.
     */
    private void startModifyText(ProfileProperty property, String challengeId,
                                 int requestCode) {
        Intent i = new Intent(context, ModifyProfileActivity.class);
        i.putExtra("property", property);
        i.putExtra("property_value", challengeId);
        startActivityForResult(i, requestCode);
    }

    private void startModifyAddress(ProfileProperty property, AddressInfo address,
                                    int requestCode) {
        Intent i = new Intent(context, ModifyProfileActivity.class);
        i.putExtra("property", property);
        // Cast so the Serializable overload of putExtra is chosen; the result comes back under
        // "property_value", not this key.
        i.putExtra("property_detail_value", (Serializable) address);
        startActivityForResult(i, requestCode);
    }

    /**
     * Events are a prefix followed by a local file path; for example
     * "upload_company_license_pic/sdcard/a.jpg" yields "/sdcard/a.jpg". The sticky copy is removed
     * first so it is not delivered again, and the item id passed to uploadImage comes back as
     * objs[1].
     */
    public void onEventMainThread(String event) {
        Logger.debug("event: " + event);
        if (event.startsWith("upload_company_license_pic")) {
            EventBus.getDefault().removeStickyEvent(event);
            businessLicenseLocalPath =
                    event.substring("upload_company_license_pic".length());
            uploading = true;
            uploadPresenter.uploadImage(businessLicenseLocalPath, R.id.business_license_pic_item);
        } else if (event.startsWith("upload_road_transport_license_pic")) {
            EventBus.getDefault().removeStickyEvent(event);
            roadTransportLocalPath =
                    event.substring("upload_road_transport_license_pic".length());
            uploading = true;
            uploadPresenter.uploadImage(roadTransportLocalPath, R.id.road_transport_pic_item);
        }
    }

    /**
     * The prefix passed to AuthActivity matches the one onEventMainThread parses. The cast means
     * the host activity must be an AuthActivity.
     */
    public void pickBusinessLicense() {
        if (uploading) {
            Toast.makeText(context, R.string.uploading_tip, Toast.LENGTH_SHORT).show();
        } else {
            ((AuthActivity) getActivity()).setPendingEvent("upload_company_license_pic");
        }
    }

    public void pickRoadTransportLicense() {
        if (uploading) {
            Toast.makeText(context, R.string.uploading_tip, Toast.LENGTH_SHORT).show();
        } else {
            ((AuthActivity) getActivity()).setPendingEvent("upload_road_transport_license_pic");
        }
    }

    @Override
    public void onData(String apiAction, int statusCode, Object... objs) {
        // Replies that arrive after the fragment has left its activity are dropped, since they
        // would touch views and resources.
        if (apiAction == null || !isAdded()) {
            return;
        }

        // Any non-zero status only clears the uploading flag, so the user can pick again; fields
        // and views are left as they were.
        if (statusCode != 0) {
            if (uploading) {
                uploading = false;
            }
        } else {
            if (apiAction.endsWith(ApiActions.UPLOAD_IMAGE)) {
                // A null payload ends the upload chain without submitting and re-enables picking.
                pendingUploadViewId = (Integer) objs[1];
                if (objs[0] == null) {
                    uploading = false;
                    return;
                }

                uploadData = (ImageUploadRsp.Data) objs[0];
                // Only imgName is submitted; img and imgSmall are applied when the update reply
                // arrives.
                String imgUrl = null;
                if (uploadData != null) {
                    imgUrl = uploadData.imgName;
                }
                // Any id other than the business licence item is treated as the road transport
                // photo.
                if (pendingUploadViewId == R.id.business_license_pic_item) {
                    companyPresenter.submitCompanyProfile(null, 0, 0, 0, null, 0, 0, imgUrl, null);
                } else {
                    companyPresenter.submitCompanyProfile(null, 0, 0, 0, null, 0, 0, null, imgUrl);
                }
            } else if (apiAction.endsWith(ApiActions.UPDATE_COMPANY_INFO)) {
                // The uploading flag tells an update started by a photo upload apart from a manual
                // submit.
                if (uploading) {
                    Toast.makeText(context, R.string.pic_upload_success, Toast.LENGTH_SHORT).show();
                    // The preview is decoded from the local file at 64dp square, converted to
                    // pixels, instead of downloading the uploaded image.
                    int size = DensityUtils.dp2px(context, 64);
                    if (pendingUploadViewId == R.id.business_license_pic_item) {
                        userInfo.bussLicenseImg = uploadData.img;
                        userInfo.bussLicenseImgSmall = uploadData.imgSmall;
                        Bitmap bmp = BitmapLoader.loadBitmap(businessLicenseLocalPath, size, size);
                        ImageLoadHelper.setRoundedBitmap(businessLicensePic, bmp);
                    } else {
                        userInfo.roadTransportPermitImg = uploadData.img;
                        userInfo.roadTransportPermitImgSmall = uploadData.imgSmall;
                        Bitmap bmp = BitmapLoader.loadBitmap(roadTransportLocalPath, size, size);
                        ImageLoadHelper.setRoundedBitmap(roadTransportPic, bmp);
                    }
                    // On this action objs[0] carries the new auth state as an Integer.
                    authState = (Integer) objs[0];
                    refreshAuthState();
                    // The flag is cleared only here, so picks stay blocked for the whole
                    // upload-then-update chain.
                    uploading = false;
                } else {
                    Toast.makeText(context, R.string.already_submit, Toast.LENGTH_SHORT).show();
                    authState = (Integer) objs[0];
                    updateAuthState(authState);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_COMPANY_NAME) {
                if (data != null) {
                    // A missing auth_state extra yields -1, which updateAuthState renders as the
                    // no-info case.
                    authState = data.getIntExtra("auth_state", -1);
                    String value = data.getStringExtra("property_value");
                    // An empty returned name leaves the current name in place.
                    if (!TextUtils.isEmpty(value)) {
                        companyNameText.setTextColor(getResources().getColor(R.color.black_33));
                        companyName = value;
                        companyNameText.setText(companyName);
                    }
                    ((AuthActivity) getActivity()).setNeedSetResult(true);
                }
            } else if (requestCode == REQUEST_COMPANY_ADDRESS) {
                if (data != null) {
                    authState = data.getIntExtra("auth_state", -1);
                    AddressInfo address = null;
                    Serializable obj = data.getSerializableExtra("property_value");
                    if (obj != null && obj instanceof AddressInfo) {
                        address = (AddressInfo) obj;
                    }
                    if (address != null) {
                        // Joins the non-empty parts with single spaces; for example province "P",
                        // no city and street "S" gives "P S".
                        companyAddress = "";
                        if (!TextUtils.isEmpty(address.provinceName)) {
                            companyAddress = address.provinceName;
                        }

                        if (!TextUtils.isEmpty(address.cityName)) {
                            if (!TextUtils.isEmpty(companyAddress)) {
                                companyAddress += (" " + address.cityName);
                            } else {
                                companyAddress = address.cityName;
                            }
                        }

                        if (!TextUtils.isEmpty(address.address)) {
                            if (!TextUtils.isEmpty(companyAddress)) {
                                companyAddress += (" " + address.address);
                            } else {
                                companyAddress = address.address;
                            }
                        }

                        if (!TextUtils.isEmpty(companyAddress)) {
                            companyAddressText.setTextColor(getResources().getColor(R.color.black_33));
                            companyAddressText.setText(companyAddress);
                        }

                        // Codes are parsed with Integer.parseInt, so any non-empty code must be
                        // numeric; empty codes keep the earlier values. The street and coordinates
                        // are always overwritten.
                        userInfo.companyAddr = address.address;
                        if (!TextUtils.isEmpty(address.provinceCode)) {
                            userInfo.companyProvince = Integer.parseInt(address.provinceCode);
                        }

                        if (!TextUtils.isEmpty(address.cityCode)) {
                            userInfo.companyCity = Integer.parseInt(address.cityCode);
                        }
                        userInfo.companyLatitude = address.latitude;
                        userInfo.companyLongitude = address.longitude;

                    }
                }
            }
            // Runs for every OK result, including request codes this fragment does not handle.
            refreshAuthState();
        }
    }

    /**
     * State 4 re-enables submit and records the submit tracking event; every other state is
     * redrawn by updateAuthState.
     */
    private void refreshAuthState() {
        Logger.debug("<---------------CompanyAuth---------------> " + authState);
        if (authState == 4) {
            submitButton.setEnabled(true);
            trackEventName(MeEvents.MyCertificationEvents.EnterpriseReviewEvents.submitEnterpriseReview);
        } else {
            updateAuthState(authState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadPresenter != null) {
            uploadPresenter.detachView(this);
        }
        if (companyPresenter != null) {
            companyPresenter.detachView(this);
        }
        // Ends the subscription made with registerSticky in onCreateView, after both presenters
        // are detached.
        EventBus.getDefault().unregister(this);
    }

}
