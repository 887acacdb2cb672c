/*
 * Second registration step: shows the phone number passed in the intent and collects the SMS code,
 * password and invite code, which submitRegister sends through RegistrationService. Replies come
 * back to onData, and a successful register posts login.success, uploads the location and moves on
 * to CompleteInfoActivity. onCreate starts a 60-second countdown that keeps the resend button
 * disabled, registers an SMS content observer and starts the invite code helper thread.
 * InviteCodeHandler applies invite code messages to the form on the main thread. onDestroy cancels
 * the timer, drops queued handler messages and unregisters the observer.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.order.LocationPresenter;
import com.dradetor.broker.order.RegistrationService;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.sms.SmsCodeObserver;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.MaskTransformation;
import com.dradetor.framework.view.DeletableEditText;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class Register2Activity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, DataListener {
    /**
     * The only Message.what value InviteCodeHandler acts on; any other value is ignored.
     */
    private static final int MSG_INVITE_CODE = 1;
    private DeletableEditText inviteCode;
    private TextView inviteCodeEndTitle;
    private DeletableEditText pwdInput;
    DeletableEditText smsCode;
    private CheckBox licenceCheckBox;
    private TextView phoneText;
    Button smsVerifyButton;
    /**
     * Sends the SMS code and register requests; its replies reach onData because onCreate sets
     * this activity as its data listener.
     */
    private RegistrationService registerRequester;
    /**
     * Cancelled and set to null in onDestroy so its callbacks stop touching the button after the
     * page is gone.
     */
    Register2ResendTimer resendTimer;
    private SmsCodeObserver smsObserver;

    /**
     * Created with the instance, before onCreate runs; it holds the activity only through a weak
     * reference, so queued messages do not keep a finished activity alive.
     */
    InviteCodeHandler handler = new InviteCodeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register2);

        inviteCode = (DeletableEditText) findViewById(R.id.invite_code);
        inviteCodeEndTitle = (TextView) findViewById(R.id.invite_code_end_title);
        pwdInput = (DeletableEditText) findViewById(R.id.register_pwd);
        smsCode = (DeletableEditText) findViewById(R.id.register_sms);
        licenceCheckBox = (CheckBox) findViewById(R.id.is_licence_cb);
        phoneText = (TextView) findViewById(R.id.user_register_phone);
        smsVerifyButton = (Button) findViewById(R.id.btn_sms_verify_2);
        smsVerifyButton.setOnClickListener(this);

        // The phone is shown only when the extra is non-empty; sendSmsCode, submitRegister and
        // onData read the same extra again rather than the text view.
        String phoneString = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phoneString)) {
            phoneText.setText(phoneString);
        }

        loadInviteCode();
        pwdInput.setOnEditorActionListener(this);
        bindClicks(new int[] {R.id.btn_back, R.id.btn_register, R.id.btn_login, R.id.btn_licence});

        // The login button in this layout is hidden, so its onClick branch runs only if something
        // else makes it visible.
        findViewById(R.id.btn_login).setVisibility(View.GONE);
        // 60000 ms in 1000 ms steps: onTick writes the remaining seconds about once a second, and
        // onFinish re-enables the button after one minute.
        resendTimer = new Register2ResendTimer(60000, 1000);

        registerRequester = new RegistrationService(this);
        registerRequester.setDataListener(this);

        smsObserver = new Register2SmsCallback(this, this, new Handler());
        // notifyForDescendants is true, so changes under child URIs of the SMS provider also reach
        // the observer; onDestroy must unregister it.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);

        // The resend button starts disabled and only the timer's onFinish enables it again.
        smsVerifyButton.setEnabled(false);
        resendTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes every pending message and callback so no invite code is applied to the views of
        // a destroyed activity.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (resendTimer != null) {
            resendTimer.cancel();
            resendTimer = null;
        }
        if (smsObserver != null) {
            getContentResolver().unregisterContentObserver(smsObserver);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // When opened with goods_detail equal to "start_from", leaving also posts
                // close.goods_detail; onBackPressed does the same, so both ways out behave alike.
                String openGoodsDetail = getIntent().getStringExtra("goods_detail");
                if ("start_from".equals(openGoodsDetail)) {
                    EventBus.getDefault().post("close.goods_detail");
                }
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_licence:
                WebViewActivity.start(context, "http://www.carrier.example/Agreement.html", true);
                break;
            case R.id.btn_sms_verify_2:
                sendSmsCode();
                break;
            case R.id.btn_register:
                submitRegister();
                break;
            case R.id.btn_login:
                // Forwards the start_from and phone extras unchanged, then posts
                // close.register_step_page, which makes RegisterActivity finish, and finishes this
                // page too.
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("start_from", getIntent().getStringExtra("start_from"));
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                startActivity(intent);
                // 关闭注册步骤页面
                EventBus.getDefault().post("close.register_step_page");
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onData(String action, int status, Object... objects) {
        // Replies with no action name are dropped before any other check.
        if (action == null) {
            return;
        }
        if (status == 0) {
            // Only a successful register reply is handled: a nonzero status or any other action,
            // such as an SMS code reply, is ignored without feedback.
            if (action.endsWith(ApiActions.REGISTER)) {
                Logger.debug("RegisterActivity", "register success...");
                // 通知注册成功
                EventBus.getDefault().post("login.success");

                new LocationPresenter(this).uploadLocation();

                // The phone extra is passed on so the next screen gets the number that was
                // registered.
                Intent intent = new Intent(context, CompleteInfoActivity.class);
                intent.putExtra("phone", getIntent().getStringExtra("phone"));
                context.startActivity(intent);

                finish();
            }
        }
    }

    public void sendSmsCode() {
        String phoneString = getIntent().getStringExtra("phone");
        // Resends for the phone from the intent, with the same second argument 1 that
        // RegisterActivity uses.
        registerRequester.sendSmsCode(phoneString, 1);
    }

    public void submitRegister() {
        boolean is_licence_cb = licenceCheckBox.isChecked();
        // Only the licence box is checked here; the other values go to the service as typed.
        if (!is_licence_cb) {
            Toast.makeText(this, R.string.need_licence, Toast.LENGTH_SHORT).show();
            return;
        }
        String phoneString = getIntent().getStringExtra("phone");
        String smsCodeString = smsCode.getText().toString();
        String pwdString = pwdInput.getText().toString();
        // Upper-cased to match the form the handler uses when it pre-fills the code; an empty
        // field is sent as an empty string.
        String inviteCodeString = inviteCode.getText().toString().toUpperCase();
        registerRequester.register(phoneString, pwdString, smsCodeString, inviteCodeString);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on the Go action only on key-up; a null event does nothing, and returning false
        // leaves the editor's default handling in place.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                submitRegister();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        String openGoodsDetail = getIntent().getStringExtra("goods_detail");
        if ("start_from".equals(openGoodsDetail)) {
            EventBus.getDefault().post("close.goods_detail");
        }
        super.onBackPressed();
    }

    /**
     * Inner, non-static class, so it writes straight to this activity's smsVerifyButton.
     */
    class Register2ResendTimer extends CountDownTimer {

        public Register2ResendTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            smsVerifyButton.setText(getResources().getString(R.string.resend_sms));
            smsVerifyButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 59500 ms left shows as "59s".
            smsVerifyButton.setText((millisUntilFinished / 1000) + "s");
        }

    }

    private void loadInviteCode() {
        new Register2CodeThread(this).start();
    }

    /**
     * Static, so it holds no implicit reference to the activity, only the weak one below.
     */
    static class InviteCodeHandler extends Handler {

        private final WeakReference<Register2Activity> activityRef;

        public InviteCodeHandler(Register2Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Register2Activity thisActivity = activityRef.get();
            // The activity has already been collected, so the message is dropped.
            if (thisActivity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_INVITE_CODE:
                    String code = (String) msg.obj;
                    // A non-empty code is shown upper-cased and the field is locked, with the
                    // extra title shown next to it; an empty or null code leaves the field
                    // editable with a hint and a MaskTransformation on the inner edit text.
                    if (!TextUtils.isEmpty(code)) {
                        thisActivity.inviteCode.setText(code.toUpperCase());
                        thisActivity.inviteCode.setEnabled(false);
                        thisActivity.inviteCode.setTextColor(thisActivity.getResources().getColor(R.color.black_33_alpha));
                        thisActivity.inviteCodeEndTitle.setVisibility(View.VISIBLE);
                    } else {
                        thisActivity.inviteCode.setHint(thisActivity.getString(R.string.input_invite_code));
                        thisActivity.inviteCode.getEdit().setTransformationMethod(new MaskTransformation());
                    }
                    break;
                default:
                    break;
            }
        }

    }
}
