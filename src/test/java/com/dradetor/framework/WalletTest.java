package com.dradetor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.pay.AliPayActivity;
import com.dradetor.broker.AppTestBase;
import com.dradetor.broker.activity.MainActivity;
import com.dradetor.broker.order.SignPresenter;
import com.dradetor.framework.activity.AccountBalanceActivity;
import com.dradetor.framework.activity.BindBankCardActivity;
import com.dradetor.framework.activity.ChangePayPasswordActivity;
import com.dradetor.framework.activity.ChoosePaymentActivity;
import com.dradetor.framework.activity.MyAccountActivity;
import com.dradetor.framework.activity.MyBalanceActivity;
import com.dradetor.framework.activity.MyBankCardActivity;
import com.dradetor.framework.activity.PayHandleActivity;
import com.dradetor.framework.activity.ResetPayPasswordActivity;
import com.dradetor.framework.activity.TransferActivity;
import com.dradetor.framework.activity.TransferListActivity;
import com.dradetor.framework.activity.TransferSuccessActivity;
import com.dradetor.framework.activity.WithDrawelBalanceActivity;
import com.dradetor.framework.codes.ModeHolder;
import com.dradetor.framework.fragment.PaySuccessFragment;
import com.dradetor.framework.fragment.SendVerifyCodeDialogFragment;
import com.dradetor.framework.utils.Md5Util;
import com.jungly.gridpasswordview.GridPasswordView;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** W1–W8: my account, balance, recharge and pay, transfer, deal list, bank cards, pay password, withdraw. */
public class WalletTest extends AppTestBase {

    private static final long ME = 100001L, ZHAO = 100004L;
    private static final String ZHAO_PHONE = "13800000004";
    private static final String ICBC_ID_CARD = "110101198801011234";

    /** how the last result screen was started */
    private Intent resultScreen;

    @Test
    public void myAccountFromTheMeTabShowsTheAccountAndReleasesTheDeposit() {
        login();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_me_five).performClick();
        idle(300);
        main.findViewById(R.id.account_balance).performClick();
        MyAccountActivity acc = open(MyAccountActivity.class, started(MyAccountActivity.class));
        idleUntil(() -> "200.0".equals(text(acc, R.id.tv_account_bzj)));
        assertEquals("1000.00", text(acc, R.id.tv_account_balance));
        assertEquals("1 张", text(acc, R.id.tv_card_num));
        assertEquals(View.VISIBLE, acc.findViewById(R.id.layout_change_password).getVisibility());

        click(acc, R.id.tv_account_bzj_jiedong, "loji/api/deposit/refund");
        assertEquals("保证金200.00元已退回账户余额", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> "1200.00".equals(text(acc, R.id.tv_account_balance)));
        assertEquals("0.0", text(acc, R.id.tv_account_bzj));
        click(acc, R.id.tv_account_bzj_jiedong, null);
        assertEquals("您当前冻结金额为0，无需解冻！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rechargePaidWithTheSavedCardRaisesTheBalance() {
        MyAccountActivity acc = openAccount();
        acc.findViewById(R.id.btn_myAccount_recharge).performClick();
        Intent bi = started(AccountBalanceActivity.class);
        AccountBalanceActivity bal = open(AccountBalanceActivity.class, bi);
        type(bal, R.id.et_money, "100");
        click(bal, R.id.btn_recharge, "loji/pay/recharge/order");
        Intent ci = started(ChoosePaymentActivity.class);
        ChoosePaymentActivity choose = open(ChoosePaymentActivity.class, ci);
        idleUntil(() -> choose.findViewById(R.id.bank_pay).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, choose.findViewById(R.id.balance_pay).getVisibility());
        assertEquals("工商银行", text(choose, R.id.bank_name));

        choose.findViewById(R.id.bank_pay).performClick();
        choose.findViewById(R.id.finish).performClick();
        Intent pi = started(PayHandleActivity.class);
        PayHandleActivity pay = open(PayHandleActivity.class, pi);
        pin(pay, "123456", "loji/pay/app/paypre_bindcard");
        type(pay, R.id.et_verify_code, server.store().smsCodes.get(PHONE));
        click(pay, R.id.btn_ok, "loji/pay/app/payorder");
        TransferSuccessActivity done = paid(pay, choose, pi);
        idleUntil(() -> "+100.00".equals(text(done, R.id.tv_cash)));
        assertEquals(1100.0, balance(ME), 0.001);

        // the result screen closes the chooser, which closes the recharge and its host
        done.findViewById(R.id.tv_commmon_titlebar_ok).performClick();
        returnTo(done, choose, resultScreen);
        returnTo(choose, bal, ci);
        assertTrue(bal.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bal).getResultCode());
    }

    @Test
    public void balanceScreenLeadsToRechargeAndWithdrawAndTellsOfAChangedBalance() {
        login();
        ActivityController<MyBalanceActivity> c = Robolectric.buildActivity(MyBalanceActivity.class,
                new Intent(app, MyBalanceActivity.class)).setup();
        MyBalanceActivity b = c.get();
        idleUntil(() -> "余额：1000.00元".equals(text(b, R.id.tv_balance)));
        b.findViewById(R.id.btn_recharge).performClick();
        AccountBalanceActivity bal = open(AccountBalanceActivity.class, started(AccountBalanceActivity.class));
        assertTrue(bal.findViewById(R.id.et_money).isShown());
        bal.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        idle(300);
        assertEquals(null, topmost(bal.getWindow().getDecorView(), null, R.id.et_money));
        assertEquals("1000", text(bal, R.id.tv_fragment_myAccount_balance));
        click(bal, R.id.btn_fragment_myAccount_withdrawals, null);
        started(WithDrawelBalanceActivity.class);

        account(ME).put("balance", 900.0);
        c.pause().resume();
        idleUntil(() -> "余额：900.00元".equals(text(b, R.id.tv_balance)));
        assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
    }

    @Test
    public void transferPaidByBalanceMovesTheMoneyAndShowsInBothDealLists() {
        login();
        ChoosePaymentActivity choose = transferToZhao("50");
        choose.findViewById(R.id.finish).performClick();
        Intent pi = started(PayHandleActivity.class);
        PayHandleActivity pay = open(PayHandleActivity.class, pi);
        pin(pay, "123456", "loji/pay/shop/useAcount");
        TransferSuccessActivity done = paid(pay, choose, pi);
        idleUntil(() -> "-50.00".equals(text(done, R.id.tv_cash)));
        assertEquals("赵经纪", text(done, R.id.tv_name));
        assertEquals("运费", text(done, R.id.tv_reason));
        // the title bar's OK ("完成") sits beside its title, not over it
        assertTrue(done.findViewById(R.id.tv_commmon_titlebar_ok).getLeft() >= done.findViewById(R.id.tv_common_titlebar_title).getRight());
        assertEquals(950.0, balance(ME), 0.001);
        assertEquals(50.0, balance(ZHAO), 0.001);

        assertEquals("-50.00", firstDeal());
        loginAs(ZHAO_PHONE);
        assertEquals("+50.00", firstDeal());
    }

    @Test
    public void payingWithANewCardBindsItAndPays() {
        login();
        ChoosePaymentActivity choose = transferToZhao("20");
        choose.findViewById(R.id.add_bank).performClick();
        click(choose, R.id.finish, null);
        pin(choose, "123456", null);
        Intent bi = started(BindBankCardActivity.class);
        BindBankCardActivity bind = open(BindBankCardActivity.class, bi);
        newCard(bind, "loji/pay/app/paypre_bankcard");
        type(bind, R.id.et_verify_code, server.store().smsCodes.get(PHONE));
        click(bind, R.id.btn_ok, "loji/pay/app/payorder");
        paid(bind, choose, bi);
        assertEquals(1000.0, balance(ME), 0.001);
        assertEquals(20.0, balance(ZHAO), 0.001);
        assertEquals(2, server.store().findAll("bankCards", "uid", ME).size());
    }

    @Test
    public void thirdPartyPaymentsStayUnpaidUntilTheirAnswerSaysPaid() {
        login();
        ChoosePaymentActivity choose = transferToZhao("30");
        choose.findViewById(R.id.rl_alipay).performClick();
        click(choose, R.id.finish, "loji/pay/app/third_part");
        Intent ai = started(AliPayActivity.class);
        AliPayActivity ali = open(AliPayActivity.class, ai);
        returnTo(ali, choose, ai);
        assertNoneStarted(TransferSuccessActivity.class);
        Map<String, Object> order = server.store().find("payOrders", "payOrderId", ai.getStringExtra("payInfo")
                .replaceAll(".*out_trade_no=\"(\\w+)\".*", "$1"));
        assertEquals(0, ((Number) order.get("status")).intValue());

        choose.findViewById(R.id.rl_wx_pay).performClick();
        click(choose, R.id.finish, "loji/pay/app/third_part");
        assertNoneStarted(TransferSuccessActivity.class);
        // WeChat's answer reaches the chooser as this event
        EventBus.getDefault().post(new ModeHolder(1));
        open(TransferSuccessActivity.class, started(TransferSuccessActivity.class), "loji/pay/order/get_orders");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((Number) order.get("status")).intValue());
        assertEquals(0.0, balance(ZHAO), 0.001);
    }

    @Test
    public void paySuccessClosesTheBindScreenAfterThreeSeconds() {
        login();
        BindBankCardActivity bind = open(BindBankCardActivity.class, new Intent(app, BindBankCardActivity.class)
                .putExtra(BindBankCardActivity.EXTRA_ADD_CARD_TYPE, com.dradetor.framework.fragment.VerifyCodeFragment.VerifyCodeType.BindAndPay));
        PaySuccessFragment paid = PaySuccessFragment.newInstance("充值成功", null, "100.00");
        paid.show(bind.getSupportFragmentManager(), "paid");
        idle(300);
        assertEquals("支付成功", text(paid.getView(), R.id.tv_pay_success));
        assertEquals("100.00", text(paid.getView(), R.id.tv_pay_money));
        assertFalse(bind.isFinishing());
        idle(3000);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
    }

    @Test
    public void balancePaymentIsRefusedWhenShortOrWithTheWrongPassword() {
        login();
        ChoosePaymentActivity choose = transferToZhao("5000");
        choose.findViewById(R.id.finish).performClick();
        assertEquals("余额不足，支付失败", dialogText());
        assertNoneStarted(PayHandleActivity.class);

        choose = transferToZhao("800");
        choose.findViewById(R.id.finish).performClick();
        Intent pi = started(PayHandleActivity.class);
        PayHandleActivity pay = open(PayHandleActivity.class, pi);
        pin(pay, "000000", "loji/pay/shop/useAcount");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertEquals(1, shadowOf(pay).getResultCode());

        // the balance went down elsewhere after the chooser read it: the server refuses
        account(ME).put("balance", 500.0);
        choose.findViewById(R.id.finish).performClick();
        pi = started(PayHandleActivity.class);
        pay = open(PayHandleActivity.class, pi);
        pin(pay, "123456", "loji/pay/shop/useAcount");
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        returnTo(pay, choose, pi);
        assertNoneStarted(TransferSuccessActivity.class);
        ChoosePaymentActivity c = choose;
        idleUntil(() -> "账户余额500.00元".equals(text(c, R.id.balance)));
        assertEquals(0.0, balance(ZHAO), 0.001);
    }

    // ---- W6–W8

    @Test
    public void aBoundCardIsListedAndUnbound() {
        MyAccountActivity acc = openAccount();
        acc.findViewById(R.id.layout_mybank).performClick();
        MyBankCardActivity cards = open(MyBankCardActivity.class, started(MyBankCardActivity.class));
        ListView list = (ListView) cards.findViewById(R.id.card_list);
        idleUntil(() -> list.getAdapter().getCount() == 2); // one card + the footer
        cards.findViewById(R.id.layout_add_bank_card).performClick();
        Intent bi = started(BindBankCardActivity.class);
        BindBankCardActivity bind = open(BindBankCardActivity.class, bi);
        newCard(bind, null);
        pin(bind, "123456", "loji/pay/account/bind_req_with_pwd");
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        returnTo(bind, cards, bi);
        idleUntil(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("建设银行", text(row, R.id.tv_bank_name));

        row.findViewById(R.id.tv_unbunding).performClick();
        idle(300);
        pin(cards, "123456", "loji/pay/account/unbind_bank");
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> list.getAdapter().getCount() == 2);
        assertEquals(1, server.store().findAll("bankCards", "uid", ME).size());

        cards.onBackPressed();
        assertTrue(cards.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(cards).getResultCode());
    }

    @Test
    public void payPasswordIsSetBeforeTheFirstRechargeAndAMismatchStartsOver() {
        loginAs(ZHAO_PHONE);
        MyAccountActivity acc = open(MyAccountActivity.class, new Intent(app, MyAccountActivity.class), "loji/pay/account/get");
        acc.findViewById(R.id.btn_myAccount_recharge).performClick();
        AccountBalanceActivity bal = open(AccountBalanceActivity.class, started(AccountBalanceActivity.class));
        String first = text(bal, R.id.tv_fragment_setPayPassword_tip);
        pin(bal, "111111", null);
        assertFalse(first.equals(text(bal, R.id.tv_fragment_setPayPassword_tip)));
        pin(bal, "222222", null);
        assertEquals("两次输入的支付密码不一致", ShadowToast.getTextOfLatestToast());
        assertEquals(first, text(bal, R.id.tv_fragment_setPayPassword_tip));
        pin(bal, "111111", null);
        pin(bal, "111111", "loji/pay/account/set_psw");
        assertEquals(Md5Util.digestString("111111"), account(ZHAO).get("payPwd"));
        assertTrue(bal.findViewById(R.id.et_money).isShown());
    }

    @Test
    public void changingThePayPasswordChecksTheCurrentOne() {
        login();
        ChangePayPasswordActivity a = open(ChangePayPasswordActivity.class, new Intent(app, ChangePayPasswordActivity.class));
        pin(a, "000000", "loji/pay/account/right_pay_pwd");
        assertEquals("支付密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(Md5Util.digestString("123456"), account(ME).get("payPwd"));
        pin(a, "123456", "loji/pay/account/right_pay_pwd");
        pin(a, "654321", null);
        pin(a, "654321", "loji/pay/account/reset_psw");
        assertEquals("支付密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(Md5Util.digestString("654321"), account(ME).get("payPwd"));
    }

    @Test
    public void aForgottenPayPasswordIsResetWithTheSmsCodeAndIdCard() {
        login();
        ResetPayPasswordActivity a = open(ResetPayPasswordActivity.class, new Intent(app, ResetPayPasswordActivity.class),
                "loji/pay/common/get_dyn_num");
        type(a, R.id.et_verify_code, server.store().smsCodes.get(PHONE));
        type(a, R.id.et_idcard_num, ICBC_ID_CARD);
        a.findViewById(R.id.btn_ok).performClick();
        idle(200);
        pin(a, "888888", null);
        pin(a, "888888", "loji/pay/account/forgot_pay_psw");
        assertEquals("支付密码重置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals(Md5Util.digestString("888888"), account(ME).get("payPwd"));
    }

    @Test
    public void arrivalIsConfirmedWithTheCodeSentToTheOwner() {
        login();
        FragmentActivity host = open(FragmentActivity.class, null);
        String[] result = new String[1];
        int before = countCalls("loji/api/sendOwnerSignReceiptSms");
        SendVerifyCodeDialogFragment dialog = SendVerifyCodeDialogFragment.newInstance("HY2016010018")
                .setOnVerifyCodeListener(message -> result[0] = message);
        dialog.show(host.getSupportFragmentManager(), "SendVerifyCodeDialogFragment");
        idleUntil(() -> countCalls("loji/api/sendOwnerSignReceiptSms") > before);
        View v = dialog.getView();
        ((TextView) v.findViewById(R.id.et_verify_code)).setText("000000");
        v.findViewById(R.id.button_ok).performClick();
        awaitCall("loji/api/doSignReceipt");
        assertEquals("签收码不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(null, result[0]);
        ((TextView) v.findViewById(R.id.et_verify_code)).setText(server.store().smsCodes.values().iterator().next());
        v.findViewById(R.id.button_ok).performClick();
        awaitCall("loji/api/doSignReceipt");
        assertEquals("签收成功", result[0]);
        assertFalse(dialog.isAdded());
    }

    @Test
    public void withdrawalLowersTheBalanceAndIsRefusedPastIt() {
        MyAccountActivity acc = openAccount();
        acc.findViewById(R.id.btn_myAccount_withdrawals).performClick();
        Intent wi = started(WithDrawelBalanceActivity.class);
        WithDrawelBalanceActivity w = open(WithDrawelBalanceActivity.class, wi);
        assertEquals("工商银行-储蓄卡(尾号3445)", text(w, R.id.tv_fragment_withdrawels_balance_cardType));
        type(w, R.id.et_fragment_withdrawels_balance_number, "1200");
        assertFalse(w.findViewById(R.id.btn_fragment_withdrawels_next).isEnabled());
        // the keyboard's Done is no way past a disabled Next: 0 asks for no password
        type(w, R.id.et_fragment_withdrawels_balance_number, "0");
        ((TextView) w.findViewById(R.id.et_fragment_withdrawels_balance_number)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(300);
        assertTrue(topmost(w.getWindow().getDecorView(), GridPasswordView.class, 0) == null);
        type(w, R.id.et_fragment_withdrawels_balance_number, "300");
        click(w, R.id.btn_fragment_withdrawels_next, null);
        pin(w, "123456", "loji/pay/cash/withdraw_req");
        assertEquals("300.00", text(w, R.id.fragment_withdrawels_success_cash));
        assertEquals(700.0, balance(ME), 0.001);
        w.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(w.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());

        // the account screen still shows 1000: the server refuses 800
        acc.findViewById(R.id.btn_myAccount_withdrawals).performClick();
        WithDrawelBalanceActivity w2 = open(WithDrawelBalanceActivity.class, started(WithDrawelBalanceActivity.class));
        type(w2, R.id.et_fragment_withdrawels_balance_number, "800");
        click(w2, R.id.btn_fragment_withdrawels_next, null);
        pin(w2, "123456", "loji/pay/cash/withdraw_req");
        assertEquals("提现金额超过账户余额", ShadowToast.getTextOfLatestToast());
        assertEquals(700.0, balance(ME), 0.001);
    }

    // ---- helpers

    private MyAccountActivity openAccount() {
        login();
        MyAccountActivity acc = open(MyAccountActivity.class, new Intent(app, MyAccountActivity.class));
        idleUntil(() -> "1000.00".equals(text(acc, R.id.tv_account_balance)));
        return acc;
    }

    /** the transfer screen (nothing in the app opens it) sends the order; the chooser opens on it */
    private ChoosePaymentActivity transferToZhao(String amount) {
        TransferActivity t = open(TransferActivity.class, new Intent(app, TransferActivity.class)
                .putExtra("name", "赵经纪").putExtra("phone", ZHAO_PHONE).putExtra("userID", String.valueOf(ZHAO)));
        type(t, R.id.et_money, amount);
        type(t, R.id.et_reason, "运费");
        click(t, R.id.btn_ok, "loji/pay/tranfer/order");
        ChoosePaymentActivity choose = open(ChoosePaymentActivity.class, started(ChoosePaymentActivity.class));
        idleUntil(() -> text(choose, R.id.balance).startsWith("账户余额"));
        assertTrue(text(choose, R.id.tv_choosepayment_paytitle).startsWith("转账给赵经纪 - " + ZHAO_PHONE + " - "));
        return choose;
    }

    /** fills the two card steps with a CCB debit card */
    private void newCard(BindBankCardActivity bind, String path) {
        type(bind, R.id.et_cardholder, "张经纪");
        type(bind, R.id.et_card_num, "6217000010001234567");
        click(bind, R.id.btn_next_step, "loji/pay/common/get_bank_type");
        type(bind, R.id.et_mobile_phone_num, PHONE);
        type(bind, R.id.et_idcard_num, ICBC_ID_CARD);
        click(bind, R.id.btn_next_step, path);
    }

    /** the paying screen ended paid; the chooser then opens the result screen */
    private TransferSuccessActivity paid(Activity payer, ChoosePaymentActivity choose, Intent payIntent) {
        assertEquals(Activity.RESULT_OK, shadowOf(payer).getResultCode());
        returnTo(payer, choose, payIntent);
        resultScreen = started(TransferSuccessActivity.class);
        return open(TransferSuccessActivity.class, resultScreen);
    }

    private String firstDeal() {
        TransferListActivity list = open(TransferListActivity.class, new Intent(app, TransferListActivity.class));
        ListView lv = (ListView) list.findViewById(R.id.listView);
        idleUntil(() -> list.findViewById(R.id.listView).isShown() && countRows(lv) > 0);
        View row = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
        assertEquals("转账", text(row, R.id.tv_name));
        return text(row, R.id.tv_cash);
    }

    private static int countRows(ListView lv) {
        return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /** the session stores outlive a test: clear them first, so the wait is on this login */
    @Override
    protected void login() {
        loginAs(PHONE);
    }

    private void loginAs(String phone) {
        FrameworkApp.getInstance().sessionManager.clear(app);
        new SignPresenter(app).loginWithPassword(phone, PASSWORD, null);
        long uid = server.store().userByPhone(phone).uid;
        idleUntil(() -> FrameworkApp.getInstance().sessionManager.getUid(app) == uid);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        return open(type, intent, null);
    }

    /** starts the screen, waiting for the call it makes as it opens (if any) */
    private <T extends Activity> T open(Class<T> type, Intent intent, String path) {
        int before = path == null ? 0 : countCalls(path);
        T a = Robolectric.buildActivity(type, intent).setup().get();
        if (path != null) {
            idleUntil(() -> countCalls(path) > before);
        }
        idle(300);
        return a;
    }

    /** the next activity of this type the app asked for (others are skipped) */
    private Intent started(Class<?> type) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + type.getSimpleName());
    }

    private void assertNoneStarted(Class<?> type) {
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            assertFalse(type.getSimpleName() + " started", type.getName().equals(i.getComponent().getClassName()));
        }
    }

    /** the finished child's result reaches the activity that started it */
    private void returnTo(Activity child, Activity parent, Intent startIntent) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(startIntent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(300);
    }

    /** types the PIN into the password grid on top, waiting for the call it makes (if any) */
    private void pin(FragmentActivity a, String digits, String path) {
        GridPasswordView grid = (GridPasswordView) topmost(a.getWindow().getDecorView(), GridPasswordView.class, 0);
        assertNotNull("no password grid shown; last toast: " + ShadowToast.getTextOfLatestToast(), grid);
        int before = path == null ? 0 : countCalls(path);
        grid.setPassword(digits);
        if (path != null) {
            idleUntil(() -> countCalls(path) > before);
        }
        idle(600);
    }

    private void click(Activity a, int id, String path) {
        int before = path == null ? 0 : countCalls(path);
        topmost(a.getWindow().getDecorView(), null, id).performClick();
        if (path != null) {
            idleUntil(() -> countCalls(path) > before);
        }
        idle(300);
    }

    private static void type(Activity a, int id, String s) {
        ((TextView) topmost(a.getWindow().getDecorView(), null, id)).setText(s);
    }

    private static String text(Activity a, int id) {
        View v = topmost(a.getWindow().getDecorView(), null, id);
        assertNotNull("no view shown with id " + a.getResources().getResourceEntryName(id), v);
        return ((TextView) v).getText().toString();
    }

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return text(d.getWindow().getDecorView(), R.id.content);
    }

    private Map<String, Object> account(long uid) {
        return server.store().find("accounts", "uid", uid);
    }

    private double balance(long uid) {
        return ((Number) account(uid).get("balance")).doubleValue();
    }
}
