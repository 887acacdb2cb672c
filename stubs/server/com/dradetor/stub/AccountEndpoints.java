/*
 * Account and shell endpoints of the stand-in server: SMS codes, login (password or SMS code),
 * register and complete info, forgotten and changed passwords, log out, the push client id, the
 * location upload, the home tab's ads, the Me tab's business card and the web pages the in-app
 * browser opens. Profile fields the typed User lacks live in the "profiles" table, one row a uid.
 */
package com.dradetor.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.dradetor.stub.Endpoints.map;

final class AccountEndpoints {

    /** SignInRetryHandler: "用户名或密码不正确" dialog */
    static final int CODE_WRONG_PASSWORD = 2002;
    /** SignInRetryHandler: the phone is not registered, the dialog offers to register */
    static final int CODE_NOT_REGISTERED = 2003;
    static final int CODE_ALREADY_REGISTERED = 2004;
    static final int CODE_WRONG_SMS_CODE = 2005;
    static final int CODE_FAIL = 1;

    /** smsType of BrokerApi.sendSmsCode (RegisterActivity 1, ForgetPwdActivity 2, SmsCodeLoginFragment 3) */
    static final int SMS_REGISTER = 1;
    static final int SMS_FORGET_PWD = 2;

    /** Store.User.role of the app's own users */
    static final int ROLE_BROKER = 6;

    /** SendLocRsp.periodSecond: how often the app uploads its location */
    static final int LOCATION_PERIOD_SECONDS = 300;

    private AccountEndpoints() {
    }

    static void register(StubServer s) {
        Store st = s.store();
        s.on("loji/api/broker/sendSms", c -> sendSms(st, c));
        s.on("loji/api/broker/login", c -> login(st, c));
        s.on("loji/api/broker/register", c -> register(st, c));
        s.on("loji/api/broker/completeAllInfo", c -> completeInfo(st, c));
        s.on("loji/api/broker/forgetPwd", c -> forgetPassword(st, c));
        s.on("loji/api/broker/alterPwd", c -> alterPassword(st, c));
        s.on("loji/api/broker/logout", c -> {
            st.closeSession(c.user());
            throw ok("已退出登录");
        });
        s.on("loji/api/broker/pushInfo", c -> {
            Map<String, Object> p = profile(st, c.user());
            p.put("getuiCid", c.require("getuiCid"));
            p.put("device", c.param("device"));
            return null;
        });
        // 首页广告条: all rows of "indexAds" whose time range holds now
        s.on("loji/api/broker/index", c -> map("adList", current(st.table("indexAds"))));
        s.on("loji/api/broker/sendLoc", c -> sendLocations(st, c));
        s.on("loji/api/userinfo/share_business_card",
                c -> map("shareReqUrl", "@BASE@/mobile/card/" + c.user().uid));
        s.page("mobile/", AccountEndpoints::page);
    }

    /** a success that carries its own message (the app toasts it) */
    static StubServer.Reply ok(String message) {
        return new StubServer.Reply(0, message);
    }

    static Store.User brokerByPhone(Store st, String phone) {
        for (Store.User u : st.users) {
            if (phone.equals(u.phone) && u.role == ROLE_BROKER) {
                return u;
            }
        }
        return null;
    }

    /** the "profiles" row of the user, made on first use */
    static Map<String, Object> profile(Store st, Store.User u) {
        Map<String, Object> p = st.find("profiles", "uid", u.uid);
        if (p == null) {
            p = new LinkedHashMap<>();
            p.put("uid", u.uid);
            st.table("profiles").add(p);
        }
        return p;
    }

    private static String phone(StubServer.Call c) throws StubServer.Reply {
        String phone = c.require("userPhone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Reply(CODE_FAIL, "请输入正确的手机号");
        }
        return phone;
    }

    private static void checkSmsCode(Store st, String phone, String code) throws StubServer.Reply {
        if (!st.checkSmsCode(phone, code)) {
            throw new StubServer.Reply(CODE_WRONG_SMS_CODE, "验证码错误");
        }
    }

    private static Object signData(Store st, Store.User u) {
        st.openSession(u);
        return map("authKey", u.authKey, "authValue", u.authValue, "userId", u.uid);
    }

    /** the location login and register send along */
    private static void saveLocation(Store st, Store.User u, StubServer.Call c) {
        Map<String, Object> p = profile(st, u);
        if (!c.param("latitude").isEmpty() && !c.param("longitude").isEmpty()) {
            p.put("latitude", c.doubleParam("latitude", 0));
            p.put("longitude", c.doubleParam("longitude", 0));
        }
        for (String key : new String[] {"address", "city"}) {
            if (!c.param(key).isEmpty()) {
                p.put(key, c.param(key));
            }
        }
    }

    /** SmsCodeRsp: exists tells SmsCodeLoginFragment whether to log in or to set a password */
    private static Object sendSms(Store st, StubServer.Call c) throws StubServer.Reply {
        String phone = phone(c);
        int type = c.intParam("smsType", 0);
        boolean exists = brokerByPhone(st, phone) != null;
        if (type == SMS_REGISTER && exists) {
            throw new StubServer.Reply(CODE_ALREADY_REGISTERED, "该手机号已注册，请直接登录");
        }
        if (type == SMS_FORGET_PWD && !exists) {
            throw new StubServer.Reply(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        st.sendSmsCode(phone);
        return map("exists", exists);
    }

    /** SignRsp; a password (md5) or an SMS code */
    private static Object login(Store st, StubServer.Call c) throws StubServer.Reply {
        String phone = phone(c);
        Store.User u = brokerByPhone(st, phone);
        String password = c.param("password");
        if (!password.isEmpty()) {
            if (u == null) {
                throw new StubServer.Reply(CODE_NOT_REGISTERED, "该手机号尚未注册");
            }
            if (!password.equalsIgnoreCase(u.password)) {
                throw new StubServer.Reply(CODE_WRONG_PASSWORD, "用户名或密码不正确");
            }
        } else {
            checkSmsCode(st, phone, c.require("smsCode"));
            if (u == null) {
                throw new StubServer.Reply(CODE_NOT_REGISTERED, "该手机号尚未注册，请先设置密码");
            }
            st.smsCodes.remove(phone);
        }
        saveLocation(st, u, c);
        return signData(st, u);
    }

    /** Register2Activity and SetPwdActivity (a new phone from the SMS login); SignRsp */
    private static Object register(Store st, StubServer.Call c) throws StubServer.Reply {
        String phone = phone(c);
        String password = c.require("password");
        if (brokerByPhone(st, phone) != null) {
            throw new StubServer.Reply(CODE_ALREADY_REGISTERED, "该手机号已注册，请直接登录");
        }
        checkSmsCode(st, phone, c.require("smsCode"));
        st.smsCodes.remove(phone);
        Store.User u = st.addUser(phone, password.toLowerCase(Locale.ROOT));
        u.role = ROLE_BROKER;
        Map<String, Object> p = profile(st, u);
        p.put("registerTime", System.currentTimeMillis());
        if (!c.param("inviteCode").isEmpty()) {
            p.put("inviteCode", c.param("inviteCode"));
        }
        saveLocation(st, u, c);
        return signData(st, u);
    }

    /** CompleteInfoActivity: name, start city and province codes, optional QQ */
    private static Object completeInfo(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        String name = c.require("name").trim();
        String city = c.require("startCity");
        Map<String, Object> p = profile(st, u);
        u.name = name;
        p.put("startCity", city);
        p.put("startProvince", c.param("startProvince").isEmpty() ? city : c.param("startProvince"));
        if (!c.param("qq").isEmpty()) {
            p.put("qq", c.param("qq"));
        }
        return null;
    }

    /** ForgetPwd2Activity: the SMS code of step one and the new password (md5); old sessions end */
    private static Object forgetPassword(Store st, StubServer.Call c) throws StubServer.Reply {
        String phone = phone(c);
        Store.User u = brokerByPhone(st, phone);
        if (u == null) {
            throw new StubServer.Reply(CODE_NOT_REGISTERED, "该手机号尚未注册");
        }
        String password = c.require("password");
        checkSmsCode(st, phone, c.require("smsCode"));
        st.smsCodes.remove(phone);
        u.password = password.toLowerCase(Locale.ROOT);
        st.closeSession(u);
        throw ok("密码已重置，请用新密码登录");
    }

    /** AlterPwdActivity: old and new password (md5); answers the new session as SignRsp */
    private static Object alterPassword(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        String oldPwd = c.require("oldPwd");
        String newPwd = c.require("newPwd");
        if (!oldPwd.equalsIgnoreCase(u.password)) {
            throw new StubServer.Reply(CODE_FAIL, "原密码不正确");
        }
        u.password = newPwd.toLowerCase(Locale.ROOT);
        return signData(st, u);
    }

    /** rows whose startTime/endTime (yyyy-MM-dd HH:mm:ss, optional) hold now */
    static List<Map<String, Object>> current(List<Map<String, Object>> rows) {
        String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Object start = row.get("startTime");
            Object end = row.get("endTime");
            if ((start == null || now.compareTo(String.valueOf(start)) >= 0)
                    && (end == null || now.compareTo(String.valueOf(end)) <= 0)) {
                out.add(row);
            }
        }
        return out;
    }

    static double number(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * LocationPresenter / LocationService: locListJson [{latitude, longitude, address, time}] go to
     * "locations" {uid, latitude, longitude, address, time}; the newest is the user's location.
     * SendLocRsp tells the period of the next upload.
     */
    private static Object sendLocations(Store st, StubServer.Call c) throws StubServer.Reply {
        Store.User u = c.user();
        List<Map<String, Object>> list;
        try {
            list = new com.google.gson.Gson().fromJson(c.require("locListJson"),
                    new com.google.gson.reflect.TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (com.google.gson.JsonParseException e) {
            throw new StubServer.Reply(CODE_FAIL, "位置数据格式错误");
        }
        Map<String, Object> p = profile(st, u);
        for (Map<String, Object> loc : list == null ? new ArrayList<Map<String, Object>>() : list) {
            double lat = number(loc.get("latitude"));
            double lng = number(loc.get("longitude"));
            st.table("locations").add(map("uid", u.uid, "latitude", lat, "longitude", lng,
                    "address", loc.get("address"), "time", (long) number(loc.get("time"))));
            if (number(loc.get("time")) >= number(p.get("locationTime"))) {
                p.put("latitude", lat);
                p.put("longitude", lng);
                p.put("address", loc.get("address"));
                p.put("locationTime", (long) number(loc.get("time")));
            }
        }
        return map("periodSecond", LOCATION_PERIOD_SECONDS);
    }

    /** pages the in-app browser opens: "pages" rows {path, title, body}, and the business card */
    static String page(String path, Store st) {
        String title = "";
        String body = "";
        Map<String, Object> row = st.find("pages", "path", path);
        if (row != null) {
            title = String.valueOf(row.get("title"));
            body = String.valueOf(row.get("body"));
        } else if (path.startsWith("mobile/card/")) {
            Store.User u = null;
            try {
                u = st.userById(Long.parseLong(path.substring("mobile/card/".length())));
            } catch (NumberFormatException e) {
                u = null;
            }
            if (u != null) {
                title = "我的名片";
                Map<String, Object> p = profile(st, u);
                body = "<h2>" + html(u.name) + "</h2><p>手机：" + html(u.phone) + "</p>"
                        + (p.get("companyName") == null ? "" : "<p>" + html(p.get("companyName")) + "</p>");
            }
        }
        if (title.isEmpty()) {
            title = "页面不存在";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + html(title) + "</title></head>"
                + "<body><h1>" + html(title) + "</h1>" + body + "</body></html>";
    }

    private static String html(Object o) {
        return o == null ? "" : String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
