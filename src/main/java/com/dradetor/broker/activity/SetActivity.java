/*
 * Runs the settings screen, sending every tap on its rows to one onClick handler. Each case except
 * the back button first logs a tracking event through sendEvent, then acts. It can close the
 * screen, open the password change or about page, save the new-goods push switch, dial the
 * feedback number, log out through BrokerApi, or post an update check whose result is handled by
 * SetUpgradeCallback. showUpdateDialog builds the download prompt for a given version and URL.
 */
package com.dradetor.broker.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.tracking.MeEvents;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.DeviceUtils;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 当前版本
     */
    private TextView currVersionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.update_layout).setOnClickListener(this);
        findViewById(R.id.to_give_mark).setOnClickListener(this);
        findViewById(R.id.feedback).setOnClickListener(this);
        findViewById(R.id.use_guide).setOnClickListener(this);
        findViewById(R.id.modify_pwd_item).setOnClickListener(this);
        bindClicks(R.id.logout_tv);
        TextView versionTv = (TextView) findViewById(R.id.version);
        versionTv.setText(AppInfo.getVersionName());
        newGoodsPushSwitch = (ToggleButton) findViewById(R.id.new_goods_push_switch);
        // The preference key receive_new_goods_push defaults to true, so the switch starts on
        // until the user turns it off. onClick writes the same key.
        boolean allowPush = AppPreferences.getInstance(context).getBoolean("receive_new_goods_push", true);
        newGoodsPushSwitch.setChecked(allowPush);
        newGoodsPushSwitch.setOnClickListener(this);

        // Shows the same version name as the version view above, in a second text view.
        currVersionText = (TextView) findViewById(R.id.tv_curr_version);
        String currVersion = AppInfo.getVersionName();
        currVersionText.setText(currVersion);
    }

    /**
     * Assigned in onCreate and read again in onClick, so it must stay a field rather than a local.
     */
    ToggleButton newGoodsPushSwitch;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.modify_pwd_item:// 修改密码
                sendEvent(MeEvents.SettingsEvents.clickChangePassword);
                startActivity(new Intent(context, AlterPwdActivity.class));
                break;
            case R.id.logout:
                sendEvent(MeEvents.SettingsEvents.gotoUserGuide);
                logout();
                break;
            case R.id.new_goods_push_switch:
                sendEvent(MeEvents.SettingsEvents.acceptNewGoodsNotice);
                // A ToggleButton has already flipped its checked state before its click listener
                // runs, so isChecked here is the new value, and that is what gets saved.
                AppPreferences.getInstance(context).put("receive_new_goods_push", Boolean.valueOf(newGoodsPushSwitch.isChecked()));
                break;
            case R.id.update_layout://版本更新
                sendEvent(MeEvents.SettingsEvents.applicationUpdate);
                checkUpdate();
                break;
            case R.id.to_give_mark://给个好评
                sendEvent(MeEvents.SettingsEvents.gotoScore);
                Intent intentad = new Intent(this, AboutUsActivity.class);
                startActivity(intentad);
                break;

            case R.id.use_guide://使用指南
                sendEvent(MeEvents.SettingsEvents.gotoUserGuide);
                break;
            case R.id.feedback://意见反馈，拨打 400电话
                sendEvent(MeEvents.SettingsEvents.gotoFeedback);
                // The number comes from the free_call_loji_phone string resource and is passed to
                // DeviceUtils.dialPhone.
                DeviceUtils.dialPhone(context, getString(R.string.free_call_loji_phone));
                break;
            case R.id.logout_tv://退出登录
                sendEvent(MeEvents.SettingsEvents.gotoUserGuide);
                logout();
                break;
            default:
                break;
        }
    }

    private void checkUpdate() {
        // Posts to the CHECK_UPDATE URL with null parameters. The response is delivered to a
        // SetUpgradeCallback built with this activity and its context.
        HttpClient.postParams(context, ApiActions.getUrl(ApiActions.CHECK_UPDATE), null, new SetUpgradeCallback(this, context, true));
    }

    /**
     * Puts clientVersion into the find_update format string as the message. The cancel button has
     * a null listener, so it only dismisses the dialog. The download button hands url to
     * SetUpgradeDialogClickListener.
     */
    protected void showUpdateDialog(String clientVersion, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.version_update_tip);
        builder.setMessage(context.getString(R.string.find_update, clientVersion));
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.download, new SetUpgradeDialogClickListener(this, url));
        AlertDialog dialog = builder.create();
        // Tapping outside the dialog does not close it, so the user has to pick one of the two
        // buttons.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Logout goes through BrokerApi.logout; SetLogoutCallback receives the result.
     */
    private void logout() {
        BrokerApi.logout(context, new SetLogoutCallback(this, context, true));
    }
}
