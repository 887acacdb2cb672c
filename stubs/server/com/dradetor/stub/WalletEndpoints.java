/*
 * Endpoints of the stand-in server for the wallet (loji/pay/...): pay token, account and deposit
 * sub-account, bank cards with SMS verification, pay password, recharge, transfer, pay by balance
 * or card, third-party pay orders (left unpaid), deals, withdraw, deposit refund.
 * Balances are real: table "accounts" {uid, balance, deposit, payPwd}; money moves only here.
 * Tables: accounts, bankCards, bankBins (seed), payOrders, cashOrders, deals, payTokens.
 */
package com.dradetor.stub;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.dradetor.stub.Endpoints.map;

final class WalletEndpoints {

    /** pay error codes the app's ErrorToaster knows */
    static final int PWD_ERROR = 4006, CARD_ALREADY_BIND = 4007, VERIFY_CODE_ERROR = 4009,
            CASH_NOT_ENOUGH = 4010, NEED_BIND_CARD = 4011, ID_CARD_ERROR = 4012, INVALID_PARAM = 4002,
            CARD_NOT_SUPPORT = 4005, CARD_INFO_ERROR = 4003;
    /** DealDetail.orderType: 102 is the transfer (its remark is shown as the reason) */
    static final String DEAL_RECHARGE = "101", DEAL_TRANSFER = "102", DEAL_WITHDRAW = "103", DEAL_DEPOSIT_REFUND = "104";
    static final int PAID = 3;
    static final int DEALS_PAGE_SIZE = 10;

    private WalletEndpoints() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        s.on("loji/pay/common/get_token", c -> {
            Store.User u = c.user();
            String token = UUID.randomUUID().toString().replace("-", "");
            st.table("payTokens").add(map("token", token, "uid", u.uid));
            return map("token", token);
        });

        // ---- account ----
        s.on("loji/pay/account/get", c -> {
            Store.User u = c.user();
            Map<String, Object> acc = account(st, u.uid);
            List<Map<String, Object>> cards = cards(st, u.uid);
            return map("fitPwd", acc.get("payPwd") != null, "balance", money(num(acc.get("balance"))),
                    "bankSize", cards.size(), "defaultBank", cards.isEmpty() ? null : cardOut(cards.get(0)),
                    "agreement", "@BASE@/mobile/pay/agreement", "support", "@BASE@/mobile/pay/support");
        });
        s.on("loji/pay/account/sub/get", c -> {
            Store.User u = c.user();
            if (c.intParam("subtype", 1) != 1) {
                throw new StubServer.Reply(INVALID_PARAM, "子账户类型错误");
            }
            return map("accountSub", map("amount", money(num(account(st, u.uid).get("deposit"))),
                    "bankSize", cards(st, u.uid).size()));
        });
        s.on("loji/api/deposit/refund", c -> {
            Store.User u = c.user();
            Map<String, Object> acc = account(st, u.uid);
            double deposit = num(acc.get("deposit"));
            if (deposit <= 0) {
                throw new StubServer.Reply(1, "您当前保证金为0，无需退还！");
            }
            acc.put("deposit", 0.0);
            acc.put("balance", round(num(acc.get("balance")) + deposit));
            addDeal(st, "D" + st.newId(), DEAL_DEPOSIT_REFUND, "保证金退还", deposit, 0, u.uid, "5", "保证金退回余额");
            throw new StubServer.Reply(0, "保证金" + money(deposit) + "元已退回账户余额");
        });

        // ---- pay password ----
        s.on("loji/pay/account/set_psw", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> acc = account(st, u.uid);
            if (acc.get("payPwd") != null) {
                throw new StubServer.Reply(INVALID_PARAM, "已设置支付密码");
            }
            acc.put("payPwd", c.require("psw"));
            return null;
        });
        s.on("loji/pay/account/right_pay_pwd", c -> {
            Store.User u = c.user();
            Object pwd = account(st, u.uid).get("payPwd");
            return map("rightPayPwd", pwd != null && pwd.equals(c.param("payPwd")));
        });
        s.on("loji/pay/account/reset_psw", c -> {
            Store.User u = c.user();
            checkPayPwd(st, u, c.param("oldPsw"));
            account(st, u.uid).put("payPwd", c.require("newPsw"));
            return null;
        });
        s.on("loji/pay/common/get_dyn_num", c -> {
            Store.User u = c.user();
            st.sendSmsCode(u.phone);
            return null;
        });
        s.on("loji/pay/account/forgot_pay_psw", c -> {
            Store.User u = c.user();
            if (!st.checkSmsCode(u.phone, c.param("dynNum"))) {
                throw new StubServer.Reply(VERIFY_CODE_ERROR, "验证码错误");
            }
            // 身份证须与实名认证或已绑银行卡的身份证一致（都没有时不校验）
            List<String> idCards = new ArrayList<>();
            for (Map<String, Object> card : cards(st, u.uid)) {
                idCards.add(Store.text(card.get("idCard")));
            }
            Map<String, Object> profile = st.find("profiles", "uid", u.uid);
            if (profile != null && profile.get("idCard") != null) {
                idCards.add(Store.text(profile.get("idCard")));
            }
            if (!idCards.isEmpty() && !idCards.contains(c.param("accountIdCard").toUpperCase())) {
                throw new StubServer.Reply(ID_CARD_ERROR, "身份证信息有误");
            }
            st.smsCodes.remove(u.phone);
            account(st, u.uid).put("payPwd", c.require("newPsw"));
            return null;
        });

        // ---- bank cards ----
        s.on("loji/pay/common/get_bank_type", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> bin = bankBin(st, c.param("bankId"));
            return map("card", map("name", c.param("name"), "cardNum", c.param("bankId"),
                    "bankName", bin.get("bankName"), "bankType", bin.get("bankType"),
                    "bankTypeCode", (int) num(bin.get("bankTypeCode")), "bankIcon", bin.get("bankIcon"),
                    "bankTail", tail(c.param("bankId"))));
        });
        s.on("loji/pay/account/get_all_bank", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> card : cards(st, u.uid)) {
                out.add(cardOut(card));
            }
            return map("accountBanks", out, "canBindCard", out.size() < 5 ? 1 : 0);
        });
        s.on("loji/pay/account/bind_req", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> card = newCard(st, c, u, c.param("bankCVV2"));
            st.sendSmsCode(Store.text(card.get("bankMobile")));
            return map("bindBankId", card.get("id"), "bank", cardOut(card));
        });
        s.on("loji/pay/account/bind", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> card = ownCard(st, u, c.param("bindBankId"), false);
            checkCode(st, Store.text(card.get("bankMobile")), c.param("dynNum"));
            card.put("bound", true);
            return null;
        });
        s.on("loji/pay/account/bind_req_with_pwd", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            checkPayPwd(st, u, c.param("payPwd"));
            Map<String, Object> card = newCard(st, c, u, c.param("bankCVV2"));
            card.put("bound", true);
            return map("bindBankId", card.get("id"), "bank", cardOut(card));
        });
        s.on("loji/pay/account/bind_req_set_pwd", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> acc = account(st, u.uid);
            if (acc.get("payPwd") != null) {
                throw new StubServer.Reply(INVALID_PARAM, "已设置支付密码");
            }
            if (!c.require("payPwd").equals(c.param("confirmPayPwd"))) {
                throw new StubServer.Reply(INVALID_PARAM, "两次输入的密码不一致");
            }
            Map<String, Object> card = newCard(st, c, u, c.param("bankCVV2"));
            acc.put("payPwd", c.param("payPwd"));
            card.put("bound", true);
            return map("bindBankId", card.get("id"), "bank", cardOut(card));
        });
        s.on("loji/pay/account/unbind_bank", c -> {
            Store.User u = c.user();
            checkPayPwd(st, u, c.param("payPwd"));
            Map<String, Object> card = ownCard(st, u, c.param("bindBankId"), true);
            st.table("bankCards").remove(card);
            return null;
        });

        // ---- recharge (by card, with the SMS code) ----
        s.on("loji/pay/recharge/order", c -> {
            Store.User u = c.user();
            Map<String, Object> order = newPayOrder(st, u, "recharge", cash(c), 0, "");
            return map("payOrderId", order.get("payOrderId"), "orderId", order.get("orderId"));
        });
        s.on("loji/pay/recharge/recharge_req", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            checkPayPwd(st, u, c.param("payPwd"));
            Map<String, Object> card = ownCard(st, u, c.param("bindBankId"), true);
            Map<String, Object> order = newPayOrder(st, u, "recharge", cash(c), 0, "");
            st.sendSmsCode(Store.text(card.get("bankMobile")));
            return map("payOrderId", order.get("payOrderId"), "bindBankId", card.get("id"), "bank", cardOut(card));
        });
        s.on("loji/pay/recharge/recharge", c -> {
            Store.User u = c.user();
            Map<String, Object> card = ownCard(st, u, c.param("bindBankId"), true);
            Map<String, Object> order = unpaidOrder(st, u, c.param("payOrderId"));
            checkCode(st, Store.text(card.get("bankMobile")), c.param("dynNum"));
            complete(st, order, "1");
            return null;
        });
        s.on("loji/pay/recharge/pay_and_bind_req", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> card = newCard(st, c, u, c.param("bankCVV2"));
            Map<String, Object> order = newPayOrder(st, u, "recharge", cash(c), 0, "");
            st.sendSmsCode(Store.text(card.get("bankMobile")));
            return map("payOrderId", order.get("payOrderId"), "bindBankId", card.get("id"), "bank", cardOut(card));
        });
        s.on("loji/pay/recharge/pay_and_bind", c -> {
            Store.User u = c.user();
            Map<String, Object> card = ownCard(st, u, c.param("bindBankId"), false);
            Map<String, Object> order = unpaidOrder(st, u, c.param("payOrderId"));
            checkCode(st, Store.text(card.get("bankMobile")), c.param("dynNum"));
            card.put("bound", true);
            complete(st, order, "1");
            return null;
        });

        // ---- transfer order, pay by balance / saved card / new card / third party ----
        s.on("loji/pay/tranfer/order", c -> {
            Store.User u = c.user();
            Store.User to = null;
            try {
                to = st.userById(Long.parseLong(c.param("toCustomerId").trim()));
            } catch (NumberFormatException e) {
                // 没有收款人ID时按手机号找
            }
            if (to == null) {
                to = st.userByPhone(c.param("toCustomerMobile"));
            }
            if (to == null) {
                throw new StubServer.Reply(4001, "收款账户不存在");
            }
            if (to.uid == u.uid) {
                throw new StubServer.Reply(INVALID_PARAM, "不能转账给自己");
            }
            Map<String, Object> order = newPayOrder(st, u, "transfer", cash(c), to.uid, c.param("remark"));
            return map("payOrderId", order.get("payOrderId"), "orderId", order.get("orderId"));
        });
        s.on("loji/pay/shop/useAcount", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> order = unpaidOrder(st, u, c.param("payOrderId"));
            checkPayPwd(st, u, c.param("payPsw"));
            if ("recharge".equals(order.get("type"))) {
                throw new StubServer.Reply(INVALID_PARAM, "充值不能使用余额支付");
            }
            Map<String, Object> acc = account(st, u.uid);
            double cash = num(order.get("cash"));
            if (num(acc.get("balance")) < cash) {
                throw new StubServer.Reply(CASH_NOT_ENOUGH, "余额不足");
            }
            acc.put("balance", round(num(acc.get("balance")) - cash));
            complete(st, order, "5");
            return map("payResult", PAID);
        });
        s.on("loji/pay/app/paypre_bindcard", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> order = unpaidOrder(st, u, c.param("payOrderId"));
            checkPayPwd(st, u, c.param("payPsw"));
            Map<String, Object> card = ownCard(st, u, c.param("bankAccountId"), true);
            return map("cashOrderId", newCashOrder(st, order, card));
        });
        s.on("loji/pay/app/paypre_bankcard", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> order = unpaidOrder(st, u, c.param("payOrderId"));
            checkPayPwd(st, u, c.param("payPsw"));
            Map<String, Object> card = newCard(st, c, u, c.param("cvv2"));
            return map("cashOrderId", newCashOrder(st, order, card));
        });
        s.on("loji/pay/app/payorder", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            Map<String, Object> cashOrder = st.find("cashOrders", "cashOrderId", c.param("cashOrderId"));
            if (cashOrder == null || !Store.same(cashOrder.get("uid"), u.uid)) {
                throw new StubServer.Reply(INVALID_PARAM, "支付单不存在");
            }
            Map<String, Object> card = ownCard(st, u, Store.text(cashOrder.get("cardId")), false);
            Map<String, Object> order = unpaidOrder(st, u, Store.text(cashOrder.get("payOrderId")));
            checkCode(st, Store.text(card.get("bankMobile")), c.param("dynNum"));
            card.put("bound", true);
            st.table("cashOrders").remove(cashOrder);
            complete(st, order, "1");
            return map("payResult", PAID);
        });
        s.on("loji/pay/app/third_part", c -> {
            Store.User u = c.user();
            Map<String, Object> order = unpaidOrder(st, u, c.param("payOrderId"));
            String payType = c.param("payType");
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String sign = StubServer.md5(order.get("payOrderId") + payType + nonce);
            // 第三方支付只下单：支付结果由支付方回告，这里的支付单仍是未支付
            order.put("thirdPartyType", payType);
            if ("WEIXIN".equals(payType)) {
                return map("weixinAppReq", map("appid", c.param("appId"), "partnerid", "stub-partner",
                        "prepayid", "wx" + order.get("payOrderId"), "weixinPackage", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", sign));
            }
            if ("ALIPAY".equals(payType)) {
                return map("sign", sign, "payInfo", "out_trade_no=\"" + order.get("payOrderId") + "\"&subject=\""
                        + order.get("subject") + "\"&total_fee=\"" + money(num(order.get("cash"))) + "\"&sign=\"" + sign + "\"");
            }
            throw new StubServer.Reply(INVALID_PARAM, "不支持的支付方式");
        });

        // ---- deals ----
        s.on("loji/pay/order/get_orders", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            String payOrderId = c.param("payOrderId");
            List<Map<String, Object>> mine = new ArrayList<>();
            List<Map<String, Object>> deals = st.table("deals");
            for (int i = deals.size() - 1; i >= 0; i--) {
                Map<String, Object> d = deals.get(i);
                boolean own = Store.same(d.get("fromUid"), u.uid) || Store.same(d.get("toUid"), u.uid);
                if (own && (payOrderId.isEmpty() || payOrderId.equals(d.get("orderId")))) {
                    mine.add(dealOut(st, d, u.uid));
                }
            }
            return map("payseqList", Endpoints.page(mine, c.intParam("pageNum", 1), DEALS_PAGE_SIZE));
        });

        // ---- withdraw ----
        s.on("loji/pay/cash/withdraw_req", c -> {
            Store.User u = c.user();
            checkToken(c, st, u);
            checkPayPwd(st, u, c.param("payPwd"));
            Map<String, Object> card = ownCard(st, u, c.param("bindBankId"), true);
            double cash = cash(c);
            Map<String, Object> acc = account(st, u.uid);
            if (cash > num(acc.get("balance"))) {
                throw new StubServer.Reply(CASH_NOT_ENOUGH, "提现金额超过账户余额");
            }
            acc.put("balance", round(num(acc.get("balance")) - cash));
            String sn = "W" + st.newId();
            addDeal(st, sn, DEAL_WITHDRAW, "提现", cash, u.uid, 0, "1", "提现到" + card.get("bankName") + "(" + card.get("bankTail") + ")");
            return map("withdraw", map("cashAmount", money(cash), "fee", money(0), "bankId", mask(Store.text(card.get("cardNum"))),
                    "bankHoldName", card.get("name"), "sn", sn, "progress", "处理中",
                    "info", "预计1-2个工作日到账"));
        });
    }

    // ---------------------------------------------------------------------------------------

    /** the user's account row, created with a zero balance on first use */
    static Map<String, Object> account(Store st, long uid) {
        Map<String, Object> acc = st.find("accounts", "uid", uid);
        if (acc == null) {
            acc = map("uid", uid, "balance", 0.0, "deposit", 0.0, "payPwd", null);
            st.table("accounts").add(acc);
        }
        return acc;
    }

    /** balance of the user in yuan */
    static double balance(Store st, long uid) {
        return num(account(st, uid).get("balance"));
    }

    static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(o.toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static BigDecimal money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP);
    }

    private static double cash(StubServer.Call c) throws StubServer.Reply {
        double cash = c.doubleParam("cash", 0);
        if (cash <= 0 || round(cash) != cash) {
            throw new StubServer.Reply(INVALID_PARAM, "金额有误");
        }
        return cash;
    }

    /** a token from get_token, good for one call of the same user */
    private static void checkToken(StubServer.Call c, Store st, Store.User u) throws StubServer.Reply {
        Map<String, Object> t = st.find("payTokens", "token", c.param("token"));
        if (t == null || !Store.same(t.get("uid"), u.uid)) {
            throw new StubServer.Reply(100, "token无效");
        }
        st.table("payTokens").remove(t);
    }

    private static void checkPayPwd(Store st, Store.User u, String pwd) throws StubServer.Reply {
        Object set = account(st, u.uid).get("payPwd");
        if (set == null) {
            throw new StubServer.Reply(INVALID_PARAM, "请先设置支付密码");
        }
        if (!set.equals(pwd)) {
            throw new StubServer.Reply(PWD_ERROR, "支付密码错误");
        }
    }

    private static void checkCode(Store st, String phone, String code) throws StubServer.Reply {
        if (!st.checkSmsCode(phone, code)) {
            throw new StubServer.Reply(VERIFY_CODE_ERROR, "验证码错误");
        }
        st.smsCodes.remove(phone);
    }

    /** the bank of a card number, by its first digits (seed table bankBins) */
    private static Map<String, Object> bankBin(Store st, String cardNum) throws StubServer.Reply {
        if (!cardNum.matches("\\d{15,19}")) {
            throw new StubServer.Reply(CARD_INFO_ERROR, "银行卡号有误");
        }
        for (Map<String, Object> bin : st.table("bankBins")) {
            if (cardNum.startsWith(Store.text(bin.get("prefix")))) {
                return bin;
            }
        }
        throw new StubServer.Reply(CARD_NOT_SUPPORT, "暂不支持该银行卡");
    }

    /** the user's bound cards, first bound first (the first is the default card) */
    static List<Map<String, Object>> cards(Store st, long uid) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> card : st.findAll("bankCards", "uid", uid)) {
            if (Boolean.TRUE.equals(card.get("bound"))) {
                out.add(card);
            }
        }
        return out;
    }

    private static Map<String, Object> ownCard(Store st, Store.User u, String id, boolean bound) throws StubServer.Reply {
        Map<String, Object> card = st.find("bankCards", "id", id);
        if (card == null || !Store.same(card.get("uid"), u.uid) || (bound && !Boolean.TRUE.equals(card.get("bound")))) {
            throw new StubServer.Reply(NEED_BIND_CARD, "银行卡不存在");
        }
        return card;
    }

    /** a card from the bind params, not yet bound (bound after its SMS step) */
    private static Map<String, Object> newCard(Store st, StubServer.Call c, Store.User u, String cvv2) throws StubServer.Reply {
        String cardNum = c.require("bankId");
        Map<String, Object> bin = bankBin(st, cardNum);
        String name = c.require("accountName");
        String mobile = c.require("accountMobile");
        String idCard = c.require("accountIdCard").toUpperCase();
        if (!mobile.matches("1\\d{10}")) {
            throw new StubServer.Reply(INVALID_PARAM, "预留手机号有误");
        }
        if (!idCard.matches("\\d{17}[\\dX]|\\d{15}")) {
            throw new StubServer.Reply(ID_CARD_ERROR, "身份证信息有误");
        }
        boolean credit = num(bin.get("bankTypeCode")) != 1;
        if (credit && (!cvv2.matches("\\d{3}") || !c.param("bankValidityDate").matches("\\d{2,4}[-/]?\\d{2}"))) {
            throw new StubServer.Reply(CARD_INFO_ERROR, "信用卡有效期或安全码有误");
        }
        for (Map<String, Object> card : cards(st, u.uid)) {
            if (cardNum.equals(card.get("cardNum"))) {
                throw new StubServer.Reply(CARD_ALREADY_BIND, "该银行卡已绑定");
            }
        }
        // 同一张卡未完成的绑定换成这一次的
        for (Map<String, Object> card : st.findAll("bankCards", "cardNum", cardNum)) {
            if (Store.same(card.get("uid"), u.uid)) {
                st.table("bankCards").remove(card);
            }
        }
        Map<String, Object> card = map("id", st.newId(), "uid", u.uid, "name", name, "cardNum", cardNum,
                "bankName", bin.get("bankName"), "bankType", bin.get("bankType"),
                "bankTypeCode", (int) num(bin.get("bankTypeCode")), "bankTail", tail(cardNum),
                "bankIcon", bin.get("bankIcon"), "validity", c.param("bankValidityDate"), "bankMobile", mobile,
                "idCard", idCard, "bound", false);
        st.table("bankCards").add(card);
        return card;
    }

    /** a card as BankCardInfo reads it (no CVV, no full number) */
    private static Map<String, Object> cardOut(Map<String, Object> card) {
        return map("id", (long) num(card.get("id")), "name", card.get("name"), "cardNum", mask(Store.text(card.get("cardNum"))),
                "bankName", card.get("bankName"), "bankType", card.get("bankType"),
                "bankTypeCode", (int) num(card.get("bankTypeCode")), "bankTail", card.get("bankTail"),
                "bankIcon", card.get("bankIcon"), "bankMobile", card.get("bankMobile"));
    }

    private static String tail(String cardNum) {
        return cardNum.length() > 4 ? cardNum.substring(cardNum.length() - 4) : cardNum;
    }

    private static String mask(String cardNum) {
        return cardNum.length() > 8 ? cardNum.substring(0, 4) + " **** **** " + tail(cardNum) : cardNum;
    }

    private static Map<String, Object> newPayOrder(Store st, Store.User u, String type, double cash, long toUid, String remark) {
        long id = st.newId();
        Map<String, Object> order = map("payOrderId", "P" + id, "orderId", "O" + id, "uid", u.uid, "type", type,
                "cash", cash, "toUid", toUid, "remark", remark, "status", 0, "createTime", System.currentTimeMillis(),
                "subject", "recharge".equals(type) ? "账户充值" : "转账");
        st.table("payOrders").add(order);
        return order;
    }

    private static Map<String, Object> unpaidOrder(Store st, Store.User u, String payOrderId) throws StubServer.Reply {
        Map<String, Object> order = st.find("payOrders", "payOrderId", payOrderId);
        if (order == null || !Store.same(order.get("uid"), u.uid)) {
            throw new StubServer.Reply(INVALID_PARAM, "支付订单不存在");
        }
        if (num(order.get("status")) == PAID) {
            throw new StubServer.Reply(INVALID_PARAM, "订单已支付");
        }
        return order;
    }

    /** a card payment waiting for its SMS code, sent to the card's bank mobile */
    private static String newCashOrder(Store st, Map<String, Object> order, Map<String, Object> card) {
        String id = "C" + st.newId();
        st.table("cashOrders").add(map("cashOrderId", id, "payOrderId", order.get("payOrderId"), "uid", order.get("uid"),
                "cardId", card.get("id")));
        st.sendSmsCode(Store.text(card.get("bankMobile")));
        return id;
    }

    /**
     * The pay order is paid (the payer's side was settled by the caller: balance already lowered,
     * or the card charged): a recharge raises the payer's balance, a transfer the receiver's.
     */
    private static void complete(Store st, Map<String, Object> order, String payType) {
        long payer = (long) num(order.get("uid"));
        double cash = num(order.get("cash"));
        order.put("status", PAID);
        order.put("payType", payType);
        if ("recharge".equals(order.get("type"))) {
            Map<String, Object> acc = account(st, payer);
            acc.put("balance", round(num(acc.get("balance")) + cash));
            addDeal(st, Store.text(order.get("payOrderId")), DEAL_RECHARGE, "充值", cash, 0, payer, payType, "账户充值");
        } else {
            long to = (long) num(order.get("toUid"));
            Map<String, Object> acc = account(st, to);
            acc.put("balance", round(num(acc.get("balance")) + cash));
            addDeal(st, Store.text(order.get("payOrderId")), DEAL_TRANSFER, "转账", cash, payer, to, payType,
                    Store.text(order.get("remark")));
            Store.User from = st.userById(payer);
            ProfileEndpoints.notify(st, to, ProfileEndpoints.CATEGORY_ACCOUNT, 303, "转账到账",
                    ProfileEndpoints.displayName(from) + "向您转账" + money(cash) + "元", null);
        }
    }

    /** a deal: fromUid/toUid 0 = outside the platform (card, bank) */
    private static void addDeal(Store st, String orderId, String type, String desc, double cash, long from, long to,
                                String payType, String remark) {
        long now = System.currentTimeMillis();
        st.table("deals").add(map("orderId", orderId, "orderType", type, "orderTypeDesc", desc, "cash", cash,
                "fromUid", from, "toUid", to, "payType", payType, "remark", remark, "createTime", now, "successTime", now));
    }

    /** a deal as DealDetail reads it, signed from the viewer's side */
    private static Map<String, Object> dealOut(Store st, Map<String, Object> d, long viewer) {
        boolean out = Store.same(d.get("fromUid"), viewer);
        Store.User from = st.userById((long) num(d.get("fromUid")));
        Store.User to = st.userById((long) num(d.get("toUid")));
        return map("orderId", d.get("orderId"), "orderType", d.get("orderType"), "orderTypeDesc", d.get("orderTypeDesc"),
                "cashStr", (out ? "-" : "+") + money(num(d.get("cash"))),
                "createTime", (long) num(d.get("createTime")), "successTime", (long) num(d.get("successTime")),
                "payType", d.get("payType"), "remark", d.get("remark"),
                "fromCustomerId", from == null ? "" : String.valueOf(from.uid),
                "fromAccountName", from == null ? "" : ProfileEndpoints.displayName(from),
                "fromAccountMobile", from == null ? "" : from.phone,
                "toAccountName", to == null ? "" : ProfileEndpoints.displayName(to),
                "toAccountMobile", to == null ? "" : to.phone);
    }
}
