package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.view.TitleBarView;

/**
 * 账户充值：输入金额，生成充值订单后进入支付方式选择（不能用余额支付，可添加银行卡）。
 */
public class RechargeFragment extends BaseFragment implements BackPressHandler, TextWatcher {

    /**
     * onActivityResult ends the recharge only for this request code with RESULT_OK, so the payment
     * screen must be started with it.
     */
    public static final int REQUEST_RECHARGE_PAY = 101;

    BackHandledHost rechargeHost;
    /**
     * 充值时是否可以使用余额支付
     */
    boolean allowBalanceRecharge = false;
    /**
     * 支付方式中是否显示添加银行卡
     */
    boolean isShowAddBank = true;

    private EditText moneyInput;
    private Button rechargeButton;

    public static RechargeFragment newInstance() {
        return new RechargeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must route back presses to this fragment; any other activity fails here at once
        // rather than later with a null host.
        if (getActivity() instanceof BackHandledHost) {
            rechargeHost = (BackHandledHost) getActivity();
            rechargeHost.setBackPressHandler(this);
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
    }

    @Override
    public void onResume() {
        // Registered again on resume so this fragment is the back handler once it is shown again.
        if (rechargeHost != null) {
            rechargeHost.setBackPressHandler(this);
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(AppResources.LayoutRes.fragment_recharge, null);
        TitleBarView titleBar = (TitleBarView) root.findViewById(AppResources.ViewIds.common_titlebar);
        titleBar.setLeftViewDefaultBack();
        titleBar.setOnBackClickListener(new RechargeClickListener(this));
        titleBar.setTitle(getString(AppResources.StringIds.fragment_myAccount_recharge_btn_text));

        moneyInput = (EditText) root.findViewById(AppResources.ViewIds.et_money);
        moneyInput.addTextChangedListener(this);
        rechargeButton = (Button) root.findViewById(AppResources.ViewIds.btn_recharge);
        rechargeButton.setOnClickListener(this);
        // Stays disabled until afterTextChanged sees an amount above zero.
        rechargeButton.setEnabled(false);
        return root;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.ViewIds.btn_recharge) {
            double amount = getAmount();
            // Zero, negative and unparsable input all come out at 0 or below and are refused here.
            if (amount > 0) {
                ApiRequests.rechargeOrder(context, amount, new RechargeCallback(this, context, true));
            } else {
                Toast.makeText(context, AppResources.StringIds.input_recharge_money, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 输入的充值金额，输入无效时为0
     */
    double getAmount() {
        try {
            // Any parse failure, an empty field included, counts as 0.
            return Double.parseDouble(moneyInput.getText().toString().trim());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 支付完成（支付结果页返回）后结束充值流程，通知调用方余额已变
        if (requestCode == REQUEST_RECHARGE_PAY && resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    @Override
    public boolean handleBackPress() {
        // False: this fragment does not take the back press for itself.
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // 最多保留两位小数
        String text = editable.toString();
        // Example: "12.345" has 3 digits after the point and is cut to "12.34". setText fires
        // afterTextChanged again, and that pass updates the button.
        if (text.contains(".") && text.length() - 1 - text.indexOf(".") > 2) {
            moneyInput.setText(text.subSequence(0, text.indexOf(".") + 3));
            moneyInput.setSelection(moneyInput.getText().length());
            return;
        }
        // A lone "." becomes "0." with the cursor after the point; the nested call from setText
        // updates the button.
        if (text.trim().equals(".")) {
            moneyInput.setText("0" + text);
            moneyInput.setSelection(2);
            return;
        }
        // Reached only when the text needed no correction.
        rechargeButton.setEnabled(getAmount() > 0);
    }
}
