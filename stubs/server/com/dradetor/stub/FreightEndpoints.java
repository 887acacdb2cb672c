/*
 * Freight endpoints of the stand-in server: goods that shippers posted (seed-freight.json), the
 * broker's offers on them, the orders he won and their way to settlement, his drivers ("favourite
 * vehicles") and his lines. This file holds what the four parts share: the look-ups on the city
 * table and the common data, and the views that turn a row into the shape of the app's beans
 * (framework Order, Owner, Driver, Car). The endpoints are in GoodsEndpoints, OrderEndpoints,
 * DriverEndpoints and LineEndpoints.
 *
 * Tables (one row a JSON object):
 *  owners      ownerId, ownerName, ownerPhone, companyName, companyAuth, realName, img ...
 *  goods       one row a goods posted by an owner, and the order it becomes: orderId, ownerId,
 *              startCode/endCode (city table codes), goods and car fields, price, orderDeposit,
 *              status (1 open for offers, 6 won by brokerUid, 2 driver assigned, 3 picked up,
 *              4 arrived, 5 signed, 11 cancelled), brokerUid, favehicleId/driverId, times, settle state
 *  offers      uid, orderId, robPrice, robPriceTime (minutes the price holds), remark, time,
 *              state (0 waiting for the owner, 1 won, 2 failed)
 *  drivers     driverId, vehicleId, name, phone, idCard, vehicleNumber, typeId, lengthCm, capacityKg,
 *              latitude, longitude, address, cities, driverSource (1 platform, 2 added offline by addedBy)
 *  favehicles  id (favehicleId), uid (broker), driverId, addTime
 *  tracks      driverId, locTime, latitude, longitude: the drivers' positions, fed to the trace service
 *  lines, orderPush, complaints, shares, smsLog
 */
package com.dradetor.stub;

import com.baidu.trace.HistoryTrackStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dradetor.stub.Endpoints.map;

final class FreightEndpoints {

    static final int CODE_FAIL = 1;

    /** framework OrderStatus codes */
    static final int OPEN = 1;
    static final int TO_BE_ASSIGNED = 6;
    static final int NOT_PICKUP = 2;
    static final int IN_DELIVERY = 3;
    static final int ARRIVED = 4;
    static final int SIGNED = 5;
    static final int CANCELED = 11;
    static final int SIGNED_SETTLEMENT = 401;

    static final int OFFER_WAITING = 0;
    static final int OFFER_WON = 1;
    static final int OFFER_FAILED = 2;

    static final String ROOT_CODE = "1000000000";

    private FreightEndpoints() {
    }

    static void register(StubServer s) {
        prepareSeed(s.store());
        GoodsEndpoints.register(s);
        OrderEndpoints.register(s);
        DriverEndpoints.register(s);
        LineEndpoints.register(s);
    }

    /**
     * The seed gives times as minutes relative to the server's start ("...Min" fields), so the
     * goods are fresh whenever it runs: publishMin -30 is publishTime half an hour ago ("timeMin"
     * is "time").
     */
    static void prepareSeed(Store st) {
        long now = System.currentTimeMillis();
        for (String table : new String[]{"goods", "offers", "drivers", "favehicles", "lines", "complaints", "tracks"}) {
            for (Map<String, Object> row : st.table(table)) {
                for (String key : new ArrayList<>(row.keySet())) {
                    if (key.endsWith("Min") && row.get(key) instanceof Number) {
                        long t = now + (long) (num(row.get(key)) * 60000L);
                        row.remove(key);
                        String base = key.substring(0, key.length() - 3);
                        row.put(base.equals("time") ? base : base + "Time", t);
                    }
                }
            }
        }
        // what the drivers' apps reported to the trace service (com.baidu.trace's stand-in), which the
        // track replay reads
        HistoryTrackStore.clear();
        for (Map<String, Object> p : st.table("tracks")) {
            HistoryTrackStore.addPoint(str(p.get("driverId")), (int) (lng(p.get("locTime")) / 1000),
                    num(p.get("latitude")), num(p.get("longitude")));
        }
    }

    // ---------------------------------------------------------------- values

    static double num(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return o == null ? 0 : Double.parseDouble(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long lng(Object o) {
        return (long) num(o);
    }

    static String str(Object o) {
        return o == null ? "" : Store.text(o);
    }

    static boolean bool(Object o) {
        return o instanceof Boolean ? (Boolean) o : num(o) != 0;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size) {
        return Endpoints.page(rows, Math.max(1, page), Math.max(1, size));
    }

    static int pageCount(int total, int size) {
        return (total + size - 1) / size;
    }

    /** the param or, when it is missing, the other one (callers use both names) */
    static String either(StubServer.Call c, String key, String other) {
        return c.param(key).isEmpty() ? c.param(other) : c.param(key);
    }

    // ---------------------------------------------------------------- cities and common data

    static Map<String, Object> city(Store st, String code) {
        return code == null || code.isEmpty() ? null : st.find("cities", "code", code);
    }

    static String cityName(Store st, String code) {
        Map<String, Object> c = city(st, code);
        return c == null ? "" : str(c.get("name"));
    }

    static String cityCodeByName(Store st, String name) {
        Map<String, Object> c = st.find("cities", "name", name);
        return c == null ? "" : str(c.get("code"));
    }

    /** true when code is area itself or lies under it; an empty area or the root is everywhere */
    static boolean within(Store st, String code, String area) {
        if (area == null || area.isEmpty() || area.equals(ROOT_CODE) || area.equals("0") || area.equals("-1")) {
            return true;
        }
        String c = code;
        for (int i = 0; i < 5 && c != null && !c.isEmpty(); i++) {
            if (c.equals(area)) {
                return true;
            }
            Map<String, Object> row = city(st, c);
            c = row == null ? null : str(row.get("parentCode"));
        }
        return false;
    }

    /** the level-3 (province or municipality) code above the code */
    static String provinceOf(Store st, String code) {
        String c = code;
        for (int i = 0; i < 5; i++) {
            Map<String, Object> row = city(st, c);
            if (row == null) {
                return code;
            }
            if (num(row.get("level")) <= 3) {
                return c;
            }
            c = str(row.get("parentCode"));
        }
        return code;
    }

    /** the level-4 code at or above the code (a district answers for its city) */
    static String cityOf(Store st, String code) {
        Map<String, Object> row = city(st, code);
        if (row != null && num(row.get("level")) >= 5) {
            return str(row.get("parentCode"));
        }
        return code;
    }

    /** "杭州市 西湖区" / "北京市 朝阳区": the city and the district of a code */
    static String placeName(Store st, String code) {
        Map<String, Object> row = city(st, code);
        if (row == null) {
            return "";
        }
        String name = str(row.get("name"));
        Map<String, Object> parent = city(st, str(row.get("parentCode")));
        int level = (int) num(row.get("level"));
        if (parent != null && level >= 5) {
            return str(parent.get("name")) + " " + name;
        }
        return name;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> commonData(Store st, String type) {
        if (st.table("settings").isEmpty()) {
            return new ArrayList<>();
        }
        Object list = st.table("settings").get(0).get(type);
        return list instanceof List ? (List<Map<String, Object>>) list : new ArrayList<>();
    }

    /** car type id (1-based, common data "carType") to its name */
    static String carTypeName(Store st, Object id) {
        for (Map<String, Object> t : commonData(st, "carType")) {
            if (Store.same(t.get("id"), Store.text(lng(id)))) {
                return str(t.get("name"));
            }
        }
        return "";
    }

    static long carTypeId(Store st, String name) {
        for (Map<String, Object> t : commonData(st, "carType")) {
            if (str(t.get("name")).equals(name.trim())) {
                return lng(t.get("id"));
            }
        }
        return 0;
    }

    /** 960 -> "9.6米" */
    static String lengthText(Object cm) {
        double m = num(cm) / 100.0;
        if (m <= 0) {
            return "";
        }
        String s = m == Math.rint(m) ? String.valueOf((long) m) : String.valueOf(m);
        return s + "米";
    }

    /** 30000 -> "30吨" */
    static String weightText(Object kg) {
        double t = num(kg) / 1000.0;
        if (t <= 0) {
            return "";
        }
        return (t == Math.rint(t) ? String.valueOf((long) t) : String.valueOf(t)) + "吨";
    }

    /** metres between two points */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    // ---------------------------------------------------------------- the broker's profile and wallet

    /** the broker's profile row (AccountEndpoints keeps auth flags and the start city there) */
    static Map<String, Object> profile(Store st, Store.User u) {
        return AccountEndpoints.profile(st, u);
    }

    /**
     * 2 certified, 1 waiting for review, 0 not certified: real-name or company certification, as
     * ProfileEndpoints keeps it in the profile row (its AUTH_* codes).
     */
    static int certification(Store st, Store.User u) {
        Map<String, Object> p = profile(st, u);
        int best = 0;
        for (String key : new String[]{"idCardAuth", "companyLicenseAuth", "joinAuth"}) {
            int v = (int) num(p.get(key));
            if (v == ProfileEndpoints.AUTH_PASSED) {
                return 2;
            }
            if (v == ProfileEndpoints.AUTH_REVIEWING) {
                best = 1;
            }
        }
        return best;
    }

    /** the wallet row of the user: balance and the frozen deposit, in yuan */
    static Map<String, Object> wallet(Store st, Store.User u) {
        return WalletAccess.account(st, u);
    }

    // ---------------------------------------------------------------- goods, offers, owners

    static Map<String, Object> goods(Store st, String orderId) throws StubServer.Reply {
        Map<String, Object> g = st.find("goods", "orderId", orderId);
        if (g == null) {
            throw new StubServer.Reply(CODE_FAIL, "货源不存在");
        }
        return g;
    }

    /** an order the signed-in broker won */
    static Map<String, Object> myOrder(Store st, Store.User u, String orderId) throws StubServer.Reply {
        Map<String, Object> g = goods(st, orderId);
        if (!Store.same(g.get("brokerUid"), u.uid)) {
            throw new StubServer.Reply(CODE_FAIL, "不是您承运的订单");
        }
        return g;
    }

    /** the broker's latest offer on the goods, or null */
    static Map<String, Object> myOffer(Store st, long uid, String orderId) {
        Map<String, Object> last = null;
        for (Map<String, Object> o : st.findAll("offers", "orderId", orderId)) {
            if (Store.same(o.get("uid"), uid)) {
                last = o;
            }
        }
        return last;
    }

    static long offerExpiry(Map<String, Object> offer) {
        return lng(offer.get("time")) + lng(offer.get("robPriceTime")) * 60000L;
    }

    /** an offer is failed when the owner gave the goods to someone else or took them back */
    static void settleOfferState(Store st, Map<String, Object> offer) {
        if (num(offer.get("state")) != OFFER_WAITING) {
            return;
        }
        Map<String, Object> g = st.find("goods", "orderId", offer.get("orderId"));
        if (g == null || num(g.get("status")) == OPEN) {
            return;
        }
        boolean won = Store.same(g.get("brokerUid"), offer.get("uid"));
        offer.put("state", won ? OFFER_WON : OFFER_FAILED);
        if (!won) {
            WalletAccess.releaseDeposit(st, offer);
        }
    }

    static Map<String, Object> owner(Store st, Object ownerId) {
        Map<String, Object> o = st.find("owners", "ownerId", ownerId);
        return o == null ? new LinkedHashMap<>() : o;
    }

    /** framework Owner */
    static Map<String, Object> ownerView(Map<String, Object> o) {
        return map("ownerId", lng(o.get("ownerId")), "ownerName", o.get("ownerName"), "ownerPhone", o.get("ownerPhone"),
                "companyName", o.get("companyName"), "companyAuth", bool(o.get("companyAuth")),
                "realName", bool(o.get("realName")), "isBigCustomer", bool(o.get("isBigCustomer")),
                "img", o.get("img"), "imgSmall", o.get("imgSmall"), "ownerHeadImg", o.get("img"), "isFollow", false);
    }

    static String statusText(int status) {
        switch (status) {
            case OPEN: return "未确认";
            case TO_BE_ASSIGNED: return "待指派";
            case NOT_PICKUP: return "未取货";
            case IN_DELIVERY: return "运输中";
            case ARRIVED: return "已送达";
            case SIGNED: return "已签收";
            case CANCELED: return "已取消";
            default: return "";
        }
    }

    /** freight the broker gets for the order: his accepted price */
    static double freight(Map<String, Object> g) {
        return g.get("robPrice") != null ? num(g.get("robPrice")) : num(g.get("price"));
    }

    /** service fee the platform keeps: taxRate of the freight */
    static double serviceFee(Map<String, Object> g) {
        return Math.round(freight(g) * GoodsEndpoints.TAX_RATE * 100) / 100.0;
    }

    /**
     * A goods row as the app's framework Order, seen by the broker uid: his offer on it (isRob,
     * robPrice, whether the price still holds), and, for his orders, driver and settlement.
     */
    static Map<String, Object> orderView(Store st, Map<String, Object> g, long uid) {
        long now = System.currentTimeMillis();
        Map<String, Object> o = new LinkedHashMap<>();
        String start = str(g.get("startCode"));
        String end = str(g.get("endCode"));
        Map<String, Object> owner = owner(st, g.get("ownerId"));
        int status = (int) num(g.get("status"));
        boolean mine = Store.same(g.get("brokerUid"), uid);
        Map<String, Object> offer = myOffer(st, uid, str(g.get("orderId")));

        o.put("id", lng(g.get("id")));
        o.put("orderId", g.get("orderId"));
        o.put("ownerId", lng(g.get("ownerId")));
        o.put("owner_id", lng(g.get("ownerId")));
        o.put("owner", ownerView(owner));
        o.put("ownerName", owner.get("ownerName"));
        o.put("ownerImg", owner.get("img"));
        o.put("ownerImgSmall", owner.get("imgSmall"));
        o.put("ownerHeadImg", owner.get("img"));
        o.put("ownerCompanyName", owner.get("companyName"));
        o.put("ownerCompanyAuth", bool(owner.get("companyAuth")));
        o.put("ownerRealNameAuth", bool(owner.get("realName")));
        o.put("isHonest", bool(owner.get("companyAuth")));
        o.put("phone", owner.get("ownerPhone"));
        o.put("title", placeName(st, start) + " - " + placeName(st, end));
        o.put("simpleStartAddress", placeName(st, start));
        o.put("simpleEndAddress", placeName(st, end));
        o.put("startCityName", cityName(st, cityOf(st, start)));
        o.put("endCityName", cityName(st, cityOf(st, end)));
        o.put("startAddress", g.get("detailStartAddress"));
        o.put("endAddress", g.get("detailEndAddress"));
        o.put("detailStartAddress", g.get("detailStartAddress"));
        o.put("detailEndAddress", g.get("detailEndAddress"));
        o.put("startLatitude", num(g.get("startLatitude")));
        o.put("startLongitude", num(g.get("startLongitude")));
        o.put("endLatitude", num(g.get("endLatitude")));
        o.put("endLongitude", num(g.get("endLongitude")));
        o.put("latitude", num(g.get("startLatitude")));
        o.put("longitude", num(g.get("startLongitude")));
        o.put("goodsName", g.get("goodsName"));
        o.put("goodsDescribe", g.get("goodsName"));
        o.put("weight", g.get("weight"));
        o.put("volume", g.get("volume"));
        o.put("type", g.get("goodsType"));
        o.put("goodsProperty", (int) num(g.get("goodsProperty")));
        o.put("expectCarType", carTypeName(st, g.get("carTypeId")));
        o.put("typeUnit", (int) num(g.get("carTypeId")));
        o.put("expectCarLength", lengthText(g.get("carLengthCm")));
        o.put("expectCarLengthStr", lengthText(g.get("carLengthCm")));
        o.put("useCarType", g.get("useCarType"));
        o.put("userCarTypeDesc", g.get("useCarType"));
        o.put("price", g.get("price") == null ? "电议" : money(num(g.get("price"))));
        o.put("moneyLabel", g.get("price") == null ? "电议" : "货主出价");
        o.put("mileage", g.get("mileage"));
        o.put("remark", g.get("remark"));
        o.put("remarkTagArr", g.get("remarkTagArr"));
        o.put("payType", g.get("payType"));
        o.put("payTypeValue", (int) num(g.get("payTypeValue")));
        o.put("openReceipt", g.get("openReceipt"));
        o.put("openInvoice", g.get("openInvoice"));
        o.put("receiptRequirements", g.get("openReceipt"));
        o.put("redPaperFlag", num(g.get("redPaperMoney")) > 0);
        o.put("redPaperMoney", num(g.get("redPaperMoney")));
        o.put("deposit", num(g.get("orderDeposit")));
        o.put("startContactName", g.get("startContactName"));
        o.put("startContactPhone", g.get("startContactPhone"));
        o.put("endContactName", g.get("endContactName"));
        o.put("endContactPhone", g.get("endContactPhone"));
        o.put("publishTime", lng(g.get("publishTime")));
        o.put("createTime", lng(g.get("publishTime")));
        o.put("checkTime", lng(g.get("checkTime")));   // the platform's approval of the goods
        o.put("updateTime", lng(g.get("updateTime")));
        o.put("sendTime", lng(g.get("sendTime")));
        o.put("sendEndTime", lng(g.get("sendEndTime")));
        o.put("deadTime", lng(g.get("deadTime")));
        o.put("elapseTime", Math.max(0, now - lng(g.get("publishTime"))));
        o.put("systemTime", now);
        o.put("paymentTermDate", lng(g.get("paymentTermTime")));
        o.put("paymentTermTxt", g.get("payDays") == null ? "" : str(g.get("payDays")) + "天");
        o.put("robCount", st.findAll("offers", "orderId", g.get("orderId")).size());
        o.put("minRobPrice", minRobPrice(st, str(g.get("orderId"))));
        o.put("isFollow", false);

        // the broker's own offer
        boolean robValid = false;
        if (offer != null) {
            settleOfferState(st, offer);
            robValid = num(offer.get("state")) != OFFER_FAILED && (mine || offerExpiry(offer) > now);
            o.put("isRob", true);
            o.put("robOrderId", lng(offer.get("id")));
            o.put("robPrice", num(offer.get("robPrice")));
            o.put("currentRobPrice", num(offer.get("robPrice")));
            o.put("brokerOfferTime", lng(offer.get("time")));
            o.put("brokerBidTime", lng(offer.get("time")));
            o.put("robOrderTime", lng(offer.get("time")));
            o.put("robPriceTime", (int) Math.max(0, (offerExpiry(offer) - now) / 1000));
            o.put("robTime", (int) (now / 1000));   // Order.robTime is an int: seconds
            o.put("priceRanking", priceRanking(st, offer));
        } else {
            o.put("isRob", false);
        }
        o.put("robPriceTimeResult", offer == null || robValid ? 0 : 1);
        o.put("canReRobOrder", status == OPEN && offer != null && !robValid);

        if (mine) {
            o.put("status", status);
            o.put("statusTxt", statusText(status));
            o.put("subStatus", (int) num(g.get("subStatus")));
            o.put("brokerConfirmTime", lng(g.get("confirmTime")));
            o.put("ownerConfirmOfferTime", lng(g.get("confirmTime")));
            o.put("driverOfferTime", lng(g.get("assignTime")));
            o.put("pickConfirmTime", lng(g.get("pickupTime")));
            o.put("arriveTime", lng(g.get("arriveTime")));
            o.put("signTime", lng(g.get("signTime")));
            o.put("robPrice", freight(g));
            o.put("payPrice", freight(g));
            o.put("costCount", freight(g));
            o.put("receiptCost", num(g.get("receiptCost")));
            // arrival can be confirmed when no receipt is asked for, or once its pictures are uploaded
            o.put("openReceiptValue", !"需要".equals(g.get("openReceipt")) || g.get("receiptImgs") != null);
            Map<String, Object> d = st.find("drivers", "driverId", g.get("driverId"));
            if (d != null) {
                o.put("driverId", lng(d.get("driverId")));
                o.put("driverName", d.get("name"));
                o.put("driverPhone", d.get("phone"));
                o.put("driverHeadImg", d.get("img"));
                o.put("img", d.get("img"));
                o.put("imgSmall", d.get("img"));
                o.put("license", d.get("vehicleNumber"));
                o.put("licenseAuth", true);
                o.put("realNameAuth", bool(d.get("realNameAuth")));
            }
            boolean settled = num(g.get("subStatus")) == SIGNED_SETTLEMENT;
            boolean canSettle = (status == ARRIVED || status == SIGNED) && !settled;
            o.put("settleApplyEnabled", canSettle && num(g.get("freightStatus")) == 0);
            o.put("isSettle", canSettle ? 1 : 0);
            o.put("settleMoney", settled ? 0 : freight(g) - serviceFee(g));
            o.put("leftSettleMoney", settled ? 0.0 : freight(g) - serviceFee(g));
            o.put("settleDate", lng(g.get("paymentTermTime")) > 0 ? new java.text.SimpleDateFormat("yyyy-MM-dd")
                    .format(new java.util.Date(lng(g.get("paymentTermTime")))) : "");
            o.put("settleType", "账期结算");
            o.put("moneyLabel", settled ? "已结运费" : "可结运费");
            o.put("evaluateBroker", 0);
            o.put("isOpen", 0);
        } else if (status == OPEN) {
            o.put("status", OPEN);
            o.put("statusTxt", robValid ? "已报价" : statusText(OPEN));
        } else {
            // taken by another broker or taken back by the owner: to this broker the offer is over
            o.put("status", OPEN);
            o.put("statusTxt", "已成交");
            o.put("robPriceTimeResult", 1);
        }
        return o;
    }

    static String minRobPrice(Store st, String orderId) {
        double min = -1;
        for (Map<String, Object> o : st.findAll("offers", "orderId", orderId)) {
            double p = num(o.get("robPrice"));
            if (min < 0 || p < min) {
                min = p;
            }
        }
        return min < 0 ? "" : money(min);
    }

    /** 1 = the lowest price among the offers on the goods */
    static int priceRanking(Store st, Map<String, Object> offer) {
        int rank = 1;
        for (Map<String, Object> o : st.findAll("offers", "orderId", offer.get("orderId"))) {
            if (o != offer && num(o.get("robPrice")) < num(offer.get("robPrice"))) {
                rank++;
            }
        }
        return rank;
    }

    // ---------------------------------------------------------------- drivers

    static Map<String, Object> driver(Store st, Object driverId) {
        return st.find("drivers", "driverId", driverId);
    }

    /** the broker's favourite row for the driver, or null */
    static Map<String, Object> favehicleOf(Store st, long uid, Object driverId) {
        for (Map<String, Object> f : st.findAll("favehicles", "driverId", driverId)) {
            if (Store.same(f.get("uid"), uid)) {
                return f;
            }
        }
        return null;
    }

    /** framework Car: a driver and his vehicle, as the broker uid sees it from lat/lng */
    static Map<String, Object> carView(Store st, Map<String, Object> d, long uid, double lat, double lng) {
        Map<String, Object> fav = favehicleOf(st, uid, d.get("driverId"));
        double dist = lat != 0 || lng != 0 ? distance(lat, lng, num(d.get("latitude")), num(d.get("longitude"))) : 0;
        int orders = 0;
        for (Map<String, Object> g : st.findAll("goods", "driverId", d.get("driverId"))) {
            if (Store.same(g.get("brokerUid"), uid)) {
                orders++;
            }
        }
        return map("driverId", lng(d.get("driverId")), "vehicleId", lng(d.get("vehicleId")),
                "favehicleId", fav == null ? 0L : lng(fav.get("id")),
                "driverName", d.get("name"), "driverPhone", d.get("phone"),
                "vehicleNumber", d.get("vehicleNumber"), "vehicleType", carTypeName(st, d.get("typeId")),
                "vehicleLength", lengthText(d.get("lengthCm")), "vehicleAddress", d.get("address"),
                "imgSmall", d.get("img"), "latitude", num(d.get("latitude")), "longitude", num(d.get("longitude")),
                "distance", Math.round(dist / 100) / 10.0, "idle", bool(d.get("idle")), "backFlag", false,
                "isHonest", bool(d.get("realNameAuth")), "realNameAuth", bool(d.get("realNameAuth")),
                "vehicleNumberAuth", num(d.get("driverSource")) == 1, "isSelectedShare", false,
                "cities", d.get("cities") == null ? new ArrayList<>() : d.get("cities"),
                "orderCount", orders, "isAccept", 1);
    }

    /**
     * framework Driver of an order; its driverSource as OrderDetailFragment reads it: 0 a driver
     * of the platform (his app reports a track), 1 one the broker added himself (his favourite)
     */
    static Map<String, Object> driverInfo(Map<String, Object> d) {
        return map("driverId", lng(d.get("driverId")), "driverName", d.get("name"), "driverPhone", d.get("phone"),
                "driverIdCard", d.get("idCard"), "driverSource", num(d.get("driverSource")) == 1 ? 0 : 1,
                "vehicleNumber", d.get("vehicleNumber"), "imgSmall", d.get("img"), "carAddress", d.get("address"),
                "driverLatitude", num(d.get("latitude")), "driverLongitude", num(d.get("longitude")));
    }

    /**
     * The wallet is WalletEndpoints' (table "accounts": balance, deposit): an offer that needs a deposit
     * freezes it from the balance, a failed offer releases it, a settled order pays the freight in.
     */
    static final class WalletAccess {
        static final String BALANCE = "balance";
        static final String DEPOSIT = "deposit";

        private WalletAccess() {
        }

        static Map<String, Object> account(Store st, Store.User u) {
            return WalletEndpoints.account(st, u.uid);
        }

        static double balance(Store st, Store.User u) {
            return num(account(st, u).get(BALANCE));
        }

        static double deposit(Store st, Store.User u) {
            return num(account(st, u).get(DEPOSIT));
        }

        /** freezes what the deposit lacks for the goods; false when the balance can't cover it */
        static boolean freezeDeposit(Store st, Store.User u, double need, Map<String, Object> offer) {
            Map<String, Object> a = account(st, u);
            double lack = need - num(a.get(DEPOSIT));
            if (lack <= 0) {
                return true;
            }
            if (num(a.get(BALANCE)) < lack) {
                return false;
            }
            a.put(BALANCE, num(a.get(BALANCE)) - lack);
            a.put(DEPOSIT, num(a.get(DEPOSIT)) + lack);
            offer.put("frozen", lack);
            return true;
        }

        /** gives back what the offer froze */
        static void releaseDeposit(Store st, Map<String, Object> offer) {
            double frozen = num(offer.get("frozen"));
            Store.User u = st.userById(lng(offer.get("uid")));
            if (frozen > 0 && u != null) {
                Map<String, Object> a = account(st, u);
                a.put(DEPOSIT, Math.max(0, num(a.get(DEPOSIT)) - frozen));
                a.put(BALANCE, num(a.get(BALANCE)) + frozen);
                offer.put("frozen", 0.0);
            }
        }

        static void payIn(Store st, Store.User u, double amount) {
            Map<String, Object> a = account(st, u);
            a.put(BALANCE, num(a.get(BALANCE)) + amount);
        }
    }
}
