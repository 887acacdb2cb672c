/*
 * Collects the extra details a user must enter to bind a bank card (expiry and security code when
 * needed, bank phone number, ID card number) and sends them down one of three routes chosen by the
 * bind type. Factory methods pack the card, bind type, amount and optional pay order into
 * arguments, which onCreateView unpacks before the form is shown. submit validates fields in a
 * fixed order, copies each accepted value into the shared cardInfo, then either hands the card to
 * the hosting activity, calls the combined bind-and-pay request, or calls the bind request with
 * the amount.
 */
package com.dradetor.framework.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.BaseWebViewActivity;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BankCardBindListener;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DateUtils;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.TitleBarView;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 输入银行卡相关信息
 */
public class InputBankCardInfoFragment extends BaseFragment implements View.OnClickListener,
        TextView.OnEditorActionListener {
    /**
     * Argument keys written by the two factory methods and read back in onCreateView and submit.
     */
    public static final String TAG_FRAGMENT = "tag_inputBankCardInfoFragment";
    public static final String ARG_CARD_INFO = "inputBankCardInfoFragment_arg_card_info";
    public static final String ARG_CASH = "inputBankCardInfoFragment_arg_cash";
    public static final String ARG_BIND_TYPE = "inputBankCardInfoFragment_arg_bind_type";
    public static final String ARG_PAY_ORDER_ID = "inputBankCardInfoFragment_arg_pay_order_id";
    public static final String ARG_PAY_PWD = "inputBankCardInfoFragment_arg_pay_pwd";

    TextView validityView;
    /**
     * Chosen card expiry read by submit; while it is empty, a card that needs a security code
     * cannot be submitted.
     */
    String validity;
    /**
     * Set in onCreateView from the card's type code and read by submit to decide whether expiry
     * and security code are checked and sent.
     */
    private boolean needSafeCode;
    private EditText safeCodeEdit;

    private EditText mobileEdit;

    private EditText idCardEdit;
    /**
     * Filled from arguments, then mutated by submit as each field passes validation, so it carries
     * the user's input to the chosen route.
     */
    BankCardInfo cardInfo;
    VerifyCodeFragment.VerifyCodeType bindType;
    double cash;

    private String payOrderId;

    /**
     * The hosting activity, cast once in onCreate so every later callback can use it without
     * checks.
     */
    BankCardBindListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Checking the host here makes a wrongly hosted fragment fail as soon as it is created
        // rather than at submit time.
        super.onCreate(savedInstanceState);
        if (!(getActivity() instanceof BankCardBindListener)) {
            throw new ClassCastException("Hosting Activity must implement OnBindBankCardListener");
        }
        listener = (BankCardBindListener) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout params are not applied against
        // the container.
        View rootView = inflater.inflate(AppResources.layout.fragment_input_bank_card_info, null);
        TitleBarView titleBarView = (TitleBarView) rootView.findViewById(AppResources.id.common_titlebar1);
        titleBarView.setOnBackClickListener(this);
        titleBarView.setTitle(getString(AppResources.string.add_bank_card_info));
        TextView cardType = (TextView) rootView.findViewById(AppResources.id.tv_card_type_content);
        View validityLayout = rootView.findViewById(AppResources.id.layout_validity);
        validityView = (TextView) rootView.findViewById(AppResources.id.tv_validity_content);
        validityView.setOnClickListener(this);
        View safeCodeLayout = rootView.findViewById(AppResources.id.layout_safe_code);
        safeCodeEdit = (EditText) rootView.findViewById(AppResources.id.et_safe_code);
        mobileEdit = (EditText) rootView.findViewById(AppResources.id.et_mobile_phone_num);
        idCardEdit = (EditText) rootView.findViewById(AppResources.id.et_idcard_num);
        idCardEdit.setOnEditorActionListener(this);
        Button button = (Button) rootView.findViewById(AppResources.id.btn_next_step);
        button.setOnClickListener(this);

        rootView.findViewById(AppResources.id.tv_service).setOnClickListener(this);
        Bundle args = getArguments();
        if (args != null) {
            cardInfo = (BankCardInfo) args.getSerializable(ARG_CARD_INFO);
            // Shows "name type" only when both parts are present; otherwise the raw card number is
            // shown instead.
            if (!TextUtils.isEmpty(cardInfo.bankName) && !TextUtils.isEmpty(cardInfo.bankType)) {
                cardType.setText(cardInfo.bankName + " " + cardInfo.bankType);
            } else {
                cardType.setText(cardInfo.cardNum);
            }
            Logger.info("-------------input info BindType--------------- " + bindType);
            bindType = (VerifyCodeFragment.VerifyCodeType) args.getSerializable(ARG_BIND_TYPE);
            // Only routes other than OnlyBind involve money, so the amount and pay order ID are
            // read just for them; OnlyBind relabels the button to confirm instead.
            if (bindType != VerifyCodeFragment.VerifyCodeType.OnlyBind) {
                cash = args.getDouble(ARG_CASH);
                payOrderId = args.getString(ARG_PAY_ORDER_ID);
            } else {
                button.setText(AppResources.string.confirm);
            }
        } else {
            goBack();
        }
        // 类型 1 的卡无需有效期和安全码
        if (cardInfo.bankTypeCode == 1) {
            validityLayout.setVisibility(View.GONE);
            safeCodeLayout.setVisibility(View.GONE);
            needSafeCode = false;
        } else {
            needSafeCode = true;
        }
        return rootView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.id.iv_commmon_titlebar_back) {
            goBack();
        } else if (id == AppResources.id.btn_next_step) {
            submit();
        } else if (id == AppResources.id.tv_validity_content) {
            showValidityPicker();
        } else if (id == AppResources.id.tv_service) {
            // The service page URL comes from stored config with an empty default; any exception
            // from lookup or launch is printed and swallowed so the form stays usable.
            try {
                // 打开支付服务页面
                String url = ConfigStore.getInstance(context).getString("pay_service", "");
                BaseWebViewActivity.startFromFragment(this, url, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void goBack() {
        getFragmentManager().popBackStack();
    }

    private void submit() {
        // Remains null when the card needs no security code, and null is what the request calls
        // then receive.
        String safeCode = null;
        if (needSafeCode) {
            if (TextUtils.isEmpty(validity)) {
                Toast.makeText(context, AppResources.string.input_card_validity_tip, Toast.LENGTH_LONG).show();
                return;
            }
            // Stored before the security code is checked, so a failed code check still leaves the
            // expiry on cardInfo.
            cardInfo.validity = validity;
            safeCode = safeCodeEdit.getText().toString();
            if (TextUtils.isEmpty(safeCode)) {
                Toast.makeText(context, AppResources.string.credit_card_safe_code_tip, Toast.LENGTH_LONG).show();
                return;
            } else if (safeCode.length() != 3) {
                Toast.makeText(context, AppResources.string.credit_card_safe_code_error, Toast.LENGTH_LONG).show();
                return;
            }
            cardInfo.safeCode = safeCode;
        }
        // Each check shows one toast and stops, so the user sees only the first failing field in
        // the order phone, then ID card.
        String mobile = mobileEdit.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            Toast.makeText(context, AppResources.string.input_bank_mobile_num_tip, Toast.LENGTH_LONG).show();
        } else if (!ValidateUtils.isMobilePhone(mobile)) {
            Toast.makeText(context, AppResources.string.phone_number_format_error, Toast.LENGTH_LONG).show();
        } else {
            cardInfo.bankMobile = mobile;
            String idCard = idCardEdit.getText().toString();
            if (TextUtils.isEmpty(idCard)) {
                Toast.makeText(context, AppResources.string.input_credentials_code, Toast.LENGTH_LONG).show();
            } else if (!ValidateUtils.isIdCard15Or18(idCard)) {
                Toast.makeText(context, AppResources.string.idcard_num_format_error, Toast.LENGTH_LONG).show();
            } else {
                cardInfo.idCard = idCard;
                Logger.debug("-----------input bank card type = " + bindType);
                // The keyboard is hidden only after every field has passed, right before the
                // request or callback.
                DeviceUtils.hideKeyboard(getActivity());
                if (bindType == VerifyCodeFragment.VerifyCodeType.OnlyBind) {
                    Logger.debug("--------only bind-------------");
                    bindCard(cardInfo);
                } else if (bindType == VerifyCodeFragment.VerifyCodeType.BindAndPay) {
                    // The pay password is read straight from arguments; only
                    // newInstanceWithPayOrder stores it.
                    String payPwd = getArguments().getString(ARG_PAY_PWD);
                    // 绑卡和支付接口
                    ApiRequests.prePayBankCard(context, payOrderId, payPwd, cardInfo.cardNum, idCard, cardInfo.name,
                            validity, safeCode, mobile, new CardPayCallback(this, context, true));
                } else {
                    Logger.debug("--------bind recharge-------------");
                    // The amount is sent as text, e.g. a cash of 100.0 becomes "100.0", and
                    // forceCommit starts as false.
                    requestBindCard(cardInfo.name, cardInfo.cardNum, cardInfo.bankType, validity, safeCode, mobile,
                            idCard, String.valueOf(cash), false);
                }
            }
        }
    }

    public void bindCard(BankCardInfo cardInfo) {
        // The OnlyBind route makes no request here; the completed card goes to the host activity's
        // listener.
        listener.onBankCardRemoved(cardInfo);
    }

    public void requestBindCard(String user, String cardNumber, String bank, String validity, String safeCode,
                                String mobilePhoneNum, String idCard, String cash, boolean forceCommit) {
        // The callback is given the ID card and phone number along with this fragment, so they are
        // available when the response is handled.
        ApiRequests.bindBankCard(context, user, cardNumber, bank, validity, safeCode, mobilePhoneNum, idCard, cash,
                forceCommit, new BindCardCallback(this, context, true, idCard, mobilePhoneNum));
    }

    /**
     * 显示信用卡有效期选择器
     */
    public void showValidityPicker() {
        // The child at index 2 of the picker's inner layout is hidden; the view tree differs
        // before API 11, hence two paths, and any layout mismatch is printed and ignored.
        View view = View.inflate(getActivity(), AppResources.layout.card_validity, null);
        final DatePicker datePicker = (DatePicker) view.findViewById(AppResources.id.new_act_date_picker);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ViewGroup datePickerRoot = (ViewGroup) (datePicker.getChildAt(0));
                ViewGroup datePickerContentParent = (ViewGroup) (datePickerRoot.getChildAt(0));
                datePickerContentParent.getChildAt(2).setVisibility(View.GONE);
            } else {
                ViewGroup dateSpinner = (ViewGroup) datePicker.getChildAt(0);
                dateSpinner.getChildAt(2).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Calendar months are zero-based, so one is added; for a current date in March, month is 3
        // and the minimum becomes the first day of that month.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        long currentTime = DateUtils.toMillis(year, month, 1);
        // Earlier dates are blocked only on API 11 and later, since setMinDate needs that level.
        setPickerMinDate(datePicker, currentTime);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(AppResources.string.credit_card_validity);
        // The OK listener receives the picker and the same start-of-month time that set the
        // minimum.
        builder.setPositiveButton(android.R.string.ok, new ValidityDateListener(this, datePicker, currentTime));
        builder.show();
    }

    @TargetApi(11)
    private void setPickerMinDate(DatePicker datePicker, long currentTime) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            datePicker.setMinDate(currentTime);
        }
    }

    /**
     * Prefixes zeros up to len characters: padLeft("5", 2) gives diff 1, format "%01d" of 0 yields
     * "0", and the result is "05"; a string already len long or longer is returned unchanged.
     */
    public String padLeft(String src, int len) {
        int diff = len - src.length();
        if (diff > 0) {
            return String.format("%0" + diff + "d", 0) + src;
        }
        return src;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handle = false;
        // Only the Done action on the ID card field, the form's last field, submits; returning
        // true consumes it so the default handling does not also run.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            handle = true;
        }
        return handle;
    }

    /**
     * Used when no pay order exists; the pay order ID and pay password are left unset, so they
     * read back as null.
     */
    public static InputBankCardInfoFragment newInstance(VerifyCodeFragment.VerifyCodeType verifyCodeType,
                                                        BankCardInfo cardInfo, double cash) {
        InputBankCardInfoFragment fragment = new InputBankCardInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CARD_INFO, cardInfo);
        args.putSerializable(ARG_BIND_TYPE, verifyCodeType);
        // The amount is stored boxed through putSerializable and read back with getDouble in
        // onCreateView.
        args.putSerializable(ARG_CASH, cash);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Used for the bind-and-pay route; the pay password travels in the arguments until submit
     * reads it.
     */
    public static InputBankCardInfoFragment newInstanceWithPayOrder(String payOrderId,
                                                                    VerifyCodeFragment.VerifyCodeType verifyCodeType,
                                                                    BankCardInfo cardInfo, double cash, String payPwd) {
        InputBankCardInfoFragment fragment = new InputBankCardInfoFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CARD_INFO, cardInfo);
        args.putSerializable(ARG_BIND_TYPE, verifyCodeType);
        args.putSerializable(ARG_PAY_ORDER_ID, payOrderId);
        args.putSerializable(ARG_CASH, cash);
        args.putSerializable(ARG_PAY_PWD, payPwd);
        fragment.setArguments(args);
        return fragment;
    }

}
