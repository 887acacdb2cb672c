/*
 * Endpoints of the app's stand-in server, one register method an area; each does the real work of
 * its call on the Store.
 */
package com.dradetor.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Endpoints {

    private Endpoints() {
    }

    static void registerAll(StubServer s) {
        registerStart(s);
        AccountEndpoints.register(s);
        FreightEndpoints.register(s);
        WalletEndpoints.register(s);
        ProfileEndpoints.register(s);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** the start: launch ads, settings and the city list, and the usage log */
    static void registerStart(StubServer s) {
        Store st = s.store();
        s.on("loji/api/loading/get", c -> map("list", st.table("ads")));
        s.on("loji/api/setting", c -> st.table("settings").isEmpty() ? null : st.table("settings").get(0));
        s.on("loji/api/location/list", c -> map("location", st.table("cities")));
        s.on("loji/api/common/appLog", c -> {
            st.table("appLog").add(map("uid", c.param("uid"), "actions", c.param("actions")));
            return null;
        });
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
