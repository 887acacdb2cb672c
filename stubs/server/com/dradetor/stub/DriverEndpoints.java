/*
 * Driver endpoints of the stand-in server: the broker's drivers ("favourite vehicles") with their
 * filters and on the map, add (a platform driver, or an offline one the broker types in) and
 * remove, driver and car detail, find a driver by phone, change a driver's plate, vehicle, name
 * and ID card, assign and reassign a driver to an order, share an order to drivers, and the car
 * search with its filter panel. See FreightEndpoints for the tables.
 */
package com.dradetor.stub;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.dradetor.stub.Endpoints.map;
import static com.dradetor.stub.FreightEndpoints.*;

final class DriverEndpoints {

    static final int SOURCE_PLATFORM = 1;
    static final int SOURCE_OFFLINE = 2;
    static final int PAGE_SIZE = 10;

    private DriverEndpoints() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("loji/api/broker/favehicle/queryNew", c -> myDrivers(st, c));
        s.on("loji/api/broker/favehicle/queryMap", c -> driversOnMap(st, c));
        s.on("loji/api/broker/favehicle/add", c -> saveVehicle(st, c));
        s.on("loji/api/broker/favehicle/delete", c -> {
            Store.User u = c.user();
            String ids = either(c, "ids", "id");
            for (String id : ids.split(",")) {
                Map<String, Object> f = favehicle(st, u, id.trim());
                st.table("favehicles").remove(f);
            }
            throw new StubServer.Reply(0, "已删除");
        });
        s.on("loji/api/broker/favehicle/assign", c -> {
            Store.User u = c.user();
            Map<String, Object> f = favehicle(st, u, c.require("favoriteVehicleId"));
            assign(st, u, c.require("orderId"), f.get("driverId"), false);
            throw new StubServer.Reply(0, "指派成功");
        });
        s.on("loji/api/broker/favehicle/reassign", c -> {
            Store.User u = c.user();
            Map<String, Object> f = favehicle(st, u, c.require("favoriteVehicleId"));
            assign(st, u, c.require("orderId"), f.get("driverId"), true);
            throw new StubServer.Reply(0, "已改派司机");
        });
        s.on("loji/api/broker/favehicle/verify", c -> {
            c.user();
            String phone = c.require("mobile").trim();
            Map<String, Object> d = st.find("drivers", "phone", phone);
            boolean platform = d != null && num(d.get("driverSource")) == SOURCE_PLATFORM;
            return map("uid", platform ? lng(d.get("driverId")) : 0L, "isDriver", platform ? 1 : 0);
        });
        s.on("loji/api/broker/favehicle/update", c -> updateDriver(st, c));
        s.on("loji/api/broker/favehicle/share", c -> {
            Store.User u = c.user();
            Map<String, Object> g = goods(st, c.require("orderId"));
            List<Long> drivers = new ArrayList<>();
            for (String id : c.require("ids").split(",")) {
                drivers.add(lng(favehicle(st, u, id.trim()).get("driverId")));
            }
            st.table("shares").add(map("uid", u.uid, "orderId", g.get("orderId"), "driverIds", drivers,
                    "time", System.currentTimeMillis()));
            throw new StubServer.Reply(0, "已分享给" + drivers.size() + "位司机");
        });
        s.on("loji/api/broker/carDetail", c -> carDetail(st, c));
        s.on("loji/api/broker/search_vehicles", c -> searchVehicles(st, c));
    }

    /** the broker's favourite row by its id (or, failing that, by the driver's id) */
    static Map<String, Object> favehicle(Store st, Store.User u, Object id) throws StubServer.Reply {
        Map<String, Object> f = st.find("favehicles", "id", id);
        if (f == null || !Store.same(f.get("uid"), u.uid)) {
            f = favehicleOf(st, u.uid, id);
        }
        if (f == null) {
            throw new StubServer.Reply(CODE_FAIL, "该司机不在您的常用司机中");
        }
        return f;
    }

    static Map<String, Object> addFavourite(Store st, Store.User u, Map<String, Object> d) {
        Map<String, Object> f = favehicleOf(st, u.uid, d.get("driverId"));
        if (f == null) {
            f = map("id", st.newId(), "uid", u.uid, "driverId", lng(d.get("driverId")), "addTime", System.currentTimeMillis());
            st.table("favehicles").add(f);
        }
        return f;
    }

    /** my favourite drivers that match the query (name, phone or plate), car type and length */
    static List<Map<String, Object>> myDriverRows(Store st, Store.User u, String query, int type, int length) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> f : st.findAll("favehicles", "uid", u.uid)) {
            Map<String, Object> d = driver(st, f.get("driverId"));
            if (d == null) {
                continue;
            }
            String q = query.trim().toUpperCase();
            if (!q.isEmpty() && !(str(d.get("name")).contains(q) || str(d.get("phone")).contains(q)
                    || str(d.get("vehicleNumber")).toUpperCase().contains(q))) {
                continue;
            }
            if (type > 0 && num(d.get("typeId")) != type || length > 0 && num(d.get("lengthCm")) != length) {
                continue;
            }
            out.add(d);
        }
        return out;
    }

    /** FavoriteCarListRsp: queryParam, page, pageSize, type, length, currentLatitude/Longitude */
    static Object myDrivers(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        double lat = c.doubleParam("currentLatitude", 0);
        double lng = c.doubleParam("currentLongitude", 0);
        List<Map<String, Object>> rows = myDriverRows(st, u, c.param("queryParam"), c.intParam("type", -1), c.intParam("length", -1));
        if (lat != 0 || lng != 0) {
            rows.sort(Comparator.comparingDouble((Map<String, Object> d) -> distance(lat, lng, num(d.get("latitude")), num(d.get("longitude")))));
        }
        int page = c.intParam("page", 1);
        int size = c.intParam("pageSize", PAGE_SIZE);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : page(rows, page, size)) {
            list.add(carView(st, d, u.uid, lat, lng));
        }
        return map("page", page, "pageSize", size, "totalPage", pageCount(rows.size(), size), "list", list);
    }

    /** FavoriteCarListRsp of my drivers within distance (km) of currentLatitude/Longitude */
    static Object driversOnMap(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        double lat = c.doubleParam("currentLatitude", 0);
        double lng = c.doubleParam("currentLongitude", 0);
        double km = c.doubleParam("distance", 0);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : myDriverRows(st, u, "", -1, -1)) {
            if (km <= 0 || distance(lat, lng, num(d.get("latitude")), num(d.get("longitude"))) <= km * 1000) {
                list.add(carView(st, d, u.uid, lat, lng));
            }
        }
        return map("page", 1, "pageSize", list.size(), "totalPage", 1, "list", list);
    }

    /**
     * BrokerApi.saveVehicle: a platform driver by vehicleId / driverId becomes my driver; or a
     * new offline driver from idCard, name, driverPhone, vehicleNumber, length (cm), type; with
     * orderId he is also assigned to the order (isReassign: in place of the driver it has).
     */
    static Object saveVehicle(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        Map<String, Object> d = null;
        if (c.intParam("vehicleId", -1) > 0) {
            d = st.find("drivers", "vehicleId", c.param("vehicleId"));
        }
        if (d == null && c.intParam("driverId", -1) > 0) {
            d = driver(st, c.param("driverId"));
        }
        if (d == null) {
            String phone = c.require("driverPhone").trim();
            if (!phone.matches("1\\d{10}")) {
                throw new StubServer.Reply(CODE_FAIL, "请输入正确的手机号");
            }
            String plate = c.require("vehicleNumber").trim().toUpperCase();
            d = st.find("drivers", "phone", phone);
            if (d == null) {
                d = st.find("drivers", "vehicleNumber", plate);
            }
            if (d == null) {
                long id = st.newId();
                d = new LinkedHashMap<>(map("driverId", id, "vehicleId", st.newId(), "name", c.require("name"),
                        "phone", phone, "idCard", c.param("idCard"), "vehicleNumber", plate,
                        "typeId", c.intParam("type", 0), "lengthCm", c.intParam("length", 0), "capacityKg", 0,
                        "latitude", 0.0, "longitude", 0.0, "address", "", "cities", new ArrayList<String>(),
                        "driverSource", SOURCE_OFFLINE, "addedBy", u.uid, "realNameAuth", false, "idle", true,
                        "img", "@BASE@/img/driver-" + id + ".png"));
                st.table("drivers").add(d);
            }
        }
        Map<String, Object> f = addFavourite(st, u, d);
        if (!c.param("orderId").isEmpty()) {
            assign(st, u, c.param("orderId"), d.get("driverId"), "true".equals(c.param("isReassign")));
            throw new StubServer.Reply(0, "已添加并指派");
        }
        return map("favehicleId", lng(f.get("id")), "driverId", lng(d.get("driverId")));
    }

    /** puts the driver on the broker's order: 6 (to be assigned) -> 2; reassign keeps the status */
    static void assign(Store st, Store.User u, String orderId, Object driverId, boolean reassign) throws StubServer.Reply {
        Map<String, Object> g = myOrder(st, u, orderId);
        int status = (int) num(g.get("status"));
        if (status == TO_BE_ASSIGNED || status == NOT_PICKUP && (reassign || lng(g.get("driverId")) > 0)) {
            g.put("driverId", lng(driverId));
            g.put("assignTime", System.currentTimeMillis());
            g.put("updateTime", System.currentTimeMillis());
            g.put("status", NOT_PICKUP);
        } else {
            throw new StubServer.Reply(CODE_FAIL, status == TO_BE_ASSIGNED || status == NOT_PICKUP
                    ? "请刷新订单" : "司机已提货，不能再指派");
        }
    }

    /**
     * BrokerApi.updateDriverInfo / confirmDriverLicense: favoriteVehicleId and what changes
     * (name + idCard, vehicleNo, or length (cm) + type + capacity (kg)); only offline drivers'
     * data can be changed by the broker.
     */
    static Object updateDriver(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        Map<String, Object> f = favehicle(st, u, c.require("favoriteVehicleId"));
        Map<String, Object> d = driver(st, f.get("driverId"));
        if (d == null) {
            throw new StubServer.Reply(CODE_FAIL, "司机不存在");
        }
        if (num(d.get("driverSource")) == SOURCE_PLATFORM && !(c.param("name").isEmpty() && c.param("idCard").isEmpty())) {
            throw new StubServer.Reply(CODE_FAIL, "平台认证司机的姓名和身份证不能修改");
        }
        if (!c.param("name").isEmpty()) {
            d.put("name", c.param("name"));
        }
        if (!c.param("idCard").isEmpty()) {
            d.put("idCard", c.param("idCard"));
        }
        if (!c.param("vehicleNo").isEmpty()) {
            d.put("vehicleNumber", c.param("vehicleNo").toUpperCase());
        }
        if (c.intParam("type", 0) > 0) {
            d.put("typeId", c.intParam("type", 0));
        }
        if (c.intParam("length", 0) > 0) {
            d.put("lengthCm", c.intParam("length", 0));
        }
        if (c.intParam("capacity", 0) > 0) {
            d.put("capacityKg", c.intParam("capacity", 0));
        }
        throw new StubServer.Reply(0, "修改成功");
    }

    /**
     * CarDetailRsp (data.carDetail): driverId (a favehicleId when favehicle=1), orderId (distance
     * to its start), latitude/longitude (distance from the broker).
     */
    static Object carDetail(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        String id = c.require("driverId");
        Map<String, Object> d = null;
        if ("1".equals(c.param("favehicle"))) {
            Map<String, Object> f = st.find("favehicles", "id", id);
            if (f != null && Store.same(f.get("uid"), u.uid)) {
                d = driver(st, f.get("driverId"));
            }
        }
        if (d == null) {
            d = driver(st, id);
        }
        if (d == null) {
            throw new StubServer.Reply(CODE_FAIL, "司机不存在");
        }
        double lat = c.doubleParam("latitude", 0);
        double lng = c.doubleParam("longitude", 0);
        double dLat = num(d.get("latitude"));
        double dLng = num(d.get("longitude"));
        double toOrder = 0;
        Map<String, Object> g = c.param("orderId").isEmpty() ? null : st.find("goods", "orderId", c.param("orderId"));
        if (g != null && (dLat != 0 || dLng != 0)) {
            toOrder = distance(dLat, dLng, num(g.get("startLatitude")), num(g.get("startLongitude"))) / 1000;
        }
        int orders = 0;
        for (Map<String, Object> o : st.findAll("goods", "driverId", d.get("driverId"))) {
            if (num(o.get("status")) == SIGNED || num(o.get("status")) == ARRIVED) {
                orders++;
            }
        }
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("driverId", lng(d.get("driverId")));
        detail.put("vehicleId", lng(d.get("vehicleId")));
        detail.put("type", carTypeName(st, d.get("typeId")));
        detail.put("carAddress", d.get("address"));
        detail.put("img", d.get("img"));
        detail.put("imgSmall", d.get("img"));
        detail.put("carImg", d.get("carImg"));
        detail.put("carImgSmall", d.get("carImg"));
        detail.put("license", d.get("vehicleNumber"));
        detail.put("starAvg", num(d.get("star")));
        detail.put("latitude", dLat);
        detail.put("longitude", dLng);
        detail.put("distance", (lat != 0 || lng != 0) && (dLat != 0 || dLng != 0)
                ? Math.round(distance(lat, lng, dLat, dLng) / 100) / 10.0 : 0.0);
        detail.put("distanceToOrder", Math.round(toOrder * 10) / 10.0);
        detail.put("isContact", false);
        detail.put("isFollow", favehicleOf(st, u.uid, d.get("driverId")) != null);
        detail.put("idleList", new ArrayList<>());
        detail.put("name", d.get("name"));
        detail.put("length", lengthText(d.get("lengthCm")));
        detail.put("weight", weightText(d.get("capacityKg")));
        detail.put("phone", d.get("phone"));
        detail.put("cities", d.get("cities") == null ? new ArrayList<>() : d.get("cities"));
        detail.put("isHonest", bool(d.get("realNameAuth")));
        detail.put("realNameAuth", bool(d.get("realNameAuth")));
        detail.put("locUpdateTime", lng(d.get("locTime")));
        detail.put("licenseAuth", num(d.get("driverSource")) == SOURCE_PLATFORM);
        detail.put("evaluationTimes", (long) num(d.get("evaluationTimes")));
        detail.put("successBills", orders + (int) num(d.get("successBills")));
        detail.put("robOrderCount", (int) num(d.get("successBills")) + orders);
        detail.put("robPrice", num(d.get("robPrice")));
        detail.put("idCard", d.get("idCard"));
        detail.put("driverSource", (int) num(d.get("driverSource")));
        return map("carDetail", detail);
    }

    /** "4.0-8.0" (metres or tons, CarListFragment's ranges) holds the value */
    static boolean inRanges(String ranges, double value) {
        if (ranges.isEmpty()) {
            return true;
        }
        for (String r : ranges.split(",")) {
            String[] mm = r.split("-");
            if (mm.length == 2 && value >= num(mm[0]) && value <= num(mm[1])) {
                return true;
            }
        }
        return false;
    }

    /** true when every word of the place (e.g. "浙江省 杭州市") is in the driver's address or cities */
    static boolean atPlace(Map<String, Object> d, String place, boolean current) {
        for (String word : place.trim().split("\\s+")) {
            if (word.isEmpty() || word.equals("全国") || word.equals("全境")) {
                continue;
            }
            boolean found = current && str(d.get("address")).contains(word);
            if (!found && d.get("cities") instanceof List) {
                for (Object city : (List<?>) d.get("cities")) {
                    if (str(city).contains(word) || word.contains(str(city))) {
                        found = true;
                    }
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    /**
     * SearchVehiclesRsp: the platform's drivers near currentLatitude/Longitude, filtered by
     * startAddress (where the car is or runs from), endAddress (where it runs to), lengths,
     * capacities (ranges) and vehicleTypes (names); currentPage.
     */
    static Object searchVehicles(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        double lat = c.doubleParam("currentLatitude", 0);
        double lng = c.doubleParam("currentLongitude", 0);
        List<String> types = new ArrayList<>();
        for (String t : c.param("vehicleTypes").split(",")) {
            if (!t.trim().isEmpty()) {
                types.add(t.trim());
            }
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> d : st.table("drivers")) {
            if (num(d.get("driverSource")) != SOURCE_PLATFORM
                    || !atPlace(d, c.param("startAddress"), true) || !atPlace(d, c.param("endAddress"), false)
                    || !inRanges(c.param("lengths"), num(d.get("lengthCm")) / 100.0)
                    || !inRanges(c.param("capacities"), num(d.get("capacityKg")) / 1000.0)
                    || !types.isEmpty() && !types.contains(carTypeName(st, d.get("typeId")))) {
                continue;
            }
            rows.add(d);
        }
        if (lat != 0 || lng != 0) {
            rows.sort(Comparator.comparingDouble((Map<String, Object> d) -> distance(lat, lng, num(d.get("latitude")), num(d.get("longitude")))));
        }
        int page = c.intParam("currentPage", 1);
        ArrayList<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : page(rows, page, PAGE_SIZE)) {
            list.add(carView(st, d, u.uid, lat, lng));
        }
        return map("vehiclesVoList", list, "count", rows.size(), "hasNext", page * PAGE_SIZE < rows.size());
    }
}
