package com.dradetor.broker.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.api.BrokerApi;
import com.dradetor.broker.order.RegistrationService;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.sms.SmsCodeObserver;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.FormValidator;
import com.dradetor.framework.view.DeletableEditText;

/**
 * Password-reset step two: takes the phone number from the "phone" extra, the SMS code sent in
 * step one and the new password, and resets the password; success goes to the login screen.
 */
public class ForgetPwd2Activity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, DataListener {
    DeletableEditText smsInput;
    private DeletableEditText pwdInput;
    Button sendSmsButton;
    CountDownTimer countDownTimer;
    private SmsCodeObserver smsObserver;
    private RegistrationService smsPresenter;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password2);
        phone = getIntent().getStringExtra("phone");
        TextView phoneText = (TextView) findViewById(R.id.user_register_phone);
        if (!TextUtils.isEmpty(phone)) {
            phoneText.setText(phone);
        }
        smsInput = (DeletableEditText) findViewById(R.id.register_sms);
        pwdInput = (DeletableEditText) findViewById(R.id.register_pwd);
        sendSmsButton = (Button) findViewById(R.id.btn_sms_verify);
        pwdInput.setOnEditorActionListener(this);
        bindClicks(new int[] {
                R.id.btn_back, R.id.btn_sms_verify, R.id.btn_finish,
        });
        smsPresenter = new RegistrationService(this);
        smsPresenter.setDataListener(this);
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        smsObserver = new ForgetPwd2SmsCallback(this, this, new Handler());
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                true, smsObserver);

        // 上一步刚发送过验证码，倒计时结束前不能重发
        sendSmsButton.setEnabled(false);
        countDownTimer.start();
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            DeviceUtils.hideKeyboard(this);
            finish();
            break;
        case R.id.btn_sms_verify:
            smsPresenter.sendSmsCode(phone, 2);
            break;
        case R.id.btn_finish:
            submitPassword();
            break;
        default:
            break;
        }
    }

    @Override
    public void onData(String action, int status, Object... objects) {
        // 重发验证码成功后重新开始倒计时
        if (action != null && status == 0 && action.endsWith(ApiActions.SEND_SMS_CODE)) {
            sendSmsButton.setEnabled(false);
            countDownTimer.start();
        }
    }

    private void submitPassword() {
        String smsCode = smsInput.getText();
        String password = pwdInput.getText();
        if (!FormValidator.checkSmsCode(context, smsCode)) {
            return;
        }
        if (!FormValidator.checkPassword(context, password)) {
            return;
        }
        DeviceUtils.hideKeyboard(this);
        BrokerApi.resetPassword(context, phone, smsCode, password,
                new ForgetPwd2ResponseCallback(this, context, true));
    }

    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendSmsButton.setText(getResources().getString(R.string.resend_sms));
            sendSmsButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendSmsButton.setText((millisUntilFinished / 1000) + "s");
        }

    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                submitPassword();
            }
        }
        return false;
    }
}
