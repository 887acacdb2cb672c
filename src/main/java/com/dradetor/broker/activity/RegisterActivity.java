/*
 * First registration step: the user enters a phone number and requests an SMS code from the verify
 * button, the next button or the Go action. RegistrationService reports back through onData, and
 * on a successful SEND_SMS_CODE reply the resend button is locked for a 60-second countdown and
 * Register2Activity is opened with the phone. The activity stays underneath and listens on
 * EventBus, finishing when close.register_step_page is posted. onDestroy cancels the timer,
 * unregisters the SMS observer and leaves EventBus, undoing what onCreate set up.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.order.RegistrationService;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.sms.SmsCodeObserver;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.view.DeletableEditText;

import de.greenrobot.event.EventBus;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, DataListener {
    private boolean pending = true;
    private TextView placeholderText;
    DeletableEditText smsInput;
    Button smsVerifyButton;

    /**
     * Its text is the phone sent with the code request, passed to the next step and handed to the
     * login screen.
     */
    private DeletableEditText phoneInput; // 登录账号
    private RegistrationService registerRequester; // 获得验证码所用
    RegisterResendTimer resendTimer; // "重新获取"用的
    private SmsCodeObserver smsObserver; // 验证码短信监听

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        this.smsVerifyButton = (Button) findViewById(R.id.btn_sms_verify);
        this.phoneInput = (DeletableEditText) findViewById(R.id.register_phone);
        this.smsInput = (DeletableEditText) findViewById(R.id.register_sms);
        this.phoneInput.setOnEditorActionListener(this);
        this.smsInput.setOnEditorActionListener(this);
        this.smsVerifyButton.setOnClickListener(this);

        bindClicks(new int[] {R.id.btn_back, R.id.btn_login_bottom, R.id.btn_next});

        // The top login button is hidden; this page's login entry is btn_login_bottom.
        findViewById(R.id.btn_login).setVisibility(View.GONE);

        this.registerRequester = new RegistrationService(this);
        registerRequester.setDataListener(this);

        // One minute in one-second ticks; it is started only after the server confirms a code was
        // sent, not when the button is pressed.
        resendTimer = new RegisterResendTimer(60000, 1000);

        smsObserver = new RegisterSmsCallback(this, this, new Handler());
        // notifyForDescendants is true, so changes under child SMS URIs are delivered too;
        // onDestroy unregisters the observer.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // Registering requires the onEventMainThread method below; onDestroy unregisters so the
        // bus drops its reference to this activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }

        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sms_verify:
                sendSmsCode();
                break;
            // The next button only requests a code too; the next page opens from onData after the
            // reply arrives.
            case R.id.btn_next:
                sendSmsCode();
                break;
            case R.id.btn_back:
                // With goods_detail equal to "start_from", leaving also posts close.goods_detail,
                // the same as onBackPressed.
                String openGoodsDetail = getIntent().getStringExtra("goods_detail");
                if ("start_from".equals(openGoodsDetail)) {
                    EventBus.getDefault().post("close.goods_detail");
                }
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_login_bottom:
                Intent intent2 = new Intent(context, LoginActivity.class);
                intent2.putExtra("start_from", getIntent().getStringExtra("start_from"));
                // The phone is copied only when the field's text is non-null; start_from is
                // forwarded as received.
                if (this.phoneInput.getText() != null) {
                    intent2.putExtra("phone", this.phoneInput.getText().toString());
                }
                startActivity(intent2);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(String action, int status, Object... objects) {
        if (action == null) {
            return;
        }
        // Only status 0 for an action ending in SEND_SMS_CODE is handled; failures and other
        // replies are ignored here.
        if (status == 0) {
            if (action.endsWith(ApiActions.SEND_SMS_CODE)) {
                // 注册验证码
                smsVerifyButton.setEnabled(false);
                // The countdown keeps running while the next page is on top, so on returning the
                // button stays locked until onFinish.
                resendTimer.start();
                openRegister2Page();
            }
        }
    }

    public void sendSmsCode() {
        this.registerRequester.sendSmsCode(this.phoneInput.getText().toString(), 1);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            // Fires on key-up only; a null event does nothing. Requests a code like the next
            // button; the next page opens once the code is sent.
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                sendSmsCode();
            }
        }
        return false;
    }

    private void openRegister2Page() {
        final Intent intent = new Intent(context, Register2Activity.class);
        // The phone travels as the "phone" extra that Register2Activity reads back with
        // getStringExtra.
        intent.putExtra("phone", phoneInput.getText());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        String openGoodsDetail = getIntent().getStringExtra("goods_detail");
        if ("start_from".equals(openGoodsDetail)) {
            EventBus.getDefault().post("close.goods_detail");
        }
        super.onBackPressed();
    }

    class RegisterResendTimer extends CountDownTimer {

        public RegisterResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsVerifyButton.setText(getResources().getString(R.string.resend_sms));
            smsVerifyButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division, e.g. 30999 ms becomes "30s".
            smsVerifyButton.setText((millisUntilFinished / 1000) + "s");
        }

    }

    /**
     * Delivered on the main thread for every String posted on the bus; only
     * close.register_step_page closes this page, and other strings are ignored.
     */
    public void onEventMainThread(String event) {
        if ("close.register_step_page".equals(event)) {
            finish();
        }
    }
}
