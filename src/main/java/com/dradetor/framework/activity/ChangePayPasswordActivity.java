/*
 * Changes the payment password in two steps hosted in one container: a password-input fragment,
 * then a set-password fragment that receives the password entered in the first step. The input
 * fragment calls onCardSubmitted to move on, and completion arrives through onBankCardBound, which
 * returns RESULT_OK and closes. Back presses go first to any handler a fragment registered, then
 * to navigateBack, which pops a step or finishes.
 */
package com.dradetor.framework.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardBoundListener;
import com.dradetor.framework.callback.BankCardSubmitListener;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;

public class ChangePayPasswordActivity extends BaseActivity implements BackHandledHost,
    BankCardSubmitListener, BankCardBoundListener {

  private BackPressHandler backHandler;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.activity_common_single_fragment);
    // This runs on every create, including recreation, and replace swaps out whatever fragment the
    // container holds at that moment.
    InputPayPasswordFragment fragment =
        InputPayPasswordFragment.newInstance(4, 0,
            null);
    getSupportFragmentManager().beginTransaction()
        .replace(AppResources.ViewIds.fragment_container, fragment).commitAllowingStateLoss();
  }

  @Override
  public void navigateBack() {
    FragmentManager manager = getSupportFragmentManager();
    // Example: on the set-password step there is one entry, so it is popped back to the input
    // step; on the input step there are none, so the activity finishes.
    if (manager.getBackStackEntryCount() > 0) {
      manager.popBackStack();
    } else {
      finish();
    }
  }

  @Override
  public void onCardSubmitted(String password, BankCardInfo bankCardInfo) {
    // The password from the input step is handed on to the new fragment; the card argument is not
    // used here.
    SetPayPasswordFragment fragment =
        SetPayPasswordFragment
            .newChangePasswordInstance(3, password);

    // addToBackStack(null) is what lets navigateBack pop back to the input step.
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out,
            AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out)
        .replace(AppResources.ViewIds.fragment_container, fragment).addToBackStack(null)
        .commitAllowingStateLoss();
  }

  @Override
  public void setBackPressHandler(BackPressHandler handler) {
    // Only one handler is kept, so a later registration overwrites the earlier one.
    this.backHandler = handler;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is always consumed while a back handler is registered
    if (keyCode == KeyEvent.KEYCODE_BACK && null != backHandler) {
      // A false return means the handler did not consume the press, so the activity falls back to
      // its own navigation.
      if (!backHandler.handleBackPress()) {
        navigateBack();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBankCardBound(String password, BankCardInfo bankCardInfo) {
    // The result is set before finish so that the caller receives RESULT_OK.
    setResult(RESULT_OK);
    Toast.makeText(context, AppResources.StringIds.fragment_changePassword_success, Toast.LENGTH_LONG)
        .show();
    finish();
  }
}
