/*
 * Shows the account balance and is the entry point for recharge, withdrawal and the transfer list.
 * Each resume asks the server for the account through MyBalanceCallback, unless the resume follows
 * a return from the transfer list. showBalance writes the balance on screen. When a later load
 * returns a different balance from the one last shown, showBalance sets RESULT_OK, so a caller
 * that used start(...) can see that the balance changed. The recharge and withdrawal buttons read
 * accountInfo and do nothing while it is null.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.BaseHttpCallback;
import com.dradetor.framework.view.TitleBarView;

public class MyBalanceActivity extends BaseActivity {
    private static final int REQUEST_BIND_BANK_CARD = 101;
    private static final int REQUEST_WITHDRAW = 511;
    private static final int REQUEST_RECHARGE = 3025;

    /**
     * Read by onClick for recharge and withdrawal, which ignore taps while it is null. This class
     * never assigns it.
     */
    MyAccountBean.MyAccountInfo accountInfo;
    /**
     * String form of the balance last displayed. It stays null until the first showBalance with a
     * non-null balance, so the first load never sets a result.
     */
    private String lastBalance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_balance);
        TitleBarView titleBar = (TitleBarView) findViewById(AppResources.ViewIds.title_bar);
        titleBar.setOnOKClickListener(this);
        findViewById(AppResources.ViewIds.btn_recharge).setOnClickListener(this);
        findViewById(AppResources.ViewIds.btn_withdrawCash).setOnClickListener(this);
    }

    /**
     * Set to false only when the transfer list is opened, so returning from it skips one reload;
     * onResume then sets it back to true.
     */
    private boolean refreshOnResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this branch performs the initial load too.
        if (refreshOnResume)
            loadBalance();
        else
            refreshOnResume = true;
    }


    public void loadBalance() {
        BaseHttpCallback callback = new MyBalanceCallback(this, context, true);
        ApiRequests.getAccount(context, callback);
    }

    void showBalance(MyAccountBean.MyAccountInfo info) {
        if (info.balance != null) {
            ((TextView) findViewById(AppResources.ViewIds.tv_balance)).setText(getString(AppResources.StringIds.account_balance_num_format,
                    info.balance.toString()));
            // Example: the first load shows 100 and only records it. A later load that shows 80
            // differs from "100", so RESULT_OK is set. Reloading the same value sets nothing.
            if (!TextUtils.isEmpty(lastBalance) && !info.balance.toString().equals(lastBalance))
                setResult(Activity.RESULT_OK);
            lastBalance = info.balance.toString();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == AppResources.ViewIds.tv_commmon_titlebar_ok) {
            refreshOnResume = false;
            startActivity(new Intent(context, TransferListActivity.class));
        } else if (id == AppResources.ViewIds.btn_withdrawCash) {
            if (accountInfo != null) {
                if (accountInfo.defaultBank != null)
                    WithDrawelBalanceActivity.start(this, REQUEST_WITHDRAW, accountInfo.fitPwd, accountInfo.defaultBank, null == accountInfo.balance ? 0 : accountInfo.balance.doubleValue());
                else {
                    // Without a default card, the user is sent to bind one first, for the
                    // REQUEST_BIND_BANK_CARD result.
                    BindBankCardActivity.launchOnlyBind(this, accountInfo.fitPwd, REQUEST_BIND_BANK_CARD);
                }
            }
        } else if (id == AppResources.ViewIds.btn_recharge) {
            if (null != accountInfo) {
                // Recharge does not need a default card; the possibly null defaultBank is passed
                // as is, and a null balance becomes 0.
                AccountBalanceActivity.start(this,accountInfo.fitPwd, null == accountInfo.balance ? 0 : accountInfo.balance.doubleValue(), accountInfo.defaultBank, REQUEST_RECHARGE,102);
            }
        }
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MyBalanceActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Fragment fragment, int requestCode) {
        // The intent is built from the fragment's host activity, but the result is delivered back
        // to the fragment.
        Intent intent = new Intent(fragment.getActivity(), MyBalanceActivity.class);
        fragment.startActivityForResult(intent, requestCode);
    }

}
