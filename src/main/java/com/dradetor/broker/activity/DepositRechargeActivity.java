package com.dradetor.broker.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.DeviceUtils;

import java.util.Locale;

/**
 * 充值保证金: the missing amount is filled in, a recharge order is created and paid through
 * ChoosePaymentActivity; a paid recharge closes this page with RESULT_OK.
 */
public class DepositRechargeActivity extends BaseActivity {

    private static final String EXTRA_AMOUNT = "amount";
    private static final String EXTRA_CAN_USE_BALANCE = "canUseBalance";
    private static final String EXTRA_SHOW_ADD_BANK = "isShowAddBank";
    static final int REQUEST_PAY = 101;

    private EditText amountEdit;
    double amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_recharge);

        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("充值");
        amountEdit = (EditText) findViewById(R.id.et_recharge_amount);
        double preset = getIntent().getDoubleExtra(EXTRA_AMOUNT, 0);
        if (preset > 0) {
            amountEdit.setText(String.format(Locale.CHINA, "%.2f", preset));
        }
        bindClicks(R.id.iv_commmon_titlebar_back, R.id.btn_recharge);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                DeviceUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.btn_recharge:
                submitRecharge();
                break;
            default:
                break;
        }
    }

    private void submitRecharge() {
        try {
            amount = Double.parseDouble(amountEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            Toast.makeText(context, "请输入充值金额", Toast.LENGTH_SHORT).show();
            return;
        }
        DeviceUtils.hideKeyboard(this);
        ApiRequests.rechargeOrder(context, amount, new DepositRechargeCallback(this, context, true));
    }

    /**
     * Opens the pay chooser for the recharge order just created.
     */
    void startPayment(String payOrderId, String orderId) {
        Intent intent = new Intent(this, ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("orderId", orderId);
        intent.putExtra("contentDescription", "充值");
        intent.putExtra("moneyToPay", amount);
        intent.putExtra(EXTRA_CAN_USE_BALANCE, getIntent().getBooleanExtra(EXTRA_CAN_USE_BALANCE, true));
        intent.putExtra(EXTRA_SHOW_ADD_BANK, getIntent().getBooleanExtra(EXTRA_SHOW_ADD_BANK, true));
        startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 抢单保证金不足时，按所需订金充值
     */
    public static void start(Context context, Double amount) {
        start(context, amount == null ? 0 : amount.doubleValue(), true, true);
    }

    /**
     * @param canUseBalance 支付时是否显示余额项
     * @param isShowAddBank 支付时是否显示添加银行卡项
     */
    public static void start(Context context, double amount, boolean canUseBalance, boolean isShowAddBank) {
        Intent intent = new Intent(context, DepositRechargeActivity.class);
        intent.putExtra(EXTRA_AMOUNT, amount);
        intent.putExtra(EXTRA_CAN_USE_BALANCE, canUseBalance);
        intent.putExtra(EXTRA_SHOW_ADD_BANK, isShowAddBank);
        context.startActivity(intent);
    }
}
