/*
 * Order endpoints of the stand-in server: the broker's orders by status, order detail (broker
 * and framework screens), pickup and arrival, the owner's sign code and the receipt pictures,
 * settlement (prepare, apply, detail) and exception reports. An order is a goods row the broker
 * won (FreightEndpoints); drivers are assigned to it in DriverEndpoints.
 */
package com.dradetor.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.dradetor.stub.Endpoints.map;
import static com.dradetor.stub.FreightEndpoints.*;

final class OrderEndpoints {

    /** framework OrderStatus.OFFER: the list of the broker's offers */
    static final String STATUS_OFFER = "20";
    /** PrepareSettleFragment.SETTLE_TYPE_RECEIPT */
    static final int SETTLE_TYPE_RECEIPT = 3;
    /** ReportExceptionActivity's causes, by index */
    static final String[] EXCEPTION_TYPES = {"其他", "事故故障", "靠台晚点", "送货晚点", "货物破损", "少货", "放空",
            "承运商跳单", "货主跳单", "押车"};

    private OrderEndpoints() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("loji/api/broker/all_order_list", c -> listOrders(st, c));
        s.on("loji/api/order/get_offered_orders", c -> GoodsEndpoints.offered(st, c, -1));
        s.on("loji/api/broker/orderDetail", c -> orderInfo(st, c.user(), c.require("orderId")));
        s.on("loji/api/order/get_order_track_detail", c -> orderInfo(st, c.user(), c.require("orderId")));
        s.on("loji/api/order/followOrder", c -> follow(st, c));
        s.on("loji/api/broker/delivered", c -> delivered(st, c));
        s.on("loji/api/broker/notifyOwnerBySms", c -> {
            Map<String, Object> g = goods(st, c.require("orderId"));
            Map<String, Object> owner = owner(st, g.get("ownerId"));
            String text = c.user().name + "已对您的货源" + g.get("orderId") + "报价，请尽快确认";
            st.table("smsLog").add(map("phone", owner.get("ownerPhone"), "text", text, "time", System.currentTimeMillis()));
            System.out.println("[stub-server] SMS to " + owner.get("ownerPhone") + ": " + text);
            throw new StubServer.Reply(0, "已短信通知货主");
        });
        s.on("loji/api/sendOwnerSignReceiptSms", c -> {
            Map<String, Object> g = myOrder(st, c.user(), c.require("orderId"));
            st.sendSmsCode(str(owner(st, g.get("ownerId")).get("ownerPhone")));
            throw new StubServer.Reply(0, "签收码已发送给货主");
        });
        s.on("loji/api/doSignReceipt", c -> signReceipt(st, c));
        s.on("loji/api/updateSignReceiptImage", c -> receiptImages(st, c));
        s.on("loji/api/order/settle/prepareSettle", c -> prepareSettle(st, c));
        s.on("loji/api/order/settle/applySettle", c -> applySettle(st, c));
        s.on("loji/api/broker/orderCostDetail", c -> costDetail(st, c));
        s.on("loji/api/broker/complain", c -> complain(st, c));
        s.on("loji/api/broker/get_complaint", c -> complaints(st, c));
    }

    static Set<Integer> codes(String joined) {
        Set<Integer> out = new HashSet<>();
        for (String s : joined.split("[-,]")) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                // skipped
            }
        }
        return out;
    }

    /**
     * BrokerApi.listOrders: status ("6", "2-3", "5-4" ...; empty = all), subStatus, pageNumber,
     * pageSize. Status 20 asks for the offers (order/get_offered_orders).
     */
    static Object listOrders(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        if (STATUS_OFFER.equals(c.param("status"))) {
            return GoodsEndpoints.offered(st, c, -1);
        }
        Set<Integer> status = codes(c.param("status"));
        Set<Integer> sub = codes(c.param("subStatus"));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> g : st.findAll("goods", "brokerUid", u.uid)) {
            if ((status.isEmpty() || status.contains((int) num(g.get("status"))))
                    && (sub.isEmpty() || sub.contains((int) num(g.get("subStatus"))))) {
                rows.add(g);
            }
        }
        rows.sort(Comparator.comparingLong((Map<String, Object> g) -> lng(g.get("updateTime"))).reversed());
        return GoodsEndpoints.ordersPage(st, u, rows, c);
    }

    /** framework OrderInfoRsp.OrderInfo: the order with its driver, owner, broker, settlement, receipt */
    static Object orderInfo(Store st, Store.User u, String orderId) throws StubServer.Reply {
        Map<String, Object> g = goods(st, orderId);
        boolean mine = Store.same(g.get("brokerUid"), u.uid);
        if (!mine && myOffer(st, u.uid, orderId) == null) {
            throw new StubServer.Reply(CODE_FAIL, "订单不存在");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order", orderView(st, g, u.uid));
        info.put("ownerInfo", ownerView(owner(st, g.get("ownerId"))));
        Map<String, Object> p = profile(st, u);
        Map<String, Object> offer = myOffer(st, u.uid, orderId);
        info.put("brokerInfo", map("brokerId", u.uid, "brokerName", u.name, "brokerPhone", u.phone,
                "robOrderId", offer == null ? 0L : lng(offer.get("id")),
                "img", p.get("photoUrl") != null ? p.get("photoUrl") : p.get("img"),
                "imgSmall", p.get("smallPhotoUrl") != null ? p.get("smallPhotoUrl") : p.get("img"), "grade", (int) num(p.get("grade")), "goldFlag", (int) num(p.get("goldFlag"))));
        if (mine) {
            Map<String, Object> d = driver(st, g.get("driverId"));
            info.put("driverInfo", d == null ? null : driverInfo(d));
            int status = (int) num(g.get("status"));
            boolean settled = num(g.get("subStatus")) == SIGNED_SETTLEMENT;
            int fs = (int) num(g.get("freightStatus"));
            boolean applyEnable = (status == ARRIVED || status == SIGNED) && fs == 0;
            // OrderDetailFragment: statusValue 2 offers to apply, 3 is being settled, 4 has nothing to do
            info.put("settlement", map("paymentDays", str(g.get("payDays")) + "天", "applyEnable", applyEnable,
                    "statusValue", applyEnable ? 2 : fs == 1 && !settled ? 3 : 4,
                    "statusName", settled ? "已结算" : fs == 1 ? "结算中" : "未结算"));
            if (g.get("cancel") != null) {
                info.put("orderCancel", g.get("cancel"));
            }
            info.put("orderExtend", map("receiptCode", g.get("orderId")));
            if (g.get("receiptImgs") != null) {
                List<String> imgs = new ArrayList<>();
                for (Object name : (List<?>) g.get("receiptImgs")) {
                    imgs.add(imageUrl(st, str(name)));
                }
                info.put("signReceipt", map("imgs", imgs, "imgs300", imgs, "orderId", g.get("orderId"),
                        "addTime", str(g.get("receiptTime")), "updateTime", str(g.get("receiptTime"))));
            }
        }
        return info;
    }

    /** the picture of an uploaded image name (broker/uploadImage), or a served placeholder */
    static String imageUrl(Store st, String name) {
        for (String table : new String[]{"images", "uploads"}) {
            Map<String, Object> img = st.find(table, "imgName", name);
            if (img != null && img.get("img") != null) {
                return str(img.get("img"));
            }
        }
        return name.startsWith("http") || name.startsWith("@BASE@") ? name : "@BASE@/img/" + name + ".png";
    }

    static void moveTo(Map<String, Object> g, int status, String timeField) {
        long now = System.currentTimeMillis();
        g.put("status", status);
        g.put(timeField, now);
        g.put("updateTime", now);
    }

    /** ApiRequests.followOrder: orderId, status = the order's current status; 2 picks up, 3 arrives */
    static Object follow(Store st, StubServer.Call c) throws StubServer.Reply {
        Map<String, Object> g = myOrder(st, c.user(), c.require("orderId"));
        int status = (int) num(g.get("status"));
        if (c.intParam("status", status) != status) {
            throw new StubServer.Reply(CODE_FAIL, "订单状态已变化，请刷新");
        }
        if (status == NOT_PICKUP) {
            moveTo(g, IN_DELIVERY, "pickupTime");
            throw new StubServer.Reply(0, "已确认提货");
        } else if (status == IN_DELIVERY) {
            moveTo(g, ARRIVED, "arriveTime");
            throw new StubServer.Reply(0, "已确认送达");
        }
        throw new StubServer.Reply(CODE_FAIL, "当前状态不能操作");
    }

    /** broker/delivered: orderId, status (the status to go to; without it the next step) */
    static Object delivered(Store st, StubServer.Call c) throws StubServer.Reply {
        Map<String, Object> g = myOrder(st, c.user(), c.require("orderId"));
        int status = (int) num(g.get("status"));
        int next = status == NOT_PICKUP ? IN_DELIVERY : status == IN_DELIVERY ? ARRIVED : status == ARRIVED ? SIGNED : -1;
        int to = c.intParam("status", next);
        if (next < 0 || to != next) {
            throw new StubServer.Reply(CODE_FAIL, "当前状态不能操作");
        }
        moveTo(g, to, to == IN_DELIVERY ? "pickupTime" : to == ARRIVED ? "arriveTime" : "signTime");
        return null;
    }

    /** ApiRequests.doSignReceipt: orderId, verifyCode = the code the owner got by SMS */
    static Object signReceipt(Store st, StubServer.Call c) throws StubServer.Reply {
        Map<String, Object> g = myOrder(st, c.user(), c.require("orderId"));
        String ownerPhone = str(owner(st, g.get("ownerId")).get("ownerPhone"));
        if (!st.checkSmsCode(ownerPhone, c.require("verifyCode"))) {
            throw new StubServer.Reply(CODE_FAIL, "签收码不正确");
        }
        int status = (int) num(g.get("status"));
        if (status != IN_DELIVERY && status != ARRIVED) {
            throw new StubServer.Reply(CODE_FAIL, "当前状态不能签收");
        }
        st.smsCodes.remove(ownerPhone);
        if (lng(g.get("arriveTime")) == 0) {
            g.put("arriveTime", System.currentTimeMillis());
        }
        moveTo(g, SIGNED, "signTime");
        throw new StubServer.Reply(0, "签收成功");
    }

    /** ApiRequests.updateSignReceiptImages: orderId, imgs = uploaded image names joined by ';' */
    static Object receiptImages(Store st, StubServer.Call c) throws StubServer.Reply {
        Map<String, Object> g = myOrder(st, c.user(), c.require("orderId"));
        int status = (int) num(g.get("status"));
        if (status != IN_DELIVERY && status != ARRIVED && status != SIGNED) {
            throw new StubServer.Reply(CODE_FAIL, "当前状态不能上传回单");
        }
        List<String> names = new ArrayList<>();
        for (String name : c.require("imgs").split(";")) {
            if (!name.trim().isEmpty()) {
                names.add(name.trim());
            }
        }
        g.put("receiptImgs", names);
        g.put("receiptTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        g.put("updateTime", System.currentTimeMillis());
        return null;
    }

    static Map<String, Object> detail(String name, String value, String remark) {
        return map("name", name, "value", value, "remark", remark);
    }

    /**
     * PrepareSettleRsp for BrokerApi.confirmOrder: the freight and the receipt part of the order.
     * freightStatus / receiptStatus: 0 can be applied for, 2 there is none (left): the dialog shows
     * the freight part first and, once that is settled, the receipt part.
     */
    static Object prepareSettle(Store st, StubServer.Call c) throws StubServer.Reply {
        Map<String, Object> g = myOrder(st, c.user(), c.require("orderId"));
        int status = (int) num(g.get("status"));
        if (status != ARRIVED && status != SIGNED) {
            throw new StubServer.Reply(CODE_FAIL, "货物送达后才能申请结算");
        }
        double freight = freight(g);
        double fee = serviceFee(g);
        double receipt = num(g.get("receiptCost"));
        List<Map<String, Object>> items = new ArrayList<>(Arrays.asList(
                detail("运费", money(freight), "货主确认的报价"),
                detail("账期手续费", "-" + money(fee), "运费的" + (int) (GoodsEndpoints.TAX_RATE * 100) + "%")));
        Map<String, Object> out = map("orderId", g.get("orderId"), "items", items,
                "totalMoney", freight, "realMoney", freight - fee,
                "expression", money(freight) + " - " + money(fee) + " = " + money(freight - fee),
                "freightStatus", num(g.get("freightStatus")) == 0 ? 0 : 2,
                "payDays", (int) num(g.get("payDays")), "statusValue", (int) num(g.get("freightStatus")));
        if (receipt > 0) {
            out.put("receiptItems", new ArrayList<>(Arrays.asList(detail("回单费", money(receipt), "回单寄回后结算"))));
            out.put("receiptTotalMoney", receipt);
            out.put("receiptRealMoney", receipt);
            out.put("receiptExpression", money(receipt));
            out.put("receiptStatus", num(g.get("receiptStatus")) == 0 ? 0 : 2);
        } else {
            out.put("receiptStatus", 2);
        }
        return out;
    }

    /**
     * BrokerApi.startOrder: orderId (+ type 3 for the receipt part). The money goes to the
     * broker's balance at once; the freight part marks the order settled (subStatus 401).
     */
    static Object applySettle(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        Map<String, Object> g = myOrder(st, u, c.require("orderId"));
        int status = (int) num(g.get("status"));
        if (status != ARRIVED && status != SIGNED) {
            throw new StubServer.Reply(CODE_FAIL, "货物送达后才能申请结算");
        }
        long now = System.currentTimeMillis();
        List<Map<String, Object>> lines = costLines(g);
        if (c.intParam("type", 0) == SETTLE_TYPE_RECEIPT) {
            if (num(g.get("receiptCost")) <= 0 || num(g.get("receiptStatus")) != 0) {
                throw new StubServer.Reply(CODE_FAIL, "回单费不能结算");
            }
            g.put("receiptStatus", 1);
            lines.add(map("key", "回单费", "cost", "+" + money(num(g.get("receiptCost"))), "reason", "回单结算"));
            WalletAccess.payIn(st, u, num(g.get("receiptCost")));
        } else {
            if (num(g.get("freightStatus")) != 0) {
                throw new StubServer.Reply(CODE_FAIL, "运费已申请结算");
            }
            g.put("freightStatus", 1);
            g.put("subStatus", SIGNED_SETTLEMENT);
            lines.add(map("key", "运费", "cost", "+" + money(freight(g)), "reason", "货主确认的报价"));
            lines.add(map("key", "账期手续费", "cost", "-" + money(serviceFee(g)), "reason", "平台服务费"));
            WalletAccess.payIn(st, u, freight(g) - serviceFee(g));
        }
        g.put("settleTime", now);
        g.put("updateTime", now);
        throw new StubServer.Reply(0, "结算成功，款项已转入您的余额");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> costLines(Map<String, Object> g) {
        if (!(g.get("costLines") instanceof List)) {
            g.put("costLines", new ArrayList<Map<String, Object>>());
        }
        return (List<Map<String, Object>>) g.get("costLines");
    }

    /** OrderSettlementRsp for BrokerApi.getOrderPayInfo: what the settlement paid, line by line */
    static Object costDetail(Store st, StubServer.Call c) throws StubServer.Reply {
        Map<String, Object> g = myOrder(st, c.user(), c.require("orderId"));
        double total = 0;
        for (Map<String, Object> line : costLines(g)) {
            total += num(str(line.get("cost")).replace("+", ""));
        }
        return map("count", money(total), "list", costLines(g), "orderId", g.get("orderId"),
                "updateTime", lng(g.get("settleTime")));
    }

    /** BrokerApi.reportOrderIssue: orderId, type (cause index), description, imgs (image names, ',') */
    static Object complain(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        Map<String, Object> g = myOrder(st, u, c.require("orderId"));
        int type = c.intParam("type", 0);
        if (type < 0 || type >= EXCEPTION_TYPES.length) {
            throw new StubServer.Reply(CODE_FAIL, "请选择异常原因");
        }
        List<String> imgs = new ArrayList<>();
        for (String name : c.param("imgs").split(",")) {
            if (!name.trim().isEmpty()) {
                imgs.add(name.trim());
            }
        }
        st.table("complaints").add(map("id", st.newId(), "uid", u.uid, "orderId", g.get("orderId"), "type", type,
                "description", c.param("description"), "imgs", imgs, "createTime", System.currentTimeMillis()));
        g.put("complaintTimes", num(g.get("complaintTimes")) + 1);
        throw new StubServer.Reply(0, "异常已上报");
    }

    /** ExceptionListBean: data.data = the exceptions reported on the order, newest first */
    static Object complaints(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        String orderId = c.require("orderId");
        List<Map<String, Object>> list = new ArrayList<>();
        List<Map<String, Object>> rows = new ArrayList<>(st.findAll("complaints", "orderId", orderId));
        rows.sort(Comparator.comparingLong((Map<String, Object> r) -> lng(r.get("createTime"))).reversed());
        for (Map<String, Object> r : rows) {
            Store.User who = st.userById(lng(r.get("uid")));
            List<String> imgs = new ArrayList<>();
            if (r.get("imgs") instanceof List) {
                for (Object name : (List<?>) r.get("imgs")) {
                    imgs.add(imageUrl(st, str(name)));
                }
            }
            int type = (int) num(r.get("type"));
            list.add(map("userName", who == null ? u.name : who.name, "orderId", orderId,
                    "description", r.get("description"),
                    "createTime", String.valueOf(lng(r.get("createTime"))),   // ms: ExceptionListAdapter reads it with Long.valueOf
                    "phone", who == null ? u.phone : who.phone,
                    "typeName", type >= 0 && type < EXCEPTION_TYPES.length ? EXCEPTION_TYPES[type] : "",
                    "imgs", imgs, "largeImgs", imgs));
        }
        return map("data", list);
    }
}
