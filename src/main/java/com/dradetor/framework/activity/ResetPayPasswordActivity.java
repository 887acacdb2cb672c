/*
 * Resets the payment password through a verify-code fragment followed by a set-password fragment,
 * both in one container. onCreate either asks the server for a code or, while the shared countdown
 * timer is still running, shows the verify-code fragment directly. onVerifyCode layers the
 * set-password fragment on top of it, and onBankCardBound reports success and closes with
 * RESULT_OK.
 */
package com.dradetor.framework.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardBoundListener;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.VerifyCodeTimer;

public class ResetPayPasswordActivity extends BaseActivity implements BackHandledHost,
        BankCardBoundListener, VerifyCodeFragment.VerifyCodeListener {
    private BackPressHandler backHandler;
    /**
     * Kept so that onVerifyCode can hide it; it is assigned only in the onCreate branch that shows
     * it directly.
     */
    VerifyCodeFragment verifyCodeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_common_single_fragment);
        //验证码计时已结束时向服务端请求验证码，否则直接显示验证码界面
        if (VerifyCodeTimer.getInstance(context).isFinished()) {
            ApiRequests.getDynNum(context,
                    new ResetPayPasswordCallback(this, context, true));
        } else {
            verifyCodeFragment = VerifyCodeFragment
                    .newInstance(VerifyCodeFragment.VerifyCodeType.ChangePassword);
            // Added with commit and no back stack entry, so navigateBack finishes the activity
            // when this is the only fragment.
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.ViewIds.fragment_container, verifyCodeFragment).commit();
        }
    }

    @Override
    public void onCashResult(boolean success, double balance) {

    }

    @Override
    public void onVerifyCode(String provider, String orderNumber) {
        // The verify-code fragment is hidden rather than removed, so popping this transaction
        // shows it again with its state intact.
        SetPayPasswordFragment fragment = SetPayPasswordFragment.newVerifyCodeInstance(
                1, provider, orderNumber);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out,
                        AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out).hide(verifyCodeFragment)
                .add(AppResources.ViewIds.fragment_container, fragment).addToBackStack(null)
                .commitAllowingStateLoss();
    }

    @Override
    public void setBackPressHandler(BackPressHandler handler) {
        this.backHandler = handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null) {
            boolean woolFlagNeedFinish = backHandler.handleBackPress();
            if (!woolFlagNeedFinish) {
                navigateBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    public void navigateBack() {
        int backStackTotal = getSupportFragmentManager().getBackStackEntryCount();
        // Unlike the payment screen, the first fragment here is not on the back stack, so any
        // entry at all means there is a screen to pop back to.
        if (backStackTotal > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    public void onBankCardBound(String number, BankCardInfo cardInfo) {
        // Ends the reset: shows the success message, returns RESULT_OK and closes.
        Toast.makeText(context, AppResources.StringIds.activity_reset_pay_password_success,
                Toast.LENGTH_LONG).show();
        setResult(RESULT_OK);
        finish();
    }
}
