/*
 * Endpoints of the stand-in server for the "me" screens (profile, pictures, certification, credit,
 * ratings, recommend, upgrade, feedback, invitations), the message box, contacts and share.
 * Tables: profiles (one row a user: fields beside Store.User), images, credits, evaluations,
 * recommendations, phoneBooks, feedback, versions, invitations, messageCategories, messages,
 * contacts, contactGroups, contactRequests, calls.
 */
package com.dradetor.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static com.dradetor.stub.Endpoints.map;
import static com.dradetor.stub.WalletEndpoints.num;

final class ProfileEndpoints {

    /** message categories (messageType of the box's rows) */
    static final int CATEGORY_ORDER = 1, CATEGORY_SYSTEM = 2, CATEGORY_ACCOUNT = 3;
    /** auth states as the auth screens read them: 1 passed, 2 refused, 4 under review */
    static final int AUTH_NONE = 0, AUTH_PASSED = 1, AUTH_REFUSED = 2, AUTH_REVIEWING = 4;
    static final int PAGE_SIZE = 10;
    static final int SHARE_SCORE = 5;

    private ProfileEndpoints() {
    }

    static void register(StubServer s) {
        Store st = s.store();

        // ---- user info: the Me tab, the auth screens (own id) and the user detail (any id) ----
        s.on("loji/api/userinfo", c -> {
            Store.User me = c.user();
            Store.User u = c.param("userId").isEmpty() || c.param("userId").equals("0") ? me : userParam(st, c, "userId");
            return map("userInfo", userInfo(st, u, me), "configItem", u == me
                    ? List.of(map("name", "保证金", "value", WalletEndpoints.money(num(WalletEndpoints.account(st, me.uid).get("deposit"))) + "元"))
                    : List.of());
        });
        s.on("loji/api/userinfo/queryUserInfos", c -> {
            c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : c.require("userIds").split(",")) {
                Store.User u = userOrNull(st, id);
                if (u != null) {
                    Map<String, Object> p = profile(st, u.uid);
                    out.add(map("uid", u.uid, "userName", displayName(u), "photoUrl", p.get("img"),
                            "role", ROLE_NAMES[appRole(u)], "chatAccount", u.uid + "_usr"));
                }
            }
            return map("data", out);
        });

        // ---- my profile ----
        s.on("loji/api/broker/myProfile", c -> {
            Store.User u = c.user();
            Map<String, Object> p = profile(st, u.uid);
            return map("name", u.name, "img", p.get("img"), "imgSmall", p.get("img"), "qq", p.get("qq"), "phone", u.phone,
                    "companyName", p.get("companyName"), "driverAuth", (int) num(p.get("idCardAuth")),
                    "carLicense", p.get("carLicense"), "carType", p.get("carType"), "carLength", p.get("carLength"),
                    "carLoad", p.get("carLoad"), "carHead", p.get("carImg"), "carHeadSmall", p.get("carImg"),
                    "carLicenseImg", p.get("travelCardImg"), "carLicenseImgSmall", p.get("travelCardImg"),
                    "carPhone", p.get("carPhone"));
        });
        s.on("loji/api/broker/profileModify", c -> {
            Store.User u = c.user();
            Map<String, Object> p = profile(st, u.uid);
            if (c.params.containsKey("name")) {
                u.name = c.require("name");
            }
            if (c.params.containsKey("qq")) {
                if (!c.param("qq").matches("\\d{5,12}")) {
                    throw new StubServer.Reply(1, "QQ号码格式不正确");
                }
                p.put("qq", c.param("qq"));
            }
            if (c.params.containsKey("companyName")) {
                p.put("companyName", c.param("companyName"));
            }
            if (c.files.containsKey("img")) {
                p.put("img", saveImage(st, c, "img").get("img"));
            }
            if (c.files.containsKey("licenseImg")) {
                p.put("licenseImg", saveImage(st, c, "licenseImg").get("img"));
            }
            return map("img", p.get("img"), "imgSmall", p.get("img"));
        });
        s.on("loji/api/broker/carInfoModify", c -> {
            Store.User u = c.user();
            Map<String, Object> p = profile(st, u.uid);
            String[][] fields = {{"carStatus", "carStatus"}, {"carPhone", "carPhone"}, {"carType", "carType"},
                    {"carLength", "carLength"}, {"carLoad", "carLoad"}, {"carLicense", "carLicense"}};
            for (String[] f : fields) {
                if (!c.param(f[0]).isEmpty()) {
                    p.put(f[1], c.param(f[0]));
                }
            }
            for (String f : new String[]{"travelCardImg", "carImg"}) {
                if (c.files.containsKey(f)) {
                    p.put(f, saveImage(st, c, f).get("img"));
                }
            }
            return map("carImg", p.get("carImg"), "carImgSmall", p.get("carImg"),
                    "travelCardImg", p.get("travelCardImg"), "travelCardImgSmall", p.get("travelCardImg"));
        });
        s.on("loji/api/broker/uploadImage", c -> {
            c.user();
            return saveImage(st, c, "image");
        });

        // ---- certification: each picture is its own upload, the names come back here ----
        s.on("loji/api/user_info/add_real_auth", c -> {
            Store.User u = c.user();
            Map<String, Object> p = profile(st, u.uid);
            if ((int) num(p.get("idCardAuth")) == AUTH_PASSED) {
                throw new StubServer.Reply(1, "实名认证已通过，不能修改");
            }
            if (c.params.containsKey("name")) {
                u.name = c.require("name");
            }
            if (c.params.containsKey("idCard")) {
                String idCard = c.param("idCard").toUpperCase();
                if (!idCard.isEmpty() && !idCard.matches("\\d{17}[\\dX]|\\d{15}")) {
                    throw new StubServer.Reply(1, "身份证号码格式不正确");
                }
                p.put("idCard", idCard);
            }
            putImage(st, c, p, "idCardImg");
            putImage(st, c, p, "idCardBackImg");
            // 姓名和身份证号一起提交即为提交审核
            if (c.params.containsKey("name") && c.params.containsKey("idCard")) {
                if (empty(p.get("idCard")) || empty(p.get("idCardImg")) || empty(p.get("idCardBackImg"))) {
                    throw new StubServer.Reply(1, "请填写身份证号并上传身份证正反面照片");
                }
                p.put("idCardAuth", AUTH_REVIEWING);
                p.put("idCardAuthReason", null);
            } else if ((int) num(p.get("idCardAuth")) == AUTH_REFUSED) {
                p.put("idCardAuth", AUTH_NONE);
            }
            return map("authStatus", (int) num(p.get("idCardAuth")));
        });
        s.on("loji/api/user_info/add_company_auth", c -> {
            Store.User u = c.user();
            Map<String, Object> p = profile(st, u.uid);
            if ((int) num(p.get("companyLicenseAuth")) == AUTH_PASSED) {
                throw new StubServer.Reply(1, "企业认证已通过，不能修改");
            }
            String[][] fields = {{"companyName", "companyName"}, {"province", "companyProvince"}, {"city", "companyCity"},
                    {"county", "companyCounty"}, {"address", "companyAddr"}, {"longitude", "companyLongitude"},
                    {"latitude", "companyLatitude"}};
            for (String[] f : fields) {
                if (!c.param(f[0]).isEmpty()) {
                    p.put(f[1], f[0].equals("companyName") || f[0].equals("address") ? c.param(f[0]) : (Object) num(c.param(f[0])));
                }
            }
            putImage(st, c, p, "bussLicenseImg");
            putImage(st, c, p, "roadTransportPermitImg");
            // 公司名称和所在地一起提交即为提交审核
            if (c.params.containsKey("companyName") && c.params.containsKey("province")) {
                if (empty(p.get("companyName")) || empty(p.get("companyAddr")) || empty(p.get("bussLicenseImg"))
                        || empty(p.get("roadTransportPermitImg"))) {
                    throw new StubServer.Reply(1, "请填写公司名称、地址并上传营业执照和道路运输许可证");
                }
                p.put("companyLicenseAuth", AUTH_REVIEWING);
                p.put("companyLicenseAuthReason", null);
            } else if ((int) num(p.get("companyLicenseAuth")) == AUTH_REFUSED) {
                p.put("companyLicenseAuth", AUTH_NONE);
            }
            return map("authStatus", (int) num(p.get("companyLicenseAuth")));
        });

        // ---- credit and ratings ----
        s.on("loji/api/user/credit/info", c -> map("credit", credit(st, c.user().uid)));
        s.on("loji/api/user/credit/query", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> rows = newestFirst(st.findAll("credits", "uid", u.uid), "createTime");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : Endpoints.page(rows, c.intParam("page", 1), c.intParam("pageSize", PAGE_SIZE))) {
                out.add(map("id", (long) num(r.get("id")), "opMossUid", r.get("opMossUid"), "opMossName", r.get("opMossName"),
                        "createTime", (long) num(r.get("createTime")), "type", r.get("type"), "uid", u.uid,
                        "credit", (long) num(r.get("credit")), "remark", r.get("remark")));
            }
            return map("data", out);
        });
        s.on("loji/api/broker/detail", c -> {
            c.user();
            Store.User b = userParam(st, c, "brokerId");
            Map<String, Object> p = profile(st, b.uid);
            return map("head", p.get("img"), "headSmall", p.get("img"), "name", displayName(b),
                    "companyName", p.get("companyName"), "phone", b.phone, "favorVehicleNum", st.findAll("favehicles", "uid", b.uid).size(),
                    "star", star(st, b.uid), "joinAuth", num(p.get("joinAuth")) == AUTH_PASSED,
                    "companyLicenseAuth", num(p.get("companyLicenseAuth")) == AUTH_PASSED,
                    "realNameAuth", num(p.get("idCardAuth")) == AUTH_PASSED,
                    "configItem", List.of(map("name", "信用分", "value", String.valueOf(credit(st, b.uid)))),
                    "evaluates", evaluations(st, b.uid, 1));
        });
        s.on("loji/api/broker/evaluation/list", c -> {
            c.user();
            Store.User b = userParam(st, c, "brokerId");
            return map("evaluates", evaluations(st, b.uid, c.intParam("page", 1)));
        });

        // ---- recommend to owner or driver, invite to register ----
        StubServer.Endpoint invite = c -> {
            Store.User u = c.user();
            return invite(st, u, c.require("userPhone"), c.intParam("userType", 0));
        };
        s.on("loji/api/broker/shareWithPhone", c -> {
            throw new StubServer.Reply(0, (String) invite.handle(c));
        });
        s.on("loji/api/driver/shareWithPhone", c -> {
            throw new StubServer.Reply(0, (String) invite.handle(c));
        });
        s.on("loji/api/broker/shareToFriendWithPhoneList", c -> {
            Store.User u = c.user();
            List<String> phones = new Gson().fromJson(c.require("phoneListJson"), new TypeToken<List<String>>() { }.getType());
            int sent = 0;
            for (String phone : phones) {
                String p = phone.replaceAll("[^\\d]", "");
                if (p.startsWith("86") && p.length() == 13) {
                    p = p.substring(2);
                }
                if (p.matches("1\\d{10}") && st.userByPhone(p) == null) {
                    invite(st, u, p, c.intParam("userType", 0));
                    sent++;
                }
            }
            if (sent == 0) {
                throw new StubServer.Reply(1, "所选联系人都已注册或号码有误");
            }
            throw new StubServer.Reply(0, "已向" + sent + "位好友发送推荐短信");
        });
        s.on("loji/api/broker/contacts", c -> {
            savePhoneBook(st, c.user(), c.require("contactsListJson"));
            return null;
        });
        s.on("loji/api/kpq/get_friend", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> e : savePhoneBook(st, u, c.require("contactsListJson"))) {
                Store.User r = st.userByPhone(Store.text(e.get("phone")));
                if (r != null && r.uid != u.uid) {
                    out.add(map("contactName", e.get("name"), "userId", r.uid, "contactPhone", r.phone, "kpqId", String.valueOf(r.uid)));
                }
            }
            return map("contactList", out);
        });

        // ---- settings: upgrade check, feedback (the push client id is AccountEndpoints') ----
        StubServer.Endpoint upgrade = c -> {
            Map<String, Object> latest = null;
            for (Map<String, Object> v : st.table("versions")) {
                if (latest == null || compareVersions(Store.text(v.get("version")), Store.text(latest.get("version"))) > 0) {
                    latest = v;
                }
            }
            String mine = c.param("version");
            if (latest == null || mine.isEmpty() || compareVersions(Store.text(latest.get("version")), mine) <= 0) {
                return map("isUpgrade", false, "isForce", false, "version", mine);
            }
            return map("isUpgrade", true, "isForce", Boolean.TRUE.equals(latest.get("isForce")),
                    "version", latest.get("version"), "upgradeUrl", latest.get("upgradeUrl"), "content", latest.get("content"),
                    "downloadUrl", latest.get("upgradeUrl"));
        };
        s.on("loji/api/broker/version", upgrade);
        s.on("loji/api/version/upgrade", upgrade);
        s.on("loji/api/broker/feedback", c -> {
            Store.User u = c.user();
            String content = c.require("content").trim();
            if (content.isEmpty()) {
                throw new StubServer.Reply(1, "请输入反馈内容");
            }
            st.table("feedback").add(map("uid", u.uid, "content", content, "createTime", System.currentTimeMillis()));
            throw new StubServer.Reply(0, "感谢您的反馈");
        });

        // ---- invitations and share score ----
        s.on("loji/api/user/sharecode/query", c -> {
            Store.User u = c.user();
            return map("data", map("uid", u.uid, "code", shareCode(u), "score", String.valueOf((long) num(profile(st, u.uid).get("point")))));
        });
        s.on("loji/api/user/sharerecord/list", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : st.findAll("invitations", "inviterUid", u.uid)) {
                out.add(map("uid", u.uid, "invitedName", r.get("invitedName"), "inviteUid", Store.text(r.get("inviteUid"))));
            }
            // 用邀请码注册的（AccountEndpoints 把注册时的邀请码记在 profiles.inviteCode）
            for (Map<String, Object> p : st.findAll("profiles", "inviteCode", shareCode(u))) {
                Store.User invited = st.userById((long) num(p.get("uid")));
                if (invited != null) {
                    out.add(map("uid", u.uid, "invitedName", displayName(invited), "inviteUid", String.valueOf(invited.uid)));
                }
            }
            return map("data", out);
        });
        s.on("loji/api/user/share/winscore", c -> {
            Store.User u = c.user();
            Map<String, Object> p = profile(st, u.uid);
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.equals(p.get("lastShareDay"))) {
                throw new StubServer.Reply(0, "");
            }
            p.put("lastShareDay", today);
            p.put("point", num(p.get("point")) + SHARE_SCORE);
            throw new StubServer.Reply(0, "分享成功，获得" + SHARE_SCORE + "积分");
        });

        // ---- message box ----
        s.on("loji/api/message/category", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> cat : st.table("messageCategories")) {
                Map<String, Object> latest = null;
                int unread = 0;
                for (Map<String, Object> m : st.findAll("messages", "uid", u.uid)) {
                    if (Store.same(m.get("category"), cat.get("messageType"))) {
                        if (latest == null || num(m.get("id")) > num(latest.get("id"))) {
                            latest = m;
                        }
                        unread += Boolean.TRUE.equals(m.get("read")) ? 0 : 1;
                    }
                }
                if (latest != null) {
                    out.add(map("messageType", Store.text(cat.get("messageType")), "userName", cat.get("userName"),
                            "photoUrl", cat.get("photoUrl"), "desc", latest.get("desc"),
                            "createTime", (long) num(latest.get("createTime")), "unreadCount", unread));
                }
            }
            if (out.isEmpty()) {
                throw new StubServer.Reply(1, "暂无消息");
            }
            return map("data", out);
        });
        s.on("loji/api/message/list", c -> {
            Store.User u = c.user();
            long lastId = (long) c.doubleParam("lastId", 0);
            int type = c.intParam("type", -1);
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : st.findAll("messages", "uid", u.uid)) {
                if ((type == -1 || num(m.get("category")) == type) && (lastId <= 0 || num(m.get("id")) < lastId)) {
                    rows.add(m);
                }
            }
            rows.sort(Comparator.comparingDouble((Map<String, Object> m) -> num(m.get("id"))).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : Endpoints.page(rows, 1, PAGE_SIZE)) {
                m.put("read", true);
                out.add(map("id", (long) num(m.get("id")), "type", (int) num(m.get("type")), "title", m.get("title"),
                        "desc", m.get("desc"), "ext", m.get("ext"), "createTime", (long) num(m.get("createTime"))));
            }
            if (out.isEmpty()) {
                throw new StubServer.Reply(1, "没有更多消息了");
            }
            return map("data", out);
        });

        // ---- contacts ----
        s.on("loji/api/contact/getContactList", c -> {
            Store.User u = c.user();
            String groupId = c.param("groupId");
            Map<String, Object> group = groupId.isEmpty() || groupId.startsWith("-") ? null : ownGroup(st, u, groupId);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> row : st.findAll("contacts", "uid", u.uid)) {
                boolean in = groupId.isEmpty()
                        || (groupId.equals("-2") && num(row.get("source")) == 1)
                        || (groupId.equals("-3") && num(row.get("source")) == 2)
                        || (group != null && members(group).contains((long) num(row.get("contactUid"))));
                Store.User cu = st.userById((long) num(row.get("contactUid")));
                if (in && cu != null) {
                    Map<String, Object> p = profile(st, cu.uid);
                    out.add(map("id", (long) num(row.get("id")), "uid", u.uid, "contactUid", cu.uid, "contactUidRole", appRole(cu),
                            "contactName", displayName(cu), "contactPhone", cu.phone, "contactUidHead", p.get("img"),
                            "contactUidHead300", p.get("img"), "namePinyin", pinyin(cu, p), "phoneStatus", 1,
                            "source", (long) num(row.get("source"))));
                }
            }
            return map("contactList", out);
        });
        s.on("loji/api/contact/getRequestList", c -> {
            Store.User u = c.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : newestFirst(st.findAll("contactRequests", "toUid", u.uid), "createTime")) {
                Store.User from = st.userById((long) num(r.get("fromUid")));
                if (from != null) {
                    out.add(map("id", (long) num(r.get("id")), "uid", from.uid, "requestUid", from.uid,
                            "status", (int) num(r.get("status")), "userName", displayName(from),
                            "photoUrl", profile(st, from.uid).get("img"), "requestRemark", r.get("remark")));
                }
            }
            return map("requestList", out);
        });
        s.on("loji/api/contact/request", c -> {
            Store.User u = c.user();
            Store.User to = userParam(st, c, "contactUid");
            if (to.uid == u.uid) {
                throw new StubServer.Reply(1, "不能添加自己为联系人");
            }
            if (contact(st, u.uid, to.uid) != null) {
                throw new StubServer.Reply(1, "对方已经是您的联系人");
            }
            Map<String, Object> r = null;
            for (Map<String, Object> x : st.findAll("contactRequests", "fromUid", u.uid)) {
                if (Store.same(x.get("toUid"), to.uid) && num(x.get("status")) == 0) {
                    r = x;
                }
            }
            if (r == null) {
                r = map("id", st.newId(), "fromUid", u.uid, "toUid", to.uid, "status", 0);
                st.table("contactRequests").add(r);
            }
            r.put("remark", c.param("requestRemark"));
            r.put("createTime", System.currentTimeMillis());
            throw new StubServer.Reply(0, "好友申请已发送");
        });
        s.on("loji/api/contact/dealRequest", c -> {
            Store.User u = c.user();
            Map<String, Object> r = st.find("contactRequests", "id", c.require("requestId"));
            if (r == null || !Store.same(r.get("toUid"), u.uid)) {
                throw new StubServer.Reply(1, "申请不存在");
            }
            if (num(r.get("status")) != 0) {
                throw new StubServer.Reply(1, "该申请已处理");
            }
            if (c.intParam("result", 0) == 1) {
                long from = (long) num(r.get("fromUid"));
                addContact(st, u.uid, from, 1);
                addContact(st, from, u.uid, 1);
                r.put("status", 11);
            } else {
                r.put("status", 2);
            }
            return null;
        });
        s.on("loji/api/contact/addContact", c -> {
            Store.User u = c.user();
            Map<String, Object> group = c.param("groupId").isEmpty() ? null : ownGroup(st, u, c.param("groupId"));
            if (c.param("contactUid").isEmpty()) {
                throw new StubServer.Reply(1, "缺少参数contactUid");
            }
            Store.User cu = userParam(st, c, "contactUid");
            if (cu.uid == u.uid) {
                throw new StubServer.Reply(1, "不能添加自己为联系人");
            }
            addContact(st, u.uid, cu.uid, 1);
            if (group != null && !members(group).contains(cu.uid)) {
                List<Long> m = members(group);
                m.add(cu.uid);
                group.put("members", m);
            }
            throw new StubServer.Reply(0, "添加成功");
        });
        s.on("loji/api/contact/deleteContact", c -> {
            Store.User u = c.user();
            Map<String, Object> row = contact(st, u.uid, (long) c.doubleParam("contactUid", 0));
            if (row == null) {
                throw new StubServer.Reply(1, "对方不是您的联系人");
            }
            st.table("contacts").remove(row);
            for (Map<String, Object> g : st.findAll("contactGroups", "uid", u.uid)) {
                List<Long> m = members(g);
                m.remove(Long.valueOf((long) num(row.get("contactUid"))));
                g.put("members", m);
            }
            return null;
        });
        s.on("loji/api/contact/isContact", c -> {
            Store.User u = c.user();
            return map("isContact", contact(st, u.uid, (long) c.doubleParam("contactUid", 0)) != null ? 1 : 0);
        });
        s.on("loji/api/contact/group/getList", c -> {
            Store.User u = c.user();
            int trade = 0, phone = 0;
            for (Map<String, Object> row : st.findAll("contacts", "uid", u.uid)) {
                trade += num(row.get("source")) == 1 ? 1 : 0;
                phone += num(row.get("source")) == 2 ? 1 : 0;
            }
            List<Map<String, Object>> out = new ArrayList<>();
            out.add(map("id", -2L, "name", "交易好友", "contactCount", trade));
            out.add(map("id", -3L, "name", "手机联系人", "contactCount", phone));
            for (Map<String, Object> g : st.findAll("contactGroups", "uid", u.uid)) {
                out.add(map("id", (long) num(g.get("id")), "name", g.get("name"), "contactCount", members(g).size()));
            }
            return map("groupList", out);
        });
        s.on("loji/api/contact/group/add", c -> {
            Store.User u = c.user();
            String name = c.require("name").trim();
            for (Map<String, Object> g : st.findAll("contactGroups", "uid", u.uid)) {
                if (name.equals(g.get("name"))) {
                    throw new StubServer.Reply(1, "分组名称已存在");
                }
            }
            List<Long> m = new ArrayList<>();
            for (String id : c.param("contactUids").split(",")) {
                if (!id.trim().isEmpty() && contact(st, u.uid, (long) num(id)) != null) {
                    m.add((long) num(id));
                }
            }
            st.table("contactGroups").add(map("id", st.newId(), "uid", u.uid, "name", name, "members", m));
            throw new StubServer.Reply(0, "分组已创建");
        });
        s.on("loji/api/contact/group/del", c -> {
            Store.User u = c.user();
            st.table("contactGroups").remove(ownGroup(st, u, c.require("groupId")));
            throw new StubServer.Reply(0, "分组已删除");
        });
        s.on("loji/api/contact/call/verify", c -> {
            Store.User u = c.user();
            return map("remain", (int) num(profile(st, u.uid).get("freeMinutes")), "kpq", 0);
        });
        s.on("loji/api/contact/call/doublecall", c -> {
            Store.User u = c.user();
            String to = c.require("receiverPhone").replaceAll("[^\\d]", "");
            Map<String, Object> p = profile(st, u.uid);
            if (!to.matches("1\\d{10}|0\\d{9,11}")) {
                throw new StubServer.Reply(1, "电话号码有误");
            }
            if (num(p.get("freeMinutes")) <= 0) {
                throw new StubServer.Reply(1, "免费通话时长已用完");
            }
            // 双向回拨：先呼主叫，接通后再呼被叫；按一分钟起计
            p.put("freeMinutes", num(p.get("freeMinutes")) - 1);
            st.table("calls").add(map("uid", u.uid, "caller", u.phone, "receiver", to, "time", System.currentTimeMillis()));
            System.out.println("[stub-server] two-way call " + u.phone + " <-> " + to);
            throw new StubServer.Reply(0, "正在为您接通，请注意接听来电");
        });
    }

    // ---------------------------------------------------------------------------------------

    /**
     * The user's profile row (fields beside Store.User; AccountEndpoints keeps its fields in the
     * same row), made on first use; fields this file reads get their start values.
     */
    static Map<String, Object> profile(Store st, long uid) {
        Map<String, Object> p = st.find("profiles", "uid", uid);
        if (p == null) {
            p = map("uid", uid);
            st.table("profiles").add(p);
        }
        p.putIfAbsent("idCardAuth", AUTH_NONE);
        p.putIfAbsent("companyLicenseAuth", AUTH_NONE);
        p.putIfAbsent("point", 0.0);
        p.putIfAbsent("freeMinutes", 30.0);
        return p;
    }

    /** the broker's orders (FreightEndpoints' "goods" rows he won) whose status is one of these */
    private static int orderCount(Store st, long uid, int... statuses) {
        int n = 0;
        for (Map<String, Object> g : st.findAll("goods", "brokerUid", uid)) {
            for (int status : statuses) {
                n += num(g.get("status")) == status ? 1 : 0;
            }
        }
        return n;
    }

    static String displayName(Store.User u) {
        if (u == null) {
            return "";
        }
        return u.name == null || u.name.isEmpty() ? u.phone : u.name;
    }

    /** the role's name by the app's role code, as the contacts list shows it (contact_role_array) */
    static final String[] ROLE_NAMES = {"货主", "司机", "物流公司", "经纪人"};

    /** the app's role codes (UserInfo, RoleType): 0 owner, 1 driver, 3 broker; Store.User.role is the terminal code */
    static int appRole(Store.User u) {
        return u.role == 1 ? 1 : u.role == 2 ? 0 : 3;
    }

    /** a message to the user's message box */
    static void notify(Store st, long uid, int category, int type, String title, String desc, String ext) {
        st.table("messages").add(map("id", st.newId(), "uid", uid, "category", category, "type", type, "title", title,
                "desc", desc, "ext", ext, "createTime", System.currentTimeMillis(), "read", false));
    }

    /** the code a user hands out to invite others */
    static String shareCode(Store.User u) {
        return String.valueOf(u.uid);
    }

    private static Store.User userOrNull(Store st, String id) {
        try {
            return st.userById((long) Double.parseDouble(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Store.User userParam(Store st, StubServer.Call c, String key) throws StubServer.Reply {
        Store.User u = userOrNull(st, c.require(key));
        if (u == null) {
            throw new StubServer.Reply(1, "用户不存在");
        }
        return u;
    }

    private static boolean empty(Object o) {
        return o == null || o.toString().isEmpty();
    }

    /** everything the user screens read of one user; phone, ID card and money only for oneself or a contact */
    private static Map<String, Object> userInfo(Store st, Store.User u, Store.User viewer) {
        Map<String, Object> p = profile(st, u.uid);
        boolean self = u.uid == viewer.uid;
        Map<String, Object> contact = contact(st, viewer.uid, u.uid);
        double star = star(st, u.uid);
        Map<String, Object> info = map("uid", u.uid, "userName", displayName(u), "phone", self || contact != null ? u.phone : null,
                "photoUrl", p.get("img"), "smallPhotoUrl", p.get("img"), "role", appRole(u),
                "latitude", num(p.get("latitude")), "longitude", num(p.get("longitude")), "address", p.get("address"),
                "isHonest", 0, "vehicleAuth", (int) num(p.get("vehicleAuth")), "vehicleType", p.get("carType"),
                "vehicleLength", p.get("carLength"), "vehicleCapacity", p.get("carLoad"), "vehicleNumber", p.get("carLicense"),
                "vehiclePhoto", p.get("carImg"), "favoriteCities", p.get("favoriteCities") == null ? List.of() : p.get("favoriteCities"),
                "stars", star, "star", star, "joinAuth", (int) num(p.get("joinAuth")), "brokerAuth", (int) num(p.get("joinAuth")),
                "idCardAuth", (int) num(p.get("idCardAuth")), "companyLicenseAuth", (int) num(p.get("companyLicenseAuth")),
                "companyName", p.get("companyName"), "companyAddr", p.get("companyAddr"),
                "updateTime", System.currentTimeMillis(), "isContact", contact != null ? 1 : 0,
                "contactSource", contact == null ? 0 : num(contact.get("source")) == 2 ? 1 : 0,
                "credit", credit(st, u.uid), "point", (int) num(p.get("point")), "grade", 1, "goldFlag", 0);
        if (self) {
            info.putAll(map("idCard", p.get("idCard"), "idCardImg", p.get("idCardImg"), "idCardImgSmall", p.get("idCardImg"),
                    "idCardBackImg", p.get("idCardBackImg"), "idCardBackImgSmall", p.get("idCardBackImg"),
                    "idCardAuthReason", p.get("idCardAuthReason"),
                    "companyProvince", (int) num(p.get("companyProvince")), "companyCity", (int) num(p.get("companyCity")),
                    "companyCounty", (int) num(p.get("companyCounty")), "companyLongitude", num(p.get("companyLongitude")),
                    "companyLatitude", num(p.get("companyLatitude")),
                    "bussLicenseImg", p.get("bussLicenseImg"), "bussLicenseImgSmall", p.get("bussLicenseImg"),
                    "roadTransportPermitImg", p.get("roadTransportPermitImg"),
                    "roadTransportPermitImgSmall", p.get("roadTransportPermitImg"),
                    "companyLicenseAuthReason", p.get("companyLicenseAuthReason"),
                    "balanceStr", WalletEndpoints.money(WalletEndpoints.balance(st, u.uid)).toString(),
                    "notAssignNum", orderCount(st, u.uid, 6, 8), "wayInDeliverNum", orderCount(st, u.uid, 2, 3),
                    "successNum", orderCount(st, u.uid, 4, 5), "robNum", st.findAll("offers", "uid", u.uid).size()));
        }
        return info;
    }

    /** the credit score: the sum of the user's credit records */
    private static long credit(Store st, long uid) {
        long sum = 0;
        for (Map<String, Object> r : st.findAll("credits", "uid", uid)) {
            sum += (long) num(r.get("credit"));
        }
        return sum;
    }

    /** the average of the ratings given to the user, one decimal */
    private static double star(Store st, long uid) {
        List<Map<String, Object>> rows = st.findAll("evaluations", "brokerId", uid);
        double sum = 0;
        for (Map<String, Object> r : rows) {
            sum += num(r.get("star"));
        }
        return rows.isEmpty() ? 0 : Math.round(sum / rows.size() * 10) / 10.0;
    }

    private static List<Map<String, Object>> evaluations(Store st, long uid, int page) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : Endpoints.page(newestFirst(st.findAll("evaluations", "brokerId", uid), "updateTime"), page, PAGE_SIZE)) {
            out.add(map("updateTime", (long) num(r.get("updateTime")), "headSmall", r.get("headSmall"), "name", r.get("name"),
                    "line", r.get("line"), "remark", r.get("remark"), "star", num(r.get("star"))));
        }
        return out;
    }

    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeField) {
        rows.sort(Comparator.comparingDouble((Map<String, Object> r) -> num(r.get(timeField))).reversed());
        return rows;
    }

    /** an uploaded picture: kept under a name and served as "@BASE@/img/<name>.png" */
    private static Map<String, Object> saveImage(Store st, StubServer.Call c, String part) throws StubServer.Reply {
        byte[] data = c.files.get(part);
        if (data == null || data.length == 0) {
            throw new StubServer.Reply(1, "请选择要上传的图片");
        }
        String name = "upload-" + st.newId();
        String url = "@BASE@/img/" + name + ".png";
        st.table("images").add(map("imgName", name, "img", url, "size", data.length));
        return map("img", url, "imgSmall", url, "imgName", name);
    }

    /** a picture param: an uploaded picture's name, or the picture's URL as the app read it back */
    private static void putImage(Store st, StubServer.Call c, Map<String, Object> p, String key) throws StubServer.Reply {
        String v = c.param(key);
        if (v.isEmpty()) {
            return;
        }
        int at = v.indexOf("img/");
        String name = at >= 0 ? v.substring(at + 4).replaceFirst("\\.png$", "") : v;
        Map<String, Object> img = st.find("images", "imgName", name);
        if (img == null && st.find("profiles", key, "@BASE@/img/" + name + ".png") == null) {
            throw new StubServer.Reply(1, "图片不存在，请重新上传");
        }
        p.put(key, "@BASE@/img/" + name + ".png");
    }

    private static String pinyin(Store.User u, Map<String, Object> p) {
        if (p.get("namePinyin") != null) {
            return Store.text(p.get("namePinyin"));
        }
        String name = displayName(u);
        return !name.isEmpty() && Character.isLetter(name.charAt(0)) && name.charAt(0) < 128 ? name : "#";
    }

    private static Map<String, Object> contact(Store st, long uid, long contactUid) {
        for (Map<String, Object> row : st.findAll("contacts", "uid", uid)) {
            if (Store.same(row.get("contactUid"), contactUid)) {
                return row;
            }
        }
        return null;
    }

    private static void addContact(Store st, long uid, long contactUid, int source) {
        Map<String, Object> row = contact(st, uid, contactUid);
        if (row == null) {
            st.table("contacts").add(map("id", st.newId(), "uid", uid, "contactUid", contactUid, "source", source));
        } else {
            row.put("source", source);
        }
    }

    private static Map<String, Object> ownGroup(Store st, Store.User u, String groupId) throws StubServer.Reply {
        Map<String, Object> g = st.find("contactGroups", "id", groupId);
        if (g == null || !Store.same(g.get("uid"), u.uid)) {
            throw new StubServer.Reply(1, "分组不存在");
        }
        return g;
    }

    private static List<Long> members(Map<String, Object> group) {
        List<Long> out = new ArrayList<>();
        if (group.get("members") instanceof List) {
            for (Object o : (List<?>) group.get("members")) {
                out.add((long) num(o));
            }
        }
        return out;
    }

    /** recommends the app to a phone number not registered yet: "sends" the SMS, answers its text */
    private static String invite(Store st, Store.User u, String phone, int userType) throws StubServer.Reply {
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.Reply(1, "请输入正确的手机号码");
        }
        if (st.userByPhone(phone) != null) {
            throw new StubServer.Reply(1, "该用户已注册");
        }
        String text = displayName(u) + "邀请您注册成为" + (userType == 1 ? "司机" : "货主") + "用户，邀请码" + shareCode(u)
                + "，下载地址 @BASE@/download";
        st.table("recommendations").add(map("uid", u.uid, "phone", phone, "userType", userType, "time", System.currentTimeMillis()));
        System.out.println("[stub-server] SMS to " + phone + ": " + text);
        return text;
    }

    private static List<Map<String, Object>> savePhoneBook(Store st, Store.User u, String json) throws StubServer.Reply {
        List<Map<String, Object>> entries;
        try {
            entries = new Gson().fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (RuntimeException e) {
            throw new StubServer.Reply(1, "通讯录格式有误");
        }
        st.table("phoneBooks").removeAll(st.findAll("phoneBooks", "uid", u.uid));
        for (Map<String, Object> e : entries) {
            st.table("phoneBooks").add(map("uid", u.uid, "name", e.get("name"), "phone", e.get("phone")));
        }
        return entries;
    }

    /** "1.2.10" > "1.2.9" */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? (int) num(x[i].replaceAll("\\D", "")) : 0;
            int q = i < y.length ? (int) num(y[i].replaceAll("\\D", "")) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
