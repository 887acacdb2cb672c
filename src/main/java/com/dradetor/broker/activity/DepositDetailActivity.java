package com.dradetor.broker.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.broker.R;
import com.dradetor.broker.bean.DepositDetailRsp;
import com.dradetor.framework.activity.BaseActivity;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.view.ConfirmDialog;

import java.util.Locale;

/**
 * 我的保证金: shows the frozen deposit (pay sub account 1) and lets the broker ask for it back.
 */
public class DepositDetailActivity extends BaseActivity {

    DepositDetailRsp detail;
    private TextView amountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit_detail);

        ((TextView) findViewById(R.id.tv_common_titlebar_title)).setText("我的保证金");
        amountText = (TextView) findViewById(R.id.tv_deposit_amount);
        bindClicks(R.id.iv_commmon_titlebar_back, R.id.btn_refund_deposit);

        loadDepositDetail();
    }

    /**
     * Loads the deposit with the loading dialog; used on entry and on retry.
     */
    void loadDepositDetail() {
        ApiRequests.getDefaultSubAccount(context, new DepositDetailCallback(this, context, true));
    }

    /**
     * Refreshes the shown amount quietly after a refund.
     */
    void loadDepositBalance() {
        ApiRequests.getDefaultSubAccount(context, new DepositDetailCallback(this, context, false));
    }

    void showBalance(DepositDetailRsp rsp) {
        double amount = 0;
        if (rsp != null && rsp.data != null && rsp.data.accountSub != null
                && rsp.data.accountSub.amount != null) {
            amount = rsp.data.accountSub.amount.doubleValue();
        }
        amountText.setText(String.format(Locale.CHINA, "%.2f", amount));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_commmon_titlebar_back:
                finish();
                break;
            case R.id.btn_refund_deposit:
                refundDeposit();
                break;
            default:
                break;
        }
    }

    private void refundDeposit() {
        // 保证金信息未加载时先提示重新加载
        if (detail == null) {
            new ConfirmDialog(context)
                    .setContent(null, "保证金信息加载失败，是否重新加载？", getString(R.string.cancel), "重新加载")
                    .setOnButtonClickListener(new DepositDetailRetryListener(this)).showDialog();
            return;
        }
        if (detail.data == null || detail.data.accountSub == null || detail.data.accountSub.amount == null
                || detail.data.accountSub.amount.doubleValue() <= 0) {
            Toast.makeText(context, "您当前保证金为0，无需退还！", Toast.LENGTH_SHORT).show();
            return;
        }
        ApiRequests.refundDeposit(context, new DepositActionCallback(this, context, true));
    }
}
