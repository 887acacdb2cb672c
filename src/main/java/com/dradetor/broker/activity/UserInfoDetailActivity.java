/*
 * Shows a profile page for one user, either fetched from the server by uid or built from a name,
 * image and phone passed in the intent for a person who is not a registered user. onCreate reads
 * the intent extras, then calls either loadUserInfo, whose callback is handed this activity, or
 * showNonLojiUser. showUserInfo shows and hides views by role, contact status and source. Taps go
 * through onClick to add, invite, delete, dial or image-view actions, and the network ones use
 * callback objects built with this activity. The contactChanged flag makes either kind of back
 * navigation return RESULT_OK so the caller can refresh.
 */
package com.dradetor.broker.activity;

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

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.ImageViewActivity;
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

public class UserInfoDetailActivity extends BaseActivity {


    /**
     * Intent extra keys. The self flag hides the chat, add and menu buttons; the from-chat flag
     * makes showUserInfo set a result that carries requestId under the request-uid key.
     */
    public static final String EXTRA_CONTACTS_SELF = "UserInfoDetailActivity_contacts_self";
    public static final String EXTRA_CONTACTS_IS_FROM_CHAT = "UserInfoDetailActivity_contacts_is_from_chat";
    public static final String EXTRA_CONTACTS_REQUEST_UID = "UserInfoDetailActivity_contacts_request_uid";

    private TitleBarView titleBar;
    private View layoutMain;
    /**
     * Built lazily on the first menu tap and reused after that.
     */
    private PopupWindow deletePopup;

    /**
     * The uid to load, read from the intent. The default of -1 means no uid was passed.
     * onActivityResult reuses it for reloads.
     */
    long requestId;
    /**
     * Stays null until showUserInfo gets a non-null profile, so click handlers check it before
     * use.
     */
    UserInfo userInfo;
    /**
     * Phone taken from the screen when the invite button is tapped, stored just before the invite
     * dialog opens.
     */
    String pendingPhone;
    /**
     * Set once a child screen reports a change, and never cleared while this activity lives.
     */
    boolean contactChanged = false;
    /**
     * Only a RESULT_OK carrying this request code triggers a reload in onActivityResult.
     */
    public static final int REQUEST_CODE_DETAIL = 1117;


    private boolean isSelf;

    private boolean isFromChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);

        Intent intent = getIntent();
        isSelf = intent.getBooleanExtra(EXTRA_CONTACTS_SELF, false);
        isFromChat = intent.getBooleanExtra(EXTRA_CONTACTS_IS_FROM_CHAT, false);
        layoutMain = findViewById(R.id.layout_main);
        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.information_detail));

        // For other users, the title bar's right icon becomes the menu that opens the delete
        // popup.
        if (!isSelf) {                                              //别人的信息才需要显示
            titleBar.setOKImageResource(R.drawable.ic_menu_points); //删除朋友的菜单
        } else {
            // On your own profile the menu, the chat button and the add button are all hidden.
            titleBar.setOKVisiable(false);
            findViewById(R.id.chat).setVisibility(View.GONE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }

        // btn_add is left out here on purpose. It gets this listener only in showUserInfo or
        // showNonLojiUser, once its role is known.
        bindClicks(R.id.iv_commmon_titlebar_back, R.id.chat, R.id.tv_phone,
                R.id.iv_commmon_titlebar_ok, R.id.me_avatar, R.id.iv_vehicle_photo);

        // The default is true, so every uid-based start method takes the server path; only
        // startForNonLojiUser sets this to false.
        if (intent.getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {
            requestId = getIntent().getLongExtra("ContactsInfoDetail_request_id", -1);
            // -1 is the getLongExtra default, so no uid was passed and there is nothing to load.
            if (requestId == -1) {
                finish();
            } else {
                loadUserInfo(requestId);
            }
        } else {
            showNonLojiUser();
        }
        // This runs after both branches, so the broker app never shows the chat button, whichever
        // path is taken.
        if (AppInfo.getAppType() == AppInfo.AppType.Broker) {
            //掌中宝去除发消息的按钮
            findViewById(R.id.chat).setVisibility(View.GONE);
        }
    }

    /**
     * Called from onCreate and again from onActivityResult with the same requestId. The callback
     * gets this activity and layoutMain.
     */
    void loadUserInfo(long userId) {
        ApiRequests.getUserInfo(context, userId, new UserInfoDetailCallback(this, context, false, layoutMain));
    }

    /**
     * A null profile is ignored and the layout keeps its default state. Most views here are only
     * shown or hidden, so the layout's default visibility decides any case not handled.
     */
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {

            this.userInfo = userInfo;

            // When opened from chat, the result holds the uid that was requested, not the uid in
            // the loaded profile.
            if (isFromChat) {
                //来自聊天时返回用户id
                EMUserInfo temp = new EMUserInfo();
                temp.uid = userInfo.uid;
                temp.userName = userInfo.userName;
                temp.photoUrl = userInfo.photoUrl;
                List<EMUserInfo> addList = new ArrayList<>(1);
                addList.add(temp);
                Intent data = new Intent();
                data.putExtra(EXTRA_CONTACTS_REQUEST_UID, requestId);
                setResult(Activity.RESULT_OK, data);
            }


            ProgressedImageView meAvatar = (ProgressedImageView) findViewById(R.id.me_avatar);
            ImageLoadHelper.loadCircularImage(userInfo.photoUrl, meAvatar, R.drawable.ic_avatar_me);

            // 2.设置真实姓名
            TextView name = (TextView) findViewById(R.id.tv_name);
            // An empty or null name falls back to the default_name string.
            if (TextUtils.isEmpty(userInfo.userName)) {
                name.setText(getString(R.string.default_name));
            } else {
                name.setText(userInfo.userName);

            }
            // 3.设置真实认证、诚信司机图标
            if (userInfo.idCardAuth == 1) {
                // Each auth or honesty flag shows its badge only when it is exactly 1; any other
                // value leaves the layout's own visibility.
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
            //来源
            String source = "";
            // Source codes map as follows: 0 is the app, 1 is phone contacts, and 3 depends on
            // role (1 is collect, anything else is follow). Any other code leaves source empty,
            // which hides both source views below.
            if (userInfo.contactSource == 0) {
                source = getString(R.string.contacts_source_app);
            } else if (userInfo.contactSource == 1) {
                source = getString(R.string.contacts_source_phone_contacts);
            } else if (userInfo.contactSource == 3) {
                if (userInfo.role == 1) {
                    source = getString(R.string.contacts_source_collect);
                } else {
                    source = getString(R.string.contacts_source_follow);
                }
            }

            if (!TextUtils.isEmpty(source)) {
                // Contacts show the source in the right-hand tv_source_content and hide tv_source.
                // Non-contacts hide that row and show the source in tv_source.
                if (userInfo.isContact == 1) {
                    //若为联系人，将来源放在右边来显示
                    findViewById(R.id.tv_source).setVisibility(View.GONE);
                    TextView tvSourceContent = (TextView) findViewById(R.id.tv_source_content);
                    tvSourceContent.setText(source);
                } else {
                    findViewById(R.id.layout_source).setVisibility(View.GONE);
                    TextView tvSource = (TextView) findViewById(R.id.tv_source);
                    tvSource.setText(source);
                }
            } else {
                //来源不明，将来源这项隐藏
                findViewById(R.id.tv_source).setVisibility(View.GONE);
                findViewById(R.id.layout_source).setVisibility(View.GONE);
            }

            // The phone shows only when it is non-empty and the user is either a contact or came
            // from phone contacts. For example, isContact 0 with contactSource 3 hides the phone
            // even if one is present.
            if (TextUtils.isEmpty(userInfo.phone) || (userInfo.isContact != 1 && userInfo.contactSource != 1)) {
                //电话为空,将以下两项隐藏
                findViewById(R.id.layout_phone_info).setVisibility(View.GONE);
            } else {
                TextView phone = (TextView) findViewById(R.id.tv_phone);
                phone.setText(userInfo.phone);
            }

            // Role 1 takes the driver branch; every other role takes the company branch.
            if (userInfo.role == 1) {
                //司机
                findViewById(R.id.layout_company_info).setVisibility(View.GONE);
                TextView tvLocation = (TextView) findViewById(R.id.tv_location);
                tvLocation.setText(userInfo.address);
                // The formatted distance is parsed back into a number. Text that does not parse
                // leaves d at -1, which shows distance unknown. For example, "3" parses to 3.0 and
                // shows as "3.0", while "0" shows less_than_1_km.
                String distance = DistanceUtils.formatDistance(context, userInfo.latitude, userInfo.longitude);
                double d = -1;
                try {
                    d = Double.parseDouble(distance);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                TextView tvDriverDistance = (TextView) findViewById(R.id.tv_distance);
                if (d > 0) {
                    tvDriverDistance.setText(getString(R.string.car_to_me_distance, "" + d));
                } else if (d == 0) {
                    tvDriverDistance.setText(R.string.less_than_1_km);
                } else {
                    tvDriverDistance.setText(R.string.distance_unknow);
                }

                // An updateTime of 0 leaves the elapsed-time text as the layout has it.
                if (userInfo.updateTime != 0) {
                    TextView updateTimeContent = (TextView) findViewById(R.id.update_time_content);
                    updateTimeContent.setText(String.format(getString(R.string.update_time_content),
                            getString(DateUtils.getElapsedTimeResId(userInfo.updateTime))));
                }
                // 7.车牌号
                TextView carNum = (TextView) findViewById(R.id.tv_car_num);
                carNum.setText(userInfo.vehicleNumber);
                // 8.车型信息
                TextView carInfo = (TextView) findViewById(R.id.tv_car_info);
                //载重、车长、车型

                carInfo.setText(userInfo.vehicleCapacity + " " + userInfo.vehicleLength + " " + userInfo.vehicleType);
                // 9.车辆图片
                ProgressedImageView carPhoto = (ProgressedImageView) findViewById(R.id.iv_vehicle_photo);
                // The vehicle photo loads with a default placeholder. Tapping it opens the full
                // image only when vehiclePhoto is non-empty.
                ImageLoadHelper.loadImageWithListener(userInfo.vehiclePhoto, carPhoto, R.drawable.ic_pic_default, true, null);
                //常跑城市;
                String commonCity = "";
                // Cities are joined with a trailing space, so ["A","B"] gives "A B ". The trimmed
                // check below hides the row for a null list, an empty list or only blank names.
                if (userInfo.favoriteCities != null && !userInfo.favoriteCities.isEmpty()) {
                    int size = userInfo.favoriteCities.size();
                    for (int i = 0; i < size; i++) {
                        commonCity += userInfo.favoriteCities.get(i) + " ";
                    }
                }
                if (!TextUtils.isEmpty(commonCity.trim())) {
                    TextView tvCommonCity = (TextView) findViewById(R.id.tv_common_place);
                    tvCommonCity.setText(commonCity);
                } else {
                    findViewById(R.id.layout_common_place).setVisibility(View.GONE);
                }
                //评分
                if (userInfo.stars != 0.0d) {
                    // A non-zero score swaps the no-evaluation tip for a read-only rating bar. A
                    // score of 0 is treated as no rating.
                    findViewById(R.id.tv_no_evaluation_tip).setVisibility(View.GONE);
                    RatingBar ratingBar = (RatingBar) findViewById(R.id.rb_evaluation);
                    ratingBar.setVisibility(View.VISIBLE);
                    ratingBar.setIsIndicator(true);
                    ratingBar.setRating((float) userInfo.stars);
                }

            } else {
                //企业
                findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
                // 车主公司名称
                TextView tvCompany = (TextView) findViewById(R.id.tv_company_name);
                // The company name and address each hide both label and value when empty.
                if (!TextUtils.isEmpty(userInfo.companyName)) {
                    tvCompany.setText(userInfo.companyName);
                } else {
                    findViewById(R.id.tv_company_name_label).setVisibility(View.GONE);
                    tvCompany.setVisibility(View.GONE);
                }
                // 车主公司地址
                TextView tvCompanyAddress = (TextView) findViewById(R.id.tv_company_address);
                if (!TextUtils.isEmpty(userInfo.companyAddr)) {
                    tvCompanyAddress.setText(userInfo.companyAddr);
                } else {
                    findViewById(R.id.tv_company_address_label).setVisibility(View.GONE);
                    tvCompanyAddress.setVisibility(View.GONE);
                }
                //公司信息全部为空时，隐藏公司信息一项。
                if (TextUtils.isEmpty(userInfo.companyAddr) && TextUtils.isEmpty(userInfo.companyName)) {
                    // Both fields empty hides the whole company section, which would otherwise
                    // show only its header.
                    findViewById(R.id.layout_company_info).setVisibility(View.GONE);
                }
            }

            // The menu icon appears only for another user's contact, and never in the broker app.
            if (userInfo.isContact == 1) {
                //已成为好友,隐藏加好友按钮，显示三个点
                findViewById(R.id.btn_add).setVisibility(View.GONE);

                if (!isSelf && AppInfo.getAppType() != AppInfo.AppType.Broker) {
                    titleBar.setOKImageVisiable(true);
                }
            } else {
                //未成为好友，显示加好友按钮
                if (!isSelf) {
                    // The add button is shown and wired here because bindClicks did not include
                    // it. On your own profile it stays hidden.
                    Button btnAdd = (Button) findViewById(R.id.btn_add);
                    btnAdd.setVisibility(View.VISIBLE);
                    btnAdd.setOnClickListener(this);
                }
                //隐藏三个点按钮
                titleBar.setOKImageVisiable(false);
            }
        }

    }

    /**
     * Fills the page only from the name, image and phone extras set by startForNonLojiUser; no
     * request is made.
     */
    private void showNonLojiUser() {
        //隐藏公司和司机信息
        findViewById(R.id.layout_company_info).setVisibility(View.GONE);
        findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
        //隐藏好友来源
        findViewById(R.id.layout_source).setVisibility(View.GONE);
        Intent intent = getIntent();
        String requestImg = intent.getStringExtra("ContactsInfoDetail_request_img");
        ProgressedImageView photo = (ProgressedImageView) findViewById(R.id.me_avatar);
        ImageLoadHelper.loadCircularImage(requestImg, photo, R.drawable.ic_avatar_me);

        String requestName = intent.getStringExtra("ContactsInfoDetail_request_name");
        TextView tvName = (TextView) findViewById(R.id.tv_name);
        tvName.setText(requestName);

        // The source text goes in tv_source because layout_source was hidden above.
        TextView tvSource = (TextView) findViewById(R.id.tv_source);
        tvSource.setText(R.string.contacts_not_loji_user);

        String requestPhone = intent.getStringExtra("ContactsInfoDetail_request_phone");
        TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
        // onClick later reads the phone back from this TextView to build the invite.
        tvPhone.setText(requestPhone);

        // Here btn_add is relabelled as an invite button, and its visibility comes from the
        // layout.
        Button btnAdd = (Button) findViewById(R.id.btn_add);
        btnAdd.setOnClickListener(this);
        btnAdd.setText(R.string.contacts_invite_register);

        //隐藏发送消息按钮
        findViewById(R.id.chat).setVisibility(View.GONE);
    }

    /**
     * The base class handles the click first, then the view id picks the branch.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            // Title-bar back mirrors onBackPressed: it reports RESULT_OK only after a change.
            if (contactChanged) {
                setResult(RESULT_OK);
            }
            finish();
        } else if (id == R.id.btn_add) {
            //添加联系人或邀请注册
            if (getIntent().getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {
                if (userInfo != null) {
                    ApiRequests.addContactToGroup(context, null, userInfo.uid, new UserInfoAddContactCallback(this, context, true));
                }
            } else {
                // An empty phone shows no dialog.
                TextView tvPhone = (TextView) findViewById(R.id.tv_phone);
                String phone = tvPhone.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    pendingPhone = phone;
                    showInviteDialog();
                }
            }
        } else if (id == R.id.iv_commmon_titlebar_ok) {
            //弹出删除好友菜单
            showDeletePopup(v);
        } else if (id == R.id.tv_phone) {
            //拔打电话
            if (!isSelf) {
                // Dialing is blocked on your own profile.
                callPhone((TextView) v);
            }
        } else if (id == R.id.layout_delete) {
            //点击删除好友
            //弹出对话框
            showDeleteDialog();
            //隐藏弹出菜单
            if (deletePopup != null)
                deletePopup.dismiss();
        } else if (id == R.id.chat) {
            //掌中宝不需要掌中宝之间发消息

        } else if (id == R.id.me_avatar) {
            // The same URL is passed for both arguments, and nothing opens until a profile with a
            // photo URL is loaded.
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
     * An empty number does nothing. A package name containing "cargo", or no loaded profile (the
     * non-registered path), dials directly. Otherwise dialPhone runs, which needs userInfo.uid.
     */
    private void callPhone(TextView v) {
        if(!TextUtils.isEmpty(v.getText())){
            if (getPackageName().contains("cargo")){
                DeviceUtils.dialPhone(context, v.getText().toString());
            }else if (userInfo == null){
                  DeviceUtils.dialPhone(context, v.getText().toString());
            }else {
                dialPhone(v.getText().toString());
            }
        }
    }

    private void dialPhone(String mobile) {
        // The broker app logs the tap with the contact id and phone, then dials at once. Other
        // apps first ask the server through verifyCallContactById, and the callback receives the
        // mobile number.
        if (AppInfo.getAppType() == AppInfo.AppType.Broker) {
            // 记录统计（联系人列表点击拔打电话按钮）
            sendMessage("contacts_list.phone_click.mobile_call", null, ActionParams.buildJson("contactId", userInfo.uid, "contactPhone", mobile));
            DeviceUtils.dialPhone(context, mobile);
        } else {
            ApiRequests.verifyCallContactById(context, userInfo.uid, new UserInfoRemainMinCallback(this, context, true, mobile));
        }
    }


    /**
     * A popup of 128 by 51 dp that can close on an outside touch. Setting a background drawable is
     * what lets a PopupWindow detect outside touches on older Android releases.
     */
    private void createDeletePopup() {
        if (deletePopup == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.menu_delete_contacts, null);
            // A tap on the delete row comes back to onClick's layout_delete branch, which opens
            // the confirm dialog and dismisses the popup.
            v.findViewById(R.id.layout_delete).setOnClickListener(this);
            deletePopup = new PopupWindow(v, DensityUtils.dpToPx(this, 128), DensityUtils.dpToPx(this, 51), true);
            deletePopup.setFocusable(true);
            deletePopup.setOutsideTouchable(true);
            deletePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.alpha_bg));
        }
    }

    /**
     * 弹出删除好友菜单
     */
    private void showDeletePopup(View v) {
        if (deletePopup == null) {
            createDeletePopup();
        }
        // The popup sits 8 dp from the right edge and 3 dp below the anchor. For example, an
        // anchor at screen y 50 px, 48 px tall, at density 2 gives y = 50 + 48 + 6 = 104 px.
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        deletePopup.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, DensityUtils.dpToPx(this, 8), location[1] + v.getHeight() + DensityUtils.dpToPx(this, 3));
    }

    /**
     * 弹出邀请联系人弹出框
     */
    private void showInviteDialog() {
        // The dialog has cancel and invite buttons; its listener is built with this activity.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent(getString(R.string.contacts_invite_register_loji),
                getString(R.string.contacts_invite_register_loji_get_50_point), getString(R.string.cancel), getString(R.string.invite_register_driver));
        dialog.setActionCallback(new UserInfoDetailConfirmListener(this));
        dialog.show();
    }

    /**
     * Sharing is skipped only when the running package equals CARGO_PACKAGE.
     */
    private void trySharePhone(String phone, boolean isFromContacts) {
        if (!AppInfo.CARGO_PACKAGE.equals(AppInfo.getPackageName())) {
            sharePhone(phone, isFromContacts);
        }
    }

    /**
     * userType is 1 for a phone from contacts and 0 otherwise, so sharePhone("x", true) posts
     * userType=1 and userPhone=x.
     */
    void sharePhone(String phone, boolean isFromContacts) {
        RequestParams params = new RequestParams();
        int userType = 0;
        if (isFromContacts) {
            userType = 1;
        }
        params.put("userType", userType);
        params.put("userPhone", phone);
        HttpClient.postParams(context, ApiUrls.buildBaseUrl("loji/api/driver/shareWithPhone"), params,
                new InviteRegisterCallback(this, context, true));
    }

    /**
     * 弹出删除好友对话框
     */
    private void showDeleteDialog() {
        // The dialog has an empty title and delete and cancel buttons; its listener is built with
        // this activity.
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContent("", getString(R.string.delete_contacts_tip), getString(R.string.del), getString(R.string.cancel));
        dialog.setActionCallback(new UserInfoDetailCancelListener(this));
        dialog.show();
    }

    /**
     * Dereferences userInfo, so it depends on a profile that has already loaded.
     */
    final void deleteContact() {
        ApiRequests.deleteContact(context, userInfo.uid, new DeleteContactCallback(this, context, true));
    }


    /**
     * Sets neither the self flag nor the chat flag, so both read as false.
     */
    public static void start(BaseActivity activity, long uid, int requestCode) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Always marks the launch as from chat, so showUserInfo returns the requested uid as the
     * result.
     */
    public static void start(Activity activity, long uid, boolean self, int requestCode) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        intent.putExtra(EXTRA_CONTACTS_IS_FROM_CHAT, true);
        intent.putExtra(EXTRA_CONTACTS_SELF, self);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The result goes to the fragment's onActivityResult rather than the host activity's.
     */
    public static void start(Fragment fragment, long uid, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts without a request code, so the caller gets no result back.
     */
    public static void startForNonLojiUser(BaseActivity activity, String name, String img, String phone) {
        Intent intent = new Intent(activity, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_name", name);
        intent.putExtra("ContactsInfoDetail_request_img", img);
        intent.putExtra("ContactsInfoDetail_request_phone", phone);
        intent.putExtra("ContactsInfoDetail_request_loji_user", false);
        activity.startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the contact as changed so back navigation reports it, then reloads the same uid.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
            // 联系人信息有变化，重新加载
            contactChanged = true;
            loadUserInfo(requestId);
        }
    }

    @Override
    public void onBackPressed() {
        // Same result rule as the title-bar back button, applied before the default back handling.
        if (contactChanged) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }


}
