/*
 * Stand-in for the app's backend server (it can't be had here): a small working replacement on
 * 127.0.0.1 that speaks the app's protocol — multipart POSTs with the common params and their
 * `sign`, the UID / auth / Device-Info headers — and answers {code, message, data} as the app's
 * response beans expect. It keeps its state in memory (see Store), seeded from stubs/server/seed.json.
 * Started by the runner and the tests; main() runs it alone: java ... com.dradetor.stub.StubServer [port]
 */
package com.dradetor.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** code the app routes to its session-expired handler (BrokerApplication registers 2001) */
    public static final int CODE_NOT_LOGGED_IN = 2001;

    public interface Endpoint {
        Object handle(Call call) throws Reply;
    }

    /** An error answer: thrown by an endpoint, sent as {code, message}. */
    public static class Reply extends Exception {
        public final int code;
        /** answered as `data` beside the error code, for callers that read it (RobOrderRsp.data.amount on 4021) */
        public final Object data;

        public Reply(int code, String message) {
            this(code, message, null);
        }

        public Reply(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** One request as the endpoint sees it. */
    public static class Call {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, byte[]> files;
        public final Map<String, String> headers;
        final Store store;

        Call(String path, Map<String, String> params, Map<String, byte[]> files, Map<String, String> headers, Store store) {
            this.path = path;
            this.params = params;
            this.files = files;
            this.headers = headers;
            this.store = store;
        }

        public String param(String key) {
            String v = params.get(key);
            return v == null ? "" : v;
        }

        public String require(String key) throws Reply {
            String v = params.get(key);
            if (v == null || v.isEmpty()) {
                throw new Reply(1, "缺少参数" + key);
            }
            return v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        public double doubleParam(String key, double def) {
            try {
                return Double.parseDouble(param(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The signed-in user: UID header plus the auth header the login handed out. */
        public Store.User user() throws Reply {
            Store.User u = store.sessionUser(headers);
            if (u == null) {
                throw new Reply(CODE_NOT_LOGGED_IN, "登录已失效，请重新登录");
            }
            return u;
        }
    }

    private final Store store;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private HttpServer server;
    /** every path asked for, in order, for tests and the log */
    public final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    public StubServer() {
        this(Store.seeded());
    }

    public StubServer(Store store) {
        this.store = store;
        Endpoints.registerAll(this);
    }

    public Store store() {
        return store;
    }

    /** path is without leading slash, e.g. "loji/api/broker/login" */
    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** A web page the in-app browser opens: answered as text/html. */
    public interface Page {
        String html(String path, Store store);
    }

    private final Map<String, Page> pages = new LinkedHashMap<>();

    /** pages under a path prefix, e.g. "mobile/" */
    public void page(String prefix, Page page) {
        pages.put(prefix, page);
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. Returns the base URL, ending with "/". */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        if (path.startsWith("img/")) {
            // pictures named in the data (ads, avatars, goods): one solid colour each
            byte[] png = solidPng(path.hashCode());
            ex.getResponseHeaders().add("Content-Type", "image/png");
            ex.sendResponseHeaders(200, png.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(png);
            }
            return;
        }
        for (Map.Entry<String, Page> page : pages.entrySet()) {
            if (path.startsWith(page.getKey())) {
                String text;
                synchronized (store) {
                    text = page.getValue().html(path, store);
                }
                byte[] html = text.replace("@BASE@/", baseUrl()).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, html.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(html);
                }
                return;
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        int status = 200;
        try {
            Map<String, String> params = new LinkedHashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            readQuery(ex.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(body, type, params, files);
            } else if (body.length > 0) {
                readQuery(new String(body, StandardCharsets.UTF_8), params);
            }
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
            Endpoint ep = endpoints.get(path);
            if (ep == null) {
                status = 404;
                out.put("code", 404);
                out.put("message", "no such endpoint: " + path);
            } else if (params.containsKey("sign") && !params.get("sign").equals(sign(params))) {
                out.put("code", 1);
                out.put("message", "签名错误");
            } else {
                Object data;
                synchronized (store) {
                    data = ep.handle(new Call(path, params, files, headers, store));
                }
                out.put("code", 0);
                out.put("message", "成功");
                out.put("data", data);
            }
        } catch (Reply r) {
            out.put("code", r.code);
            out.put("message", r.getMessage());
            if (r.data != null) {
                out.put("data", r.data);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out.put("code", 500);
            out.put("message", String.valueOf(e));
        }
        System.out.println("[stub-server] " + path + " -> " + out.get("code"));
        // pictures in the seed are named "@BASE@/img/..." and served by this server
        byte[] reply = gson.toJson(out).replace("@BASE@/", baseUrl()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // one connection a call: OkHttp 2 reusing a kept-alive connection here could wait for its read timeout
        ex.getResponseHeaders().add("Connection", "close");
        ex.sendResponseHeaders(status, reply.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply);
        }
        // counted once answered, so a test that waits for a call also waits for its reply
        calls.add(path);
    }

    /** md5 of all string values but sign, in the order of their sorted keys (as the app signs) */
    static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sign");
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            sb.append(params.get(k));
        }
        return md5(sb.toString());
    }

    public static String md5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** a 64x64 PNG in one colour taken from the seed */
    static byte[] solidPng(int seed) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = java.awt.Color.HSBtoRGB((seed & 0xff) / 255f, 0.5f, 0.9f);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", bos);
        return bos.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    private static void readQuery(String q, Map<String, String> into) {
        if (q == null || q.isEmpty()) {
            return;
        }
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                into.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** multipart/form-data: text parts become params, parts with a filename become files */
    static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = head.replaceFirst("(?s).*name=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                files.put(name, data);
            } else {
                params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        StubServer s = new StubServer();
        System.out.println("[stub-server] listening on " + s.start(port));
    }
}
