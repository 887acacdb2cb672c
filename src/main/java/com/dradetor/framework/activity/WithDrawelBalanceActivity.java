/*
 * Runs a withdrawal flow in a single fragment container. The amount fragment reports an amount
 * through onAmountEntered, which swaps in the pay-password fragment. onCardSubmitted then pops
 * back and asks the amount fragment to withdraw with the password, and onWithdrawSucceeded shows
 * the success fragment. Fragments reach the activity through the listener interfaces it
 * implements. A fragment may register a BackPressHandler, which gets the first say on the back
 * key.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;

import com.dradetor.framework.R;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.WithDrawleSuccessBean;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardSubmitListener;
import com.dradetor.framework.callback.WithdrawAmountListener;
import com.dradetor.framework.callback.WithdrawSuccessListener;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.WithdrawelsBalanceInputAmonutFragment;
import com.dradetor.framework.fragment.WithdrawelsSuccessFragment;

public class WithDrawelBalanceActivity extends BaseActivity implements BackHandledHost, BankCardSubmitListener,
        WithdrawAmountListener, WithdrawSuccessListener {

    /**
     * Intent extra keys shared by start and onCreate.
     */
    private static final String HAS_PAY_PASSWORD_KEY = "haspaypassword";
    private static final String DEFAULT_CARD_KEY = "extra_default_card";
    private static final String BALANCE_KEY = "balance";

    private boolean hasPayPassword;

    /**
     * Set by a fragment through setBackPressHandler. When present, onKeyDown consults it before
     * any default back handling.
     */
    private BackPressHandler backHandler;

    /**
     * Kept so onCardSubmitted can hand the password to the amount fragment.
     */
    private WithdrawelsBalanceInputAmonutFragment amountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_single_fragment);

        BankCardInfo bankCardInfo = (BankCardInfo) getIntent().getSerializableExtra(DEFAULT_CARD_KEY);
        double balance = getIntent().getDoubleExtra(BALANCE_KEY, 0);
        // After recreation the fragment manager restores the tagged fragment. Finding it means
        // reusing it instead of adding a second copy.
        amountFragment = (WithdrawelsBalanceInputAmonutFragment) getSupportFragmentManager()
                .findFragmentByTag(WithdrawelsBalanceInputAmonutFragment.class.getName());
        if (amountFragment != null) {
            return;
        }
        amountFragment = WithdrawelsBalanceInputAmonutFragment.newInstance(balance, bankCardInfo);

        // commitAllowingStateLoss lets the commit proceed even after state has been saved; if the
        // activity is later restored, that change can be lost.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, amountFragment,
                WithdrawelsBalanceInputAmonutFragment.class.getName()).commitAllowingStateLoss();
    }

    public static void start(Activity currentActivity, int requestCode, boolean hasPayPassword, BankCardInfo bankCardInfo, double myBalance) {
        Intent intent = new Intent(currentActivity, WithDrawelBalanceActivity.class);
        intent.putExtra(HAS_PAY_PASSWORD_KEY, hasPayPassword);
        intent.putExtra(DEFAULT_CARD_KEY, bankCardInfo);
        intent.putExtra(BALANCE_KEY, myBalance);
        currentActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * 密码提交成功
     */
    @Override
    public void onCardSubmitted(String payPassword, BankCardInfo bankCardInfo) {
        // 删除Fragment
        getSupportFragmentManager().popBackStack(InputPayPasswordFragment.class.getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // The amount fragment, not this activity, performs the withdrawal once the password entry
        // has been popped.
        amountFragment.withdrawWithPassword(payPassword);

    }

    @Override
    public void onAmountEntered(double amount, BankCardInfo currentCard) {

        // The password step replaces the amount fragment under the InputPayPasswordFragment back
        // stack name. Back therefore returns to the amount screen, and onCardSubmitted can pop the
        // step by that name.
        InputPayPasswordFragment fragment = InputPayPasswordFragment.newInstance(0, amount, currentCard);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(InputPayPasswordFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void onWithdrawSucceeded(WithDrawleSuccessBean bean) {
        // The success screen is pushed under the same back stack name as the password step.
        WithdrawelsSuccessFragment fragment = WithdrawelsSuccessFragment.newInstance(bean);
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out)
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(InputPayPasswordFragment.class.getName()).commitAllowingStateLoss();
    }

    @Override
    public void setBackPressHandler(BackPressHandler handler) {
        this.backHandler = handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // With a handler, the key is always consumed: if the handler declines, navigateBack pops
        // one fragment or finishes. Without a handler, RESULT_OK is set and default handling
        // continues.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (backHandler != null) {
                if (!backHandler.handleBackPress()) {
                    navigateBack();
                }
                return true;
            }
            setResult(RESULT_OK);
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void navigateBack() {
        // Pops one entry per call, for example from the success screen to the previous entry. With
        // an empty stack the activity closes.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
