/*
 * Goods endpoints of the stand-in server: the goods list with its filters and paging, goods on
 * the broker's lines, goods detail, the offer (robOrder) with its certification and deposit
 * checks and the pay config the offer dialog reads, the offered and the failed offers, sharing
 * a goods. See FreightEndpoints for the tables.
 */
package com.dradetor.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dradetor.stub.Endpoints.map;
import static com.dradetor.stub.FreightEndpoints.*;

final class GoodsEndpoints {

    /** RobOrderCallback: not certified -> the "go and certify" dialog */
    static final int CODE_NOT_CERTIFIED = 2010;
    /** RobOrderCallback: certification under review */
    static final int CODE_CERTIFYING = 2025;
    /** RobOrderCallback: shown as a message dialog (the goods can't take offers) */
    static final int CODE_CANT_OFFER = 3007;
    /** GoodsDetailResponseCallback: the goods are gone -> "no goods" panel with a way to the list */
    static final int CODE_NO_GOODS = 3002;
    /** RobOrderCallback: deposit not enough -> recharge dialog */
    static final int CODE_DEPOSIT_LACKING = 4021;

    static final int PAGE_SIZE = 10;
    /** AccountPayConfigRsp.taxRate: the platform's service fee on the freight */
    static final double TAX_RATE = 0.01;
    static final int SORT_DISTANCE = 2;

    private GoodsEndpoints() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("loji/api/search/v3/searchGoods", c -> searchGoods(st, c));
        s.on("loji/api/search/searchGoods", c -> searchCodePairs(st, c));
        s.on("loji/api/search/searchGoodsReverse", c -> searchCodePairs(st, c));
        s.on("loji/api/broker/goodsDetail", c -> {
            Map<String, Object> g = st.find("goods", "orderId", c.require("orderId"));
            if (g == null) {
                throw new StubServer.Reply(CODE_NO_GOODS, "该货源已被货主撤销");
            }
            return orderView(st, g, c.user().uid);
        });
        s.on("loji/api/broker/robOrder", c -> robOrder(st, c));
        s.on("loji/api/broker/accountPayConfig", c -> payConfig(st, c));
        s.on("loji/api/broker/authInfoMini", c -> {
            int auth = certification(st, c.user()) == 2 ? 1 : 0;
            return map("driverLicenseAuth", auth, "carAuth", auth);
        });
        s.on("loji/api/order/share_goods", c -> {
            Map<String, Object> g = goods(st, c.require("orderId"));
            Map<String, Object> o = orderView(st, g, c.user().uid);
            return map("title", "货源：" + o.get("simpleStartAddress") + " → " + o.get("simpleEndAddress"),
                    "content", o.get("goodsName") + " " + o.get("weight") + "，求" + o.get("expectCarLength")
                            + o.get("expectCarType") + "，装货" + new java.text.SimpleDateFormat("MM-dd")
                            .format(new java.util.Date(lng(g.get("sendTime")))),
                    "shareReqUrl", "@BASE@/mobile/goods/" + g.get("orderId"));
        });
        s.on("loji/api/order/get_already_offer", c -> offered(st, c, c.intParam("direction", -1)));
        s.on("loji/api/order/rob/fail/list", c -> failedOffers(st, c));
    }

    /** goods still open for offers */
    static List<Map<String, Object>> openGoods(Store st) {
        long now = System.currentTimeMillis();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : st.table("goods")) {
            if (num(g.get("status")) == OPEN && (g.get("deadTime") == null || lng(g.get("deadTime")) > now)) {
                out.add(g);
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> g) -> lng(g.get("publishTime"))).reversed());
        return out;
    }

    static Map<String, Object> goodsPage(Store st, List<Map<String, Object>> rows, int page, long uid) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : page(rows, page, PAGE_SIZE)) {
            list.add(orderView(st, g, uid));
        }
        return map("list", list, "pageTotal", pageCount(rows.size(), PAGE_SIZE));
    }

    /**
     * BrokerApi.searchAvailableOrders: beginAddressCode / endAddressCode (root = everywhere),
     * originAddressCode (the broker's start city), orderType (1 newest first, 2 nearest to the
     * start city first), expectCarType (car type id, -1 any), expectCarLength (cm, -1 any), page.
     */
    static Object searchGoods(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        String begin = c.param("beginAddressCode");
        String end = c.param("endAddressCode");
        int carType = c.intParam("expectCarType", -1);
        int carLength = c.intParam("expectCarLength", -1);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : openGoods(st)) {
            if (!within(st, str(g.get("startCode")), begin) || !within(st, str(g.get("endCode")), end)) {
                continue;
            }
            if (carType > 0 && num(g.get("carTypeId")) != carType) {
                continue;
            }
            if (carLength > 0 && num(g.get("carLengthCm")) != carLength) {
                continue;
            }
            rows.add(g);
        }
        if (c.intParam("orderType", 1) == SORT_DISTANCE) {
            final double[] ref = reference(st, c.param("originAddressCode"));
            if (ref != null) {
                rows.sort(Comparator.comparingDouble((Map<String, Object> g) -> distance(ref[0], ref[1],
                        num(g.get("startLatitude")), num(g.get("startLongitude")))));
            }
        }
        return goodsPage(st, rows, c.intParam("page", 1), u.uid);
    }

    /** a point for the city: the middle of the goods that start there */
    static double[] reference(Store st, String code) {
        double lat = 0;
        double lng = 0;
        int n = 0;
        for (Map<String, Object> g : st.table("goods")) {
            if (!code.isEmpty() && within(st, str(g.get("startCode")), code)) {
                lat += num(g.get("startLatitude"));
                lng += num(g.get("startLongitude"));
                n++;
            }
        }
        return n == 0 ? null : new double[]{lat / n, lng / n};
    }

    /** BrokerApi.listCodePairs: codePairs "begin-end,begin-end" (the broker's lines), page */
    static Object searchCodePairs(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        List<String[]> pairs = new ArrayList<>();
        for (String pair : c.param("codePairs").split(",")) {
            String[] be = pair.trim().split("-");
            if (be.length == 2) {
                pairs.add(be);
            }
        }
        if (pairs.isEmpty()) {
            throw new StubServer.Reply(CODE_FAIL, "请先添加线路");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : openGoods(st)) {
            for (String[] be : pairs) {
                if (within(st, str(g.get("startCode")), be[0]) && within(st, str(g.get("endCode")), be[1])) {
                    rows.add(g);
                    break;
                }
            }
        }
        return goodsPage(st, rows, c.intParam("page", 1), u.uid);
    }

    /**
     * BrokerApi.robOrder: orderId, robPrice (yuan), robPriceTime (hours the price holds, the dialog's
     * R.array.hours pick; stored as minutes), remark.
     * Checks the goods, the broker's certification and the deposit the owner asks for (frozen
     * from the balance), then stores the offer; a second offer on the same goods replaces the
     * first.
     */
    static Object robOrder(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        Map<String, Object> g = goods(st, c.require("orderId"));
        if (num(g.get("status")) != OPEN) {
            throw new StubServer.Reply(CODE_CANT_OFFER, "该货源已成交，不能再报价");
        }
        if (g.get("deadTime") != null && lng(g.get("deadTime")) < System.currentTimeMillis()) {
            throw new StubServer.Reply(CODE_CANT_OFFER, "该货源已过报价截止时间");
        }
        int cert = certification(st, u);
        if (cert == 1) {
            throw new StubServer.Reply(CODE_CERTIFYING, "您的认证正在审核中，审核通过后才能报价");
        } else if (cert != 2) {
            throw new StubServer.Reply(CODE_NOT_CERTIFIED, "完成认证后才能报价");
        }
        double price = c.doubleParam("robPrice", 0);
        if (price <= 0) {
            throw new StubServer.Reply(CODE_FAIL, "请输入正确的报价");
        }
        int minutes = c.intParam("robPriceTime", 0) * 60;
        if (minutes <= 0) {
            throw new StubServer.Reply(CODE_FAIL, "请选择报价有效期");
        }
        Map<String, Object> offer = myOffer(st, u.uid, str(g.get("orderId")));
        if (offer == null) {
            offer = new LinkedHashMap<>();
            offer.put("id", st.newId());
            offer.put("uid", u.uid);
            offer.put("orderId", g.get("orderId"));
            offer.put("state", OFFER_WAITING);
            offer.put("frozen", 0.0);
        }
        double need = num(g.get("orderDeposit"));
        if (need > 0 && num(offer.get("frozen")) <= 0 && !WalletAccess.freezeDeposit(st, u, need, offer)) {
            double lack = need - WalletAccess.deposit(st, u) - WalletAccess.balance(st, u);
            throw new StubServer.Reply(CODE_DEPOSIT_LACKING,
                    "本单需冻结保证金" + money(need) + "元，您的余额不足，请充值" + money(lack) + "元", map("amount", lack));
        }
        offer.put("robPrice", price);
        offer.put("robPriceTime", minutes);
        offer.put("remark", c.param("remark"));
        offer.put("time", System.currentTimeMillis());
        if (!st.table("offers").contains(offer)) {
            st.table("offers").add(offer);
        }
        return map("driverLicenseAuth", 1, "carAuth", 1, "authStatus", 2,
                "tips", "报价成功，请等待货主确认", "amount", need);
    }

    /** what the offer dialog reads: balance and deposit, the goods' deposit, the fee rate */
    static Object payConfig(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        Map<String, Object> g = goods(st, c.require("orderId"));
        Map<String, Object> offer = myOffer(st, u.uid, str(g.get("orderId")));
        return map("brokerBalance", WalletAccess.balance(st, u), "brokerDeposit", WalletAccess.deposit(st, u),
                "lastRobPrice", offer == null ? null : num(offer.get("robPrice")),
                "orderDeposit", num(g.get("orderDeposit")), "paymentTerm", (int) num(g.get("payDays")),
                "receiptCost", num(g.get("receiptCost")), "taxRate", TAX_RATE);
    }

    /** the broker's offers still waiting for the owner (data.fullTruckOrderVoList) */
    static List<Map<String, Object>> offeredRows(Store st, Store.User u) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> offer : st.findAll("offers", "uid", u.uid)) {
            settleOfferState(st, offer);
            if (num(offer.get("state")) == OFFER_WAITING) {
                rows.add(offer);
            }
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> o) -> lng(o.get("time"))).reversed());
        return rows;
    }

    /**
     * BrokerApi.listOrdersByDirection: pageNumber, pageSize, direction (0 goods away from the
     * broker's start city, 1 goods coming back to it); -1 (order/get_offered_orders) is all.
     */
    static Object offered(Store st, StubServer.Call c, int direction) throws StubServer.Reply {
        Store.User u = c.user();
        String home = LineEndpoints.startCity(st, u);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> offer : offeredRows(st, u)) {
            Map<String, Object> g = st.find("goods", "orderId", offer.get("orderId"));
            boolean back = !home.isEmpty() && within(st, str(g.get("endCode")), home);
            if (direction < 0 || (direction == 1) == back) {
                rows.add(g);
            }
        }
        return ordersPage(st, u, rows, c);
    }

    static Map<String, Object> ordersPage(Store st, Store.User u, List<Map<String, Object>> rows, StubServer.Call c) {
        int size = c.intParam("pageSize", PAGE_SIZE);
        int page = c.params.containsKey("pageNumber") ? c.intParam("pageNumber", 1) : c.intParam("page", 1);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> g : page(rows, page, size)) {
            list.add(orderView(st, g, u.uid));
        }
        return map("fullTruckOrderVoList", list);
    }

    /** OrderApi.getOfferFailOrderList: offers whose goods went to someone else (page, pageSize) */
    static Object failedOffers(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        List<Map<String, Object>> offers = new ArrayList<>();
        for (Map<String, Object> offer : st.findAll("offers", "uid", u.uid)) {
            settleOfferState(st, offer);
            if (num(offer.get("state")) == OFFER_FAILED) {
                offers.add(offer);
            }
        }
        offers.sort(Comparator.comparingLong((Map<String, Object> o) -> lng(o.get("time"))).reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> offer : offers) {
            rows.add(st.find("goods", "orderId", offer.get("orderId")));
        }
        return ordersPage(st, u, rows, c);
    }
}
