/*
 * Performs the last registration step. The phone number and SMS code arrive as intent extras, and
 * the user types a password and an invite code. submitRegister sends these four values to
 * RegistrationService. This activity is registered as the service's DataListener, so the result
 * comes back through onData. On success it posts login.success on the EventBus, uploads the
 * location, and opens CompleteInfoActivity with the phone number, then finishes. Both ways of
 * going back post close.goods_detail when the goods_detail extra equals start_from.
 */
package com.dradetor.broker.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.dradetor.broker.R;
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.order.LocationPresenter;
import com.dradetor.broker.order.RegistrationService;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.DeletableEditText;

import de.greenrobot.event.EventBus;

public class SetPwdActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, DataListener {
    /**
     * 登陆密码
     */
    private DeletableEditText passwordEdit;
    /**
     * Whatever is typed here is converted to upper case before it is sent with the registration.
     */
    DeletableEditText inviteCodeEdit;

    private final int requestCode = 1;
    private RegistrationService presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pwd);
        passwordEdit = (DeletableEditText) findViewById(R.id.password);
        passwordEdit.setOnEditorActionListener(this);
        inviteCodeEdit = (DeletableEditText) findViewById(R.id.invite_code);
        bindClicks(R.id.btn_back, R.id.btn_register);
        presenter = new RegistrationService(this);
        // Registers this activity with the service so that registration results reach onData.
        presenter.setListener((DataListener) this);
        startWorker();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                // The check is on the value stored under the goods_detail extra. Only when that
                // value is "start_from" is the goods-detail screen told to close.
                if ("start_from".equals(getIntent().getStringExtra("goods_detail"))) {
                    EventBus.getDefault().post("close.goods_detail");
                }
                // Hides the soft keyboard before finishing, so it is not left open over the
                // previous screen.
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_register:
                submitRegister();
                break;
        }
    }

    @Override
    public void onData(String action, int code, Object... args) {
        // Reacts only to success: a non-null action, code 0, and an action string ending in
        // REGISTER. Using endsWith also matches a longer string such as a full URL ending in that
        // constant. Any other result is ignored here.
        if (action != null && code == 0 && action.endsWith(ApiActions.REGISTER)) {
            Logger.debug("RegisterActivity", "register success...");
            EventBus.getDefault().post("login.success");
            new LocationPresenter(this).uploadLocation();
            Intent intent = new Intent(context, CompleteInfoActivity.class);
            // Passes the phone number on to CompleteInfoActivity from this activity's own intent.
            intent.putExtra("phone", getIntent().getStringExtra("phone"));
            context.startActivity(intent);
            finish();
        }
    }

    public void submitRegister() {
        String phone = getIntent().getStringExtra("phone");
        // Both values come from the launching intent. If either extra is missing, null is passed
        // to register.
        String smsCode = getIntent().getStringExtra("smsCode");
        //invitation
        presenter.register(phone, passwordEdit.getText().toString(), smsCode,
                inviteCodeEdit.getText().toString().toUpperCase());
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits only for the Go action and only when a key event is present and is a key-up. A
        // null event submits nothing. Returning false leaves the editor's default handling in
        // place.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            if (event != null && event.getAction() == KeyEvent.ACTION_UP) {
                submitRegister();
            }
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        // Posts the same close.goods_detail event as the on-screen back button, so the hardware
        // back key behaves the same way.
        if ("start_from".equals(getIntent().getStringExtra("goods_detail"))) {
            EventBus.getDefault().post("close.goods_detail");
        }
        super.onBackPressed();
    }

    /**
     * Created as a field initializer, so the handler exists before onCreate starts the worker
     * thread.
     */
    Handler handler = new SetPwdInviteCodeHandler(this);

    private void startWorker() {
        // Starts a new SetPwdInviteCodeThread, given this activity, each time onCreate runs.
        new SetPwdInviteCodeThread(this).start();
    }
}
