/*
 * State of the app's stand-in server: users and their sessions, SMS codes, and the tables that
 * the endpoints work on (goods, orders, offers, drivers, lines, contacts, messages, accounts, ads ...).
 * Seed data (goods posted by shippers, drivers, ads ...) comes from stubs/server/seed.json.
 */
package com.dradetor.stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {

    public static class User {
        public long uid;
        public String phone;
        /** md5 of the password, as the app sends it */
        public String password;
        public String name;
        /** 6 = broker, 1 = driver, 2 = cargo owner (AppInfo's terminal codes) */
        public int role = 6;
        public String authKey;
        public String authValue;
    }

    public final List<User> users = new ArrayList<>();
    /** phone -> the last SMS code "sent" to it */
    public final Map<String, String> smsCodes = new LinkedHashMap<>();
    /** name -> rows; each row is a JSON object as the app's beans read it */
    public final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private long nextId = 100000;
    private final Random random = new Random();

    /** loads stubs/server/seed.json and each seed-<area>.json beside it */
    public static Store seeded() {
        Store s = new Store();
        File dir = new File(System.getProperty("stub.seed", "stubs/server"));
        File[] files = dir.listFiles((d, n) -> n.matches("seed(-[\\w]+)?\\.json"));
        java.util.Arrays.sort(files == null ? new File[0] : files);
        for (File f : files == null ? new File[0] : files) {
            try {
                s.load(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException("can't read " + f, e);
            }
        }
        // the city list and the common data are the ones the app ships in res/raw
        String raw = System.getProperty("stub.raw", "src/main/res/raw");
        s.tables.put("cities", s.rows(new File(raw, "cities.json"), "location"));
        s.tables.put("settings", s.rows(new File(raw, "common_data.json"), null));
        return s;
    }

    private List<Map<String, Object>> rows(File f, String listField) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!f.exists()) {
            return out;
        }
        try {
            Map<String, Object> m = new Gson().fromJson(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, Object>>() { }.getType());
            if (listField == null) {
                out.add(m);
            } else {
                for (Object o : (List<?>) m.get(listField)) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> row = (Map<String, Object>) o;
                    out.add(row);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("can't read " + f, e);
        }
        return out;
    }

    void load(String json) {
        Map<String, Object> seed = new Gson().fromJson(json, new TypeToken<Map<String, Object>>() { }.getType());
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (e.getKey().equals("users")) {
                for (User u : new Gson().<List<User>>fromJson(new Gson().toJson(e.getValue()), new TypeToken<List<User>>() { }.getType())) {
                    users.add(u);
                    nextId = Math.max(nextId, u.uid + 1);
                }
            } else if (e.getValue() instanceof List) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Object o : (List<?>) e.getValue()) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> row = (Map<String, Object>) o;
                    rows.add(new LinkedHashMap<>(row));
                }
                table(e.getKey()).addAll(rows);
            }
        }
    }

    public synchronized long newId() {
        return nextId++;
    }

    public List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** first row of the table whose field equals the value (compared as text) */
    public Map<String, Object> find(String table, String field, Object value) {
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                return row;
            }
        }
        return null;
    }

    public List<Map<String, Object>> findAll(String table, String field, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (same(row.get(field), value)) {
                out.add(row);
            }
        }
        return out;
    }

    /** numbers from JSON come back as doubles: 12.0 and "12" are the same value here */
    public static boolean same(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        return text(a).equals(text(b));
    }

    public static String text(Object o) {
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
            return String.valueOf(((Double) o).longValue());
        }
        return String.valueOf(o);
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public User userById(long uid) {
        for (User u : users) {
            if (u.uid == uid) {
                return u;
            }
        }
        return null;
    }

    public User addUser(String phone, String password) {
        User u = new User();
        u.uid = newId();
        u.phone = phone;
        u.password = password;
        users.add(u);
        return u;
    }

    /** a new session: the header name and value the app sends back on every call */
    public void openSession(User u) {
        u.authKey = "Auth-" + u.uid;
        u.authValue = UUID.randomUUID().toString().replace("-", "");
    }

    public void closeSession(User u) {
        u.authKey = null;
        u.authValue = null;
    }

    /** headers are lower-cased by the server */
    User sessionUser(Map<String, String> headers) {
        String uid = headers.get("uid");
        if (uid == null) {
            return null;
        }
        User u;
        try {
            u = userById(Long.parseLong(uid.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
        if (u == null || u.authKey == null) {
            return null;
        }
        String value = headers.get(u.authKey.toLowerCase());
        return u.authValue.equals(value) ? u : null;
    }

    /** "sends" an SMS code: stores it and prints it */
    public String sendSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        System.out.println("[stub-server] SMS to " + phone + ": 验证码 " + code);
        return code;
    }

    public boolean checkSmsCode(String phone, String code) {
        return code != null && code.equals(smsCodes.get(phone));
    }
}
