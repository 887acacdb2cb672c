/*
 * Lets a user view and complete real-name verification: name, ID number, and front and back ID
 * card photos, with the screen's look driven by a numeric auth state. onCreateView wires the
 * views, registers this fragment with two presenters and a sticky EventBus subscription, and then
 * loads the user detail. Name and number are edited in ModifyProfileActivity and come back through
 * onActivityResult. A photo pick is requested through the host AuthActivity and arrives as a
 * sticky string event carrying the file path. It is then uploaded, and its returned image name is
 * submitted on its own; onData uses isUploading to tell that reply from the one sent by the submit
 * button, and both replies set authState, which refreshAuthState and updateAuthState turn into
 * view changes.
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
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.bean.AuthInfoRsp;
import com.dradetor.broker.bean.ImageUploadRsp;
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
import com.dradetor.framework.view.IdCardInputDialog;

import de.greenrobot.event.EventBus;

public class RealNameAuthFragment extends BaseFragment implements View.OnClickListener, DataListener {
    /**
     * Request codes that let onActivityResult tell a name edit from an ID number edit.
     */
    private static final int REQUEST_NAME = 9101;
    private static final int REQUEST_LICENSE_NUM = 9102;
    /**
     * Last known auth state. 4, 1 and 2 each get their own look in updateAuthState, and any other
     * value gets the not-loaded look. It is overwritten by every submit reply and every OK
     * activity result.
     */
    int authState;
    boolean isLoading;
    /**
     * Read with null checks in onClick and onData; while it is null, picture taps always open the
     * picker and upload replies do not record image URLs.
     */
    AuthInfoRsp.UserItem.UserInfo userInfo;
    String idCardNum;
    View mainLayout;
    View loadingErrorLayout;
    private RelativeLayout authStateItem;
    private TextView authStateText;
    private TextView authStateContent;
    private RelativeLayout extraLayout;
    private View authStateLine;
    private View nameItem;
    private TextView nameText;
    private View nameArrow;
    private String userName;
    private View licenseNumItem;
    TextView licenseNumText;
    private View licenseNumArrow;
    private View verifyTipLayout;
    private View verifyGoingTipLayout;
    private View frontPicItem;
    private ImageView frontPicView;
    private View backPicItem;
    private ImageView backPicView;
    private ImageUploadRsp.Data frontImageData;
    private ImageUploadRsp.Data backImageData;
    private Button submitButton;
    private RegisterPresenter authPresenter;
    private ImageUploadPresenter uploadPresenter;
    private String frontImagePath;
    private String backImagePath;
    private String frontImageName;
    private String backImageName;
    /**
     * True from the moment a picked image starts uploading until the upload fails, returns no
     * data, or its follow-up submit reply arrives. While true, new picks are refused and a submit
     * reply is treated as the image reply.
     */
    private boolean isUploading;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_real_name_auth, null);

        mainLayout = view.findViewById(R.id.layout_main);

        loadingErrorLayout = view.findViewById(R.id.layout_loading_error);
        loadingErrorLayout.setOnClickListener(this);
        // Only hides the error icon and tip; the error layout itself stays clickable as the retry
        // target.
        hideLoadingError();

        authStateItem = (RelativeLayout) view.findViewById(R.id.auth_state_item);
        authStateText = (TextView) view.findViewById(R.id.auth_state);
        authStateContent = (TextView) view.findViewById(R.id.auth_state_content);
        authStateLine = view.findViewById(R.id.auth_state_line);

        nameItem = view.findViewById(R.id.name_item);
        nameItem.setOnClickListener(this);
        nameText = (TextView) view.findViewById(R.id.name);
        nameArrow = view.findViewById(R.id.arrow_name);

        licenseNumItem = view.findViewById(R.id.driving_license_num_item);
        licenseNumItem.setOnClickListener(this);
        licenseNumText = (TextView) view.findViewById(R.id.driving_license_num);
        licenseNumArrow = view.findViewById(R.id.arrow_driving_license);

        verifyTipLayout = view.findViewById(R.id.credentials_verify_tip);
        verifyGoingTipLayout = view.findViewById(R.id.credentials_verify_going_tip);

        frontPicItem = view.findViewById(R.id.driving_license_pic_item);
        frontPicItem.setOnClickListener(this);
        frontPicView = (ImageView) view.findViewById(R.id.driving_license_pic);
        frontPicView.setImageResource(R.drawable.ic_add_pic);
        frontPicView.setOnClickListener(this);

        backPicItem = view.findViewById(R.id.driving_license_pic_item_back);
        backPicItem.setOnClickListener(this);
        backPicView = (ImageView) view.findViewById(R.id.driving_license_pic_back);
        backPicView.setImageResource(R.drawable.ic_add_pic);
        backPicView.setOnClickListener(this);

        uploadPresenter = new ImageUploadPresenter(context);
        uploadPresenter.registerListener(this);
        // Sticky registration delivers a pick event even if it was posted before this
        // subscription; onEventMainThread removes each one it handles so it is not replayed.
        EventBus.getDefault().registerSticky(this);

        submitButton = (Button) view.findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        authPresenter = new RegisterPresenter(context);
        authPresenter.registerListener(this);

        // Loading starts at view creation, so each newly created view requests the user detail
        // again.
        loadAuthInfo();
        return view;
    }

    private void loadAuthInfo() {
        BrokerApi.getUserDetail(context, new RealNameAuthCallback(this, context, true));
    }

    public void showLoadingError() {
        loadingErrorLayout.findViewById(R.id.imageView3).setVisibility(View.VISIBLE);
        loadingErrorLayout.findViewById(R.id.tv_loading_error_tip).setVisibility(View.VISIBLE);
    }

    public void hideLoadingError() {
        loadingErrorLayout.findViewById(R.id.imageView3).setVisibility(View.GONE);
        loadingErrorLayout.findViewById(R.id.tv_loading_error_tip).setVisibility(View.GONE);
    }

    /**
     * Restyles the screen for a state. 4 delegates to showAuthGoing. 1 locks the name and number
     * rows and hides the photos, tips and submit button. 2 only recolours the state row and hides
     * the input tip, leaving the failure text bindUserInfo set. Any other value shows the
     * not-loaded text and the input tip.
     */
    void updateAuthState(int state) {
        Logger.info("RealNameAuth " + state);
        final Resources resources = getResources();
        if (state == 4) {
            showAuthGoing();

        } else if (state == 1) {
            authStateContent.setText(R.string.auth_success_default);

            authStateText.setTextColor(resources.getColor(R.color.auth_state_success_text));
            authStateContent.setTextColor(resources.getColor(R.color.auth_state_success_text));
            authStateItem.setBackgroundResource(R.color.auth_state_success_bg);
            authStateLine.setBackgroundResource(R.color.auth_state_success_text);
            nameArrow.setVisibility(View.GONE);
            licenseNumArrow.setVisibility(View.GONE);
            verifyTipLayout.setVisibility(View.GONE);
            frontPicItem.setVisibility(View.GONE);
            backPicItem.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            verifyGoingTipLayout.setVisibility(View.VISIBLE);
            TextView encryptTv = (TextView) verifyGoingTipLayout.findViewById(R.id.credentials_verify_going);
            encryptTv.setText(R.string.encrypt_tip);
            verifyGoingTipLayout.findViewById(R.id.verify_going_tip).setVisibility(View.GONE);
            mainLayout.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.GONE);
            licenseNumItem.setEnabled(false);
            nameItem.setEnabled(false);

        } else if (state == 2) {
            authStateText.setTextColor(resources.getColor(R.color.auth_state_fail_text));
            authStateContent.setTextColor(resources.getColor(R.color.auth_state_fail_text));
            authStateItem.setBackgroundResource(R.color.auth_state_fail_bg);
            authStateLine.setBackgroundResource(R.color.auth_state_fail_text);
            mainLayout.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.GONE);
        } else {
            authStateContent.setText(R.string.no_load_auth_info);
            mainLayout.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the rows from the loaded user info. The failure text is set only when idCardAuth is 2,
     * and photos are loaded only when their small image URL is present. The submit button is
     * disabled when the name or front photo is missing, but it is never re-enabled here.
     */
    public void bindUserInfo(AuthInfoRsp.UserItem.UserInfo userInfo) {
        // auth state content
        if (userInfo.idCardAuth == 2) {
            String reason = userInfo.idCardAuthReason;
            if (!TextUtils.isEmpty(reason)) {
                String authReasonStr = getString(R.string.auth_failed_reason, reason);
                authStateContent.setText(authReasonStr);
            } else {
                authStateContent.setText(R.string.real_name_auth_failed);
            }
        }

        // name text
        userName = userInfo.userName;
        if (!TextUtils.isEmpty(userName)) {
            nameText.setTextColor(getResources().getColor(R.color.black_33));
            nameText.setText(userName);
        } else {
            nameText.setText("");
        }

        // driving licence number
        idCardNum = userInfo.idCard;
        // A non-empty number is masked to its first character, a fixed 14 stars and its last
        // character, so an 18-character number shows as 16 characters; a one-character number
        // shows that character twice.
        if (!TextUtils.isEmpty(idCardNum)) {
            licenseNumText.setTextColor(getResources().getColor(R.color.black_33));
            // 身份证号码只展示首尾
            licenseNumText.setText(idCardNum.substring(0, 1) + "**************" + idCardNum.substring(idCardNum.length() - 1));
        } else {
            licenseNumText.setText("");
        }

        // front pic
        String frontPicPath = userInfo.idCardImgSmall;
        if (!TextUtils.isEmpty(frontPicPath)) {
            PicassoManager.getInstance(context).load(frontPicPath).into(frontPicView);
        }

        // back pic
        String backPicPath = userInfo.idCardBackImgSmall;
        if (!TextUtils.isEmpty(backPicPath)) {
            PicassoManager.getInstance(context).load(backPicPath).into(backPicView);
        }

        // submit button
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(frontPicPath)) {
            submitButton.setEnabled(false);
        }
    }

    /**
     * Shows the in-review look and disables submit under the re-verify label; refreshAuthState
     * enables the button again when it sees state 4.
     */
    public void showAuthGoing() {
        authStateContent.setText(R.string.auth_going);
        authStateText.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        authStateContent.setTextColor(getResources().getColor(R.color.auth_state_no_text));
        authStateItem.setBackgroundResource(R.color.auth_state_no_bg);
        authStateLine.setBackgroundResource(R.color.auth_state_no_text);
        verifyGoingTipLayout.setVisibility(View.VISIBLE);
        TextView encryptTv = (TextView) verifyGoingTipLayout.findViewById(R.id.credentials_verify_going);
        encryptTv.setText(R.string.credentials_verify_going);
        mainLayout.findViewById(R.id.tv_input_verify_data_tip).setVisibility(View.GONE);
        submitButton.setText(getString(R.string.re_verify));
        submitButton.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name_item:
                // jump to modify name page
                startModifyProfile(ModifyProfileActivity.ProfileProperty.Name, userName, REQUEST_NAME);
                break;
            case R.id.btn_submit:
                // While the state is 4 a second submit is refused locally and the review look is
                // redrawn.
                if (authState == 4) {
                    Toast.makeText(context, R.string.already_submit, Toast.LENGTH_SHORT).show();
                    showAuthGoing();
                    return;
                }
                // The images were already sent when they were uploaded, so both image positions
                // are left null here.
                authPresenter.submitIdCard(userName, idCardNum,
                        null, null);

                // Tracked right after the request is sent, whatever its outcome.
                trackEventName(MeEvents.MyCertificationEvents.RealNameReviewEvents.submitRealNameReview);
                break;
            case R.id.layout_loading_error:
                // Retry runs only when isLoading is false, so a second load is not started while
                // one is marked in progress.
                if (!isLoading) {
                    loadAuthInfo();
                } else {
                    Toast.makeText(context, R.string.tip_loading, Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.driving_license_num_item:
                // jump to modify licences number page
                startModifyProfile(ModifyProfileActivity.ProfileProperty.DrivingLicenseNum, idCardNum, REQUEST_LICENSE_NUM);
                break;
            case R.id.driving_license_pic_item:
                pickFrontImage();
                break;
            case R.id.driving_license_pic:
                // Tapping the picture opens the full image when a server copy is known and
                // otherwise starts a new pick; tapping the row always picks.
                if (userInfo != null && !TextUtils.isEmpty(userInfo.idCardImgSmall)) {
                    ImageViewActivity.start(context, userInfo.idCardImgSmall, userInfo.idCardImg);
                } else {
                    pickFrontImage();
                }
                break;
            case R.id.driving_license_pic_item_back:
                pickBackImage();
                break;
            case R.id.driving_license_pic_back:
                if (userInfo != null && !TextUtils.isEmpty(userInfo.idCardBackImgSmall))
                    ImageViewActivity.start(context, userInfo.idCardBackImgSmall, userInfo.idCardBackImg);
                else
                    pickBackImage();
                break;

        }
    }

    /**
     * Sends the property and its current value; the edited value comes back under the same
     * property_value key in onActivityResult.
     */
    private void startModifyProfile(ModifyProfileActivity.ProfileProperty property, String value, int requestCode) {
        Intent intent = new Intent(context, ModifyProfileActivity.class);
        intent.putExtra("property", property);
        intent.putExtra("property_value", value);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens an ID number input dialog prefilled with idCardNum; IdCardInputListener is given this
     * fragment and the dialog.
     */
    private void showLicenseNumDialog() {
        IdCardInputDialog dialog = new IdCardInputDialog(context);
        dialog.setTitleAndHint(getString(R.string.input_idcard_license_num_tip), null);
        dialog.setListener(new IdCardInputListener(this, dialog));
        dialog.setText(idCardNum);
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registrations made in onCreateView; the presenters are null-checked because
        // only onCreateView creates them.
        EventBus.getDefault().unregister(this);
        if (uploadPresenter != null) {
            uploadPresenter.unregisterListener(this);
        }
        if (authPresenter != null) {
            authPresenter.unregisterListener(this);
        }
    }

    /**
     * The host must be AuthActivity. The pending event key set here is the prefix
     * onEventMainThread matches, with the remainder of the event read as the picked file path.
     */
    public void pickFrontImage() {
        if (isUploading) {
            Toast.makeText(context, R.string.uploading_tip, Toast.LENGTH_SHORT).show();
        } else {
            ((AuthActivity) getActivity()).setPendingEvent("picke_driving_license_pic");
        }

    }

    public void pickBackImage() {
        if (isUploading) {
            Toast.makeText(context, R.string.uploading_tip, Toast.LENGTH_SHORT).show();
        } else {
            ((AuthActivity) getActivity()).setPendingEvent("pick_driving_license_pic_back");
        }

    }


    /**
     * Events are matched by prefix and the remainder is taken as the local file path. The two keys
     * differ in their first word (picke_ versus pick_), so a back-image event never passes the
     * front test. The view id passed to uploadImage is read back from result[1] in onData to tell
     * which side uploaded.
     */
    public void onEventMainThread(String event) {
        Logger.debug("event: " + event);
        if (event.startsWith("picke_driving_license_pic")) {
            EventBus.getDefault().removeStickyEvent(event);
            frontImagePath = event.substring("picke_driving_license_pic".length());
            isUploading = true;
            uploadPresenter.uploadImage(frontImagePath, R.id.driving_license_pic_item);
        }
        if (event.startsWith("pick_driving_license_pic_back")) {
            EventBus.getDefault().removeStickyEvent(event);
            backImagePath = event.substring("pick_driving_license_pic_back".length());
            isUploading = true;
            uploadPresenter.uploadImage(backImagePath, R.id.driving_license_pic_item_back);
        }
    }

    /**
     * Handles replies from both presenters. A null url or a detached fragment is ignored, and any
     * non-zero taskId is treated as an error that only clears isUploading.
     */
    @Override
    public void onData(String url, int taskId, Object... result) {
        if (url == null || !isAdded()) {
            return;
        }

        // error
        if (taskId != 0) {
            if (isUploading) {
                isUploading = false;
            }
            return;
        }

        // image upload result
        if (url.endsWith(ApiActions.UPLOAD_IMAGE)) {
            // result[1] carries the view id given to uploadImage and result[0] the upload data;
            // null data ends the upload without a submit.
            Integer id = (Integer) result[1];
            if (id == R.id.driving_license_pic_item || id == R.id.driving_license_pic_item_back) {
                if (result[0] == null) {
                    isUploading = false;
                    return;
                }

                // front image
                if (id == R.id.driving_license_pic_item) {
                    frontImageData = (ImageUploadRsp.Data) result[0];

                    frontImageName = frontImageData != null ? frontImageData.imgName : null;

                    if (!TextUtils.isEmpty(frontImageName)) {
                        // Submits only the front image name, with the other fields null; its reply
                        // comes back through the SUBMIT_ID_CARD_AUTH branch below while
                        // isUploading is still true.
                        authPresenter.submitIdCard(null, null, frontImageName, null);
                    }
                }

                // back image
                if (id == R.id.driving_license_pic_item_back) {
                    backImageData = (ImageUploadRsp.Data) result[0];

                    backImageName = backImageData != null ? backImageData.imgName : null;

                    if (!TextUtils.isEmpty(backImageName)) {
                        authPresenter.submitIdCard(null, null, null, backImageName);
                    }
                }
            }

        } else if (url.endsWith(ApiActions.SUBMIT_ID_CARD_AUTH)) {
            if (isUploading) {
                Toast.makeText(context, R.string.pic_upload_success, Toast.LENGTH_SHORT).show();
                // Thumbnails are decoded from the local files at 64dp square. Each side with a
                // stored path is redrawn, so after a back upload the earlier front image is
                // decoded again too.
                int size = DensityUtils.dip2px(context, 64);

                if (!TextUtils.isEmpty(frontImagePath)) {
                    Bitmap front = BitmapLoader.decodeBitmap(frontImagePath, size, size);
                    ImageLoadHelper.setRoundedBitmap(frontPicView,front);
                }

                if (!TextUtils.isEmpty(backImagePath)) {
                    Bitmap back = BitmapLoader.decodeBitmap(backImagePath, size, size);
                    ImageLoadHelper.setRoundedBitmap(backPicView,back);
                }

                // Records the server URLs so later picture taps open the uploaded image instead of
                // the picker.
                if (userInfo != null && frontImageData != null) {
                    userInfo.idCardImg = frontImageData.img;
                    userInfo.idCardImgSmall = frontImageData.imgSmall;
                }

                if (userInfo != null && backImageData != null) {
                    userInfo.idCardBackImg = backImageData.img;
                    userInfo.idCardBackImgSmall = backImageData.imgSmall;
                }

                // result[0] is the new auth state as an Integer.
                authState = (Integer) result[0];
                refreshAuthState();
                isUploading = false;
            } else {
                Toast.makeText(context, R.string.already_submit, Toast.LENGTH_SHORT).show();
                authState = (Integer) result[0];
                // A button submit redraws through updateAuthState directly, so a state of 4 here
                // leaves submit disabled via showAuthGoing.
                updateAuthState(authState);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }

        // A missing auth_state extra yields -1, which refreshAuthState then shows with the
        // not-loaded look.
        authState = data.getIntExtra("auth_state", -1);
        if (requestCode == REQUEST_NAME) {
            String newName = data.getStringExtra("property_value");
            if (!TextUtils.isEmpty(newName)) {
                if (TextUtils.isEmpty(userName)) {
                    nameText.setTextColor(getResources().getColor(R.color.black_33));
                }
                userName = newName;
                nameText.setText(userName);
                ((AuthActivity) getActivity()).setNeedSetResult(true);
            }

        } else if (requestCode == REQUEST_LICENSE_NUM) {
            String newNum = data.getStringExtra("property_value");
            if (TextUtils.isEmpty(newNum)) {
                licenseNumText.setTextColor(getResources().getColor(R.color.grey_99));
                licenseNumText.setText(R.string.input_idcard_license_num);
            } else {
                if (TextUtils.isEmpty(idCardNum)) {
                    licenseNumText.setTextColor(getResources().getColor(R.color.black_33));
                }

                // Same first-and-last masking as bindUserInfo, for a non-empty number.
                licenseNumText.setText(newNum.substring(0, 1) + "**************" + newNum.substring(newNum.length() - 1));
            }
            // Stored even when empty, so a cleared number is what the submit button sends next.
            idCardNum = newNum;
        }


        refreshAuthState();
    }

    /**
     * State 4 enables submit and records the review event; every other state is passed to
     * updateAuthState. This differs from updateAuthState(4), which disables the button.
     */
    private void refreshAuthState() {
        Logger.debug("<---------------RealNameAuth---------------> "+authState);
        if (authState == 4) {
            submitButton.setEnabled(true);

            trackEventName(MeEvents.MyCertificationEvents.RealNameReviewEvents.submitRealNameReview);
        } else {
            updateAuthState(authState);
        }
    }
}
