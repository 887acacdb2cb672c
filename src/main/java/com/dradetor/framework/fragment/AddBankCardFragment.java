/*
 * First step of binding a bank card: collects the cardholder name and card number, checks them
 * locally, and sends them to ApiRequests.getBankType. onCreate requires the host activity to
 * implement both BackHandledHost and BankCardBindListener, and onCreateView wires the title-bar
 * back, next-step, editor-done and supported-bank views to this fragment. The next button and the
 * keyboard's done action both go through submit, which stops at the first failed check with a
 * toast, then hides the keyboard and calls bindCard. The supported-bank link is shown only when a
 * URL is configured, and tapping it logs an analytics event chosen from how the screen was reached
 * before opening that URL.
 */
package com.dradetor.framework.fragment;

import android.os.Bundle;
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
import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.activity.BaseWebViewActivity;
import com.dradetor.framework.activity.MyAccountActivity;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BankCardBindListener;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DeviceUtils;
import com.dradetor.framework.utils.ValidateUtils;
import com.dradetor.framework.view.TitleBarView;

/**
 *  bind bank card, first step input card number and card holder's name
 */
public class AddBankCardFragment extends BaseFragment implements View.OnClickListener,TextView.OnEditorActionListener {
    private EditText nameEdit;
    private EditText cardNumEdit;
    /**
     * Host activity used for back navigation; assigned in onCreate.
     */
    private BackHandledHost backHandler;
    /**
     * Host activity as bind listener; assigned in onCreate.
     */
    BankCardBindListener bindListener;
    /**
     * Supported-bank page URL read in onCreateView; empty when not configured, which hides the
     * link.
     */
    private String supportBankUrl;

    public static final String TAG = "tag_addBankCardFragment";
    public static final String ARG_CASH = "inputBankCardInfoFragment_arg_cash";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host missing either interface fails here at creation with a ClassCastException, after
        // super.onCreate has already set context and startFrom.
        if (!(getActivity() instanceof BackHandledHost)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.backHandler = (BackHandledHost) getActivity();
        }

        if (!(getActivity() instanceof BankCardBindListener)) {
            throw new ClassCastException("Hosting Activity must implement OnBindBankCardListener");
        } else {
            this.bindListener = (BankCardBindListener) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(AppResources.LayoutRes.fragment_add_bank_card,null);

        TitleBarView titleBar = (TitleBarView)layout.findViewById(AppResources.ViewIds.common_titlebar1);
        titleBar.setOnBackClickListener(this);
        titleBar.setTitle(getString(AppResources.StringIds.add_bank_card));

        //show card holder and card number
        nameEdit = (EditText)layout.findViewById(AppResources.ViewIds.et_cardholder);
        cardNumEdit = (EditText)layout.findViewById(AppResources.ViewIds.et_card_num);

        // Done on the card number keyboard is routed to submit through onEditorAction.
        cardNumEdit.setOnEditorActionListener(this);

        //支持银行
        layout.findViewById(AppResources.ViewIds.tv_check_supported_bank).setOnClickListener(this);;
        layout.findViewById(AppResources.ViewIds.btn_next_step).setOnClickListener(this);;

        //检查是否配置了支持银行页面
        supportBankUrl = ConfigStore.getInstance(context).getString("pay_support_bank", "");

        // The pay_support_bank setting defaults to the empty string, so an unset value hides the
        // link and it cannot be tapped with no URL.
        if (TextUtils.isEmpty(supportBankUrl)) {
            layout.findViewById(AppResources.ViewIds.tv_check_supported_bank).setVisibility(View.GONE);
        } else {
            //查看支持银行
            layout.findViewById(AppResources.ViewIds.tv_check_supported_bank).setOnClickListener(this);;
        }

        return layout;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id: the back icon id from the title bar, next step, and the
        // supported-bank link; other ids do nothing.
        int viewId = v.getId();
        if (viewId == AppResources.ViewIds.iv_commmon_titlebar_back) {
            backHandler.navigateBack();
        } else if (viewId == AppResources.ViewIds.btn_next_step) {
            submit();
        } else if (viewId == AppResources.ViewIds.tv_check_supported_bank) {
            //查看支持银行
            if(isStartedFrom(MyBankCardActivity.class)){
                if(MyBankCardActivity.nextPageClass == MyAccountActivity.class){
                    //、账户余额-账户设置-→设置支付密码→添加银行卡→添加银行卡-查看支持银行-
                    trackEventName(MyAccountActions.MyCardActions.MyCardAddCardActions.GOTO_BANK_LIST);
                } else if(AccountBalanceActivity.rechargeSucceeded){
                    //账户余额、账户设置-设置支付密码→确认支付密码-充值-输入充值密码-添加银行卡→添加银行卡-查看支持银行-
                    trackEventName("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.AddCard.Goto_BankList");
                } else {
                    //、账户余额-账户充值→添加银行卡→添加银行卡-查看支持银行-
                    trackEventName(MyAccountActions.RechargeActions.RechargeInputPasswordActions.RechargeMyCardActions.RechargeMyCardAddCardActions.GOTO_BANK_LIST);
                }
            } else {
                if(AccountBalanceActivity.rechargeSucceeded){
                    //账户余额-账户设置-→设置支付密码→确认支付密码→添加银行卡→添加银行卡页面-查看支持银行-
                    trackEventName(MyAccountActions.SetUpPaymentPasswordActions.SetUpAddCardActions.GOTO_BANK_LIST);
                } else {
                    //账户余额-账户充值→添加银行卡→添加银行卡页面-查看支持银行-
                    trackEventName(MyAccountActions.RechargeActions.RechargeAddCardActions.GOTO_BANK_LIST);
                }
            }
            // Failures to open the web page are printed and swallowed, so the click leaves the
            // screen as it was.
            try {
                BaseWebViewActivity.startFromFragment(this, supportBankUrl, true);
            } catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a long toast: empty name,
     * name failing isChineseName, empty card number, then length.
     */
    private void submit(){
        //验证银行卡信息，有效则跳下一页，无效报提示
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(context, AppResources.StringIds.input_cardholder_name, Toast.LENGTH_LONG).show();
            return;
        } else if(!ValidateUtils.isChineseName(name)){
            Toast.makeText(context, AppResources.StringIds.name_format_error, Toast.LENGTH_LONG).show();
            return;
        }

        String cardNum = cardNumEdit.getText().toString();

        if (TextUtils.isEmpty(cardNum)) {
            Toast.makeText(context, AppResources.StringIds.input_card_num, Toast.LENGTH_LONG).show();
            return;
        }

        int len = cardNum.length();
        // Length is counted in characters with no digit check, accepting 15 to 23 inclusive; e.g.
        // a 16 character number passes, while 14 or 24 shows card_num_error.
        if (len < 15 || len > 23) { //15-23位
            Toast.makeText(context, AppResources.StringIds.card_num_error, Toast.LENGTH_LONG).show();
            return;
        }

        // The keyboard is hidden only after every check passes, so on an error it stays up for
        // correction.
        DeviceUtils.hideKeyboard(getActivity());
        bindCard(name,cardNum);
    }

    /**
     * The lookup result goes to a new AddBankCardCallback built with this fragment, context, the
     * flag true and the entered name and card number; nothing here waits for it.
     */
    public void bindCard(String name, String cardNum) {
        //checkout bank type and go next step
        ApiRequests.getBankType(context,name,cardNum,new AddBankCardCallback(this,context,true,name,cardNum));
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only IME_ACTION_DONE is consumed by returning true; other actions return false and keep
        // the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submit();
            return true;
        }

        return false;
    }
}
