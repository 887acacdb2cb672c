/*
 * Walks the user through binding a bank card, and optionally paying an order, by stacking
 * fragments in one container. The steps are a card picker, then card detail entry, then SMS code
 * verification; each new step hides the previous one and is pushed on the back stack. The launch
 * helpers write the mode, amount, order id and password into the intent, and onCreate reads them
 * back into fields that are passed into each fragment the later callbacks create. The fragments
 * report back through the listener methods, which push the next step, submit the card through
 * ApiRequests, or finish with a result for the caller. onBankCardRemoved instead routes to
 * entering or setting a payment password, depending on a launch flag.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardBindListener;
import com.dradetor.framework.callback.BankCardBoundListener;
import com.dradetor.framework.callback.BankCardSubmitListener;
import com.dradetor.framework.fragment.AddBankCardFragment;
import com.dradetor.framework.fragment.InputBankCardInfoFragment;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.PaySuccessFragment.OnFinishListener;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment.VerifyCodeListener;
import com.dradetor.framework.fragment.VerifyCodeFragment.VerifyCodeType;
import com.dradetor.framework.http.ApiRequests;

public class BindBankCardActivity extends BaseActivity implements BackHandledHost,
    BankCardBindListener, BankCardSubmitListener, BankCardBoundListener, OnFinishListener,
    VerifyCodeListener {
  /**
   * A request code callers can pass to the launch helpers; the helpers themselves use whatever
   * code they are given.
   */
  public static final int REQUEST_CODE_BIND_CARD = 3101;
  /**
   * Key under which returnBankCardInfo stores the card in the result intent.
   */
  public static final String RESULT_BANK_CARD_INFO = "result_bank_card_info";
  public static final String EXTRA_ADD_CARD_TYPE = "BindBankCardActivity_add_card_type";
  public static final String EXTRA_ADD_CARD_CASH = "BindBankCardActivity_add_card_cash";
  public static final String EXTRA_ADD_CARD_PASSWORD = "BindBankCardActivity_add_card_password";
  public static final String EXTRA_ADD_CARD_HAS_PASSWORD =
      "BindBankCardActivity_add_card_has_password";
  public static final String EXTRA_ADD_CARD_ORDER_ID = "BindBankCardActivity_add_card_order_id";

  /**
   * Chosen flow, read from the intent in onCreate. BindAndPay switches to the order-aware fragment
   * factories, and any other value uses the plain bind variants; it is null when the extra is
   * missing.
   */
  public VerifyCodeType bindMode;
  /**
   * Stays 0, and password stays null, when started through launchOnlyBind, since only
   * launchBindAndPay writes these extras.
   */
  private double cash;
  private String password;
  private String orderId;

  /**
   * Card stored by onBankCardRemoved; the submit callbacks fall back to it when they receive a
   * null card.
   */
  private BankCardInfo bankCardInfo;

  private InputBankCardInfoFragment inputCardInfoFragment;
  private VerifyCodeFragment verifyCodeFragment;
  private AddBankCardFragment addBankCardFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(AppResources.LayoutRes.activity_bind_card);

    Intent intent = getIntent();
    // Re-read on every create, including recreation, because the launch intent survives recreation
    // while the fields of the old instance do not.
    bindMode = (VerifyCodeType) intent.getSerializableExtra(EXTRA_ADD_CARD_TYPE);
    cash = intent.getDoubleExtra(EXTRA_ADD_CARD_CASH, 0D);
    orderId = intent.getStringExtra(EXTRA_ADD_CARD_ORDER_ID);
    password = intent.getStringExtra(EXTRA_ADD_CARD_PASSWORD);
    // Only adds the picker on a fresh create. After recreation the restored fragments are looked up
    // by tag instead.
    if (savedInstanceState == null) {
      showAddBankCardFragment(bindMode);
    } else {
      FragmentManager fm = getSupportFragmentManager();
      // These tags must match the ones given in showAddBankCardFragment, onBankCardSelected and
      // bindBankCard, or the lookups return null.
      addBankCardFragment =
          (AddBankCardFragment) fm.findFragmentByTag("tag_addBankCardFragment");
      inputCardInfoFragment =
          (InputBankCardInfoFragment) fm.findFragmentByTag("tag_inputBankCardInfoFragment");
      verifyCodeFragment = (VerifyCodeFragment) fm.findFragmentByTag("tag_verifyCodeFragment");
    }
  }

  /**
   * Starts the bind-only flow; hasPassword is read later by onBankCardRemoved to choose between
   * entering and setting a payment password.
   */
  public static void launchOnlyBind(Activity activity, boolean hasPassword, int requestCode) {
    Intent intent = new Intent(activity, BindBankCardActivity.class);
    intent.putExtra(EXTRA_ADD_CARD_TYPE, VerifyCodeType.OnlyBind);
    intent.putExtra(EXTRA_ADD_CARD_HAS_PASSWORD, hasPassword);
    activity.startActivityForResult(intent, requestCode);
  }

  /**
   * Starts the bind-and-pay flow. EXTRA_ADD_CARD_HAS_PASSWORD is not written, so onBankCardRemoved
   * reads false on this path and goes to the set-password screen.
   */
  public static void launchBindAndPay(Activity activity, String password, double cash,
      String orderId, int requestCode) {
    Intent intent = new Intent(activity, BindBankCardActivity.class);
    intent.putExtra(EXTRA_ADD_CARD_TYPE, VerifyCodeType.BindAndPay);
    intent.putExtra(EXTRA_ADD_CARD_ORDER_ID, orderId);
    intent.putExtra(EXTRA_ADD_CARD_PASSWORD, password);
    intent.putExtra(EXTRA_ADD_CARD_CASH, cash);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void onPaySuccessFinished() {
    finishWithSuccess();
  }

  /**
   * Finishes with RESULT_OK and no data; returnBankCardInfo is the variant that hands the card
   * back.
   */
  public void finishWithSuccess() {
    setResult(Activity.RESULT_OK);
    finish();
  }

  public void returnBankCardInfo(BankCardInfo bankCardInfo) {
    Intent result = new Intent();
    result.putExtra(RESULT_BANK_CARD_INFO, bankCardInfo);
    setResult(Activity.RESULT_OK, result);
    finish();
  }

  @Override
  public void showAddBankCardFragment(VerifyCodeType type) {
    // With a null mode nothing is added, so the container stays empty and addBankCardFragment
    // stays null.
    if (null != type) {
      FragmentManager fm = getSupportFragmentManager();
      FragmentTransaction ft = fm.beginTransaction();

      addBankCardFragment = new AddBankCardFragment();
      String tag = "tag_addBankCardFragment";
      ft.add(AppResources.ViewIds.fragment_container, addBankCardFragment, tag);
      // commitAllowingStateLoss lets the transaction run even after state was saved, at the cost
      // that the change may be lost on recreation; every transaction in this class commits the
      // same way.
      ft.commitAllowingStateLoss();
    }
  }

  @Override
  public void onBankCardSelected(BankCardInfo bankInfo) {
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();

    // Example: after launchBindAndPay, bindMode is BindAndPay, so the fragment also gets the order
    // id and password; after launchOnlyBind it gets only the mode, the card and a cash of 0.
    if (bindMode == VerifyCodeType.BindAndPay) {
      inputCardInfoFragment =
          InputBankCardInfoFragment.newInstanceWithPayOrder(orderId, bindMode, bankInfo, cash,
              password);
    } else {
      inputCardInfoFragment = InputBankCardInfoFragment.newInstance(bindMode, bankInfo, cash);
    }

    // The four animations are enter, exit, and the pop-enter and pop-exit played when this back
    // stack entry is popped.
    ft.setCustomAnimations(AppResources.AnimRes.activity_in_from_right,
        AppResources.AnimRes.activity_out_to_left, AppResources.AnimRes.activity_in_from_left,
        AppResources.AnimRes.activity_out_to_right);
    // This relies on addBankCardFragment having been created in onCreate. If bindMode was null,
    // it is null here.
    ft.hide(addBankCardFragment).add(AppResources.ViewIds.fragment_container, inputCardInfoFragment,
        "tag_inputBankCardInfoFragment");
    // Popping this entry reverses both the hide and the add, so the picker reappears.
    ft.addToBackStack("tag_inputBankCardInfoFragment");
    ft.commitAllowingStateLoss();
  }

  @Override
  public void setBackPressHandler(BackPressHandler backHandler) {}

  @Override
  public void bindBankCard(VerifyCodeType bindType, BankCardInfo bankCardInfo, double cash,
      String verifyCode) {
    // Branches on the activity's bindMode rather than on the bindType argument, while bindType is
    // what the new fragment receives.
    if (bindMode == VerifyCodeType.BindAndPay) {
      verifyCodeFragment =
          VerifyCodeFragment.newInstance(bankCardInfo, verifyCode, orderId, password, cash, bindType);
    } else {
      verifyCodeFragment =
          VerifyCodeFragment.newInstance(bindType, bankCardInfo, verifyCode, password, cash);
    }

    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(AppResources.AnimRes.activity_in_from_right,
        AppResources.AnimRes.activity_out_to_left, AppResources.AnimRes.fragment_in_alpha,
        AppResources.AnimRes.activity_out_to_right);
    // Requires onBankCardSelected to have run first, so that inputCardInfoFragment exists.
    ft.hide(inputCardInfoFragment).add(AppResources.ViewIds.fragment_container, verifyCodeFragment,
        "tag_verifyCodeFragment");
    // Going back pops the verification step and shows the hidden card detail fragment again.
    ft.addToBackStack("tag_verifyCodeFragment");
    ft.commitAllowingStateLoss();
  }

  @Override
  public void navigateBack() {
    // No setResult here, so the caller gets whatever result was last set, by default
    // RESULT_CANCELED.
    finish();
  }

  @Override
  public void onVerifyCode(String cash, String password) {}


  @Override
  public void onBankCardRemoved(BankCardInfo info) {
    // Kept so a later submit callback that passes a null card can fall back to it.
    this.bankCardInfo = info;
    boolean hasPassword = getIntent().getBooleanExtra(EXTRA_ADD_CARD_HAS_PASSWORD, false);

    if (hasPassword) {
      showInputPayPasswordFragment(info);
    } else {
      showSetPayPasswordFragment();
    }
  }

  @Override
  public void onCashResult(boolean isSuccess, double cash) {
    // A failure finishes with code 1, the value of RESULT_FIRST_USER, so callers can tell it apart
    // from both RESULT_OK and RESULT_CANCELED.
    setResult(isSuccess ? RESULT_OK : 1);
    finish();
  }

  public void showSetPayPasswordFragment() {
    SetPayPasswordFragment setPayPasswordFragment = SetPayPasswordFragment.newAddCardInstance(4);
    // replace removes every fragment in the container, hidden ones included; the back stack entry
    // brings them back when it is popped.
    getSupportFragmentManager()
        .beginTransaction()
        .setCustomAnimations(AppResources.AnimRes.activity_in_from_right,
            AppResources.AnimRes.activity_out_to_left, AppResources.AnimRes.activity_in_from_left,
            AppResources.AnimRes.activity_out_to_right)
        .replace(AppResources.ViewIds.fragment_container, setPayPasswordFragment)
        .addToBackStack(SetPayPasswordFragment.class.getName()).commitAllowingStateLoss();
    sendEvent(MyAccountActions.MyCardActions.GOTO_SET_UP_PAYMENT_PASSWORD);
  }

  public void showInputPayPasswordFragment(BankCardInfo info) {
    InputPayPasswordFragment fragment =
        InputPayPasswordFragment.newInstance(6, 0, info);
    FragmentManager fm = getSupportFragmentManager();
    FragmentTransaction ft = fm.beginTransaction();
    ft.setCustomAnimations(AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out,
        AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out);
    ft.replace(AppResources.ViewIds.fragment_container, fragment);
    ft.addToBackStack(fragment.getClass().getName());
    ft.commitAllowingStateLoss();
    sendEvent(MyAccountActions.MyCardActions.GOTO_INPUT_PAYMENT_PASSWORD);
  }

  @Override
  public void onCardSubmitted(String smsCode, BankCardInfo bankCardInfo) {
    // A null or empty SMS code is ignored, and so is a call where both the argument and the stored
    // card are null; nothing is submitted in either case.
    if (!TextUtils.isEmpty(smsCode)) {
      if (bankCardInfo != null) {
        submitBankCard(bankCardInfo, smsCode, false);
      } else if (this.bankCardInfo != null) {
        submitBankCard(this.bankCardInfo, smsCode, false);
      }
    }
  }

  @Override
  public void onBankCardBound(String smsCode, BankCardInfo bankCardInfo) {
    if (!TextUtils.isEmpty(smsCode)) {
      if (bankCardInfo != null) {
        submitBankCard(bankCardInfo, smsCode, true);
      } else if (this.bankCardInfo != null) {
        submitBankCard(this.bankCardInfo, smsCode, true);
      }
    }
  }

  public void submitBankCard(BankCardInfo bankCardInfo, String smsCode, boolean isNewCard) {
    // The callback receives this activity plus the same card and code, so it has them when the
    // response arrives.
    ApiRequests.bindBankCardInfo(context, bankCardInfo, smsCode, isNewCard,
        new BindBankCardCallback(this, context, true, bankCardInfo, smsCode));
  }

}
