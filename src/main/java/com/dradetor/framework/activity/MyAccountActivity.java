/*
 * Account overview showing balance, bank card count and deposit, with entry points to bank cards,
 * password pages, recharge, withdrawal, transfers and deposit release. Each onResume calls
 * loadAccountData, which sends one request for the account and one for the current user's deposit
 * sub-account; each callback is given this activity, and showAccountInfo and showDepositInfo fill
 * in the views. Recharge and withdrawal read the accountInfo field and do nothing while it or its
 * data is null. A card bound through BindBankCardActivity is written into it in onActivityResult.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.AppResources.LayoutRes;
import com.dradetor.framework.AppResources.StringIds;
import com.dradetor.framework.AppResources.ViewIds;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BZJAccountBean;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.view.TitleBarView;

/**
 * 我的账户
 */
public class MyAccountActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 充值
     */
    public static final int REQUEST_RECHARGE = 3025;
    public static final int REQUEST_BANK_CARD = 3027;
    /**
     * The only request code onActivityResult acts on.
     */
    public static final int REQUEST_BIND_BANK_CARD = 101;
    public static final int REQUEST_WITHDRAW = 511;
    private View changePasswordLayout;
    private View resetPasswordLayout;
    private TextView balanceText;
    private TextView bankCardNumText;
    private TextView depositText;
    private TextView depositUnfreezeText;

    /**
     * Read by the bank card, recharge and withdrawal handlers and updated by onActivityResult.
     */
    MyAccountBean accountInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activity_my_account);
        TitleBarView titleBar = (TitleBarView) findViewById(ViewIds.common_titlebar1);
        titleBar.setOnBackClickListener(this);
        titleBar.setTitle(getString(StringIds.title_my_account));
        findViewById(ViewIds.layout_myaccount).setOnClickListener(this);
        findViewById(ViewIds.layout_mybank).setOnClickListener(this);
        findViewById(ViewIds.layout_realauth).setOnClickListener(this);
        findViewById(ViewIds.btn_myAccount_recharge).setOnClickListener(this);
        findViewById(ViewIds.btn_myAccount_withdrawals).setOnClickListener(this);
        findViewById(ViewIds.layout_transfer_list).setOnClickListener(this);

        // Both password rows start hidden and become visible and clickable only when the account
        // data has fitPwd set.
        changePasswordLayout = findViewById(ViewIds.layout_change_password);
        resetPasswordLayout = findViewById(ViewIds.layout_reset_password);

        balanceText = (TextView) findViewById(ViewIds.tv_account_balance);
        bankCardNumText = (TextView) findViewById(ViewIds.tv_card_num);
        depositText = (TextView) findViewById(ViewIds.tv_account_bzj);
        depositUnfreezeText = (TextView) findViewById(ViewIds.tv_account_bzj_jiedong);
        depositUnfreezeText.setOnClickListener(this);
    }

    /* 加载账户信息 */
    public void loadAccountData() {
        // 获取帐户信息
        ApiRequests.getAccount(
                context,
                new MyAccountCallback(this, context, true));
        // 获取保证金信息
        ApiRequests.getSubAccount(
                context,
                FrameworkApp.getInstance().sessionManager
                        .getUserId(context),
                1,
                new AccountJsonCallback(this, context, true));
    }


    /* 显示账户信息 */
    public void showAccountInfo(MyAccountBean accountInfo) {
        // A null response or data is ignored and the previous values stay on screen.
        if (accountInfo == null || accountInfo.data == null)
            return;
        // A false fitPwd does not hide rows that an earlier response already showed.
        if (accountInfo.data.fitPwd) {
            changePasswordLayout.setVisibility(View.VISIBLE);
            changePasswordLayout.setOnClickListener(this);
            resetPasswordLayout.setVisibility(View.VISIBLE);
            resetPasswordLayout.setOnClickListener(this);
        }
        // A null balance keeps the old text instead of clearing it.
        if (accountInfo.data.balance != null)
            balanceText.setText(accountInfo.data.balance.toString());
        bankCardNumText.setText(accountInfo.data.bankSize + " 张");

        // The reminder appears only when no bank card is bound.
        if (accountInfo.data.bankSize > 0)
            findViewById(ViewIds.remind).setVisibility(View.GONE);
        else
            findViewById(ViewIds.remind).setVisibility(View.VISIBLE);

        // Supported banks and the agreement are stored under these keys so that other screens can
        // read them later.
        ConfigStore.getInstance(context).put("pay_support_bank", accountInfo.data.support);
        ConfigStore.getInstance(context).put("pay_service", accountInfo.data.agreement);
    }

    /* 展示保证金信息 */
    public void showDepositInfo(BZJAccountBean accountBZJInfo) {
        // Each level of the response may be null; any null leaves the deposit text unchanged.
        if (accountBZJInfo == null || accountBZJInfo.data == null || accountBZJInfo.data.accountSub == null)
            return;
        if (accountBZJInfo.data.accountSub.amount != null)
            depositText.setText(accountBZJInfo.data.accountSub.amount.toString());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_commmon_titlebar_back) {
            finish();
            return;
        }
        // Clicking the account row has no action.
        if (v.getId() == ViewIds.layout_myaccount) {

        } else if (id == ViewIds.layout_mybank) {
            sendEvent(MyAccountActions.GOTO_MY_CARD);
            Intent intent = new Intent(this, MyBankCardActivity.class);
            // Without loaded data the extra is left out, so MyBankCardActivity gets no password
            // flag.
            if (null != accountInfo && null != accountInfo.data) {
                intent.putExtra("MyBankCardActivity_already_set_pw", accountInfo.data.fitPwd);
            }
            startActivityForResult(intent, REQUEST_BANK_CARD);
        } else if (id == ViewIds.layout_change_password) {
            startActivity(
                    new Intent(this,
                            ChangePayPasswordActivity.class));
        } else if (id == ViewIds.btn_myAccount_withdrawals) {
            if (null == accountInfo || null == accountInfo.data) {
                return;
            }
            // With a default card the user goes straight to withdrawal; without one, the user must
            // bind a card first, and that result sets defaultBank in onActivityResult.
            if (null != accountInfo.data.defaultBank) {
                // A missing balance counts as 0.
                WithDrawelBalanceActivity.start(this, REQUEST_WITHDRAW, accountInfo.data.fitPwd, accountInfo.data.defaultBank, null == accountInfo.data.balance ? 0 : accountInfo.data.balance.doubleValue());
            } else {
                BindBankCardActivity.launchOnlyBind(this, accountInfo.data.fitPwd, REQUEST_BIND_BANK_CARD);
            }
        } else if (id == ViewIds.layout_transfer_list) {
            startActivity(new Intent(context, TransferListActivity.class));
        } else if (id == ViewIds.btn_myAccount_recharge) {
            if (null == accountInfo || null == accountInfo.data) {
                return;
            }
            AccountBalanceActivity.start(this, accountInfo.data.fitPwd, null == accountInfo.data.balance ? 0 : accountInfo.data.balance.doubleValue(), accountInfo.data.defaultBank, REQUEST_RECHARGE
                    , 102);
        } else if (id == ViewIds.layout_reset_password) {
            startActivity(
                    new Intent(this,
                            ResetPayPasswordActivity.class));
        } else if (v.getId() == ViewIds.tv_account_bzj_jiedong) {// 保证金解冻
            // Reads the amount back from depositText, i.e. the last value showDepositInfo wrote;
            // zero or less shows a toast instead of sending a release request.
            if (Double.valueOf(depositText.getText().toString()) <= 0) {
                Toast.makeText(context, "您当前冻结金额为0，无需解冻！", Toast.LENGTH_SHORT).show();
            } else {
                //保证金解冻
                ApiRequests.refundDeposit(
                        context,
                        new ReleaseBalanceCallback(
                                this,
                                context,
                                true));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A bind result without data is ignored; otherwise the returned card becomes defaultBank
        // right away, before onResume reloads the account.
        if (requestCode == REQUEST_BIND_BANK_CARD && resultCode == RESULT_OK) {
            if (data == null) {
                return;
            }
            BankCardInfo bankCardInfo = (BankCardInfo) data.getSerializableExtra("result_bank_card_info");
            accountInfo.data.defaultBank = bankCardInfo;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the screen after returning from recharge,
        // withdrawal, card or password pages.
        loadAccountData();
    }
}
