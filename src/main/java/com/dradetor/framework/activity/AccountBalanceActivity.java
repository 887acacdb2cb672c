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
import com.dradetor.framework.callback.CardVerifiedListener;
import com.dradetor.framework.callback.CloseListener;
import com.dradetor.framework.callback.ReloadListener;
import com.dradetor.framework.fragment.MyBalanceFragment;
import com.dradetor.framework.fragment.RechargeFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;

/**
 * 账户余额页面：承载余额（MyBalanceFragment）与充值（RechargeFragment），
 * 充值前没有支付密码时先设置支付密码，提现前没有银行卡时先绑卡。
 */
public class AccountBalanceActivity extends BaseActivity implements BackHandledHost,
        CloseListener, CardVerifiedListener, ReloadListener, BankCardBoundListener {

    private static final String KEY_HAS_PAY_PASSWORD = "haspaypassword";
    private static final String KEY_DEFAULT_CARD = "extra_default_card";
    private static final String KEY_BALANCE = "extra_balance";
    private static final String KEY_TYPE = "type";
    private static final int REQUEST_BIND_CARD = 0x66;

    /**
     * 本次流程是先设置了支付密码再去充值的（只用于区分统计事件）
     */
    public static boolean rechargeSucceeded = false;

    private BackPressHandler backHandler;
    private MyBalanceFragment balanceFragment;
    private boolean hasPayPassword;

    /**
     * @param hasPayPassword 是否已设置支付密码
     * @param balance 余额
     * @param defaultCard 默认银行卡
     * @param type 102 直接进入充值，其它为提现
     */
    public static void start(Activity activity, boolean hasPayPassword, double balance,
                             BankCardInfo defaultCard, int requestCode, int type) {
        Intent intent = new Intent(activity, AccountBalanceActivity.class);
        intent.putExtra(KEY_HAS_PAY_PASSWORD, hasPayPassword);
        intent.putExtra(KEY_BALANCE, balance);
        intent.putExtra(KEY_DEFAULT_CARD, defaultCard);
        intent.putExtra(KEY_TYPE, type);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_common_single_fragment);
        rechargeSucceeded = false;
        hasPayPassword = getIntent().getBooleanExtra(KEY_HAS_PAY_PASSWORD, false);
        balanceFragment = (MyBalanceFragment) getSupportFragmentManager()
                .findFragmentByTag(MyBalanceFragment.class.getName());
        if (balanceFragment != null) {
            return;
        }
        balanceFragment = MyBalanceFragment.newInstance(hasPayPassword,
                getIntent().getDoubleExtra(KEY_BALANCE, 0),
                (BankCardInfo) getIntent().getSerializableExtra(KEY_DEFAULT_CARD),
                getIntent().getIntExtra(KEY_TYPE, 0));
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.ViewIds.fragment_container, balanceFragment, MyBalanceFragment.class.getName())
                .addToBackStack(MyBalanceFragment.class.getName())
                .commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        rechargeSucceeded = false;
        super.onDestroy();
    }

    @Override
    public void setBackPressHandler(BackPressHandler handler) {
        this.backHandler = handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null) {
            if (!backHandler.handleBackPress()) {
                navigateBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void navigateBack() {
        // 余额页是第一个回退栈条目，再退则结束页面
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            getSupportFragmentManager().popBackStack();
        } else {
            finish();
        }
    }

    /**
     * 充值前需要先设置支付密码
     */
    @Override
    public void onClose() {
        SetPayPasswordFragment fragment = SetPayPasswordFragment.newInstance(SetPayPasswordFragment.TYPE_ADD_CARD);
        getSupportFragmentManager().beginTransaction()
                .add(AppResources.ViewIds.fragment_container, fragment)
                .addToBackStack(SetPayPasswordFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * 支付密码设置成功，继续充值
     */
    @Override
    public void onBankCardBound(String password, BankCardInfo cardInfo) {
        hasPayPassword = true;
        rechargeSucceeded = true;
        getSupportFragmentManager().popBackStack();
        balanceFragment.onPayPasswordSet(password, cardInfo);
    }

    /**
     * 进入充值（加在余额页之上，返回时回到余额页）
     */
    @Override
    public void onCardVerified(String payPassword, BankCardInfo bankInfo) {
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(AppResources.AnimRes.activity_in_from_right, AppResources.AnimRes.activity_out_to_left,
                        AppResources.AnimRes.activity_in_from_left, AppResources.AnimRes.activity_out_to_right)
                .add(AppResources.ViewIds.fragment_container, RechargeFragment.newInstance())
                .addToBackStack(RechargeFragment.class.getName())
                .commitAllowingStateLoss();
    }

    /**
     * 提现前需要先绑定银行卡
     */
    @Override
    public void onReload() {
        BindBankCardActivity.launchOnlyBind(this, hasPayPassword, REQUEST_BIND_CARD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BIND_CARD) {
            if (resultCode == RESULT_OK && data != null) {
                balanceFragment.setDefaultCard((BankCardInfo) data.getSerializableExtra(BindBankCardActivity.RESULT_BANK_CARD_INFO));
            }
        } else if (requestCode == MyBalanceFragment.REQUEST_WITHDRAW) {
            // 提现页由Activity打开，结果交给余额页处理
            balanceFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
