/*
 * Shows an account balance passed in through arguments and routes the user to withdraw or
 * recharge. This happens either immediately when the view is built, chosen by the type argument,
 * or on button taps. Withdrawing needs a default bank card, otherwise the host is asked to bind
 * one. Recharging needs a pay password, otherwise the host is asked to set one, and the host's
 * reply comes back through onPayPasswordSet or setDefaultCard. The hosting activity must implement
 * four callback interfaces and act as the back-press host. A result for the withdraw request
 * closes the host with RESULT_OK.
 */
package com.dradetor.framework.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.activity.WithDrawelBalanceActivity;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.CardVerifiedListener;
import com.dradetor.framework.callback.CloseListener;
import com.dradetor.framework.callback.ReloadListener;
import com.dradetor.framework.view.TitleBarView;

public class MyBalanceFragment extends  BaseFragment implements View.OnClickListener, com.dradetor.framework.callback.BackPressHandler {

    /**
     * Request code handed to WithDrawelBalanceActivity.start; onActivityResult reacts to it
     * regardless of resultCode.
     */
    public static final int REQUEST_WITHDRAW = 111;


    private static final String KEY_HAS_PAY_PASSWORD = "haspaypassword";
    private static final String KEY_DEFAULT_CARD = "extra_default_card";
    private static final String KEY_BALANCE = "extra_balance";
    private static final String KEY_TYPE = "type";

    private TitleBarView titleBar;
    private TextView balanceText;

    private boolean hasPayPassword;
    private BankCardInfo defaultCard;
    private double balance;
    /**
     * Any value other than 102 takes the withdraw path in onCreateView.
     */
    private int type = 0;// 102表示充值

    BackHandledHost backHandledHost;
    private CloseListener payPasswordListener; // 回调
    private CardVerifiedListener rechargeListener;
    private ReloadListener bindCardListener;
    private boolean passwordSetPending = false;//标示密码设置是否成功

    public MyBalanceFragment() {
    }

    public static MyBalanceFragment newInstance(boolean hasPayPassword, double balance, BankCardInfo defaultCard, int type) {
        MyBalanceFragment fragment = new MyBalanceFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_HAS_PAY_PASSWORD, hasPayPassword);
        args.putSerializable(KEY_DEFAULT_CARD, defaultCard);
        args.putDouble(KEY_BALANCE, balance);
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each interface check throws ClassCastException, so this fragment can only be attached to
        // an activity implementing all four.
        if (getActivity() instanceof BackHandledHost) {
            backHandledHost = (BackHandledHost) getActivity();
            backHandledHost.setBackPressHandler(this);
        } else {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        }
        if (getActivity() instanceof CloseListener) {
            payPasswordListener = (CloseListener) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement " + "OnNeedSetPayPasswordFragmentListener");
        }
        if (getActivity() instanceof CardVerifiedListener) {
            rechargeListener = (CardVerifiedListener) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement " + "OnNeedGotoRechargeListener");
        }
        if (getActivity() instanceof ReloadListener) {
            bindCardListener = (ReloadListener) getActivity();
        } else {
            throw new ClassCastException("Hosting Activity must implement " + "mOnNeedBindCardListener");
        }
    }

    @Override
    public void onResume() {
        // Re-registers on every resume so back presses route here again after another handler took
        // over.
        if (backHandledHost != null) {
            backHandledHost.setBackPressHandler(this);
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Requires the arguments set by newInstance; these fields are reloaded from them each time
        // the view is created.
        hasPayPassword = getArguments().getBoolean(KEY_HAS_PAY_PASSWORD);
        defaultCard = (BankCardInfo) getArguments().getSerializable(KEY_DEFAULT_CARD);
        balance = getArguments().getDouble(KEY_BALANCE);
        type = getArguments().getInt(KEY_TYPE);

        ViewGroup viewGroup = (ViewGroup) inflater.inflate(
                AppResources.LayoutRes.fragment_my_balance,
                null);

        balanceText = (TextView) viewGroup.findViewById(
                AppResources.ViewIds.tv_fragment_myAccount_balance);
        // Drops a trailing ".0" from the printed double, for example 12.0 prints as "12" while
        // 12.5 stays "12.5".
        String balanceStr = String.valueOf(balance);
        if (balanceStr.endsWith(".0")) {
            balanceStr = balanceStr.substring(0, balanceStr.lastIndexOf(".0"));
        }
        balanceText.setText(balanceStr);

        titleBar = (TitleBarView) viewGroup.findViewById(
                AppResources.ViewIds.include_fragment_myAccount_titlebar);

        titleBar.setLeftViewDefaultBack();
        setClickListeners(viewGroup, AppResources.ViewIds.btn_fragment_myAccount_withdrawals,
                AppResources.ViewIds.btn_fragment_myAccount_recharge);
        titleBar.setOnBackClickListener(new MyBalanceClickListener(this));
        titleBar.setTitle(getString(
                AppResources.StringIds.fragment_myAccount_withdrawCash_title));

        // The flow for the requested type starts as soon as the view is built, before the user
        // taps anything.
        if (type == 102) {
            if (!hasPayPassword) {
                // 需要首先设置支付密码
                payPasswordListener.onClose();
            } else {
                // 需要首先充值
                gotoRecharge(null, defaultCard);
            }
        } else {

            if (defaultCard == null) {
                // 需要去绑定默认银行卡
                bindCardListener.onReload();
            } else {
                // Passes the pay-password flag and balance along with the card, so the withdraw
                // screen gets the same state this fragment read from its arguments.
                WithDrawelBalanceActivity.start(this.getActivity(),
                        REQUEST_WITHDRAW, hasPayPassword, defaultCard, balance);
            }
        }

        return viewGroup;
    }

    @Override
    public void onClick(View v) {
        // Repeats the same card and password checks as onCreateView, so a tap later sees any value
        // updated by setDefaultCard or onPayPasswordSet.
        if (v.getId() == AppResources.ViewIds.btn_fragment_myAccount_withdrawals) {
            // 提现
            if (defaultCard == null) {
                // 需要去绑定默认银行卡
                bindCardListener.onReload();
            } else {
                WithDrawelBalanceActivity.start(this.getActivity(),
                        REQUEST_WITHDRAW, hasPayPassword, defaultCard, balance);
            }
        } else if (v.getId() == AppResources.ViewIds.btn_fragment_myAccount_recharge) {
            // 充值
            if (!hasPayPassword) {
                // 需要首先设置支付密码
                payPasswordListener.onClose();
            } else {
                // 需要首先充值
                gotoRecharge(null, defaultCard);
            }
        }
    }

    @Override
    public boolean handleBackPress() {
        // Returning false leaves the back press to the host's default handling.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for the withdraw request closes the host with RESULT_OK.
        if (requestCode == REQUEST_WITHDRAW) {
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /**
     * After the host reports the new password, recharge continues at once with that password and
     * the stored defaultCard.
     */
    public void onPayPasswordSet(String payPassword, BankCardInfo bankCardInfo) {
        hasPayPassword = true;
        passwordSetPending = true;

        gotoRecharge(payPassword, defaultCard);
    }


    private void gotoRecharge(String payPassword, BankCardInfo bankCardInfo) {
        rechargeListener.onCardVerified(payPassword, bankCardInfo);
    }

    /**
     * Updates the card used by later withdraw taps, which then skip the card-binding request.
     */
    public void setDefaultCard(BankCardInfo bankCardInfo) {
        this.defaultCard = bankCardInfo;
    }
}
