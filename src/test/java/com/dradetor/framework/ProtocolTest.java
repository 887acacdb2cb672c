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

import java.util.Collections;

/** The shared HTTP layer: signed multipart posts, session headers, replies parsed into beans, error toasts. */
public class ProtocolTest extends AppTestBase {

    public static class EchoRsp extends BaseResponse {
        public Data data;

        public static class Data {
            public long uid;
            public String k;
        }
    }

    private EchoRsp reply;

    private void post(String path) {
        RequestParams params = new RequestParams();
        params.put("k", "货物");
        HttpClient.postParams(app, ApiUrls.buildApiUrl(path), params, new BeanResponseHandler<EchoRsp>(app) {
            @Override
            protected void handleResponse(String content, EchoRsp result) {
                reply = result;
                checkSuccess(result);
            }
        });
        idleUntil(() -> reply != null);
    }

    @Test
    public void signedPostReachesTheEndpointAsTheSignedInUser() {
        login();
        server.on("loji/api/test/echo", c -> {
            java.util.Map<String, Object> m = new java.util.HashMap<>(Collections.singletonMap("k", c.param("k")));
            m.put("uid", c.user().uid);
            return m;
        });
        post("test/echo");
        assertEquals(0, reply.code);
        assertEquals(100001, reply.data.uid);
        assertEquals("货物", reply.data.k);
    }

    @Test
    public void anErrorCodeShowsTheServersMessage() {
        server.on("loji/api/test/fail", c -> {
            throw new StubServer.Reply(3001, "余额不足");
        });
        post("test/fail");
        assertEquals(3001, reply.code);
        assertNull(reply.data);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }
}
