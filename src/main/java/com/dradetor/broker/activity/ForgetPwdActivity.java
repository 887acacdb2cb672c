/*
 * Lets a user enter a phone number, ask for an SMS code and move on to ForgetPwd2Activity once the
 * send succeeds. The phone field is filled from the "phone" intent extra, and both the verify and
 * next buttons call requestSmsCode. RegistrationService reports back through onData, and only a
 * send-code result with code 0 leads to goToNextStep, which checks the phone before starting the
 * next screen with it. An SMS content observer is registered in onCreate and removed in onDestroy,
 * where the countdown timer is also cancelled.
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
import com.dradetor.framework.utils.FormValidator;
import com.dradetor.framework.view.DeletableEditText;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, DataListener {
    private DeletableEditText phoneInput;
    DeletableEditText smsInput;
    Button sendSmsButton;
    SmsCountDownTimer countDownTimer;
    private SmsCodeObserver smsObserver;
    private RegistrationService smsPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        phoneInput = (DeletableEditText) findViewById(R.id.register_phone);
        smsInput = (DeletableEditText) findViewById(R.id.register_sms);
        sendSmsButton = (Button) findViewById(R.id.btn_sms_verify);
        phoneInput.setText(getIntent().getStringExtra("phone"));
        bindClicks(new int[] {
                R.id.btn_back, R.id.btn_sms_verify, R.id.btn_next,
        });
        // The presenter gets this activity as its listener, so send results come back
        // asynchronously to onData.
        smsPresenter = new RegistrationService(this);
        smsPresenter.setDataListener(this);
        // Runs 60 seconds in 1-second ticks; onTick shows the remaining whole seconds on the
        // verify button.
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        smsObserver = new ForgetPwdSmsCallback(this, this, new Handler());
        // With notifyForDescendants set to true, changes under any child of the sms URI also reach
        // the observer; the registration must be undone in onDestroy.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"),
                true, smsObserver);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further onTick or onFinish calls, which would otherwise touch the
        // button after the activity is gone.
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
            requestSmsCode();
            break;
        // Next also requests a code; advancing happens only from onData when the send
        // reports code 0.
        case R.id.btn_next:
            requestSmsCode();
            break;
        default:
            break;
        }
    }

    private void goToNextStep() {
        // The move is gated on checkPhone; if it fails, no intent is started and the user stays on
        // this screen.
        if (FormValidator.checkPhone(context, phoneInput.getText())) {
            Intent intent = new Intent(context, ForgetPwd2Activity.class);
            intent.putExtra("phone", phoneInput.getText());
            startActivity(intent);
        }
    }

    @Override
    public void onData(String tag, int code, Object... objects) {
        // Only a zero code counts as success, and the tag is matched by suffix, so any tag ending
        // in SEND_SMS_CODE qualifies; all other results are ignored.
        if (tag != null && code == 0 && tag.endsWith(ApiActions.SEND_SMS_CODE)) {
            goToNextStep();
        }
    }

    public void requestSmsCode() {
        // Sends the field text as currently typed; the result arrives later in onData, not as a
        // return value.
        smsPresenter.sendSmsCode(phoneInput.getText().toString(), 2);
    }

    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button switches to the resend label and can be tapped
            // again.
            sendSmsButton.setText(getResources().getString(R.string.resend_sms));
            sendSmsButton.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, e.g. 59,400 ms left gives 59 and the label "59s".
            sendSmsButton.setText((millisUntilFinished / 1000) + "s");
        }

    }

    /**
     * Moves on only for the GO action with a non-null key-up event; a null event does nothing, and
     * returning false leaves the default editor handling in place.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                goToNextStep();
            }
        }
        return false;
    }
}
