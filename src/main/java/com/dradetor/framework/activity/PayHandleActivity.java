/*
 * Hosts one fragment container that takes a user through paying an order or transferring money,
 * from wallet balance or from a bank card. Callers launch it through startPayment or
 * startTransfer, which pack the order or recipient data into the intent. onCreate reads those
 * extras and then either finishes at once with result 1 or pushes a set-password or input-password
 * fragment. Fragments call back through the listener methods, which push the next fragment, send a
 * payment request, or set the result and finish. Back presses go first to whichever fragment
 * registered a BackPressHandler, and then the back stack decides whether to pop or close.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardBoundListener;
import com.dradetor.framework.callback.BankCardSubmitListener;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.RechargeFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.fragment.VerifyCodeFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.Logger;

/**
 * 支付页面，处理支付的入口，支付的流程在这里处理
 */
public class PayHandleActivity extends BaseActivity implements
		BackHandledHost, BankCardSubmitListener,
		BankCardBoundListener, VerifyCodeFragment.VerifyCodeListener {
	/**
	 * Intent extra keys written by the two start methods and read in onCreate and
	 * showTransferVerifyCodeFragment, so a key must match on both sides.
	 */
	private static final String KEY_HAS_PAY_PASSWORD = "haspaypassword"; //是否已经设置过支付密码
	private static final String KEY_DEFAULT_CARD = "extra_default_card";//默认银行卡
	private static final String KEY_BALANCE = "balance";//余额
	private static final String KEY_TYPE = "type";//支付类型
	private static final String KEY_CHARGE_TYPE = "extra_charge_type";//费用类型
	private static final String KEY_MONEY = "money";//应付款
	private static final String KEY_ORDER_NUMBER = "ordernumber";//订单号
	private static final String KEY_TO_USER_ID = "toUserId";//转账，收款人id
	private static final String KEY_REASON = "reason";//转账原因
	private static final String KEY_PHONE = "phone";//转账，收款人手机号
	/**
	 * Only REQUEST_VERIFY_PASSWORD is checked in onActivityResult, where it ends the flow with
	 * RESULT_OK.
	 */
	private static final int REQUEST_SET_PASSWORD = 0x65;//设置支付密码请求码
	private static final int REQUEST_VERIFY_PASSWORD = 0x200;//校验密码请求码
	public static final int REQUEST_RECHARGE_PAY = 0x1ff;//充值请求码
	/**
	 * Any type value other than TYPE_BALANCE_PAY is handled as a bank card payment by onCreate,
	 * onCardSubmitted and onBankCardBound.
	 */
	public static final int TYPE_BALANCE_PAY = 0x66;//使用余额支付
	public static final int TYPE_BANK_PAY = 0x67;//使用银行卡支付
	/**
	 * Read from the intent and set to true in onBankCardBound once the set-password step has
	 * completed.
	 */
	private boolean hasPayPassword;
	private int payType = 0;//支付类型
	/**
	 * startPayment writes 0 and startTransfer writes 1; onCardSubmitted sends a request only when
	 * it is 0.
	 */
	private int chargeType = 0; //费用类型，0 付款，1 转账
	
	private double moneyToPay;//应付款
	private String orderNumber;//订单号
	private String pendingText;

	/**
	 * Registered by the current fragment through setBackPressHandler; while it is null, onKeyDown
	 * falls back to the default key handling.
	 */
	private BackPressHandler backHandler;

	private RechargeFragment rechargeFragment;
	/**
	 * Starts as the card from the intent, is replaced in onCardSubmitted by the submitted card,
	 * and is passed to the password and verify-code fragments.
	 */
	private BankCardInfo defaultCard; //默认银行卡
	int selectedPosition = -1;

	/**
	 * 支付
	 * 
	 * @param activity
	 * @param hasPayPassword 是否已经设置过支付密码
	 * @param defaultCard 默认卡
	 * @param balance 余额
	 * @param orderNumber 订单号
	 * @param money 应付款
	 * @param type 支付类型
	 * @param requestCode 请求码
	 */
	public static final void startPayment(Activity activity,
			boolean hasPayPassword, BankCardInfo defaultCard, double balance,
			String orderNumber, double money, int type, int requestCode) {
		// The charge type extra is fixed at 0 here, which onCreate and onCardSubmitted read as a
		// payment.
		Intent intent = new Intent(activity, PayHandleActivity.class);
		intent.putExtra(KEY_HAS_PAY_PASSWORD, hasPayPassword);
		intent.putExtra(KEY_DEFAULT_CARD, defaultCard);
		intent.putExtra(KEY_BALANCE, balance);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_MONEY, money);
		intent.putExtra(KEY_ORDER_NUMBER, orderNumber);
		intent.putExtra(KEY_CHARGE_TYPE, 0);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 转账
	 * @param activity
	 * @param hasPayPassword
	 * @param defaultCard
	 * @param balance
	 * @param toUserId
	 * @param phone
	 * @param reason 转账原因
	 * @param money 转账金额
	 * @param type
	 * @param requestCode
	 */
	public static final void startTransfer(Activity activity,
			boolean hasPayPassword, BankCardInfo defaultCard, double balance,
			String toUserId,String phone,String reason, double money, int type, int requestCode) {
		// Recipient id, phone and reason are written instead of an order number and are read back
		// only in showTransferVerifyCodeFragment; charge type 1 marks a transfer.
		Intent intent = new Intent(activity, PayHandleActivity.class);
		intent.putExtra(KEY_HAS_PAY_PASSWORD, hasPayPassword);
		intent.putExtra(KEY_DEFAULT_CARD, defaultCard);
		intent.putExtra(KEY_BALANCE, balance);
		intent.putExtra(KEY_TYPE, type);
		intent.putExtra(KEY_MONEY, money);
		intent.putExtra(KEY_TO_USER_ID, toUserId);
		intent.putExtra(KEY_PHONE, phone);
		intent.putExtra(KEY_REASON, reason);
		intent.putExtra(KEY_CHARGE_TYPE, 1);
		activity.startActivityForResult(intent, requestCode);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.activity_common_single_fragment);
		/**
		 * 没有设置密码，引导用户去设置密码，余额不足或没有默认卡，则结束，
		 * 其它情况，显示输入密码界面
		 */
		hasPayPassword = getIntent().getBooleanExtra(KEY_HAS_PAY_PASSWORD,
				false);//用户是否设置过支付密码
		defaultCard = (BankCardInfo) getIntent().getSerializableExtra(
				KEY_DEFAULT_CARD);//默认卡
		// Balance is needed only for the affordability checks below, so it stays a local variable.
		double balance = getIntent().getDoubleExtra(KEY_BALANCE, 0);//余额
		payType = getIntent().getIntExtra(KEY_TYPE, 0);
		chargeType = getIntent().getIntExtra(KEY_CHARGE_TYPE,0);
		
		moneyToPay = getIntent().getDoubleExtra(KEY_MONEY, 0);
		orderNumber = getIntent().getStringExtra(KEY_ORDER_NUMBER);
		// The fields are read before this check so that they are set again after recreation; the
		// fragments are restored by the fragment manager, so pushing them again here would add a
		// second copy.
		if (savedInstanceState != null) {
			return;//界面已由系统恢复
		}
		// Transfer and payment follow the same rules. A low balance or a missing default card ends
		// with result 1, a missing password leads to setting one, and otherwise the password
		// screen opens with order type 1 for balance or 5 for card. Example: balance 50.0,
		// moneyToPay 80.0 and TYPE_BALANCE_PAY finish with result 1 before any fragment is shown.
		if (chargeType==1) {//如果是转账
			if (payType == TYPE_BALANCE_PAY) {//钱包转账
				if (moneyToPay > balance) {
					Logger.error(TAG, "!hasPayPassword || mMoneyToPay > balance");
					setResult(1);
					finish();//结束
				} else if (!hasPayPassword) { //没有设置支付密码
					showSetPasswordFragment();//显示设置支付密码
				} else {
					showInputPasswordFragment(1);//显示输入支付密码
				}
			} else {//银行卡转账
				// The card route checks only that a card exists; the balance is not compared.
				if (defaultCard == null) {
					setResult(1);
					finish();
				} else if (!hasPayPassword) {//没有设置支付密码
					showSetPasswordFragment();//显示支付密码设置
				} else {
					showInputPasswordFragment(5);//显示输入支付密码
				}
			}
		} else if (payType == TYPE_BALANCE_PAY) {
			if (moneyToPay > balance) {//余额不足
				Logger.error(TAG, "!hasPayPassword || mMoneyToPay > balance");
				setResult(1);
				finish();//结束
			} else if (!hasPayPassword) {
				showSetPasswordFragment();
			} else {
				showInputPasswordFragment(1);
			}
		} else {
			if (defaultCard == null) {
				setResult(1);
				finish();
			} else if (!hasPayPassword) {
				showSetPasswordFragment();
			} else {
				showInputPasswordFragment(5);
			}
		}
	}

	/**
	 * Uses add rather than replace and records a back stack entry; onBankCardBound later pops this
	 * entry before showing the password screen.
	 */
	public void showSetPasswordFragment() {//显示设置支付密码界面
		SetPayPasswordFragment fragment = SetPayPasswordFragment
				.newInstance(2);
		getSupportFragmentManager()
				.beginTransaction()
				.add(AppResources.ViewIds.fragment_container, fragment)
				.addToBackStack(SetPayPasswordFragment.class.getName())
				.commitAllowingStateLoss();
	}

	@Override
	public void setBackPressHandler(BackPressHandler handler) {
		this.backHandler = handler;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A handled back key returns true even when the handler keeps the screen open, so the
		// default back behavior is suppressed.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null) {
			// A false return from the handler means the fragment did not consume the press, so the
			// stack is popped or the activity closes.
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
		int backStackTotal = getSupportFragmentManager()
				.getBackStackEntryCount();
		// The first fragment is also on the back stack, so a count of 1 means only the entry
		// screen is left; popping it would empty the container, so the activity finishes instead.
		if (backStackTotal > 1) {
			getSupportFragmentManager().popBackStack();
		} else {
			finish();
		}
	}

	/**
	 * Passes the order type, the amount and the current card to the fragment; because of replace,
	 * the previous fragment is restored when this entry is popped.
	 */
	public void showInputPasswordFragment(int orderType) {
		InputPayPasswordFragment fragment = InputPayPasswordFragment
				.newInstance(orderType, moneyToPay,defaultCard);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out,
						AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out)
				.replace(AppResources.ViewIds.fragment_container, fragment)
				.addToBackStack(InputPayPasswordFragment.class.getName())
				.commitAllowingStateLoss();
	}

	/**
	 * Requests are sent only when chargeType is 0. The balance path calls the account payment API,
	 * and the card path first stores the chosen card and then calls prePayBindCard with the card
	 * id; the callbacks handle the outcome.
	 */
	@Override
	public void onCardSubmitted(String number, BankCardInfo cardInfo) {
		if (payType == TYPE_BALANCE_PAY) {
			if (chargeType==0) {
				ApiRequests.payShopWithAccount(context,//使用钱包余额支付
					orderNumber, number,
					new PayResultCallback(this, context, true));
			}
		} else {
			if (chargeType==0) {//如果是使用银行卡支付
				// Stored before the request so that a later verify-code screen uses this card
				// rather than the one from the intent.
				defaultCard = cardInfo;
				ApiRequests.prePayBindCard(context, orderNumber, number,
					cardInfo.id + "",
					new CardPayCallback(this, context, true,
							number));
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code from the password check ends the flow with RESULT_OK; other request
		// codes are ignored here.
		if (requestCode == REQUEST_VERIFY_PASSWORD) {//校验密码回调
			setResult(RESULT_OK);
			finish();//最终结束流程
		}
	}

	/**
	 * 付款验证码页面
	 * @param orderNumber
	 * @param password
	 */
	final void showVerifyCodeFragment(String orderNumber, String password) {
		// Two order numbers go in: the one passed to this method and the activity's own order
		// number from the intent.
		VerifyCodeFragment fragment = VerifyCodeFragment.newPayInstance(
				defaultCard, orderNumber, this.orderNumber, password,
				moneyToPay, VerifyCodeFragment.VerifyCodeType.OnlyPay);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out,
						AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out)
				.replace(AppResources.ViewIds.fragment_container, fragment)
				.addToBackStack(InputPayPasswordFragment.class.getName())
				.commitAllowingStateLoss();
	}

	/**
	 * 转账验证码界面
	 * @param payPassword 支付密码
	 * @param verifyCode 验证码
	 */
	private void showTransferVerifyCodeFragment(String payPassword,String verifyCode) {
		// Recipient fields are read directly from the intent extras, which still hold them after
		// the activity is recreated.
		VerifyCodeFragment fragment = VerifyCodeFragment.newTransferInstance(
				defaultCard, payPassword,
				getIntent().getStringExtra(KEY_TO_USER_ID), getIntent()
						.getStringExtra(KEY_PHONE), getIntent().getStringExtra(
						KEY_REASON), verifyCode, moneyToPay);
		getSupportFragmentManager()
				.beginTransaction()
				.setCustomAnimations(AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out,
						AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out)
				.replace(AppResources.ViewIds.fragment_container, fragment)
				.addToBackStack(InputPayPasswordFragment.class.getName())
				.commitAllowingStateLoss();
	}

	@Override
	public void onCashResult(boolean success, double balance) {
		if (success) {
			setResult(RESULT_OK);
		} else {
			setResult(1);
		}
		finish();
	}

	@Override
	public void onVerifyCode(String provider, String orderNumber) {}

	@Override
	public void onBankCardBound(String number, BankCardInfo cardInfo) {
		// Marks that a password now exists, pops the set-password entry and opens the password
		// screen with the same order type rule as onCreate: 1 for balance, 5 otherwise.
		hasPayPassword = true;
		getSupportFragmentManager().popBackStack();
		if (payType == TYPE_BALANCE_PAY) {
			showInputPasswordFragment(1);
		} else {
			showInputPasswordFragment(5);
		}
	}

}
