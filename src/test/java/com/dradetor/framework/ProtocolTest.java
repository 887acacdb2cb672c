package com.dradetor.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dradetor.broker.AppTestBase;
import com.dradetor.framework.bean.BaseResponse;
import com.dradetor.framework.http.ApiUrls;
import com.dradetor.framework.http.BeanResponseHandler;
import com.dradetor.framework.http.HttpClient;
import com.dradetor.framework.http.RequestParams;
import com.dradetor.stub.StubServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.zip.GZIPOutputStream;

/** The shared HTTP layer: signed multipart posts, session headers, replies parsed into beans, error toasts. */
public class ProtocolTest extends AppTestBase {

    /**
     * Field names must match the keys the echo handlers return: uid, k and terminal.
     */
    public static class EchoRsp extends BaseResponse {
        public Data data;

        public static class Data {
            public long uid;
            public String k;
            public String terminal;
        }
    }

    /**
     * Null until the handler runs. Each test posts once, so it is never reset.
     */
    private EchoRsp reply;

    private void post(String path) {
        postTo(ApiUrls.buildApiUrl(path));
    }

    private void postTo(String url) {
        RequestParams params = new RequestParams();
        params.put("k", "货物");
        HttpClient.postParams(app, url, params, new BeanResponseHandler<EchoRsp>(app) {
            @Override
            protected void handleResponse(String content, EchoRsp result) {
                reply = result;
                // On a non-zero code this is what shows the server's message as a toast.
                checkSuccess(result);
            }
        });
        idleUntil(() -> reply != null);
    }

    @Test
    public void signedPostReachesTheEndpointAsTheSignedInUser() {
        login();
        server.on("loji/api/test/echo", c -> {
            // Echoes k and the terminal parameter, which the client adds by itself, so the test
            // sees what actually arrived.
            java.util.Map<String, Object> m = new java.util.HashMap<>(Collections.singletonMap("k", c.param("k")));
            m.put("uid", c.user().uid);
            m.put("terminal", c.param("terminal"));
            return m;
        });
        post("test/echo");
        // the server checked the sign over all values, common params included
        assertEquals(0, reply.code);
        assertEquals(100001, reply.data.uid);
        assertEquals("货物", reply.data.k);
        // The test never sets terminal; it comes from the client's common parameters.
        assertEquals("6", reply.data.terminal);
    }

    @Test
    public void aStoredSessionIsRestoredWhenTheAppStarts() {
        login();
        // a new process starts with no HTTP auth; the Application restores it from the stored user
        HttpClient.setAuth(null, null, -1);
        app.logSignatureHash();
        server.on("loji/api/test/echo", c -> Collections.singletonMap("uid", c.user().uid));
        post("test/echo");
        assertEquals(0, reply.code);
        assertEquals(100001, reply.data.uid);
    }

    @Test
    public void aGzippedReplyIsUnpackedIntoTheBean() throws Exception {
        // Port 0 lets the system pick a free port on loopback.
        HttpServer gz = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gz.createContext("/", ex -> {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(bos)) {
                // No Content-Encoding header is sent, so the client has to recognize the gzip body
                // by itself.
                out.write("{\"code\":0,\"message\":\"\",\"data\":{\"k\":\"压缩\"}}".getBytes(StandardCharsets.UTF_8));
            }
            // The declared length is the compressed size.
            ex.sendResponseHeaders(200, bos.size());
            ex.getResponseBody().write(bos.toByteArray());
            ex.close();
        });
        gz.start();
        try {
            postTo("http://127.0.0.1:" + gz.getAddress().getPort() + "/gz");
        } finally {
            // Stopped in finally, so a failed post does not leave the server running. postTo has
            // already waited for the reply.
            gz.stop(0);
        }
        assertEquals(0, reply.code);
        assertEquals("压缩", reply.data.k);
    }

    @Test
    public void anErrorCodeShowsTheServersMessage() {
        server.on("loji/api/test/fail", c -> {
            // Throwing Reply makes the stub answer with this code and message instead of data.
            throw new StubServer.Reply(3001, "余额不足");
        });
        post("test/fail");
        assertEquals(3001, reply.code);
        // An error reply carries no data.
        assertNull(reply.data);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }
}
