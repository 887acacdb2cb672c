/*
 * Shows one contact's profile screen. For a loji user it requests the details by id, and
 * showUserInfo then shows or hides badges, the source, the phone, a driver or company section and
 * the add, chat and menu buttons according to the returned flags. For a contact who is not a loji
 * user it fills the screen straight from intent extras. onClick routes every tap: adding a
 * contact, inviting by phone through a dialog and a share request, calling with or without a
 * server-side call check, deleting through a popup and a confirm dialog, opening chat and viewing
 * photos. The resultChanged flag makes back navigation report RESULT_OK to the caller.
 */
package com.dradetor.uilib.huanxin.activity;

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
import com.dradetor.framework.utils.AppInfo.AppType;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.DensityUtils;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.DistanceUtils;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.ProgressedImageView;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.uilib.R;
import com.dradetor.uilib.huanxin.utils.ChatUtils;

import java.util.ArrayList;

/**
 * 详细的版本(带正身份信息）
 * 
 */
public class UserInfoDetailActivity extends BaseActivity {
    /** 是否是自己，由外面intent中的字段设置 */
    public static final String EXTRA_CONTACTS_SELF = "UserInfoDetailActivity_contacts_self";
    /** 是否是从chat进入 */
    public static final String EXTRA_CONTACTS_IS_FROM_CHAT = "UserInfoDetailActivity_contacts_is_from_chat";
    /**
     * Result extra key: when the screen is opened from chat, each successful load returns the
     * requested uid under this key with RESULT_OK.
     */
    public static final String EXTRA_CONTACTS_REQUEST_UID = "UserInfoDetailActivity_contacts_request_uid";
    /**
     * Request code that onActivityResult watches for; an OK reply carrying it marks resultChanged
     * and reloads the profile.
     */
    public static final int REQUEST_CODE = 1117;
    /**
     * Created on the first menu tap and reused after that; its delete row sends its clicks back to
     * onClick.
     */
    private PopupWindow deletePopup;
    private TitleBarView titleBar;
    /**
     * Null until showUserInfo receives non-null data; the avatar, vehicle photo, add and call
     * paths check it before reading uid, phone or photo URLs.
     */
    UserInfo userInfo;
    /**
     * Read from the intent, with -1 when the extra is absent; later reused by the chat button and
     * by the reload in onActivityResult.
     */
    long requestUserId;
    /**
     * Once set, both the back arrow and the back key return RESULT_OK, so the caller knows a child
     * screen changed something.
     */
    boolean resultChanged = false;
    /**
     * The number for a pending invite, copied from the phone text when the add button is pressed
     * for a non-loji contact.
     */
    String phoneToInvite;
    private boolean isSelf;
    private boolean isFromChat;
    private View mainLayout;

    /**
     * Reads the self and from-chat flags, sets up the title bar, then picks a data source. The
     * loji-user extra defaults to true, so every starter except startNonLojiContact takes the
     * server path, and a missing id (-1) closes the screen at once. The broker check runs last, so
     * chat stays hidden whichever path ran.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_detail);
        Intent intent = getIntent();
        isSelf = intent.getBooleanExtra(EXTRA_CONTACTS_SELF, false);
        isFromChat = intent.getBooleanExtra(EXTRA_CONTACTS_IS_FROM_CHAT, false);

        mainLayout = findViewById(R.id.layout_main);
        titleBar = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBar.setTitle(getString(R.string.information_detail));
        // Others get a menu icon that opens the delete popup; on one's own profile the menu, chat
        // and add buttons are all removed before any data arrives.
        if (!isSelf) {
            titleBar.setOKImageResource(R.drawable.ic_menu_points);
        } else {
            titleBar.setOKVisiable(false);
            findViewById(R.id.chat).setVisibility(View.GONE);
            findViewById(R.id.btn_add).setVisibility(View.GONE);
        }
        // btn_add and the popup's delete row are not bound here; their listeners are attached once
        // it is known whether the add button adds or invites.
        bindClicks(R.id.iv_commmon_titlebar_back, R.id.chat, R.id.tv_phone, R.id.iv_commmon_titlebar_ok, R.id.me_avatar, R.id.iv_vehicle_photo);

        if (intent.getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {
            requestUserId = getIntent().getLongExtra("ContactsInfoDetail_request_id", -1);
            if (requestUserId == -1) {
                finish();
            } else {
                loadUserInfo(requestUserId);
            }
        } else {
            showNonLojiContact();
        }
        if (AppInfo.getAppType() == AppType.Broker) {
            findViewById(R.id.chat).setVisibility(View.GONE);
        }
    }

    /**
     * Sends the profile request for this id; it runs at start and again after a child screen
     * reports a change.
     */
    private void loadUserInfo(long requestUserId) {
        ApiRequests.getUserInfo(context, requestUserId, new UserInfoCallback(this, context, false, mainLayout));
    }

    /**
     * Fills every section from a loaded profile; a null profile leaves the screen unchanged. Views
     * are looked up and toggled in place, so a later call starts from whatever visibility the
     * previous call left.
     */
    public void showUserInfo(UserInfo userInfo) {
        if (userInfo != null) {
            this.userInfo = userInfo;
            // From chat, the profile is cached as a chat user whose account is derived from the
            // uid, and the requested uid is set as an OK result on every load.
            if (isFromChat) {
                EMUserInfo emUser = new EMUserInfo();
                emUser.uid = userInfo.uid;
                emUser.userName = userInfo.userName;
                emUser.chatAccount = ChatUtils.getChatAccount(userInfo.uid, "");
                emUser.photoUrl = userInfo.photoUrl;
                ArrayList<EMUserInfo> users = new ArrayList<EMUserInfo>(1);
                users.add(emUser);
                ChatUtils.saveUsers(users);
                Intent data = new Intent();
                data.putExtra(EXTRA_CONTACTS_REQUEST_UID, requestUserId);
                setResult(Activity.RESULT_OK, data);
            }

            ProgressedImageView me_avatar = (ProgressedImageView) findViewById(R.id.me_avatar);
            ImageLoadHelper.loadAvatar(userInfo.photoUrl, me_avatar, R.drawable.ic_avatar_me);
            TextView tv_name = (TextView) findViewById(R.id.tv_name);
            if (TextUtils.isEmpty(userInfo.userName)) {
                tv_name.setText(getString(R.string.default_name));
            } else {
                tv_name.setText(userInfo.userName);
            }
            // 显示认证信息
            if (userInfo.idCardAuth == 1) {
                // Each badge becomes visible only when its flag is 1; no branch hides it again, so
                // any other value keeps the layout's default.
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

            // 设置通讯录来源
            String strSource = "";
            // Source text by code: 0 is the app, 1 is phone contacts, and 3 means collected when
            // role is 1 or followed otherwise. Any other code, for example 2, leaves the string
            // empty.
            if (userInfo.contactSource == 0) {
                strSource = getString(R.string.contacts_source_app);
            } else if (userInfo.contactSource == 1) {
                strSource = getString(R.string.contacts_source_phone_contacts);
            } else if (userInfo.contactSource == 3) {
                if (userInfo.role == 1) {
                    strSource = getString(R.string.contacts_source_collect);
                } else {
                    strSource = getString(R.string.contacts_source_follow);
                }
            }
            // Contacts show the source inside layout_source and lose the plain tv_source label,
            // while non-contacts get the reverse; an empty source hides both.
            if (!TextUtils.isEmpty(strSource)) {
                if (userInfo.isContact == 1) {
                    findViewById(R.id.tv_source).setVisibility(View.GONE);
                    TextView tvSourceContent = (TextView) findViewById(R.id.tv_source_content);
                    tvSourceContent.setText(strSource);
                } else {
                    findViewById(R.id.layout_source).setVisibility(View.GONE);
                    TextView tv_source = (TextView) findViewById(R.id.tv_source);
                    tv_source.setText(strSource);
                }
            } else {
                findViewById(R.id.tv_source).setVisibility(View.GONE);
                findViewById(R.id.layout_source).setVisibility(View.GONE);
            }

            // 显示手机号
            if (!TextUtils.isEmpty(userInfo.phone) && (userInfo.isContact == 1 || userInfo.contactSource == 1)) {
                // The phone is shown only when it is present and the person is either a contact or
                // came from phone contacts; otherwise the whole phone row is removed.
                TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
                tv_phone.setText(userInfo.phone);
            } else {
                findViewById(R.id.layout_phone_info).setVisibility(View.GONE);
            }

            // Role 1 gets the driver section (location, distance, update time, vehicle, cities,
            // rating) and loses the company section; any other role gets the reverse.
            if (userInfo.role == 1) {
                // 司机的联系人
                findViewById(R.id.layout_company_info).setVisibility(View.GONE);
                TextView tv_location = (TextView) findViewById(R.id.tv_location);
                tv_location.setText(userInfo.address);
                String distance = DistanceUtils.formatDistance(context, userInfo.latitude, userInfo.longitude);
                // Starts at -1 so that a string that fails to parse counts as unknown. For example
                // "3.5" parses to 3.5 and fills the distance template with "3.5", "0" gives the
                // under-1-km text, and "abc" stays at -1 and shows distance unknown.
                double dis = -1;
                try {
                    dis = Double.parseDouble(distance);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                TextView tv_distance = (TextView) findViewById(R.id.tv_distance);
                if (dis > 0) {
                    tv_distance.setText(getString(R.string.car_to_me_distance, dis + ""));
                } else if (dis == 0) {
                    tv_distance.setText(R.string.less_than_1_km);
                } else {
                    tv_distance.setText(R.string.distance_unknow);
                }
                // An updateTime of 0 leaves the update text as laid out; otherwise DateUtils maps
                // it to an elapsed-time string resource that is placed into the template.
                if (userInfo.updateTime != 0) {
                    TextView update_time_content = (TextView) findViewById(R.id.update_time_content);
                    String displayTime = getString(DateUtils.getElapsedTimeResId(userInfo.updateTime));
                    update_time_content.setText(String.format(getString(R.string.update_time_content), displayTime));
                }
                TextView tv_car_num = (TextView) findViewById(R.id.tv_car_num);
                tv_car_num.setText(userInfo.vehicleNumber);
                TextView tv_car_info = (TextView) findViewById(R.id.tv_car_info);
                // Capacity, length and type are always joined with single spaces, even when some
                // of them are empty.
                tv_car_info.setText(userInfo.vehicleCapacity + " " + userInfo.vehicleLength + " " + userInfo.vehicleType);
                ProgressedImageView iv_vehicle_photo = (ProgressedImageView) findViewById(R.id.iv_vehicle_photo);
                ImageLoadHelper.loadImage(userInfo.vehiclePhoto, iv_vehicle_photo, R.drawable.ic_pic_default, true, null);
                // Each city is followed by one space, so ["A","B"] becomes "A B ". The trim check
                // below hides the row both for an empty list and for a list that holds only empty
                // strings, such as ["",""] giving "  ".
                String strFavoriteCities = "";
                if (userInfo.favoriteCities != null && !userInfo.favoriteCities.isEmpty()) {
                    int citySize = userInfo.favoriteCities.size();
                    for (int i = 0; i < citySize; i++) {
                        String item = userInfo.favoriteCities.get(i);
                        strFavoriteCities += item + " ";
                    }
                }
                if (!TextUtils.isEmpty(strFavoriteCities.trim())) {
                    TextView tv_common_place = (TextView) findViewById(R.id.tv_common_place);
                    tv_common_place.setText(strFavoriteCities);
                } else {
                    findViewById(R.id.layout_common_place).setVisibility(View.GONE);
                }
                // A star count of 0 keeps the no-evaluation tip. Any other value swaps in a
                // read-only rating bar that shows that value.
                if (userInfo.stars != 0) {
                    findViewById(R.id.tv_no_evaluation_tip).setVisibility(View.GONE);
                    RatingBar rb_evaluation = (RatingBar) findViewById(R.id.rb_evaluation);
                    rb_evaluation.setVisibility(View.VISIBLE);
                    rb_evaluation.setIsIndicator(true);
                    rb_evaluation.setRating((float) userInfo.stars);
                }
            } else {
                // 货主联系人
                findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
                TextView tv_company_name = (TextView) findViewById(R.id.tv_company_name);
                if (!TextUtils.isEmpty(userInfo.companyName)) {
                    tv_company_name.setText(userInfo.companyName);
                } else {
                    findViewById(R.id.tv_company_name_label).setVisibility(View.GONE);
                    tv_company_name.setVisibility(View.GONE);
                }

                TextView tv_company_address = (TextView) findViewById(R.id.tv_company_address);
                if (!TextUtils.isEmpty(userInfo.companyAddr)) {
                    tv_company_address.setText(userInfo.companyAddr);
                } else {
                    findViewById(R.id.tv_company_address_label).setVisibility(View.GONE);
                    tv_company_address.setVisibility(View.GONE);
                }

                // When both company fields are empty, the whole company block is removed, not only
                // the two rows hidden above.
                if (TextUtils.isEmpty(userInfo.companyAddr) && TextUtils.isEmpty(userInfo.companyName)) {
                    findViewById(R.id.layout_company_info).setVisibility(View.GONE);
                }
            }
            // Contacts never get the add button. Chat and the menu icon are shown only for others,
            // and only outside the broker app, matching the checks in onCreate.
            if (userInfo.isContact == 1) {
                findViewById(R.id.btn_add).setVisibility(View.GONE);
                if (!isSelf && AppInfo.getAppType() != AppType.Broker) {
                    View btnChat = findViewById(R.id.chat);
                    btnChat.setVisibility(View.VISIBLE);
                    btnChat.setOnClickListener(this);
                    titleBar.setOKImageVisiable(true);
                }

            } else {
                // A non-contact who is not oneself gets the add button. Chat and the menu icon are
                // hidden for every non-contact.
                if (!isSelf) {
                    View btn_add = findViewById(R.id.btn_add);
                    btn_add.setVisibility(View.VISIBLE);
                    btn_add.setOnClickListener(this);
                }
                findViewById(R.id.chat).setVisibility(View.GONE);
                titleBar.setOKImageVisiable(false);
            }
        }
    }

    /**
     * Builds the screen for a non-loji contact from the name, image and phone extras. No profile
     * is loaded, so userInfo stays null and every section that depends on server data is hidden.
     */
    private void showNonLojiContact() {
        findViewById(R.id.layout_company_info).setVisibility(View.GONE);
        findViewById(R.id.layout_driver_info).setVisibility(View.GONE);
        findViewById(R.id.layout_source).setVisibility(View.GONE);
        Intent intent = getIntent();
        String imgUrl = intent.getStringExtra("ContactsInfoDetail_request_img");
        ProgressedImageView iv_avatar = (ProgressedImageView) findViewById(R.id.me_avatar);
        ImageLoadHelper.loadAvatar(imgUrl, iv_avatar, R.drawable.ic_avatar_me);
        String name = intent.getStringExtra("ContactsInfoDetail_request_name");
        TextView tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setText(name);
        // 设置通讯录来源
        TextView tv_source = (TextView) findViewById(R.id.tv_source);
        tv_source.setText(R.string.contacts_not_loji_user);
        // 手机号
        String phone = intent.getStringExtra("ContactsInfoDetail_request_phone");
        TextView tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_phone.setText(phone);

        // On this path the add button is relabelled as an invite; onClick tells the two uses apart
        // by reading the same loji-user extra again.
        Button btn_add = (Button) findViewById(R.id.btn_add);
        btn_add.setOnClickListener(this);
        btn_add.setText(R.string.contacts_invite_register);
        findViewById(R.id.chat).setVisibility(View.GONE);
    }

    /**
     * Dispatches clicks by view id, including the add button and the popup's delete row, whose
     * listeners are set outside bindClicks.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_commmon_titlebar_back) {
            // The result has to be set before finish so that it reaches the caller.
            if (resultChanged) {
                setResult(Activity.RESULT_OK);
            }
            finish();
        } else if (id == R.id.btn_add) {
            // Loji users are added to contacts by uid, but only once a profile has loaded;
            // otherwise the path falls through to inviting by phone.
            if (getIntent().getBooleanExtra("ContactsInfoDetail_request_loji_user", true)) {
                if (userInfo != null) {// 添加用户到通讯录
                    ApiRequests.addContactToGroup(context, null, userInfo.uid,
                            new AddContactCallback(this, context, true));
                }
            } else {// 邀请非loji用户注册
                // The number is read back from the phone view, which showNonLojiContact filled on
                // this path; an empty number does nothing.
                String phone = ((TextView) findViewById(R.id.tv_phone)).getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    phoneToInvite = phone;
                    showInviteDialog();
                }
            }
        } else if (id == R.id.iv_commmon_titlebar_ok) {
            showDeletePopup(v);
        } else if (id == R.id.tv_phone) {
            if (!isSelf) {
                callPhone((TextView) v);
            }
        } else if (id == R.id.layout_delete) {
            // Tapping the delete row only opens the confirm dialog and closes the popup; no delete
            // request is sent at this point.
            showDeleteConfirm();
            if (deletePopup != null) {
                deletePopup.dismiss();
            }
        } else if (id == R.id.chat) {
            XLoginActivity.startChat(this, userInfo.userName, requestUserId, userInfo.phone);
        } else if (id == R.id.me_avatar) {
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
     * An empty number does nothing. Packages whose name contains "cargo" and screens without a
     * loaded profile dial directly; all other cases go through dialPhone, which needs
     * userInfo.uid.
     */
    private void callPhone(TextView textView) {
        if (!TextUtils.isEmpty(textView.getText())) {
            if (getPackageName().contains("cargo")) {
                DeviceUtils.dialPhone(context, textView.getText().toString());
            } else {
                if (userInfo == null) {
                    DeviceUtils.dialPhone(context, textView.getText().toString());
                } else {
                    dialPhone(textView.getText().toString());
                }
            }
        }
    }

    /**
     * Broker builds log a click event with the contact id and phone, then dial straight away.
     * Other builds first send a call check by uid, and the callback they pass holds the phone
     * number.
     */
    private void dialPhone(final String phone) {
        if (AppInfo.getAppType() == AppType.Broker) {
            sendMessage("contacts_list.phone_click.mobile_call", null, ActionParams.buildJson("contactId",
                    userInfo.uid, "contactPhone", phone));
            DeviceUtils.dialPhone(context, phone);
        } else {
            ApiRequests.verifyCallContactById(context, userInfo.uid, new RemainMinCallback(this, context, true, phone));
        }
    }

    /**
     * A 128 by 51 dp focusable window around the inflated menu. The background drawable is set so
     * that the outside-touch dismissal works on older platform versions.
     */
    private void createDeletePopup() {
        if (deletePopup == null) {
            View contentView = LayoutInflater.from(context).inflate(R.layout.menu_delete_contacts, null);
            contentView.findViewById(R.id.layout_delete).setOnClickListener(this);
            deletePopup = new PopupWindow(contentView, DensityUtils.dip2px(this, 128), DensityUtils.dip2px(this, 51), true);

            deletePopup.setFocusable(true);
            deletePopup.setOutsideTouchable(true);
            deletePopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.alpha_bg));
        }
    }

    /**
     * Anchored at the top right, 8 dp in from the right edge, just below the anchor view. For
     * example, an anchor with a screen top of 50 px and a height of 48 px places the popup at 98
     * px plus the 3 dp gap.
     */
    private void showDeletePopup(View parent) {
        if (deletePopup == null) {
            createDeletePopup();
        }
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        deletePopup.showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtils.dip2px(this, 8), location[1] + parent.getHeight() + DensityUtils.dip2px(this, 3));
    }

    /**
     * The confirm dialog's two buttons are labelled with the driver and owner invite texts; its
     * listener receives this activity.
     */
    private void showInviteDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTexts(getString(R.string.contacts_invite_register_loji),
                getString(R.string.contacts_invite_register_loji_get_50_point),
                getString(R.string.invite_register_driver), getString(R.string.invite_register_owner));
        dialog.setOnButtonClickListener(new UserInfoDialogListener(this));
        dialog.showDialog();
    }

    /**
     * Sends nothing when the running package equals AppInfo.CARGO_PACKAGE.
     */
    private void inviteByPhone(String phone, boolean isDriver) {
        if (!AppInfo.CARGO_PACKAGE.equals(AppInfo.getPackageName())) {
            sendShareWithPhone(phone, isDriver);
        }
    }

    /**
     * Maps the choice to userType 1 for a driver and 0 otherwise, then posts it with the phone to
     * the share-with-phone endpoint under the base URL.
     */
    private void sendShareWithPhone(String phone, boolean isDriver) {
        int userType = isDriver ? 1 : 0;
        RequestParams params = new RequestParams();
        params.putInt("userType", userType);
        params.putString("userPhone", phone);
        HttpClient.postParams(context, ApiUrls.buildBaseUrl("loji/api/driver/shareWithPhone"), params,
                new InviteRegisterCallback(this, context, true));
    }

    /**
     * Uses an empty title, with delete and cancel buttons; the listener receives this activity.
     */
    private void showDeleteConfirm() {
        ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setTexts("", getString(R.string.delete_contacts_tip), getString(R.string.del), getString(R.string.cancel));
        dialog.setOnButtonClickListener(new DeleteDialogListener(this));
        dialog.showDialog();
    }

    /**
     * Needs a loaded userInfo, since it sends the delete request for userInfo.uid.
     */
    final void deleteContact() {
        ApiRequests.deleteContact(context, userInfo.uid, new DeleteContactCallback(this, context, true));
    }

    /**
     * 打开立即打开此activity
     * 
     * @param uid
     *            用户ID
     */
    public static void startForResult(BaseActivity context, long uid, int code) {
        // Only the id is set, so onCreate takes the server path with the from-chat and self flags
        // false.
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        context.startActivityForResult(intent, code);
    }

    /**
     * Marks the screen as opened from chat, so each load caches the chat user and sets the uid
     * result, and passes whether the profile is one's own.
     */
    public static void startFromChat(Activity context, long uid, boolean isSelf, int code) {
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        intent.putExtra(EXTRA_CONTACTS_IS_FROM_CHAT, true);
        intent.putExtra(EXTRA_CONTACTS_SELF, isSelf);
        context.startActivityForResult(intent, code);

    }

    /**
     * The fragment starts the activity, so the result returns to the fragment with the given code.
     */
    public static void startFromFragment(Fragment context, long uid, int code) {
        Intent intent = new Intent(context.getActivity(), UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_id", uid);
        context.startActivityForResult(intent, code);
    }

    /**
     * 用于查看通讯录中非loji用户的详细信息
     * 
     * @param name
     *            名字
     * @param imgUrl
     *            头像url
     * @param phone
     *            电话号码
     */
    public static void startNonLojiContact(BaseActivity context, String name, String imgUrl, String phone) {
        // Started without expecting a result and without an id; the false loji-user flag makes
        // onCreate skip the id check and fill the screen from these extras.
        Intent intent = new Intent(context, UserInfoDetailActivity.class);
        intent.putExtra("ContactsInfoDetail_request_name", name);
        intent.putExtra("ContactsInfoDetail_request_img", imgUrl);
        intent.putExtra("ContactsInfoDetail_request_phone", phone);
        intent.putExtra("ContactsInfoDetail_request_loji_user", false);
        context.startActivity(intent);
    }

    /**
     * Only an OK reply for REQUEST_CODE counts. It marks the result as changed and requests the
     * same user again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                resultChanged = true;
                loadUserInfo(requestUserId);
            }
        }
    }

    /**
     * Sets the result before super, which finishes the activity, so that the caller receives
     * RESULT_OK after a change.
     */
    @Override
    public void onBackPressed() {
        if (resultChanged) {
            setResult(Activity.RESULT_OK);
        }
        super.onBackPressed();
    }
}
