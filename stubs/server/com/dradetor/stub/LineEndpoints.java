/*
 * Line endpoints of the stand-in server: the broker's lines (approved and waiting for review),
 * add and delete a line, his start city and the switch for pushing new goods on his lines.
 * The start city is kept in the table "startCities" (uid, startProvince, startCity) and copied to
 * his "profiles" row, where registration (completeAllInfo) puts it: without a row of its own the
 * profile's is his start city.
 */
package com.dradetor.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.dradetor.stub.Endpoints.map;
import static com.dradetor.stub.FreightEndpoints.*;

final class LineEndpoints {

    /** BrokerLinersListBean.LinesItem.valid */
    static final String VALID = "1";
    static final String WAITING = "0";
    /** OrderPushStatus */
    static final int PUSH_OPEN = 0;
    static final int PUSH_OFF = 1;

    private LineEndpoints() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("loji/api/broker/liner/get_liners", c -> {
            Store.User u = c.user();
            String valid = c.intParam("auth", 1) == 1 ? VALID : WAITING;
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> line : st.findAll("lines", "uid", u.uid)) {
                if (valid.equals(str(line.get("valid")))) {
                    list.add(lineView(st, line));
                }
            }
            return map("brokerLinersList", list);
        });
        s.on("loji/api/broker/liner/add", c -> addLine(st, c));
        s.on("loji/api/broker/liner/delete", c -> {
            Store.User u = c.user();
            Map<String, Object> line = st.find("lines", "id", c.require("id"));
            if (line == null || !Store.same(line.get("uid"), u.uid)) {
                throw new StubServer.Reply(CODE_FAIL, "线路不存在");
            }
            st.table("lines").remove(line);
            throw new StubServer.Reply(0, "线路已删除");
        });
        s.on("loji/api/broker/startcity/get", c -> {
            String code = startCity(st, c.user());
            return map("brokerStartCity", code.isEmpty() ? null : map("startCity", lng(code), "startCityName", cityName(st, code)),
                    "brokerStartCityAuditing", null);
        });
        s.on("loji/api/broker/startcity/save", c -> {
            Store.User u = c.user();
            String city = c.require("startCity");
            if (city(st, city) == null) {
                throw new StubServer.Reply(CODE_FAIL, "请选择出发城市");
            }
            String province = c.param("startProvince").isEmpty() ? provinceOf(st, city) : c.param("startProvince");
            Map<String, Object> row = st.find("startCities", "uid", u.uid);
            if (row == null) {
                row = map("uid", u.uid);
                st.table("startCities").add(row);
            }
            row.put("startCity", city);
            row.put("startProvince", province);
            Map<String, Object> p = profile(st, u);
            p.put("startCity", city);
            p.put("startProvince", province);
            throw new StubServer.Reply(0, "出发城市已保存");
        });
        s.on("loji/api/broker/orderpush/setting/get", c -> map("orderPushSetting", map("status", pushStatus(st, c.user()))));
        s.on("loji/api/broker/orderpush/setting/save", c -> {
            Store.User u = c.user();
            int status = c.intParam("status", -1);
            if (status != PUSH_OPEN && status != PUSH_OFF) {
                throw new StubServer.Reply(CODE_FAIL, "参数错误");
            }
            Map<String, Object> row = st.find("orderPush", "uid", u.uid);
            if (row == null) {
                row = map("uid", u.uid);
                st.table("orderPush").add(row);
            }
            row.put("status", status);
            return map("orderPushSetting", map("status", status));
        });
    }

    /** the broker's start city code ("" when he has none): a city name is looked up */
    static String startCity(Store st, Store.User u) {
        Map<String, Object> row = st.find("startCities", "uid", u.uid);
        String code = str((row != null ? row : profile(st, u)).get("startCity"));
        if (!code.isEmpty() && city(st, code) == null) {
            code = cityCodeByName(st, code);
        }
        return code;
    }

    static int pushStatus(Store st, Store.User u) {
        Map<String, Object> row = st.find("orderPush", "uid", u.uid);
        return row == null ? PUSH_OPEN : (int) num(row.get("status"));
    }

    /** BrokerLinersListBean.LinesItem, with the names and provinces taken from the city table */
    static Map<String, Object> lineView(Store st, Map<String, Object> line) {
        String begin = str(line.get("beginCity"));
        String end = str(line.get("endCity"));
        String bp = provinceOf(st, begin);
        String ep = provinceOf(st, end);
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(lng(line.get("addTime"))));
        return map("id", lng(line.get("id")), "uid", lng(line.get("uid")),
                "beginProvince", lng(bp), "beginProvinceName", cityName(st, bp),
                "beginCity", lng(begin), "beginCityName", cityName(st, begin),
                "endProvince", lng(ep), "endProvinceName", cityName(st, ep),
                "endCity", lng(end), "endCityName", cityName(st, end),
                "valid", str(line.get("valid")), "failReason", line.get("failReason"),
                "addTime", time, "operTime", time, "updateTime", time, "operMossUid", "", "operMossName", "");
    }

    /**
     * BrokerApi.saveRouteLines: detail "beginCity-endCity" (codes). A line from the broker's
     * approved start city is approved at once; one from elsewhere waits for review.
     */
    static Object addLine(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        String[] be = c.require("detail").split("-");
        if (be.length != 2 || city(st, be[0].trim()) == null || city(st, be[1].trim()) == null) {
            throw new StubServer.Reply(CODE_FAIL, "线路数据错误");
        }
        String begin = be[0].trim();
        String end = be[1].trim();
        for (Map<String, Object> line : st.findAll("lines", "uid", u.uid)) {
            if (Store.same(line.get("beginCity"), begin) && Store.same(line.get("endCity"), end)) {
                throw new StubServer.Reply(CODE_FAIL, "您已添加过这条线路");
            }
        }
        String home = startCity(st, u);
        boolean fromHome = !home.isEmpty() && within(st, begin, home);
        st.table("lines").add(map("id", st.newId(), "uid", u.uid, "beginCity", begin, "endCity", end,
                "valid", fromHome ? VALID : WAITING, "failReason", "", "addTime", System.currentTimeMillis()));
        throw new StubServer.Reply(0, fromHome ? "线路已添加" : "线路已提交审核");
    }
}
