/*
 * Lists the user's bank cards and lets the user add a card or unbind one after a payment password.
 * In select mode it instead returns the tapped card as the activity result. Loading fires two
 * independent requests, one for the account and one for the card list, and their callbacks deliver
 * the data. Unbinding runs through a password fragment placed in fragment_container. The card is
 * remembered in selectedCard when its unbind view is tapped. When the fragment reports a password
 * through either listener interface, that card is unbound and the fragment is popped. Back first
 * goes to a registered BackPressHandler, then pops fragments, and finishes only when none are
 * stacked.
 */
package com.dradetor.framework.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.adapter.BankCardAdapter;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardBoundListener;
import com.dradetor.framework.callback.BankCardSubmitListener;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.http.BaseHttpCallback;
import com.dradetor.framework.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * MyBankCardActivity
 * 银行卡
 */

public class MyBankCardActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BackHandledHost,
        BankCardSubmitListener, BankCardBoundListener {

    /**
     * Intent extra keys. IS_SELECT_CARD_EXTRA turns on select mode, ALREADY_SET_PW_EXTRA says
     * whether a payment password already exists, and SELECT_CARD_RESULT_EXTRA carries the chosen
     * card back.
     */
    public static final String IS_SELECT_CARD_EXTRA = "MyBankCardActivity_is_select_card";
    public static final String SELECT_CARD_RESULT_EXTRA = "MyBankCardActivity_select_card_result";
    public static final String ALREADY_SET_PW_EXTRA = "MyBankCardActivity_already_set_pw";
    public static final int REQUEST_ADD_CARD = 3001;

    ListView cardList;
    BankCardAdapter cardAdapter;
    boolean isSelectMode = false;
    View addCardFooter;
    MyAccountBean account;
    /**
     * Becomes true after a successful add-card result; goBack then finishes with RESULT_OK so the
     * caller can refresh.
     */
    boolean cardAdded = false;
    boolean alreadySetPassword = false;
    /**
     * The same list instance is handed to cardAdapter, and onItemClick indexes it by row position.
     */
    List<BankCardInfo> cards = new ArrayList<BankCardInfo>();
    /**
     * The card whose unbind view was tapped. onCardSubmitted unbinds this card and ignores the
     * card it is given.
     */
    private BankCardInfo selectedCard;
    private BackPressHandler backPressHandler;

    /**
     * Public and static, so the value stays set after this activity closes. It records which page
     * began the add-card flow.
     */
    public static Class<?> nextPageClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_bank_card);
        Intent intent = getIntent();
        isSelectMode = intent.getBooleanExtra(IS_SELECT_CARD_EXTRA, false);
        alreadySetPassword = intent.getBooleanExtra(ALREADY_SET_PW_EXTRA, false);
        TitleBarView titleBar = (TitleBarView) findViewById(AppResources.ViewIds.common_titlebar1);
        titleBar.setOnBackClickListener(this);
        titleBar.setTitle(getString(AppResources.StringIds.my_bank_card));
        cardList = (ListView) findViewById(AppResources.ViewIds.card_list);
        addCardFooter = LayoutInflater.from(this).inflate(
                AppResources.LayoutRes.add_bank_card_item, null);
        // The footer is added before setAdapter, which older ListView versions require. As a list
        // row it sits at position cards.size().
        cardList.addFooterView(addCardFooter);
        addCardFooter.findViewById(AppResources.ViewIds.layout_add_bank_card).setOnClickListener(this);
        // The last argument is the inverse of select mode, so the adapter gets true only when the
        // screen manages cards rather than picking one.
        cardAdapter = new BankCardAdapter(this, cards, this, !isSelectMode);
        cardList.setAdapter(cardAdapter);
        loadCards();
    }


    public void loadAccount() {
        BaseHttpCallback callback = new BankAccountCallback(this, context, true);
        ApiRequests.getAccount(context, callback);
    }


    public void loadCards() {
        // The two requests are not chained, so their callbacks may arrive in either order.
        loadAccount();
        BaseHttpCallback callback = new BankListCallback(this, this, true);
        ApiRequests.getAllBanks(this, callback);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.ViewIds.iv_commmon_titlebar_back) {
            goBack();
        } else if (id == AppResources.ViewIds.layout_add_bank_card) {
            // The analytics event and nextPageClass depend on whether this screen was opened from
            // MyAccountActivity and, if not, on AccountBalanceActivity.rechargeSucceeded.
            if (isStartedFrom(MyAccountActivity.class)) {
                sendEvent(MyAccountActions.MyCardActions.GOTO_ADD_CARD);
                nextPageClass = MyAccountActivity.class;
            } else {
                if (AccountBalanceActivity.rechargeSucceeded) {
                    sendEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.Goto_AddCard");
                } else {
                    sendEvent(MyAccountActions.RechargeActions.RechargeInputPasswordActions.RechargeMyCardActions.GOTO_ADD_CARD);
                }
                nextPageClass = InputPayPasswordFragment.class;
            }
            // Started for REQUEST_ADD_CARD, so a successful bind reloads the list in
            // onActivityResult.
            BindBankCardActivity.launchOnlyBind(this, alreadySetPassword, REQUEST_ADD_CARD);
        } else if (id == AppResources.ViewIds.tv_unbunding) {
            // The unbind view's tag must hold the BankCardInfo of its row.
            BankCardInfo card = (BankCardInfo) v.getTag();
            this.selectedCard = card;
            // Unbinding needs a payment password, so a user without one is sent to set it first.
            if (alreadySetPassword)
                showInputPasswordFragment(card);
            else
                showSetPasswordFragment();
        }
    }

    /**
     * 设置支付密码
     */
    public void showSetPasswordFragment() {
        SetPayPasswordFragment fragment = SetPayPasswordFragment.newAddCardInstance(2);
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost of the transaction being lost if that state is restored.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(AppResources.AnimRes.activity_in_from_right, AppResources.AnimRes.activity_out_to_left, AppResources.AnimRes.activity_in_from_left, AppResources.AnimRes
                        .activity_out_to_right)
                .replace(AppResources.ViewIds.fragment_container, fragment)
                .addToBackStack(SetPayPasswordFragment.class.getName()).commitAllowingStateLoss();
        sendEvent(MyAccountActions.MyCardActions.GOTO_SET_UP_PAYMENT_PASSWORD);
    }

    /**
     * 解绑
     */
    public void showInputPasswordFragment(BankCardInfo card) {
        InputPayPasswordFragment fragment = InputPayPasswordFragment.newInstance(3,
                0.0, card);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.setCustomAnimations(AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out, AppResources.AnimRes.abc_fade_in, AppResources.AnimRes.abc_fade_out);
        transaction.replace(AppResources.ViewIds.fragment_container, fragment);
        // The back-stack entry lets goBack and unbindAndPop remove this fragment with
        // popBackStack.
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        sendEvent(MyAccountActions.MyCardActions.GOTO_INPUT_PAYMENT_PASSWORD);
    }


    public void unbindCard(BankCardInfo card, String password) {
        BaseHttpCallback callback = new UnbindBankCardCallback(this, context, true, password, card);
        // The request is keyed by the card id; the callback also keeps the password and the card.
        ApiRequests.unbindBank(context, card.id, password, callback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful add-card result reloads the list and marks the change; other results
        // are ignored.
        if ((resultCode == RESULT_OK) && (requestCode == REQUEST_ADD_CARD)) {
            loadCards();
            cardAdded = true;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Filters out the footer row. Example: with 3 cards the footer is at position 3, and 3 >=
        // 4 is false, so tapping it does nothing here.
        if (cards != null && cards.size() >= position + 1) {
            if (isSelectMode) {
                if (AccountBalanceActivity.rechargeSucceeded) {
                    sendEvent(MyAccountActions.RechargeActions.RechargeInputPasswordActions.RechargeMyCardActions.GOTO_INPUT_PAYMENT_PASSWORD);
                } else {
                    sendEvent("me.MyAccount.SetUpPaymentPassword.ConfirmPaymentPassword.Recharge.InputPaymentPassword.MyCard.Goto_InputPaymentPassword");
                }

                Intent intent = new Intent();
                // Selection ends the screen right away and hands the caller the chosen card.
                intent.putExtra(SELECT_CARD_RESULT_EXTRA, cards.get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    public void goBack() {
        // With no fragment stacked the activity finishes, reporting RESULT_OK if a card was added.
        // Otherwise only the top fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (cardAdded)
                setResult(RESULT_OK);
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void setBackPressHandler(BackPressHandler backPressHandler) {
        this.backPressHandler = backPressHandler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When a handler is registered, the back key is always consumed. If the handler
            // returns false, the activity navigates back itself. Without a handler, default
            // handling reaches onBackPressed, and so goBack.
            if (backPressHandler != null) {
                if (!backPressHandler.handleBackPress())
                    navigateBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void navigateBack() {
        goBack();
    }

    @Override
    public void onCardSubmitted(String password, BankCardInfo card) {
        // Uses selectedCard, not the card parameter, so onItemClick-free unbinding always targets
        // the row tapped last.
        unbindAndPop(selectedCard, password);
    }

    @Override
    public void onBankCardBound(String password, BankCardInfo cardInfo) {
        // A bound-card report is treated like a submitted password, so it also unbinds
        // selectedCard.
        onCardSubmitted(password, cardInfo);
    }

    private void unbindAndPop(BankCardInfo card, String password) {
        unbindCard(card, password);
        // The fragment is popped as soon as the request is sent, without waiting for the server
        // reply.
        getSupportFragmentManager().popBackStack();
    }
}
