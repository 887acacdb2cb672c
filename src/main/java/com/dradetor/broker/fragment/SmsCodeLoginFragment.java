/*
 * Logs a user in with a phone number and an SMS code. Tapping the send button asks
 * RegistrationService for a code; its reply, delivered to onData, disables the button, starts a
 * 60-second countdown on it and records whether the user already exists. The login button then
 * either calls SignPresenter.loginWithCode or, for a new user, opens SetPwdActivity with the phone
 * and code; the keyboard's Go key always calls login. A successful login saves the phone, uploads
 * the location and replaces the activity with MainActivity. An SMS content observer is registered
 * when the view is created and removed in onDestroy.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.activity.ForgetPwdActivity;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.activity.RegisterActivity;
import com.dradetor.broker.activity.SetPwdActivity;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.order.LocationPresenter;
import com.dradetor.broker.order.RegistrationService;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.sms.SmsCodeObserver;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.DeletableEditText;

public class SmsCodeLoginFragment extends BaseFragment implements TextView.OnEditorActionListener,DataListener {
    private DeletableEditText phoneInput;
    DeletableEditText smsCodeInput;
    Button sendSmsButton;
    private Button loginButton;
    private RegistrationService smsCodeTask;
    private SignPresenter loginTask;

    SmsCountDownTimer countDownTimer;
    private boolean userExists = true; //初始值为true，发送验证码后由返回结果更新；为false时登录按钮跳转到设置密码页面
    private SmsCodeObserver smsObserver;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smscode_login, null);
        phoneInput = (DeletableEditText) view.findViewById(R.id.login_phone);
        smsCodeInput = (DeletableEditText) view.findViewById(R.id.login_smsCode);
        // Keyboard actions on the code field go to onEditorAction.
        smsCodeInput.setOnEditorActionListener(this);
        sendSmsButton = (Button) view.findViewById(R.id.btn_sms_verify);
        sendSmsButton.setOnClickListener(this);
        loginButton = (Button) view.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        // The forget-password and register links are handled in onClick as well.
        setClickListeners(view, R.id.forget_pwd, R.id.btn_free_register);
        // Must come after the findViewById calls, since it writes into phoneInput and
        // smsCodeInput.
        fillSavedPhone();

        // 60,000 ms in total with a tick every 1,000 ms; onTick shows the whole seconds left.
        countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);

        smsObserver = new SmsCountdownCallback(this, getActivity(),new Handler());
        getActivity().getContentResolver().registerContentObserver(
                Uri.parse("content://sms/"), true, smsObserver); // 注册短信变化监听
        return view;
    }

    /**
     * A "phone" extra in the launching intent wins. Otherwise the number saved as "login_num"
     * after the last successful login is used, and focus moves to the code field. With neither,
     * the field stays empty.
     */
    private void fillSavedPhone() {
        Intent intent = getActivity().getIntent();
        String phone = intent.getStringExtra("phone");
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
        } else {
            AppPreferences prefs = AppPreferences.getInstance(context);
            String savedPhone = prefs.getString("login_num", null);
            if (!TextUtils.isEmpty(savedPhone)) {
                phoneInput.setText(savedPhone);
                phoneInput.clearFocus();
                smsCodeInput.requestEditFocus();
                smsCodeInput.postDelayed(new SmsCodeKeyboardRunnable(this), 300);
            }
        }
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_sms_verify:   //获取验证码
                requestSmsCode();
                break;
            case R.id.btn_login:
                // userExists stays true until a code request reports otherwise, so before any code
                // is requested this button logs in.
                if (userExists) {
                    login();
                } else {
                    // New users go on to set a password, carrying the typed phone and code; no
                    // login request is sent from here.
                    Intent toSetPwdPage = new Intent(context, SetPwdActivity.class);
                    toSetPwdPage.putExtra("phone",phoneInput.getText().toString());
                    toSetPwdPage.putExtra("smsCode", smsCodeInput.getText().toString());
                    startActivity(toSetPwdPage);
                }
                break;
            case R.id.forget_pwd:
                Intent toForgetPwdPage = new Intent(getActivity(),ForgetPwdActivity.class);
                if(phoneInput.getText()!=null){
                    toForgetPwdPage.putExtra("phone",phoneInput.getText().toString());
                }
                startActivity(toForgetPwdPage);
                break;
            case R.id.btn_free_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }
    }

    /**
     * Creates the registration service once and reuses it. Its replies reach onData because this
     * fragment is its listener. The phone text is sent as typed, with no check here.
     */
    public void requestSmsCode() {
        if (smsCodeTask == null) {
            smsCodeTask = new RegistrationService(context);
            smsCodeTask.setDataListener(this);
        }
        smsCodeTask.sendSmsCode(phoneInput.getText().toString(), 3);
    }

    /**
     * Uses the same lazy single instance as requestSmsCode; the outcome arrives in onData under
     * the login action.
     */
    public void login() {
        if (loginTask == null) {
            loginTask = new SignPresenter(context);
            loginTask.setDataListener(this);
        }

        String phone = phoneInput.getText().toString();
        String smsCode = smsCodeInput.getText().toString();
        loginTask.loginWithCode(phone,smsCode);
    }

    /**
     * Only code 0 is acted on, and actions are matched by suffix with endsWith. Any other code, or
     * a null action, leaves the screen unchanged.
     */
    @Override
    public void onData(String action, int code, Object... data) {
        if (action != null) {
            if (code == 0) {
                if (action.endsWith(ApiActions.ACTION_CHECK_USER)) {
                    // The button stays disabled until the countdown's onFinish enables it again.
                    sendSmsButton.setEnabled(false);
                    countDownTimer.start();
                    // With no data the countdown still starts, and userExists keeps its previous
                    // value.
                    if (data != null && data.length > 0) {
                        userExists = (Boolean) data[0];
                        if (userExists) {
                            Logger.debug("用户已存在");
                        } else {
                            Logger.debug("用户不存在");
                        }
                    }
                } else if(action.endsWith(ApiActions.ACTION_LOGIN)) {
                    // Saving the number here is what lets fillSavedPhone prefill it next time.
                    AppPreferences prefs = AppPreferences.getInstance(context);
                    prefs.putString("login_num", phoneInput.getText().toString());
                    Logger.debug("LoginActivity", "login success...");
                    LocationPresenter lp = new LocationPresenter(getActivity());
                    lp.uploadLocation();
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the host activity means Back from MainActivity does not return to
                    // this login screen.
                    getActivity().finish();
                }
            }
        }
    }

    //点击软键盘的“前往”按钮抬起时，直接登录
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Go action on key release logs in; a null event does nothing.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (event != null) {
                int action = event.getAction();
                if (action == KeyEvent.ACTION_UP) {
                    login();
                }
            }
        }
        // Returning false leaves the action unconsumed, so default handling still runs.
        return false;
    }

    /**
     * Inner class so the ticks can update sendSmsButton directly.
     */
    class SmsCountDownTimer extends CountDownTimer {
        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // After the full 60 s the button shows the resend text and accepts taps again.
            sendSmsButton.setText(getResources().getString(R.string.resend_sms));
            sendSmsButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, so 59,400 ms left shows "59s".
            sendSmsButton.setText(millisUntilFinished / 1000 + "s");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after destruction.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (smsObserver != null) {
            getActivity().getContentResolver().unregisterContentObserver(smsObserver);
        }

    }
}
