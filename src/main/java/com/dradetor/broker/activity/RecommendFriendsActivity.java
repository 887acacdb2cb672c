/*
 * Recommends the app to a phone number, either as a driver or as a goods owner. Checking a tab
 * moves the underline and sets isDriver, and isDriver then chooses the tracking events, the
 * contact-list extra and the flag sent to checkUserType. The confirm button validates the number
 * before calling BrokerApi, and the result goes to RecommendFriendsCallback. The "not received"
 * link opens the SMS app with ownerPhone and smsContent.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.tracking.MeEvents;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.ValidateUtils;

/**
 * 推荐好友
 *
 */
public class RecommendFriendsActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    RadioGroup tabGroup;
    View tabBottomLine;
    EditText phoneEdit;
    TextView tipText;
    TextView notReceiveSmsText;

    /**
     * 标记是否推荐给司机, 否则推荐给货主
     */
    boolean isDriver;
    /**
     * 短信接收人
     */
    String ownerPhone;
    /**
     * 短信默认内容
     */
    String smsContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_friends);

        findViewById(R.id.btn_back).setOnClickListener(this);
        tabBottomLine = findViewById(R.id.tab_bottom_line);
        tabGroup = (RadioGroup) findViewById(R.id.tabs);
        tabGroup.setOnCheckedChangeListener(this);
        tabGroup.postDelayed(new RecommendFriendsTabRunnable(this), 300);

        findViewById(R.id.btn_fast_channel).setOnClickListener(this);
        phoneEdit = (EditText) findViewById(R.id.phone_edit);
        tipText = (TextView) findViewById(R.id.tip);
        findViewById(R.id.btn_confirm_recommend).setOnClickListener(this);
        notReceiveSmsText = (TextView) findViewById(R.id.not_receive_sms);
        notReceiveSmsText.setOnClickListener(this);
    }

    private void submitRecommend() {
        // Null text becomes an empty string, which fails the phone check and shows the wrong-phone
        // toast.
        String phone = phoneEdit.getText() != null ? phoneEdit.getText().toString() : "";
        if (!ValidateUtils.isMobilePhone(phone)) {
            Toast.makeText(context, R.string.wrong_phone, Toast.LENGTH_LONG).show();
        } else {
            // isDriver tells the server which kind of recommendation is being checked.
            BrokerApi.checkUserType(context, phone, isDriver, new RecommendFriendsCallback(this, context, true));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_fast_channel:
                // The same button logs a different event depending on the tab that is selected.
                if (isDriver) {
                    sendEvent(MeEvents.RecommendEvents.RecommendDriverEvents.gotoContactList);
                } else {
                    sendEvent(MeEvents.RecommendEvents.RecommendCargoEvents.gotoContactList);
                }

                Intent intent = new Intent(context, ContactsListActivity.class);
                // Passes the current tab choice on to the contact list.
                intent.putExtra("is_driver", isDriver);
                startActivity(intent);
                break;
            case R.id.btn_confirm_recommend:
                if (isDriver) {
                    sendEvent(MeEvents.RecommendEvents.RecommendDriverEvents.clickConfirmRecommend);
                } else {
                    sendEvent(MeEvents.RecommendEvents.RecommendCargoEvents.clickConfirmRecommend);
                }
                submitRecommend();
                break;
            case R.id.not_receive_sms:
                sendSms();
                break;
            default:
                break;
        }
    }

    private void sendSms() {
        // Nothing happens until both a valid recipient and message text have been set by a
        // successful recommendation.
        if (ValidateUtils.isMobilePhone(ownerPhone) && !TextUtils.isEmpty(smsContent)) {
            try {
                // The smsto URI sets the recipient and the sms_body extra prefills the text. The
                // catch covers failures such as there being no app to handle the intent.
                Uri uri = Uri.parse("smsto:" + ownerPhone);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.putExtra("sms_body", smsContent);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Moves the underline under the checked tab and matches its width. This depends on the
        // tabs having been laid out so that getLeft and getWidth hold real values.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tabBottomLine.getLayoutParams();
        View selectedTab = group.findViewById(checkedId);
        lp.setMargins(selectedTab.getLeft(), 0, 0, 0);
        lp.width = selectedTab.getWidth();
        tabBottomLine.setLayoutParams(lp);

        // An unlisted id leaves isDriver and the tip text as they were.
        switch (checkedId) {
            case R.id.tab_recommend_owner:// 推荐给货主
                sendEvent(MeEvents.RecommendEvents.gotoRecommendCargo);
                isDriver = false;
                tipText.setText(R.string.tip_recommend_to_goods_owner);
                break;
            case R.id.tab_recommend_driver:// 推荐给司机
                sendEvent(MeEvents.RecommendEvents.gotoRecommendCargoSecond);
                isDriver = true;
                tipText.setText(R.string.tip_recommend_to_driver);
                break;
        }
    }
}
