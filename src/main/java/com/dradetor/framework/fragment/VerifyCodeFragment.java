/*
 * Drives the SMS-code step of several bank-card flows (recharge, bind, pay, transfer, password
 * change), with the VerifyCodeType read from the arguments deciding the title, which countdown
 * runs, which request a resend issues and which confirm call the OK button makes. A factory builds
 * the argument Bundle, onCreateView reads it into fields, tapping resend restarts the countdown
 * and calls submit(), and OK or the keyboard's Done calls verifyAndSubmit(). BindCardCallback
 * writes the server's bindBankId and payOrderId back into bankCard and orderId, which the later
 * confirm calls then send. The host activity must implement both VerifyCodeListener and
 * BackHandledHost.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.analytics.ActionParams;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.BindCardResult;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.VerifyCodeTimer;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.TitleBarView;

public class VerifyCodeFragment extends BaseFragment implements View.OnClickListener,TextView.OnEditorActionListener{
	public static final String TAG = "tag_verifyCodeFragment";

	public final static String ARG_CARD_INFO = "verifyCodeFragment_arg_card_info";
	public final static String ARG_BIND_TYPE = "verifyCodeFragment_arg_bind_type";
	public final static String ARG_ORDER_ID = "verifyCodeFragment_arg_order_id";
	public final static String ARG_CASH_ORDER_ID = "verifyCodeFragment_arg_cashOrderId";
	public final static String ARG_PASSWORD = "verifyCodeFragment_arg_password";
	public final static String ARG_USERID = "verifyCodeFragment_arg_userid";
	public final static String ARG_PHONE = "verifyCodeFragment_arg_phone";
	public final static String ARG_REMARK = "verifyCodeFragment_arg_remark";

	public static final String ARG_CASH = "verifyCodeFragment_arg_cash";

	/**
	 * The host activity gets onVerifyCode only in the ChangePassword flow, with the entered code
	 * and the ID-card number after that number has been checked; no request is made here for that
	 * flow.
	 */
	public interface VerifyCodeListener {
		void onVerifyCode(String verifyCode,String codeNum);

		void onCashResult(boolean isSuccess, double cash);
	}

	/**
	 * Each constant picks a branch in submit() and in verifyAndSubmit(); Transfer has no request
	 * in either, and ChangePassword is the only one that shows the ID-card field and uses
	 * VerifyCodeTimer.
	 */
	public enum VerifyCodeType {
		OnlyRecharge, // 已绑定认证（androi：去充值）(orderId)
		BindAndRecharge, //尚未绑定也未认证 （(card , orderId)）
		BindAndPay, // 未绑定弹出密码框时，获得orderId没有
		OnlyBind,  // 非第一次充值，已认证过，但不是该银行卡(card)
		ChangePassword, // 忘记密码
		OnlyPay,   // 充值中支付订单
		Transfer;
	}

	// 输入验证码
	private EditText codeInput;
	// 恢复验证码
	private TextView recoverText;
	// 身份证号
	private EditText idCardInput;
	private BankCardInfo bankCard;

	private VerifyCodeType bindType;
	VerifyCodeListener listener;
	double cash;
	String orderId;
	String cashOrderId;
	private String password;
	private String userId;
	private String remark;
	private String phone;
	private BackHandledHost backHandler;

	/**
	 * Exactly one of the two timers is created: smsCodeTimer for ChangePassword, countDownTimer
	 * for every other type, including a null bindType.
	 */
	private SendCodeTimer countDownTimer;
	private VerifyCodeTimer smsCodeTimer;
	/**
	 * Whole seconds left on the 60-second resend countdown, updated on each tick and sent with the
	 * BindAndRecharge tracking event.
	 */
	long remainingSeconds = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity() instanceof VerifyCodeListener) {
			listener = (VerifyCodeListener) getActivity();
		}else{
			throw new ClassCastException("Hosting Activity must implement VerifyCodeListener");
		}
		if (getActivity() instanceof BackHandledHost) {
			backHandler = (BackHandledHost) getActivity();
		} else {
			throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		View rootView = inflater.inflate(AppResources.LayoutRes.fragment_verify_code, null);

		TitleBarView titlebarView = (TitleBarView) rootView.findViewById(AppResources.ViewIds.common_titlebar1);
		titlebarView.setOnBackClickListener(this);
		View idCardLayout = rootView.findViewById(AppResources.ViewIds.layout_idCard);
		TextView verifyCodeTipsTextView = (TextView) rootView.findViewById(AppResources.ViewIds.tv_verify_code_tip);
		recoverText = (TextView) rootView.findViewById(AppResources.ViewIds.tv_recover);
		recoverText.setOnClickListener(this);

		codeInput = (EditText) rootView.findViewById(AppResources.ViewIds.et_verify_code);
		codeInput.setOnEditorActionListener(this);
		idCardInput = (EditText) rootView.findViewById(AppResources.ViewIds.et_idcard_num);

		View okBtn = rootView.findViewById(AppResources.ViewIds.btn_ok);
		okBtn.setOnClickListener(this);
		Bundle bundle = getArguments();
		// With no arguments bindType stays null, which takes the default title and starts the
		// normal countdown but matches no branch in submit() or verifyAndSubmit().
		if (bundle != null) {
			bankCard = (BankCardInfo) bundle.getSerializable(ARG_CARD_INFO);
			bindType = (VerifyCodeType) bundle.getSerializable(ARG_BIND_TYPE);
			if (bindType == VerifyCodeType.OnlyRecharge) {
				titlebarView.setTitle(getString(AppResources.StringIds.need_smscode));
			} else if (bindType == VerifyCodeType.ChangePassword) {
				titlebarView.setTitle(getString(AppResources.StringIds.need_smscode));
				idCardLayout.setVisibility(View.VISIBLE);
			} else if (bindType == VerifyCodeType.OnlyPay) {
				titlebarView.setTitle(getString(AppResources.StringIds.need_smscode));
			} else if (bindType == VerifyCodeType.OnlyBind) {
				titlebarView.setTitle(getString(AppResources.StringIds.add_bank_card));
			} else {
				titlebarView.setTitle(getString(AppResources.StringIds.need_smscode));
			}

			// Bundle.getDouble returns 0.0 when ARG_CASH is absent, so cash is 0 for factories
			// that never set it; OnlyBind skips the read and keeps 0.
			if (bindType != VerifyCodeType.OnlyBind) {
				cash = bundle.getDouble(ARG_CASH);
			}
			password = bundle.getString(ARG_PASSWORD);
			orderId = bundle.getString(ARG_ORDER_ID);
			cashOrderId = bundle.getString(ARG_CASH_ORDER_ID);
			remark = bundle.getString(ARG_REMARK);
			userId = bundle.getString(ARG_USERID);
			phone = bundle.getString(ARG_PHONE);
		}
		// An empty BankCardInfo stands in for a missing card so later reads of bankCard fields and
		// writes to bankCard.id do not throw.
		if (bankCard == null) {
			bankCard = new BankCardInfo();
		}

		// ChangePassword takes the number from the session; other types use the card's bank mobile
		// only when it is longer than 3 characters, so the substrings below have something to cut.
		String phoneNum = null;
		if (bindType == VerifyCodeType.ChangePassword) {
			phoneNum = FrameworkApp.getInstance().sessionManager.getPhone(context);
		} else if (bankCard != null && !TextUtils.isEmpty(bankCard.bankMobile) && bankCard.bankMobile.length() > 3) {
			phoneNum = bankCard.bankMobile;
		}
		// The tip keeps the first 3 and the last 2 characters, e.g. "12345678901" becomes
		// "123******01"; with no number a variant of the tip without a number is shown.
		if (!TextUtils.isEmpty(phoneNum)) {
			StringBuilder sb = new StringBuilder(phoneNum.substring(0, 3));
			sb.append("******");
			sb.append(phoneNum.substring(phoneNum.length() - 2, phoneNum.length()));
			verifyCodeTipsTextView.setText(getString(AppResources.StringIds.verify_code_send_tip, sb.toString()));
		} else {
			verifyCodeTipsTextView.setText(getString(AppResources.StringIds.verify_code_send_tip_no_phone_num));
		}
		// The countdown starts as soon as the view is built, and resend stays disabled until
		// SendCodeTimer.onFinish runs.
		if (bindType == VerifyCodeType.ChangePassword) {
			smsCodeTimer = VerifyCodeTimer.getInstance(context);
			smsCodeTimer.setTextView(recoverText);
			smsCodeTimer.startCountdown();
		} else {
			// 60 seconds with a one-second tick; onTick shows the seconds left and onFinish
			// re-enables resend.
			countDownTimer = new SendCodeTimer(60 * 1000, 1000);
			recoverText.setEnabled(false);
			countDownTimer.start();
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == AppResources.ViewIds.iv_commmon_titlebar_back) {
			goBack();
		} else if (v.getId() == AppResources.ViewIds.btn_ok) {
			verifyAndSubmit();
		} else if (v.getId() == AppResources.ViewIds.tv_recover) {
			// Resend restarts the countdown for the current type and then re-issues that type's
			// send request through submit().
			if (bindType == VerifyCodeType.ChangePassword) {
				smsCodeTimer.startCountdown();
			} else {
				recoverText.setEnabled(false);
				countDownTimer.start();
			}
			submit();
		}
	}

	/**
	 * ChangePassword hands back navigation to the host; every other type pops this fragment off
	 * the back stack.
	 */
	public void goBack() {
		if (bindType == VerifyCodeType.ChangePassword) {
			backHandler.navigateBack();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * Issues the request that makes the server send a code for the current type; it is reached
	 * only from the resend tap.
	 */
	public void submit() {
		if (bindType == VerifyCodeType.OnlyRecharge) {
			requestRecharge();
		} else if (bindType == VerifyCodeType.OnlyPay) {
			payOrder();
		} else if (bindType == VerifyCodeType.BindAndRecharge) {
			bindAndRecharge();
		} else if (bindType == VerifyCodeType.BindAndPay) {
			bindAndPay();
		} else if (bindType == VerifyCodeType.OnlyBind) {
			bindAndGotoCaptcha();
		} else if (bindType == VerifyCodeType.ChangePassword) {
			changePassword();
		} else if (bindType == VerifyCodeType.Transfer) {
			onTransfer();
		}
	}

	private void onTransfer() {
	}

	private void payOrder() {
		// The card id is turned into a string by concatenation; the result goes to
		// VerifyCodeCallback, not to BindCardCallback, so orderId is not rewritten here.
		ApiRequests.prePayBindCard(context, orderId, password, "" + bankCard.id, new VerifyCodeCallback(this, context, true));
	}

	/**
	 * 已绑定卡直接充值，即对应流程OnlyRecharge
	 */
	public void requestRecharge() {
		 // BindCardCallback may replace orderId with the returned payOrderId, and that id is what
		 // recharge() later confirms.
		 ApiRequests.rechargeLegacy(context, password, cash, bankCard.id, "1", 0, new BindCardCallback(context, true));

		trackEventName(MyAccountActions.RechargeActions.RechargeInputPasswordActions.CAPTCHA_GOTO_INPUT_CAPTCHA);
	}

	/**
	 * 绑定并充值
	 */
	public void bindAndRecharge() {
		// The full card details go with the cash amount as a string; on success BindCardCallback
		// stores bindBankId and payOrderId, which submitTransfer() needs to confirm.
		ApiRequests.bindBankCard(context, bankCard.name, bankCard.cardNum, bankCard.bankType, bankCard.validity,
				bankCard.safeCode, bankCard.bankMobile, bankCard.idCard, String.valueOf(cash), false, new BindCardCallback(context, true));
		// The event records the code typed so far and remainingSeconds, the seconds left on the
		// countdown at the time of resend.
		trackEvent(MyAccountActions.RechargeActions.RechargeAddCardActions.CAPTCHA_GOTO_INPUT_CAPTCHA, null, ActionParams.buildJson("Captcha", codeInput.getText().toString().trim(), "captcha_last_time", remainingSeconds));
	}

	/**
	 * 绑定并支付
	 */
	public void bindAndPay() {
		ApiRequests.prePayBankCard(context, orderId, password, bankCard.cardNum, bankCard.idCard, bankCard.name, bankCard.validity, bankCard.safeCode, bankCard.bankMobile, new VerifyCodeCallback(this, context, true));
	}

	/**
	 * 绑定
	 */
	public void bindAndGotoCaptcha() {
		// Same bind request as bindAndRecharge but with no amount and the last flag set to true;
		// its success sets bankCard.id, which bindCard() then confirms.
		ApiRequests.bindBankCard(context, bankCard.name, bankCard.cardNum, bankCard.bankType, bankCard.validity, bankCard.safeCode, bankCard.bankMobile, bankCard.idCard, null, true, new BindCardCallback(context, true));

		trackEventName("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.InputCaptcha.Goto_InputCaptcha");

	}

	public void changePassword() {
		// Asks for a fresh code for the password change; the response is handled by the same
		// BindCardCallback, which writes back payOrderId only when data is returned.
		ApiRequests.getDynNum(context, new BindCardCallback(context, true));
	}

	/**
	 * An empty code stops with a toast; otherwise the type chooses the confirm call, using orderId
	 * and bankCard.id as BindCardCallback last set them.
	 */
	private void verifyAndSubmit() {
		DeviceUtils.hideKeyboard(getActivity());
		Logger.debug("------------ bind type ----------- " + bindType);

		String verifyCode = codeInput.getText().toString().trim();
		if (TextUtils.isEmpty(verifyCode)) {
			Toast.makeText(context, AppResources.StringIds.need_sms_verify_code, Toast.LENGTH_LONG).show();
		}else if (bindType == VerifyCodeType.BindAndPay) {
			String code = codeInput.getText().toString().trim();
			ApiRequests.payOrder(context, cashOrderId,code , new VerifyCodePayCallback(this, context, true));
		} else if (bindType == VerifyCodeType.OnlyRecharge) {
			recharge(orderId, String.valueOf(bankCard.id), verifyCode);
		} else if (bindType == VerifyCodeType.BindAndRecharge) {
			// BindAndRecharge confirms with payAndBind, sending the order and card ids that
			// bindAndRecharge() received.
			submitTransfer(orderId, String.valueOf(bankCard.id), verifyCode);
		} else if (bindType == VerifyCodeType.OnlyPay) {
			String code = codeInput.getText().toString().trim();
			ApiRequests.payOrder(context, cashOrderId, code, new VerifyCodePayResultCallback(this, context, true));
		} else if (bindType == VerifyCodeType.Transfer) {
			codeInput.getText().toString().trim();
		} else if (bindType == VerifyCodeType.OnlyBind) {
			// bindCard() reads and checks the code again on its own, since it is public and may be
			// called from outside this method.
			bindCard();
		} else if (bindType == VerifyCodeType.ChangePassword) {
			// The ID-card number must be non-empty and pass isIdCard15Or18 before the host is
			// told; each failure shows its own toast.
			String idCard = idCardInput.getText().toString();
			if (!TextUtils.isEmpty(idCard)) {
				if (ValidateUtils.isIdCard15Or18(idCard)) {
					listener.onVerifyCode(verifyCode, idCard);
				} else {
					Toast.makeText(context, AppResources.StringIds.idcard_num_format_error, Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(context, AppResources.StringIds.input_credentials_code, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The host activity is closed with RESULT_OK for any result, whatever the request and
		// result codes.
		getActivity().setResult(Activity.RESULT_OK);
		getActivity().finish();
	}

	public void bindCard() {
		String verifyCode = codeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(verifyCode)) {
			ApiRequests.bindBank(context, bankCard.id, verifyCode, new VerifyBindCallback(this, context, true));
		} else {
			Toast.makeText(context, AppResources.StringIds.need_sms_verify_code, Toast.LENGTH_LONG).show();
		}
	}

	public void recharge(String orderId, String cardId, String verifyCode) {
		// cardId is already a String, so String.valueOf passes it through as it is.
		ApiRequests.confirmRecharge(context, orderId, String.valueOf(cardId), verifyCode, new VerifyCaptchaCallback(this, context, true, verifyCode));

	}

	public void submitTransfer(final String orderId, final String cardId, String verifyCode) {
		ApiRequests.payAndBind(context, orderId, cardId, verifyCode, new VerifyRechargeCallback(this, context, true, verifyCode));
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// When hidden, the running countdown is stopped and resend is re-enabled with its plain
		// label, so the user can ask for a code at once on return.
		if (hidden) {
			if (bindType == VerifyCodeType.ChangePassword) {
				smsCodeTimer.cancel();
			} else {
				countDownTimer.cancel();
			}
			recoverText.setText(getString(AppResources.StringIds.recover));
			recoverText.setEnabled(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only countDownTimer is cancelled here; smsCodeTimer is left running.
		if (bindType != VerifyCodeType.ChangePassword) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
		}
		countDownTimer = null;
	}

	/**
	 * Builds an OnlyRecharge instance; no cashOrderId is set.
	 */
	public static VerifyCodeFragment newInstance(BankCardInfo bankCard, String orderId, String password, double cash) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(VerifyCodeFragment.ARG_CARD_INFO, bankCard);
		args.putSerializable(VerifyCodeFragment.ARG_BIND_TYPE, VerifyCodeType.OnlyRecharge);
		args.putString(VerifyCodeFragment.ARG_ORDER_ID, orderId);
		args.putString(VerifyCodeFragment.ARG_PASSWORD, password);
		args.putDouble(VerifyCodeFragment.ARG_CASH, cash);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * The only factory that stores ARG_CASH_ORDER_ID, so it is the one the BindAndPay and OnlyPay
	 * confirm calls depend on.
	 */
	public static VerifyCodeFragment newInstance(BankCardInfo bankCard, String cashOrderId, String orderId, String password, double cash, VerifyCodeType type) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(VerifyCodeFragment.ARG_CARD_INFO, bankCard);
		args.putSerializable(VerifyCodeFragment.ARG_BIND_TYPE, type);
		args.putString(VerifyCodeFragment.ARG_ORDER_ID, orderId);
		args.putString(VerifyCodeFragment.ARG_PASSWORD, password);
		args.putDouble(VerifyCodeFragment.ARG_CASH, cash);
		args.putString(VerifyCodeFragment.ARG_CASH_ORDER_ID, cashOrderId);
		fragment.setArguments(args);
		return fragment;
	}

	public static VerifyCodeFragment newPayInstance(BankCardInfo bankCard, String cashOrderId, String orderId, String password, double cash, VerifyCodeType type) {
		return newInstance(bankCard, cashOrderId, orderId, password, cash, type);
	}

	/**
	 * Reorders the parameters into the seven-argument newInstance, which fixes the type to
	 * Transfer and is the only factory that sets userId, phone and remark.
	 */
	public static VerifyCodeFragment newTransferInstance(BankCardInfo bankCard, String password, String userId, String phone, String remark, String orderId, double cash) {
		return newInstance(bankCard, orderId, userId, phone, remark, password, cash);
	}

	public static VerifyCodeFragment newInstance(BankCardInfo bankCard, String orderId, String userId, String phone, String remark, String password, double cash) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(VerifyCodeFragment.ARG_CARD_INFO, bankCard);
		args.putSerializable(VerifyCodeFragment.ARG_BIND_TYPE, VerifyCodeType.Transfer);
		args.putString(VerifyCodeFragment.ARG_ORDER_ID, orderId);
		args.putString(VerifyCodeFragment.ARG_PASSWORD, password);
		args.putString(VerifyCodeFragment.ARG_USERID, userId);
		args.putString(VerifyCodeFragment.ARG_PHONE, phone);
		args.putString(VerifyCodeFragment.ARG_REMARK, remark);
		args.putDouble(VerifyCodeFragment.ARG_CASH, cash);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Like the first factory but with a caller-chosen type and no cashOrderId.
	 */
	public static VerifyCodeFragment newInstance(VerifyCodeType type,
			BankCardInfo bankCard, String orderId, String password, double cash) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(VerifyCodeFragment.ARG_CARD_INFO, bankCard);
		args.putSerializable(VerifyCodeFragment.ARG_BIND_TYPE, type);
		args.putString(VerifyCodeFragment.ARG_ORDER_ID, orderId);
		args.putString(VerifyCodeFragment.ARG_PASSWORD, password);
		args.putDouble(VerifyCodeFragment.ARG_CASH, cash);
		fragment.setArguments(args);
		return fragment;
	}
	

	/**
	 * Sets only the type, so bankCard becomes an empty BankCardInfo and every id, password and
	 * cash field stays null or 0.
	 */
	public static VerifyCodeFragment newInstance(VerifyCodeType type) {
		VerifyCodeFragment fragment = new VerifyCodeFragment();
		Bundle args = new Bundle();
		args.putSerializable(VerifyCodeFragment.ARG_BIND_TYPE, type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Inner class, so it updates recoverText and remainingSeconds on the fragment directly.
	 */
	class SendCodeTimer extends CountDownTimer
	{
		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			recoverText.setText(getString(AppResources.StringIds.recover));
			recoverText.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Ticks are skipped once the fragment is detached; e.g. 42,300 ms left shows 42 and
			// stores 42.
			if (!isDetached()) {
				recoverText.setText(getString(AppResources.StringIds.recover_countdown, millisUntilFinished / 1000));
				remainingSeconds = millisUntilFinished/1000;
			}
		}
	}

	/**
	 * Handles the send-code requests from submit(); it is not used for any confirm call in
	 * verifyAndSubmit().
	 */
	private class BindCardCallback extends BeanResponseHandler<BindCardResult>
	{
		public BindCardCallback(Context context, boolean showMask) {
			super(context, showMask);
		}

		@Override
		protected void onSuccess(String message, BindCardResult t) {
			super.onSuccess(message, t);
			// Nothing happens unless the fragment is attached and checkSuccess accepts the result;
			// only then is the success toast shown and state changed.
			if (!isDetached() && checkSuccess(t)) {
				Toast.makeText(context, AppResources.StringIds.send_sms_verify_code_success, Toast.LENGTH_LONG).show();
				// 获取上一步返回的 对于绑定信息的相关数据
				if (t.data != null && (bindType == VerifyCodeType.BindAndRecharge ||
						bindType == VerifyCodeType.OnlyBind)) {
					bankCard.id = t.data.bindBankId;
				}
				// orderId is overwritten for every type that gets data back, with whatever
				// payOrderId the response holds.
				if (t.data != null) {
					orderId = t.data.payOrderId;
				}
			}
		}

	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Done runs the same path as the OK button and consumes the event; any other action is
		// passed on.
		if(actionId==EditorInfo.IME_ACTION_DONE){
			verifyAndSubmit();
			return true;
		}
		return false;
	}
}
