/*
 * Lets the user pick one way to pay an amount passed in the launching intent: account balance, the
 * default or another bound bank card, a new card, Alipay or WeChat Pay. onCreate reads the intent
 * extras, wires the check boxes and requests the account. updateAccountInfo renders the account,
 * and addMorePaymentTypes lists further cards once bankCards is filled. onCheckedChanged keeps one
 * box chosen through the shared checkedBox field, and onPayClicked branches on that box's tag.
 * Success, reported through onActivityResult or an EventBus ModeHolder, opens
 * TransferSuccessActivity, and that screen's return closes this one with RESULT_OK.
 */
package com.dradetor.framework.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dradetor.framework.R;
import com.dradetor.framework.analytics.MyAccountActions;
import com.dradetor.framework.bean.BankCardInfo;
import com.dradetor.framework.bean.MyAccountBean;
import com.dradetor.framework.bean.OrderPayInfo;
import com.dradetor.framework.bean.WxPayRsp;
import com.dradetor.framework.callback.BackHandledHost;
import com.dradetor.framework.callback.BackPressHandler;
import com.dradetor.framework.callback.BankCardBoundListener;
import com.dradetor.framework.callback.BankCardSubmitListener;
import com.dradetor.framework.codes.ModeHolder;
import com.dradetor.framework.constant.AppConfig;
import com.dradetor.framework.fragment.InputPayPasswordFragment;
import com.dradetor.framework.fragment.SetPayPasswordFragment;
import com.dradetor.framework.http.ApiRequests;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.ImageLoadHelper;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.view.ConfirmDialog;
import com.dradetor.framework.view.TitleBarView;
import com.dradetor.framework.view.ToastHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 支付项选择界面
 */
public class ChoosePaymentActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, BackHandledHost, BankCardSubmitListener, BankCardBoundListener {

    /**
     * Request codes tell onActivityResult which child screen is answering; REQUEST_TRANSFER_RESULT
     * marks the success screen, whose return finishes this activity whatever its result code.
     */
    private static final int REQUEST_BIND_BANK_CARD = 701;
    private static final int REQUEST_PAY_BALANCE = 702;
    private static final int REQUEST_PAY_BANK = 703;
    private static final int REQUEST_PAY_ALIPAY = 704;
    private static final int REQUEST_PAY_WX = 705;
    private static final int REQUEST_TRANSFER_RESULT = 706;
    /**
     * Set by a fragment through setBackPressHandler; while non-null, onKeyDown offers the back key
     * to it before navigating back.
     */
    private BackPressHandler backHandler;

    private TextView balanceView;
    private TextView bankNameView;
    private TextView tailNumView;
    private TextView cardTypeView;
    private ImageView bankIconView;
    private View bankPayView;
    private View addBankView;

    private CheckBox balanceCheckBox;
    private CheckBox bankCheckBox;
    private CheckBox alipayCheckBox;

    private CheckBox wxPayCheckBox;

    private CheckBox newCardCheckBox;
    /**
     * The one box currently chosen, kept by onCheckedChanged and read by onPayClicked, which picks
     * the payment path from its tag; null until a box is checked, which is the state on entry when
     * balance is not allowed.
     */
    private CompoundButton checkedBox;
    /**
     * onPayClicked reads balance and fitPwd from here and does nothing at all while this is null.
     */
    MyAccountBean.MyAccountInfo accountInfo;

    /**
     * Stays null until the card list has been loaded; the ll_more_pay_type click uses null to
     * choose between fetching the list and expanding it.
     */
    List<BankCardInfo> bankCards;
    /**
     * Taken from the account's default bank in updateAccountInfo; addMorePaymentTypes skips the
     * card with the same id so the default card is not listed twice.
     */
    private BankCardInfo defaultCard;
    private Set<CheckBox> checkBoxes = new HashSet<CheckBox>(5);

    private String wxAppId;
    private IWXAPI wxApi;

    /**
     * The tsn of the card being bound, handed on to BindBankCardActivity in onCardSubmitted.
     */
    private String bindingOrderId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before any findViewById below, and the EventBus registration here
        // is undone in onDestroy; between them onEventMainThread can receive ModeHolder events.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_payment);
        EventBus.getDefault().register(this);

        wxAppId = AppConfig.getWxAppId();
        // The WeChat API is created and registered once with the configured app id; sendWxPay
        // reuses wxApi, and the same wxAppId goes to the server with WEIXIN payment requests.
        wxApi = WXAPIFactory.createWXAPI(this, wxAppId);
        wxApi.registerApp(wxAppId);
        TitleBarView titleBarView = (TitleBarView) findViewById(R.id.common_titlebar);
        titleBarView.setOnBackClickListener(new ChoosePaymentCloseListener(this));
        titleBarView.setTitle(getString(R.string.pay_way));

        // These are the ids onClick dispatches on; tv_detail and tv_pack_up are not listed because
        // bindOrderPayInfo gives them this listener only when order data is present.
        bindClicks(R.id.rl_wx_pay,R.id.rl_alipay, R.id.balance_pay, R.id.bank_pay, R.id.add_bank, R.id.ll_more_pay_type, R.id.finish);
        balanceView = (TextView) findViewById(R.id.balance);
        bankPayView = findViewById(R.id.bank_pay);
        bankIconView = (ImageView) findViewById(R.id.bank_icon);
        bankNameView = (TextView) findViewById(R.id.bank_name);
        tailNumView = (TextView) findViewById(R.id.tail_num);
        cardTypeView = (TextView) findViewById(R.id.card_type);

        // Must run before loadAccount, because updateAccountInfo tags bankCheckBox and would
        // otherwise find it unset.
        initCheckBoxes();

        Intent intent = getIntent();
        // Chooses the header: with order_pay_info the route and insurance block is shown,
        // otherwise the plain amount and title. For example, moneyToPay 12.5, description "Fee"
        // and payOrderId "P1" show "12.50" and the title "Fee - P1".
        if (intent.hasExtra("order_pay_info")) {
            findViewById(R.id.layout_price_info).setVisibility(View.GONE);
            findViewById(R.id.layout_insurance_info).setVisibility(View.VISIBLE);
            bindOrderPayInfo();
        } else {
            TextView tv_choosepayment_paytitle = (TextView) findViewById(R.id.tv_choosepayment_paytitle);
            // A missing moneyToPay extra falls back to 0 and is shown as "0.00".
            double moneyToPay = intent.getDoubleExtra("moneyToPay", 0);
            TextView tv_choosepayment_cash = ((TextView) findViewById(R.id.tv_choosepayment_cash));
            tv_choosepayment_cash.setText(String.format("%.2f", moneyToPay));
            tv_choosepayment_paytitle.setText(intent.getStringExtra("contentDescription"));
            if (!TextUtils.isEmpty(intent.getStringExtra("payOrderId"))) {
                tv_choosepayment_paytitle.append(" - " + getIntent().getStringExtra("payOrderId"));
            }
        }

        // The extra defaults to true, so only launchers that pass false hide the balance row;
        // initCheckBoxes reads the same extra to decide whether balance starts checked.
        if (!getIntent().getBooleanExtra("canUseBalance", true)) {
            findViewById(R.id.balance_pay).setVisibility(View.GONE);
        }

        // Defaults to true, so the add-card row is hidden only when a launcher passes false, and
        // updateAccountInfo shows it again when the account has no default card.
        if (!getIntent().getBooleanExtra("isShowAddBank", true)) {
            findViewById(R.id.add_bank).setVisibility(View.GONE);
        }

        //保存微信支付时的orderId
        String orderId = intent.getStringExtra("orderId");
        // Only launchers that take an orderId set this extra; the id is persisted in ConfigStore
        // rather than kept in a field, so it outlives this activity.
        if(!TextUtils.isEmpty(orderId)){
            saveWxPayInfoId(orderId);
        }

        // Called last, once every view and check box the account result fills in is ready.
        loadAccount();
    }

    /**
     * Fills the route and order header from the parcelled OrderPayInfo. Each optional amount
     * (coupon, insurance fee, insurance discount) is formatted with account_balance_num_format and
     * its row is hidden when the string is empty; nothing changes when the extra is null.
     */
    private void bindOrderPayInfo() {
        OrderPayInfo orderPayInfo = getIntent().getParcelableExtra("order_pay_info");
        if (orderPayInfo != null) {
            TextView tv_start_address = (TextView) findViewById(R.id.tv_start_address);
            tv_start_address.setText(orderPayInfo.startAddress);
            TextView tv_end_address = (TextView) findViewById(R.id.tv_end_address);
            tv_end_address.setText(orderPayInfo.endAddress);
            TextView tv_order_num = (TextView) findViewById(R.id.tv_order_num);
            tv_order_num.setText(orderPayInfo.orderNum);

            TextView tv_pay_price = (TextView) findViewById(R.id.tv_pay_price);
            // Appending "" turns payPrice, whatever its type, into its string form for setText.
            tv_pay_price.setText(orderPayInfo.payPrice + "");

            View tv_detail = findViewById(R.id.tv_detail);
            // This link and tv_pack_up below both route to onClick, which toggles
            // layout_price_detail and swaps which of the two links is visible.
            tv_detail.setOnClickListener(this);

            TextView tv_freight = (TextView) findViewById(R.id.tv_freight);
            tv_freight.setText(getString(R.string.account_balance_num_format, orderPayInfo.price + ""));

            if (!TextUtils.isEmpty(orderPayInfo.couponPrice)) {
                TextView tv_coupon_amount = (TextView) findViewById(R.id.tv_coupon_amount);
                tv_coupon_amount.setText(getString(R.string.account_balance_num_format, orderPayInfo.couponPrice));
            } else {
                findViewById(R.id.layout_coupon_amount).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderPayInfo.insuranceExpectFee)) {
                TextView tv_insurance_fee = (TextView) findViewById(R.id.tv_insurance_fee);
                tv_insurance_fee.setText(getString(R.string.account_balance_num_format, orderPayInfo.insuranceExpectFee));
            } else {
                findViewById(R.id.layout_insurance_fee).setVisibility(View.GONE);
                findViewById(R.id.tv_insurance_fee_tip).setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(orderPayInfo.insuranceFree)) {
                TextView tv_discount_insurance = (TextView) findViewById(R.id.tv_discount_insurance);
                tv_discount_insurance.setText(getString(R.string.account_balance_num_format, orderPayInfo.insuranceFree));
            } else {
                findViewById(R.id.layout_discount_insurance).setVisibility(View.GONE);
            }

            View tv_pack_up = findViewById(R.id.tv_pack_up);
            tv_pack_up.setOnClickListener(this);
        }
    }

    /**
     * Checks in a fixed order: balance shortfall first, then no choice, then the tag of the chosen
     * box. With balance 30, moneyToPay 50 and the balance box checked, the insufficient-balance
     * dialog appears and no payment starts; with a card checked instead, the shortfall is ignored.
     * A null balance counts as 0.
     */
    private void onPayClicked() {
        if (accountInfo != null) {
            double balance = accountInfo.balance != null ? accountInfo.balance.doubleValue() : 0;
            double amountValue = getIntent().getDoubleExtra("moneyToPay", 0);
            if (balance < amountValue && balanceCheckBox.isChecked()) {
                showConfirmDialog(getString(R.string.tip_pay_fail_balance_insufficient), false);
            } else if (checkedBox == null) {
                ToastHelper.makeText(context, "请选择支付方式！", Toast.LENGTH_SHORT).show();
            } else {
                // Card boxes carry a BankCardInfo tag (the default card from updateAccountInfo,
                // the others from addMorePaymentTypes) while fixed boxes carry their own view id
                // as an Integer, so the BankCardInfo test has to come before any Integer cast.
                Object tag = checkedBox.getTag();
                if (tag instanceof BankCardInfo) {
                    BankCardInfo card = (BankCardInfo) tag;
                    // TYPE_BANK_PAY and TYPE_BALANCE_PAY tell PayHandleActivity the payment kind. The
                    // result comes back under REQUEST_PAY_BANK or REQUEST_PAY_BALANCE and is handled
                    // in onActivityResult.
                    PayHandleActivity.startPayment(this, accountInfo.fitPwd, card, accountInfo.balance != null ? accountInfo.balance.doubleValue() : 0, getIntent().getStringExtra("payOrderId"), getIntent().getDoubleExtra("moneyToPay", 0), PayHandleActivity.TYPE_BANK_PAY, REQUEST_PAY_BANK);
                } else if (R.id.balance_checkbox == (Integer) tag) {//余额
                    // Balance payment uses the same child screen as a card payment, with a null
                    // card and TYPE_BALANCE_PAY.
                    PayHandleActivity.startPayment(this, accountInfo.fitPwd, null, accountInfo.balance != null ? accountInfo.balance.doubleValue() : 0, getIntent().getStringExtra("payOrderId"), getIntent().getDoubleExtra("moneyToPay", 0), PayHandleActivity.TYPE_BALANCE_PAY, REQUEST_PAY_BALANCE);
                } else if (R.id.alipay_cb == (Integer) tag) {//支付宝
                    // Third-party payments start no child activity from here; they send payOrderId
                    // and a channel name to the server and leave the reply to the callback object.
                    ApiRequests.payThirdPart(context, getIntent().getStringExtra("payOrderId"),
                            "ALIPAY", null, // 注意支付宝传appid为null
                            new AliPayCallback(ChoosePaymentActivity.this, context, true));
                } else if (R.id.wx_pay_cb == (Integer) tag) {//微信
                    ApiRequests.payThirdPart(context, getIntent().getStringExtra("payOrderId"),
                            "WEIXIN", wxAppId, // 微信传appid
                            new WxPayCallback(ChoosePaymentActivity.this, context, true));
                } else if (R.id.new_card_cb == (Integer) tag) {
                    // A new card needs a payment password first: with one already set (fitPwd) the
                    // input fragment opens with no card, otherwise the set-password fragment does;
                    // binding continues through the BankCardSubmitListener and
                    // BankCardBoundListener callbacks below.
                    if (accountInfo.fitPwd) {
                        showInputPasswordFragment(null);
                    } else {
                        showSetPasswordFragment();
                    }
                }
            }
        }
    }

    /**
     * Each fixed box gets this activity as its check listener and, apart from bankCheckBox, its
     * own view id as tag, which onPayClicked compares against; bankCheckBox gets its tag later
     * from updateAccountInfo.
     */
    private void initCheckBoxes() {
        balanceCheckBox = (CheckBox) findViewById(R.id.balance_checkbox);
        balanceCheckBox.setOnCheckedChangeListener(this);
        balanceCheckBox.setTag(R.id.balance_checkbox);
        checkBoxes.add(balanceCheckBox);
        // 只有支持余额支付，初始化的时候才选中余额
        if (getIntent().getBooleanExtra("canUseBalance", true)) {
            // The listener is already attached, so this setChecked also passes through
            // onCheckedChanged; when balance is not allowed nothing is preselected and checkedBox
            // stays null.
            balanceCheckBox.setChecked(true);
            checkedBox = balanceCheckBox;
        }
        bankCheckBox = (CheckBox) findViewById(R.id.bank_checkbox);
        checkBoxes.add(bankCheckBox);
        bankCheckBox.setOnCheckedChangeListener(this);

        alipayCheckBox = (CheckBox) findViewById(R.id.alipay_cb);
        alipayCheckBox.setTag(R.id.alipay_cb);
        checkBoxes.add(alipayCheckBox);
        alipayCheckBox.setOnCheckedChangeListener(this);

        wxPayCheckBox = (CheckBox) findViewById(R.id.wx_pay_cb);
        wxPayCheckBox.setTag(R.id.wx_pay_cb);
        checkBoxes.add(wxPayCheckBox);
        wxPayCheckBox.setOnCheckedChangeListener(this);

        newCardCheckBox = (CheckBox) findViewById(R.id.new_card_cb);
        newCardCheckBox.setTag(R.id.new_card_cb);
        checkBoxes.add(newCardCheckBox);
        newCardCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Also re-run from onActivityResult after a balance, bank or binding flow ends without
     * success, so the shown balance and cards are refreshed.
     */
    public void loadAccount() {
        ApiRequests.getAccount(context, new ChoosePaymentAccountCallback(ChoosePaymentActivity.this, context, true));
    }

    /**
     * Shows the balance (null shown as "0") and, if there is a default card, its row, icon and
     * tail number, tagging bankCheckBox with that card so choosing it means a card payment.
     * Without a default card the card row and the more-types link are hidden. A null argument
     * changes nothing.
     */
    void updateAccountInfo(MyAccountBean.MyAccountInfo ai) {
        if (ai != null) {
            defaultCard = ai.defaultBank;
            // update amount values
            String balance = ai.balance != null ? ai.balance.toString() : "0";
            balanceView.setText(getString(R.string.loji_balance, balance));
            if (ai.defaultBank != null) {
                bankPayView.setVisibility(View.VISIBLE);
                ImageLoadHelper.loadImage(ai.defaultBank.bankIcon, bankIconView, R.drawable.icon_other_pay);
                bankNameView.setText(ai.defaultBank.bankName);
                tailNumView.setText(getString(R.string.tail_num, ai.defaultBank.bankTail));
                cardTypeView.setText(ai.defaultBank.bankType);
                bankCheckBox.setTag(ai.defaultBank);

                // The full card list is requested as soon as a default card exists, so the
                // more-types link can usually expand without a second request.
                loadBankCards();
            } else {
                bankPayView.setVisibility(View.GONE);
                findViewById(R.id.ll_more_pay_type).setVisibility(View.GONE);
                // 没有默认卡时,即使不显示添加银行卡,也要显示添加银行卡选项
                if (!getIntent().getBooleanExtra("isShowAddBank", true)) {
                    // With no default card the add-card row is shown even if the launcher asked to
                    // hide it.
                    findViewById(R.id.add_bank).setVisibility(View.VISIBLE);
                }
            }

            // The account's support and agreement values are saved under pay_support_bank and
            // pay_service.
            ConfigStore.getInstance(context).put("pay_support_bank", ai.support);
            ConfigStore.getInstance(context).put("pay_service", ai.agreement);
        }
    }

    /**
     * Row clicks only check the matching box; unchecking the previous choice is left to
     * onCheckedChanged, and the finish button goes to onPayClicked.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.balance_pay) {
            balanceCheckBox.setChecked(true);
        } else if (v.getId() == R.id.bank_pay) {
            bankCheckBox.setChecked(true);
        } else if (v.getId() == R.id.add_bank) {
            newCardCheckBox.setChecked(true);
        } else if (v.getId() == R.id.finish) {
            onPayClicked();
        } else if (v.getId() == R.id.ll_more_pay_type) {
            // 如果银行卡列表已经获取,说明只是用户展开银行卡列表
            // 否则,重新获取银行卡列表
            if (bankCards == null) {
                // With no list yet this tap only requests it and the link stays visible; a later
                // tap, once bankCards is set, hides the link and adds the rows.
                loadBankCards();
            } else {
                // Hiding the link before adding rows stops a second tap from adding the same cards
                // again.
                v.setVisibility(View.GONE);
                addMorePaymentTypes();
            }
        } else if (R.id.rl_alipay == v.getId()) {
            alipayCheckBox.setChecked(true);
        } else if (R.id.rl_wx_pay == v.getId()) {
            wxPayCheckBox.setChecked(true);
        } else if (R.id.tv_detail == v.getId()) {
            findViewById(R.id.layout_price_detail).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_detail).setVisibility(View.GONE);
        } else if ((R.id.tv_pack_up == v.getId())) {
            findViewById(R.id.layout_price_detail).setVisibility(View.GONE);
            findViewById(R.id.tv_detail).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one row per non-null card other than the default, each with its box tagged by the card
     * and tied to onCheckedChanged. Every row goes in at index 3 of ll_more, which needs at least
     * three children there already; later cards land above earlier ones, so cards A then B end up
     * as B, A.
     */
    private void addMorePaymentTypes() {
        ViewGroup container = (ViewGroup) findViewById(R.id.ll_more);

        for (BankCardInfo bank : bankCards) {
            if (bank != null && defaultCard.id != bank.id) {//其它银行卡
                ViewGroup bankItem = (ViewGroup) View.inflate(context, R.layout.include_selected_bank_item, null);
                ImageView bankIcon = (ImageView) bankItem.findViewById(R.id.bank_icon);
                TextView bankName = (TextView) bankItem.findViewById(R.id.bank_name);
                TextView tailNum = (TextView) bankItem.findViewById(R.id.tail_num);
                TextView cardType = (TextView) bankItem.findViewById(R.id.card_type);
                CheckBox cb = (CheckBox) bankItem.findViewById(R.id.bank_checkbox);

                bankName.setText(bank.bankName);
                // The tail number is shown raw here, while the default card's row formats it with
                // R.string.tail_num.
                tailNum.setText(bank.bankTail);
                cardType.setText(bank.bankType);
                cb.setTag(bank);
                cb.setOnCheckedChangeListener(this);
                // The whole row is clickable, and its own check box is handed to the row's
                // listener.
                bankItem.setOnClickListener(new CheckBoxClickListener(ChoosePaymentActivity.this, cb));
                container.addView(bankItem, 3);

                // 设置银行卡图标
                ImageLoadHelper.loadImage(bank.bankIcon, bankIcon, R.drawable.icon_other_pay);
            }
        }
    }

    private void loadBankCards() {
        // The card list reply is handled by BankCardListCallback, not in this method.
        ApiRequests.getAllBanks(context, new BankCardListCallback(ChoosePaymentActivity.this, context, true));
    }

    /**
     * Replaces fragment_container with slide animations and adds the change to the back stack
     * under the fragment's class name, so the back key pops it rather than closing the screen.
     * commitAllowingStateLoss lets the commit run even after state was saved, though such a
     * transaction may be lost on restore.
     */
    public void showSetPasswordFragment() {
        SetPayPasswordFragment fragment = SetPayPasswordFragment.newAddCardInstance(2);

        getSupportFragmentManager().beginTransaction().setCustomAnimations(
                R.anim.activity_in_from_right, R.anim.activity_out_to_left,
                R.anim.activity_in_from_left, R.anim.activity_out_to_right).replace(
                R.id.fragment_container, fragment).addToBackStack(
                SetPayPasswordFragment.class.getName()).commitAllowingStateLoss();
        // Records the move to the set-password step through sendEvent.
        sendEvent(MyAccountActions.MyCardActions.GOTO_SET_UP_PAYMENT_PASSWORD);
    }

    public void showInputPasswordFragment(BankCardInfo bankCard) {
        // Same fragment pattern as showSetPasswordFragment but with fades; the card is null when
        // reached from the new-card choice in onPayClicked.
        Fragment fragment = InputPayPasswordFragment.newInstance(3, 0, bankCard);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in,
                R.anim.abc_fade_out);
        transaction.replace(R.id.fragment_container, fragment);
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.commitAllowingStateLoss();
        sendEvent(MyAccountActions.MyCardActions.GOTO_INPUT_PAYMENT_PASSWORD);
    }


    /**
     * 调起微信支付
     */
    void sendWxPay(WxPayRsp.WxPayInfo wxPayInfo) {
        // A null reply is only logged, so no payment screen opens. Otherwise each server-supplied
        // field, signature included, is copied into a PayReq and sent through the wxApi registered
        // in onCreate; any exception is printed and swallowed, leaving the user on this screen
        // with no message.
        if (wxPayInfo == null) {
            Logger.info("----------------- wxPayInfo 异常");
        } else {
            try {
                PayReq req = new PayReq();
                req.appId = wxPayInfo.appid;
                req.partnerId = wxPayInfo.partnerid;
                req.prepayId = wxPayInfo.prepayid;
                req.packageValue = wxPayInfo.weixinPackage;
                req.nonceStr = wxPayInfo.noncestr;
                req.timeStamp = wxPayInfo.timestamp;
                req.sign = wxPayInfo.sign;
                wxApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 保存微信支付使用的orderId
     */
    private void saveWxPayInfoId(String orderId) {
        // Stored under wx_pay_info_id in ConfigStore.
        ConfigStore.getInstance(context).put("wx_pay_info_id",orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Order matters: the success screen's return is checked first and always finishes with
        // RESULT_OK. Next, RESULT_OK from any pay or bind request opens the success screen. Then
        // resultCode 1 from a bank payment (not RESULT_OK, which is -1) shows the
        // insufficient-funds dialog. Any other ending of a balance, bank or bind request, such as
        // RESULT_CANCELED, reloads the account.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_TRANSFER_RESULT){//返回时finish当前界面
            setResult(RESULT_OK);
            finish();
        } else if (RESULT_OK == resultCode &&
                (requestCode == REQUEST_PAY_BALANCE ||
                        requestCode == REQUEST_PAY_WX ||
                        requestCode == REQUEST_PAY_ALIPAY ||
                        requestCode == REQUEST_BIND_BANK_CARD ||
                        requestCode == REQUEST_PAY_BANK)) {//支付成功跳转到转账结果界面
            TransferSuccessActivity.startSuccess(ChoosePaymentActivity.this, getIntent().getStringExtra("payOrderId"), REQUEST_TRANSFER_RESULT);
        } else if (1 == resultCode && requestCode == REQUEST_PAY_BANK) {
            showConfirmDialog(getString(R.string.tip_pay_fail_bank_insufficient), false);
        } else if (requestCode == REQUEST_PAY_BALANCE || requestCode == REQUEST_PAY_BANK || requestCode == REQUEST_BIND_BANK_CARD) {
            loadAccount();
        }
    }

    /**
     * A single-button dialog; finishActivity is passed to ConfirmDialogListener, and both callers
     * here pass false.
     */
    private void showConfirmDialog(String message, final boolean finishActivity) {
        new ConfirmDialog(context)
        .setContent(null, message, null, getString(R.string.queding))
        .setOnButtonClickListener(new ConfirmDialogListener(ChoosePaymentActivity.this, finishActivity)).show();
    }

    /**
     * 正常支付入口，显示支付余额选项
     */
    public static void start(Activity activity, String payOrderId, String contentDescription, double moneyToPay, int requestCode) {
        // Each static launcher uses startActivityForResult so the caller gets this activity's
        // result; they differ only in which extras they set. This one sets the amount, title and
        // order id and always allows balance.
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);//显示余额项
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 正常支付入口，显示支付余额选项
     */
    public static void startFromFragment(Fragment fragment, String payOrderId, String contentDescription, double moneyToPay, int requestCode) {
        // Going through the fragment's startActivityForResult sends the result back to that
        // fragment rather than to its activity.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);//显示余额项
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 正常支付入口，显示支付余额信息<br>
     * 该界面不提供桥段信息，需要那个界面请使用startWithOrderPayInfo()方法
     */
    public static void startWithOrder(Fragment fragment, String payOrderId, String orderId, String contentDescription, double moneyToPay, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        // Adding orderId makes onCreate save it as the WeChat payment order id.
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);//显示余额项
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 正常支付入口，是否显示支付余额信息<br>
     * 该界面不提供桥段信息，需要那个界面请使用startWithOrderPayInfo()方法
     */
    public static void startWithOrderBalance(Fragment fragment, String payOrderId, String orderId, String contentDescription, double moneyToPay, boolean canUseBalance, int requestCode) {
        // Passing canUseBalance false hides the balance row and leaves no method preselected.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);//显示余额项
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 正常支付入口，是否显示支付余额信息，是否显示添加银行卡信息<br>
     * 该界面不提供桥段信息，需要那个界面请使用startWithOrderPayInfo()方法
     */
    public static void startWithOrderAddBank(Fragment fragment, String payOrderId, String orderId, String contentDescription, double moneyToPay, boolean canUseBalance, boolean isShowAddBank, int requestCode) {
        // The only launcher that sets isShowAddBank.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);//显示余额项
        intent.putExtra("isShowAddBank", isShowAddBank);//是否显示添加银行卡选项
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startFromActivityWithOrder(Activity activity, String payOrderId, String orderId, String contentDescription, double moneyToPay, int requestCode) {
        // Activity-based counterpart of startWithOrder, with balance always allowed.
        Intent intent = new Intent(activity, ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);//显示余额项
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 传一个OrderPayInfo，显示支付余额信息与界面上的桥段信息
     *
     * @param orderPayInfo       桥段使用的数据
     */
    public static void startWithOrderPayInfo(Activity fragment, String payOrderId, String orderId, double moneyToPay, OrderPayInfo orderPayInfo, int requestCode) {
        // No contentDescription is passed; the order_pay_info extra switches onCreate to the route
        // and insurance header instead of the plain title.
        Intent intent = new Intent(fragment, ChoosePaymentActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("order_pay_info", orderPayInfo);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", true);//显示余额项
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 不传一个OrderPayInfo,不提供桥段信息，是否提供支付余额信息
     */
    public static void startWithBalanceOption(Activity fragment, String payOrderId, String contentDescription, double moneyToPay, boolean canUseBalance, int requestCode) {
        // Activity-based launcher without an orderId, so onCreate saves no WeChat order id.
        Intent intent = new Intent(fragment, ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);//显示余额项
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 不传一个OrderPayInfo,不提供桥段信息，是否提供支付余额信息
     */
    public static void startFromFragmentWithBalanceOption(Fragment fragment, String payOrderId, String contentDescription, double moneyToPay, boolean canUseBalance, int requestCode) {
        // Fragment-based counterpart of startWithBalanceOption.
        Intent intent = new Intent(fragment.getActivity(), ChoosePaymentActivity.class);
        intent.putExtra("payOrderId", payOrderId);
        intent.putExtra("contentDescription", contentDescription);
        intent.putExtra("moneyToPay", moneyToPay);
        intent.putExtra("canUseBalance", canUseBalance);//显示余额项
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 绑定用户银行卡<br>
     * 界面提交绑定信息的回调
     */
    @Override
    public void onCardSubmitted(String tsn, BankCardInfo bankCardInfo) {
        // Keeps the tsn and opens BindBankCardActivity with it, the amount and payOrderId under
        // REQUEST_BIND_BANK_CARD, so a successful bind is treated like a payment in
        // onActivityResult; the pop then removes the top fragment from the back stack.
        bindingOrderId = tsn;
        double amountValue = getIntent().getDoubleExtra("moneyToPay", 0);
        BindBankCardActivity.launchBindAndPay(ChoosePaymentActivity.this, bindingOrderId, amountValue, getIntent().getStringExtra("payOrderId"), REQUEST_BIND_BANK_CARD);
        //关闭fragment
        getSupportFragmentManager().popBackStack();
    }


    @Override
    public void onBankCardBound(String tsn, BankCardInfo bankCardInfo) {
        // Binding reported by this callback follows the same path as a submitted card.
        this.onCardSubmitted(tsn, bankCardInfo);
    }

    // ////////////////////////////////Fragment back press///////////////////////////////////////
    @Override
    public void setBackPressHandler(BackPressHandler backPressHandler) {
        // Replaces any earlier handler; onKeyDown consults whatever was last set.
        backHandler = backPressHandler;
    }

    /**
     * Delivered on the main thread for any ModeHolder posted while this activity is registered;
     * mode 1 opens the success screen just as a RESULT_OK result does, and other modes or null are
     * ignored.
     */
    public void onEventMainThread(ModeHolder holder) {
        if (holder != null) {
            if (holder.mode == 1) {//跳转到转账结果界面
                TransferSuccessActivity.startSuccess(ChoosePaymentActivity.this, getIntent().getStringExtra("payOrderId"), REQUEST_TRANSFER_RESULT);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    // /////////////// 处理返回键事件////////////////
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key with a handler is always reported as handled: the handler goes first, and
        // only if it declines does navigateBack run. Back without a handler, and every other key,
        // get the default behaviour.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK && backHandler != null) {
            if (!backHandler.handleBackPress()) {
                navigateBack();
            }
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    public void navigateBack() {
        // Pops a fragment when one is stacked, so back from a password step returns to the payment
        // list; with an empty back stack the activity finishes.
        popBackStackOrFinish();
    }

    public void popBackStackOrFinish() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
                                 boolean isChecked) {
        // Gives the boxes radio-group behaviour. Say balance is chosen and the user taps the
        // Alipay row: Alipay becomes checked, this method unchecks balance (that nested call
        // arrives with isChecked false and is skipped) and records Alipay. Re-checking the box
        // already chosen changes nothing.
        if (isChecked && checkedBox != buttonView) {
            if (checkedBox != null) {
                checkedBox.setChecked(false);
            }
            checkedBox = buttonView;
        }
    }
}
