/*
 * Shows a person's profile in one of two modes chosen by intent extras. For an app user it
 * requests the profile by id through ApiRequests.getUserInfo and fills the screen in showUserInfo.
 * For a phone contact who is not an app user it shows only the name, image and phone passed in the
 * intent. Sections are shown or hidden by role, contact status and app type, and rows without data
 * are hidden. Clicks go through onClick to dialing, adding, inviting, deleting or image viewing,
 * and hasChanged sends RESULT_OK back to the caller after an edit round trip.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dradetor.framework.R;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.bean.EMUserInfo;
import com.dradetor.framework.bean.UserInfo;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.ApiUrls;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.DistanceUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.ProgressedImageView;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息页面
 *
 */
public class UserInfoDetailActivity extends BaseActivity {

    /**
     * 查看自己的个人信息页
     */
    public static final String CONTACTS_SELF_KEY = "UserInfoDetailActivity_contacts_self";
    /**
     * 联系人查看页面是否从聊天过来
     */
    public static final String CONTACTS_IS_FROM_CHAT_KEY = "UserInfoDetailActivity_contacts_is_from_chat";
    /**
     * 当前查看的用户uid
     */
    public static final String CONTACTS_REQUEST_UID_KEY = "UserInfoDetailActivity_contacts_request_uid";

    /**
     * The profile last passed to showUserInfo. It stays null for a non-app contact and until the
     * first load arrives, which is why several click handlers check it.
     */
    UserInfo userInfo;
    /**
     * Set when the edit screen returns RESULT_OK. On leaving, it makes this screen report
     * RESULT_OK so the caller can refresh.
     */
    boolean hasChanged = false;
    private boolean isSelf;
    private boolean isFromChat;
    private TitleBarView titleBarView;
    private View mainLayout;
    /**
     * Uid of the profile being shown, read from the intent. A value of -1 means none was supplied,
     * and the screen finishes at once.
     */
    long requestId;
    /**
     * Phone number of a non-app contact, stored when the invite button is pressed, just before the
     * invite dialog opens.
     */
    String phoneNumber;

    /**
     * 返回后需要重新加载信息的请求code
     */
    public static final int REQUEST_CODE = 1117;
    /**
     * Built lazily by showDeletePopup and reused for later taps on the title bar menu.
     */
    private PopupWindow deletePopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);

        Intent intent = getIntent();
        isSelf = intent.getBooleanExtra(CONTACTS_SELF_KEY, false);
        isFromChat = intent.getBooleanExtra(CONTACTS_IS_FROM_CHAT_KEY, false);

        mainLayout = findViewById(R.id.layout_main);
        titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setTitle(getString(R.string.information_detail));
        // For the user's own profile, the menu, chat and add buttons are hidden up front. For
        // anyone else only the menu icon is set here; its visibility is decided later in
        // showUserInfo.
        if (!isSelf) {
            titleBarView.setOKImageResource(R.drawable.ic_menu_points);
        } else {
            titleBarView.setOKVisiable(false);
            findViewById(R.id.chat).setVisibility(View.GONE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
        // Chat and add are not bound here. showUserInfo and showNonLojiUser attach this activity
        // as their listener only when those buttons become usable.
        bindClicks(R.id.iv_commmon_titlebar_back, R.id.chat, R.id.tv_phone, R.id.iv_commmon_titlebar_ok,
                R.id.me_avatar, R.id.iv_vehicle_photo);

        // This extra defaults to true, so startWithId, startFromChat and startFromFragment, which
        // do not set it, all take the loading path. Only startWithContactInfo passes false.
        if (getIntent().getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {

            requestId = getIntent().getLongExtra("ContactsInfoDetail_request_id", -1);
            // -1 is the lookup default, so a launch without an id closes the screen instead of
            // requesting a profile.
            if (requestId == -1) {
                finish();
            } else {
                loadUserInfo(requestId);
            }
        } else {
            showNonLojiUser();
        }

        // In the Broker app chat is hidden here, and showUserInfo also skips showing it again for
        // that app type.
        if (AppInfo.AppType.Broker == AppInfo.getAppType()) {
            findViewById(R.id.chat).setVisibility(View.GONE);
        }

    }

    /**
     * The request runs asynchronously. UserInfoDetailCallback is built with this activity, a false
     * flag and mainLayout. onActivityResult calls this method again with the same requestId to
     * refresh after an edit.
     */
    void loadUserInfo(long requestId) {
        ApiRequests.getUserInfo(context, requestId, new UserInfoDetailCallback(UserInfoDetailActivity.this, context, false, mainLayout));
    }

    /**
     * 显示用户信息
     */
    public void showUserInfo(final UserInfo userInfo) {
        // A null profile is ignored, leaving the screen and userInfo as they were.
        if (null == userInfo) return;

        this.userInfo = userInfo;
        // When opened from chat, the requested uid is set as the result as soon as a profile
        // arrives, so the result stands even if the user leaves without doing anything.
        if (isFromChat) {
            EMUserInfo emUserInfo = new EMUserInfo();
            emUserInfo.uid = userInfo.uid;

            emUserInfo.userName = userInfo.userName;
            emUserInfo.photoUrl = userInfo.photoUrl;

            List<EMUserInfo> users = new ArrayList<EMUserInfo>(1);
            users.add(emUserInfo);
            // 通知调用者
            Intent data = new Intent();
            data.putExtra(CONTACTS_REQUEST_UID_KEY, requestId);
            setResult(RESULT_OK, data);
        }

        ProgressedImageView imageView = (ProgressedImageView) findViewById(R.id.me_avatar);
        ImageLoadHelper.loadCircularImage(userInfo.photoUrl, imageView, R.drawable.ic_avatar_me);

        TextView nameView = (TextView) findViewById(R.id.tv_name);
        if (TextUtils.isEmpty(userInfo.userName)) {
            nameView.setText(getString(R.string.default_name));
        } else {
            nameView.setText(userInfo.userName);
        }
        // Each badge is made visible only when its flag equals 1. Any other value leaves the badge
        // as the layout defines it.
        if (userInfo.idCardAuth == 1) {
            findViewById(R.id.iv_real_name).setVisibility(View.VISIBLE);
        }
        if (userInfo.vehicleAuth == 1) {
            findViewById(R.id.iv_real_car).setVisibility(View.VISIBLE);
        }
        if (userInfo.companyLicenseAuth == 1) {
            findViewById(R.id.iv_real_company).setVisibility(View.VISIBLE);
        }
        if (userInfo.isHonest == 1) {
            findViewById(R.id.iv_honest).setVisibility(View.VISIBLE);
        }
        if (userInfo.joinAuth == 1) {
            findViewById(R.id.iv_league).setVisibility(View.VISIBLE);
        }

        // Source text: 0 gives app, 1 gives phone contacts, and 3 gives collect or follow
        // depending on role. Any other value, for example 2, leaves the string empty, and both
        // source views are hidden below.
        String addSource = "";
        if (userInfo.contactSource == 0) {
            addSource = getString(R.string.contacts_source_app);
        } else if (userInfo.contactSource == 1) {
            addSource = getString(R.string.contacts_source_phone_contacts);
        } else if (userInfo.contactSource == 3) {
            if (userInfo.role == 1) {
                addSource = getString(R.string.contacts_source_collect);
            } else {
                addSource = getString(R.string.contacts_source_follow);
            }
        }
        if (!TextUtils.isEmpty(addSource)) {
            // Contacts show the source inside layout_source and hide the plain tv_source line.
            // Non-contacts do the reverse.
            if (userInfo.isContact == 1) {
                findViewById(R.id.tv_source).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_source_content)).setText(addSource);
            } else {
                findViewById(R.id.layout_source).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_source)).setText(addSource);
            }
        } else {
            findViewById(R.id.tv_source).setVisibility(View.GONE);
            findViewById(R.id.layout_source).setVisibility(View.GONE);
        }

        // The number is shown only when it is present and the person is a contact or came from
        // phone contacts. For example, a non-contact with contactSource 0 has the phone row hidden
        // even when phone is set.
        if (!TextUtils.isEmpty(userInfo.phone) && (userInfo.isContact == 1 || userInfo.contactSource == 1)) {
            TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
            tvPhone.setText(userInfo.phone);
        } else {
            findViewById(R.id.layout_phone_info).setVisibility(View.GONE);
        }

        // Role 1 shows the vehicle section and hides the company one. Every other role does the
        // opposite.
        if (userInfo.role == 1) {
            findViewById(R.id.layout_company_info).setVisibility(View.GONE);

            TextView locationView = ((TextView) findViewById(R.id.tv_location));
            locationView.setText(userInfo.address);//所在位置

            // The formatted distance is parsed back into a number to choose the text. For example,
            // "3.5" gives 3.5 and the distance message, and "0" gives the under-1-km text. Any
            // unparseable string becomes -1 and shows distance unknown.
            String distanceStr = DistanceUtils.formatDistance(context, userInfo.latitude, userInfo.longitude);
            double distance;
            try {
                distance = Double.parseDouble(distanceStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                distance = -1;
            }
            TextView distanceView = (TextView) findViewById(R.id.tv_distance);
            if (distance > 0) {
                distanceView.setText(getString(R.string.car_to_me_distance, "" + distance));
            } else if (distance == 0) {
                distanceView.setText(R.string.less_than_1_km);
            } else {
                distanceView.setText(R.string.distance_unknow);
            }

            // An updateTime of 0 leaves the update-time view with its layout text.
            if (userInfo.updateTime != 0) {
                TextView updateView = (TextView) findViewById(R.id.update_time_content);
                String content = String.format(getString(R.string.update_time_content), getString(DateUtils.getElapsedTimeResId(userInfo.updateTime)));
                updateView.setText(content);
            }
            ((TextView) findViewById(R.id.tv_car_num)).setText(userInfo.vehicleNumber);
            ((TextView) findViewById(R.id.tv_car_info)).setText(userInfo.vehicleCapacity + " "
                    + userInfo.vehicleLength + " " + userInfo.vehicleType);

            ProgressedImageView vehicleImage = (ProgressedImageView) findViewById(R.id.iv_vehicle_photo);
            ImageLoadHelper.loadImageWithListener(userInfo.vehiclePhoto, vehicleImage,
                    R.drawable.ic_pic_default, true, null);

            // Each city is followed by a space, so [A, B] gives "A B ". The trim check below hides
            // the row when the list is null or empty, or holds only blank names.
            String commonPlaces = "";
            if (null != userInfo.favoriteCities && !userInfo.favoriteCities.isEmpty()) {
                int count = userInfo.favoriteCities.size();
                for (int i = 0; i < count; i++) {
                    commonPlaces += userInfo.favoriteCities.get(i) + " ";
                }
            }
            if (!TextUtils.isEmpty(commonPlaces.trim())) {
                TextView commonPlaceView = (TextView) findViewById(R.id.tv_common_place);
                commonPlaceView.setText(commonPlaces);
            } else {
                findViewById(R.id.layout_common_place).setVisibility(View.GONE);
            }

            // A stars value of exactly 0.0 counts as unrated: the no-evaluation tip stays visible
            // and the rating bar is not shown.
            if (userInfo.stars != 0.0) {
                findViewById(R.id.tv_no_evaluation_tip).setVisibility(View.GONE);
                RatingBar ratingBar = (RatingBar) findViewById(R.id.rb_evaluation);
                ratingBar.setVisibility(View.VISIBLE);
                // Indicator mode makes the bar display-only, so the viewer cannot change the
                // rating.
                ratingBar.setIsIndicator(true);
                ratingBar.setRating((float) userInfo.stars);
            }
        } else {
            findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
            TextView companyView = (TextView) findViewById(R.id.tv_company_name);
            if (!TextUtils.isEmpty(userInfo.companyName)) {
                companyView.setText(userInfo.companyName);
            } else {
                findViewById(R.id.tv_company_name_label).setVisibility(View.GONE);
                companyView.setVisibility(View.GONE);
            }
            TextView companyAddrView = (TextView) findViewById(R.id.tv_company_address);
            if (!TextUtils.isEmpty(userInfo.companyAddr)) {
                companyAddrView.setText(userInfo.companyAddr);
            } else {
                findViewById(R.id.tv_company_address_label).setVisibility(View.GONE);
                companyAddrView.setVisibility(View.GONE);
            }

            // The whole company block is hidden only when both name and address are empty. If one
            // field is filled, the block stays and only the empty row is hidden.
            if (TextUtils.isEmpty(userInfo.companyAddr) && TextUtils.isEmpty(userInfo.companyName)) {
                findViewById(R.id.layout_company_info).setVisibility(View.GONE);
            }
        }

        // Contacts get chat and the title bar menu that leads to delete, instead of the add
        // button. Neither is enabled for one's own profile or in the Broker app.
        if (userInfo.isContact == 1) {
            findViewById(R.id.btn_add).setVisibility(View.GONE);
            if (!isSelf) {
                if (AppInfo.AppType.Broker != AppInfo.getAppType()) {
                    View chatView = findViewById(R.id.chat);
                    chatView.setVisibility(View.VISIBLE);
                    chatView.setOnClickListener(this);
                    titleBarView.setOKImageVisiable(true);
                }
            }
        } else {
            // Non-contacts can be added unless this is one's own profile. Chat and the menu stay
            // hidden for them.
            if (!isSelf) {
                View view = findViewById(R.id.btn_add);
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(this);
            }

            findViewById(R.id.chat).setVisibility(View.GONE);
            titleBarView.setOKImageVisiable(false);
        }
    }

    /**
     * Fills the screen from intent extras alone, for a phone contact who is not an app user. No
     * request is made, userInfo stays null, and the add button becomes an invite button.
     */
    private void showNonLojiUser() {
        findViewById(R.id.layout_company_info).setVisibility(View.GONE);
        findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
        findViewById(R.id.layout_source).setVisibility(View.GONE);
        Intent intent = getIntent();

        ImageLoadHelper.loadCircularImage(intent.getStringExtra("ContactsInfoDetail_request_img"),
                (ProgressedImageView) findViewById(R.id.me_avatar), R.drawable.ic_avatar_me);

        String name = intent.getStringExtra("ContactsInfoDetail_request_name");
        TextView nameView = (TextView) findViewById(R.id.tv_name);
        nameView.setText(name);

        ((TextView) findViewById(R.id.tv_source)).setText(R.string.contacts_not_loji_user);
        String phone = intent.getStringExtra("ContactsInfoDetail_request_phone");
        TextView phoneView = (TextView) findViewById(R.id.tv_phone);
        phoneView.setText(phone);

        Button btnAdd = (Button) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        btnAdd.setText(R.string.contacts_invite_register);
        findViewById(R.id.chat).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);

        int id = view.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            // Leaving with the title bar back button reports the same result as the system back
            // key does in onBackPressed.
            if (hasChanged) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.btn_add) {
            // Same extra and default as in onCreate. App users are added as contacts with a null
            // group; non-app contacts get the invite dialog if a phone number is shown.
            if (getIntent().getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {
                // userInfo is null until the profile loads, so a tap before then does nothing.
                if (null != userInfo)
                    ApiRequests.addContactToGroup(context, null, userInfo.uid, new AddContactCallback(this, context, true));
            } else {
                String phone = ((TextView) findViewById(R.id.tv_phone)).getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    phoneNumber = phone;
                    showInviteDialog();
                }
            }
        } else if (id == R.id.iv_commmon_titlebar_ok) {
            showPopupAt(view);
        } else if (id == R.id.tv_phone) {
            if (!isSelf) {
                callPhone((TextView) view);
            }
        } else if (id == R.id.layout_delete) {
            showDeleteDialog();
            if (null != deletePopup) {
                deletePopup.dismiss();
            }
        } else if (id == R.id.chat) {
            // 聊天按钮点击不做处理
        } else if (id == R.id.me_avatar) {
            // The same URL is passed as both arguments of ImageViewActivity.start. Nothing opens
            // when no photo URL is known.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.photoUrl)) {
                ImageViewActivity.start(context, userInfo.photoUrl, userInfo.photoUrl);
            }
        } else if (id == R.id.iv_vehicle_photo) {
            if (userInfo != null && !TextUtils.isEmpty(userInfo.vehiclePhoto)) {
                ImageViewActivity.start(context, userInfo.vehiclePhoto, userInfo.vehiclePhoto);
            }
        }
    }

    /**
     * An empty phone text does nothing. Packages whose name contains "cargo" dial directly, and so
     * does a non-app contact, since userInfo is null. Every other case goes through callContact.
     */
    private void callPhone(TextView tvPhone) {
        if (!TextUtils.isEmpty(tvPhone.getText()))
            if (this.getPackageName().contains("cargo")) {
                DeviceUtils.dialPhone(context, tvPhone.getText().toString());
            } else {
                if (userInfo == null) {
                    DeviceUtils.dialPhone(context, tvPhone.getText().toString());
                } else {
                    callContact(tvPhone.getText().toString());
                }
            }
    }

    /**
     * The Broker app records an analytics event with the contact id and phone, then dials at once.
     * Other apps first ask the server through verifyCallContactById, and CallRemainCallback
     * receives the number.
     */
    private void callContact(final String phoneNumber) {

        if (AppInfo.AppType.Broker == AppInfo.getAppType()) {
            sendMessage("contacts_list.phone_click.mobile_call", null,
                    ActionParams.buildJson("contactId", userInfo.uid, "contactPhone", phoneNumber));
            DeviceUtils.dialPhone(context, phoneNumber);
            return;
        }

        ApiRequests.verifyCallContactById(context, userInfo.uid, new CallRemainCallback(this, context, true, phoneNumber));
    }

    /**
     * 显示删除联系人Pop
     */
    private void showDeletePopup() {
        // Builds the popup once and caches it; showing it is left to showPopupAt. It measures 128
        // by 51 dp, is focusable and outside-touchable, and has a background drawable set.
        if (null == deletePopup) {
            View popupView = LayoutInflater.from(context).inflate(R.layout.menu_delete_contacts, null);
            popupView.findViewById(R.id.layout_delete).setOnClickListener(this);
            deletePopup = new PopupWindow(popupView, DensityUtils.dpToPx(this, 128),
                    DensityUtils.dpToPx(this, 51),
                    true);
            deletePopup.setFocusable(true);
            deletePopup.setOutsideTouchable(true);
            deletePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.alpha_bg));
        }
    }

    /**
     * Placement uses TOP|RIGHT gravity with an 8 dp right inset, and a y offset of the anchor's
     * screen top plus its height plus 3 dp. For example, an anchor at y 50 px with height 48 px on
     * density 2 gives 50 + 48 + 6 = 104 px, just below the anchor.
     */
    private void showPopupAt(View v) {
        if (null == deletePopup) {
            showDeletePopup();
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // 在...之下显示
        deletePopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DensityUtils.dpToPx(this, 8),
                location[1] + v.getHeight() + DensityUtils.dpToPx(this, 3));
    }

    /**
     * 显示邀请注册Dialog
     */
    private void showInviteDialog() {

        // The last two texts offer inviting the contact as a driver or as an owner, and
        // UserInfoDialogListener is the action callback for the choice.
        ConfirmDialog dialog = new ConfirmDialog(context);

        dialog.setTexts(getString(R.string.contacts_invite_register_loji),
                getString(R.string.contacts_invite_register_loji_get_50_point),
                getString(R.string.invite_register_driver),
                getString(R.string.invite_register_owner));

        dialog.setActionCallback(new UserInfoDialogListener(this));

        dialog.show();
    }

    /**
     * Skips the invite when the running package equals AppInfo.CARGO_PACKAGE; otherwise it posts
     * the invite.
     */
    void shareWithPhone(String phone, boolean isDriver) {
        if (AppInfo.CARGO_PACKAGE.equals(AppInfo.getPackageName())) {
            return;
        }
        requestShareWithPhone(phone, isDriver);
    }

    /**
     * 按手机号发送邀请注册请求
     */
    private void requestShareWithPhone(String phone, boolean isDriver) {
        // isDriver true sends the invitee type as ROLE_DRIVER; false sends ROLE_OWNER.
        int userType = isDriver ? UserInfo.ROLE_DRIVER : UserInfo.ROLE_OWNER;
        final RequestParams params = new RequestParams();
        params.put("userType", userType);
        params.put("userPhone", phone);
        HttpClient.postParams(context, ApiUrls.buildBaseUrl("loji/api/driver/shareWithPhone"),
                params, new InviteRegisterCallback(this, context, true));
    }

    /**
     * 显示删除联系人Dialog
     */
    private void showDeleteDialog() {
        // The dialog has an empty title and delete and cancel buttons. DeleteContactDialogListener
        // is the action callback for the confirm.
        ConfirmDialog dialog = new ConfirmDialog(context);

        dialog.setTexts("", getString(R.string.delete_contacts_tip),
                getString(R.string.del), getString(R.string.cancel));

        dialog.setActionCallback(new DeleteContactDialogListener(this));

        dialog.show();
    }

    /**
     * Reads userInfo.uid, so it depends on a profile having been loaded before the delete dialog
     * is confirmed.
     */
    final void deleteContact() {
        ApiRequests.deleteContact(context, userInfo.uid, new DeleteContactCallback(UserInfoDetailActivity.this, context, true));
    }

    /**
     * 用户信息详情页面
     */
    public static void startWithId(BaseActivity currentActivity, long requestId, int requestCode) {

        // Launches for a result, so the caller can see RESULT_OK after edits. The loji-user extra
        // is left unset and defaults to true.
        Intent intent = new Intent(currentActivity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", requestId);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * Marks the launch as coming from chat, so the result carries the uid under
     * CONTACTS_REQUEST_UID_KEY. isSelf hides the actions for one's own profile.
     */
    public static void startFromChat(Activity currentActivity, long uid, boolean isSelf, int requestCode) {
        Intent intent = new Intent(currentActivity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        intent.putExtra(CONTACTS_IS_FROM_CHAT_KEY, true);
        intent.putExtra(CONTACTS_SELF_KEY, isSelf);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 从fragment进入个人信息页面
     */
    public static void startFromFragment(Fragment currentFragment, long requestId, int requestCode) {
        // The fragment starts the activity, so the result is delivered to that fragment's
        // onActivityResult.
        Intent intent = new Intent(currentFragment.getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", requestId);
        currentFragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Uses plain startActivity, so no result is expected. Passing false for the loji-user extra
     * selects showNonLojiUser instead of a server load.
     */
    public static void startWithContactInfo(BaseActivity currentActivity, String name, String img, String phone) {
        Intent intent = new Intent(currentActivity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_name", name);
        intent.putExtra("ContactsInfoDetail_request_img", img);
        intent.putExtra("ContactsInfoDetail_request_phone", phone);
        intent.putExtra("ContactsInfoDetail_request_loji_user", false);
        currentActivity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 信息修改后重新加载
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            hasChanged = true;
            loadUserInfo(requestId);
        }

    }

    // 监听系统返回键
    @Override
    public void onBackPressed() {

        // Passing no data here replaces any earlier result, including the uid set by showUserInfo
        // for chat launches.
        if (hasChanged) {
            setResult(RESULT_OK);
        }

        super.onBackPressed();
    }
}
