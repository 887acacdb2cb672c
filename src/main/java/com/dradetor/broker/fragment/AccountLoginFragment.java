/*
 * A phone-and-password login screen whose onCreateView wires the inputs and buttons, then prefills
 * the phone from the launching intent's "phone" extra or from the number that last logged in
 * successfully. login passes both inputs to a lazily created SignPresenter, whose result comes
 * back through onData. On a success whose action ends with ApiActions.LOGIN, onData saves the
 * phone under "login_num", uploads the location, opens MainActivity and finishes the host
 * activity. String events from EventBus can clear either input or open the forget-password or
 * register screens, and the subscription lasts from onCreate to onDestroy.
 */
package com.dradetor.broker.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.dradetor.broker.api.ApiActions;
import com.dradetor.broker.common.AppPreferences;
import com.dradetor.broker.order.LocationPresenter;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.actions.DataListener;
import com.dradetor.framework.fragment.BaseFragment;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.DeletableEditText;
import com.dradetor.framework.view.ResultDialog;

import de.greenrobot.event.EventBus;

public class AccountLoginFragment extends BaseFragment implements TextView.OnEditorActionListener, DataListener {

    private DeletableEditText phoneInput;

    DeletableEditText pwdInput;

    private Button loginButton;

    private SignPresenter loginRequest;

    ResultDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the subscription spans the fragment's whole
        // lifetime. EventBus finds onEventMainThread by its name.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.fragment_account_login, null);
        phoneInput = (DeletableEditText) layout.findViewById(R.id.login_phone);
        pwdInput = (DeletableEditText) layout.findViewById(R.id.login_pwd);
        pwdInput.setOnEditorActionListener(this);
        loginButton = (Button) layout.findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        progressDialog = new ResultDialog(context);
        // These ids match the forget_pwd and btn_free_register cases in onClick, alongside the
        // btn_login listener set above.
        setClickListeners(layout, R.id.forget_pwd, R.id.btn_free_register);
        // Runs last because it writes to both inputs and moves focus between them.
        prefillPhone();
        return layout;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(String event) {
        // Delivered on the main thread, so the inputs can be changed directly here. Any unmatched
        // string is ignored.
        if ("user_input_2002_input_again".equals(event)) {
            pwdInput.setText("");
        } else if ("user_input_2002_forget_pwd".equals(event)) {
            Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
            // An empty field still yields "" and is passed as the extra; only a null Editable
            // skips it.
            String inputedPhone = phoneInput.getText() == null ? null : phoneInput.getText().toString();
            if (inputedPhone != null) {
                intent.putExtra("phone", inputedPhone);
            }
            startActivity(intent);
        } else if ("user_input_2003_free_register".equals(event)) {
            startActivity(new Intent(getActivity(), RegisterActivity.class));
        } else if ("user_input_2003_input_again".equals(event)) {
            phoneInput.setText("");
        }
    }

    private void prefillPhone() {
        // This local variable shadows the field, which is why the view below is reached through
        // this.phoneInput.
        String phoneInput = getActivity().getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phoneInput)) {
            this.phoneInput.setText(phoneInput);
        } else {
            // Falls back to the number onData saved after the last successful login. With neither
            // source, the field stays empty.
            String lastLoginNum = AppPreferences.getInstance(context).getString("login_num", null);
            if (!TextUtils.isEmpty(lastLoginNum)) {
                this.phoneInput.setText(lastLoginNum);
                this.phoneInput.clearFocus();
                // Focus moves to the password field because the phone is already filled in.
                this.pwdInput.requestEditFocus();

                // Runs HideKeyboardRunnable 300 ms later on the password view's queue, after the
                // focus change above.
                this.pwdInput.postDelayed(new HideKeyboardRunnable(this), 300);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                login();
                break;
            case R.id.forget_pwd:
                Intent intent = new Intent(getActivity(), ForgetPwdActivity.class);
                String inputedPhone = phoneInput.getText() == null ? null : phoneInput.getText().toString();
                if (inputedPhone != null) {
                    intent.putExtra("phone", inputedPhone);
                }
                startActivity(intent);
                break;
            case R.id.btn_free_register:
                startActivity(new Intent(getActivity(), RegisterActivity.class));
                break;
        }
    }

    public void login() {
        // The presenter is built once and reused for later attempts, with this fragment set as its
        // callback.
        if (loginRequest == null) {
            loginRequest = new SignPresenter(context);
            loginRequest.setCallback(this);
        }

        String phone = phoneInput.getText().toString();
        String pwd = pwdInput.getText().toString();

        // There is no local validation, so an empty phone or password is passed through unchanged,
        // along with progressDialog.
        loginRequest.loginWithPassword(phone, pwd, progressDialog);
    }

    @Override
    public void onData(String action, int result, Object... extras) {
        // Null actions and any non-zero result do nothing here, so the screen stays open for
        // another attempt.
        if (action == null || result != 0) {
            return;
        }
        // endsWith accepts any action string that ends with the LOGIN constant, such as one with a
        // prefixed path.
        if (action.endsWith(ApiActions.LOGIN)) {
            // prefillPhone reads this key on the next visit to fill in the phone.
            AppPreferences.getInstance(context).putString("login_num", phoneInput.getText().toString());
            Logger.debug("LoginActivity", "login success...");
            new LocationPresenter(getActivity()).uploadLocation();
            startActivity(new Intent(getActivity(), MainActivity.class));
            // Finishing the host activity drops the login screen once MainActivity has been
            // started.
            getActivity().finish();
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_GO with a key event fires, and only on its ACTION_UP, so one key press
        // logs in once. A null event, which soft keyboards commonly send, does nothing.
        if (actionId == EditorInfo.IME_ACTION_GO && event != null)
            if (event.getAction() == KeyEvent.ACTION_UP) {
                login();
            }

        // Returning false leaves the editor's default handling of the action in place.
        return false;
    }
}
