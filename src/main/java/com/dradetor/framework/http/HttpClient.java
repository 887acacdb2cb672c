/*
 * Holds one shared OkHttpClient and the process-wide header state, and builds POST and GET calls.
 * Each request is tagged with the caller context's class name, so cancelRequests can cancel
 * requests as a group. POST methods also attach UID, auth and Device-Info headers through
 * addCommonHeaders. Asynchronous variants show the BaseHttpCallback's loading indicator and
 * enqueue the call. Synchronous variants execute on the calling thread and feed the response into
 * the same callback. postWithToken chains two requests: it fetches a token, then
 * TokenRequestCallback adds the token to the params and posts the real request.
 */
package com.dradetor.framework.http;

import android.content.Context;

import com.dradetor.framework.AppResources;
import com.dradetor.framework.FrameworkApp;
import com.dradetor.framework.utils.AppInfo;
import com.dradetor.framework.utils.ConfigStore;
import com.dradetor.framework.utils.DeviceInfo;
import com.dradetor.framework.utils.FileUtils;
import com.dradetor.framework.utils.Logger;
import com.dradetor.framework.utils.NetworkUtils;
import com.dradetor.framework.utils.TaskExecutor;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理与服务器的请求链接
 *
 */
public class HttpClient {

    private static final int TIMEOUT_MS = 30000;// 超时毫秒
    private static final String MEDIA_PROTOBUF = "application/x-protobuf";
    private static final String MEDIA_MULTIPART = "multipart/form-data";
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");
    private static final String LOG_TAG = "BurroHttp";
    /**
     * Shared by every request; setAuth writes these and addCommonHeaders reads them.
     */
    private static String authKey, authValue;
    /**
     * Sent as the UID header only while it is positive.
     */
    private static long uid;
    /**
     * Built by initCommonHeaders and sent unchanged as the Device-Info header.
     */
    private static String deviceInfoJson;

    /**
     * One client for the whole app, so the timeouts, the SSL setup and cancellation by tag apply
     * to every request.
     */
    static OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }

    static {
        // Runs once when the class loads: it sets connect, read and write timeouts of 10, 30 and
        // 20 seconds, follows redirects, and builds the device header.
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        client.setWriteTimeout(20, TimeUnit.SECONDS);
        client.setFollowRedirects(true);
        initCommonHeaders();
    }

    /**
     * 初始化http头的通用内容
     */
    public static void initCommonHeaders() {
        String channel = AppInfo.getChannel();
        String clientVersion = AppInfo.getVersionName();
        String device = DeviceInfo.getModel();
        String imei = DeviceInfo.getImei(FrameworkApp.getAppContext());
        String imsi = DeviceInfo.getSubscriberId(FrameworkApp.getAppContext());
        String phone = DeviceInfo.getPhoneNumber(FrameworkApp.getAppContext());
        String osVersion = DeviceInfo.getOsVersion();
        ConfigStore configStore = ConfigStore.getInstance(FrameworkApp.getAppContext());
        // 720 and 1080 are the default values passed to ConfigStore for the screen size.
        int width = configStore.getInt("width", 720);
        int height = configStore.getInt("height", 1080);
        String macAddress = DeviceInfo.getMacAddress(FrameworkApp.getAppContext());
        String globalKey = AppInfo.getGlobalKey();

        JSONObject jsonObject = new JSONObject();

        // A JSONException stops the remaining puts; whatever was added before it is still
        // serialized below.
        try {
            jsonObject.put("Channel", channel);
            jsonObject.put("ClientVersion", clientVersion);
            jsonObject.put("Device.name", device);
            jsonObject.put("Imei", imei);
            jsonObject.put("Imsi", imsi);
            jsonObject.put("OsVersion", osVersion);
            jsonObject.put("Phone", phone);
            jsonObject.put("Width", width);
            jsonObject.put("Height", height);
            jsonObject.put("Mac", macAddress);
            jsonObject.put("G", globalKey);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String logMsg = "common http header === " +
                "\n-> channel:" + channel +
                "\n-> clientVersion:" + clientVersion +
                "\n-> device:" + device +
                "\n-> imei:" + imei +
                "\n-> imsi:" + imsi +
                "\n-> osVersion:" + osVersion +
                "\n-> phone:" + phone +
                "\n-> width:" + width +
                "\n-> height:" + height +
                "\n-> macAddress:" + macAddress +
                "\n-> globalKey:" + globalKey
                ;
        Logger.debug(LOG_TAG, logMsg);

        // Replaces the previous string, so calling this again refreshes what later requests send.
        deviceInfoJson = jsonObject.toString();
        Logger.debug(LOG_TAG, "common http header === device info json-string:" + deviceInfoJson);
    }

    public static void setAuth(String aAuthKey, String aAuthValue, long UID) {
        // A partial credential is ignored, keeping the previous auth and uid; none at all (logout)
        // clears them.
        if ((aAuthKey == null) != (aAuthValue == null)) {
            return;
        }
        // uid takes the given value even when both credentials are null, so a positive UID is
        // still sent after clearing.
        authKey = aAuthKey;
        authValue = aAuthValue;
        uid = UID;
        // 认证值不写入日志
        Logger.debug(LOG_TAG, "authKey:" + authKey + ", authValue:<hidden>");
    }

    /**
     * Uses addHeader, which appends, so calling this twice on one builder duplicates the headers.
     * The auth header's name is authKey itself: setAuth("X", "v", 7) yields the headers UID: 7 and
     * X: v.
     */
    public static Request.Builder addCommonHeaders(Request.Builder requestBuilder) {
        if (uid > 0) {
            requestBuilder.addHeader("UID", String.valueOf(uid));
        }

        if (authKey != null && authValue != null) {
            requestBuilder.addHeader(authKey, authValue);
        }

        requestBuilder.addHeader("Device-Info", deviceInfoJson);

        return requestBuilder;
    }

    /**
     * 初始化HTTPS证书认证
     */
    protected static void initSsl() {
        Logger.debug(LOG_TAG, "-->init SSL-->");
        /** 主要的tls协议使用的证书 */
        InputStream secureCertInput = null;
        try {
            // One keystore, read from a raw resource, supplies both the client key managers and
            // the trusted certificates.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            Context context = FrameworkApp.getAppContext();
            // Without an application context the client keeps its current socket factory.
            if (context == null) {
                return;
            }
            secureCertInput = context.getResources().openRawResource(AppResources.RawResources.dradetor_p);
            keyStore.load(secureCertInput, "KEYSTORE_PASSWORD".toCharArray());

            KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagerFactory.init(keyStore, "KEYSTORE_PASSWORD".toCharArray());

            SSLContext sslContext = SSLContext.getInstance("TLS");

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            sslContext.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), new SecureRandom());

            // 拿到SSLSocketFactory对象
            SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            // Installed on the shared client, so every later call uses this TLS context.
            client.setFollowSslRedirects(true);
            client.setSslSocketFactory(sslSocketFactory);

        } catch (KeyStoreException e) {
            // Every failure is only logged; the client keeps the socket factory it had before.
            Logger.error(LOG_TAG, "readKeyStore-->" + e.getMessage());
        } catch (IOException e) {
            Logger.error(LOG_TAG, "readKeyStore-->" + e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Logger.error(LOG_TAG, "readKeyStore-->" + e.getMessage());
        } catch (CertificateException e) {
            Logger.error(LOG_TAG, "readKeyStore-->" + e.getMessage());
        } catch (UnrecoverableKeyException e) {
            Logger.error(LOG_TAG, "readKeyStore-->" + e.getMessage());
        } catch (KeyManagementException e) {
            Logger.error(LOG_TAG, "readKeyStore-->" + e.getMessage());
        } finally {
            // Runs on every exit path, the early return included.
            FileUtils.closeQuietly(secureCertInput);
        }
    }

    public static void postBytes(Context context, String url, byte[] bytes, BaseHttpCallback callback) {
        Logger.debug(LOG_TAG, "request url: " + url);
        // Runs before the network check, so on the no-network path the indicator is already shown
        // and RequestFailureTask hides it; it also starts the response timer.
        callback.showLoading();
        // A null context skips the network check and leaves the request untagged.
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            // Called on the caller's thread; the callback posts the failure to its main-thread
            // handler.
            callback.onFailure(null, new IOException("no network"));
        } else {
            Request.Builder builder = new Request.Builder().url(url)
                    .tag(tagOf(context));
            // A byte payload is sent as protobuf; with no bytes a short text body is sent instead,
            // so the request stays a POST.
            if (bytes != null) {
                MediaType mediaType = MediaType.parse(MEDIA_PROTOBUF);
                RequestBody body = RequestBody.create(mediaType, bytes);
                builder.post(body);
            } else {
                RequestBody body = RequestBody.create(MARKDOWN, "no post data");
                builder.post(body);
            }

            addCommonHeaders(builder);

            Request request = builder.build();
            // enqueue runs the call on OkHttp's thread, then calls onResponse or onFailure there.
            client.newCall(request).enqueue(callback);
        }
    }

    public static void postParams(Context context, String url, RequestParams params, BaseHttpCallback callback) {
        Logger.debug(LOG_TAG, "request url: " + url);
        callback.showLoading();
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            callback.onFailure(null, new IOException("no network"));
        } else {
            // Null params become an empty RequestParams so a body can still be built.
            if (params == null) {
                params = new RequestParams();
            }
            RequestBody requestBody = params.buildRequestBody(context);
            Request.Builder builder = new Request.Builder().url(url).post(requestBody)
                    .tag(tagOf(context));

            addCommonHeaders(builder);

            Request request = builder.build();

            client.newCall(request).enqueue(callback);
        }
    }

    public static void postWithToken(Context context, final String url, final RequestParams params, final BaseHttpCallback callback) {
        // Shows the caller's indicator now; the token request itself uses a callback built with
        // showProgress set to false.
        callback.showLoading();
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            Logger.info(LOG_TAG, "------------net error----------------");
            callback.onFailure(null, new IOException("no network"));
        } else {
            // First request: fetch a token with no params. On success TokenRequestCallback posts
            // to url with the caller's params, context and callback, and that postParams call runs
            // its own network check again.
            HttpClient.postParams(context, ApiUrls.buildLojiUrl(ApiUrls.GET_TOKEN_PATH), null,
                    new TokenRequestCallback(context, false, callback, params, context, url));
        }
    }

    public static void postBytesSync(Context context, String url, byte[] bytes, BaseHttpCallback callback) {
        Logger.debug(LOG_TAG, "request url: " + url);
        callback.showLoading();
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            // As in the async variants, the failure callback fires here.
            Logger.error(LOG_TAG, "no network");
            callback.onFailure(null, new IOException("no network"));
        } else {
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .tag(tagOf(context))
            ;
            if (bytes != null) {
                MediaType mediaType = MediaType.parse(MEDIA_PROTOBUF);
                RequestBody body = RequestBody.create(mediaType, bytes);
                builder.post(body);
            } else {
                RequestBody body = RequestBody.create(MARKDOWN, "no post data");
                builder.post(body);
            }

            addCommonHeaders(builder);

            Request request = builder.build();
            try {
                // execute blocks the calling thread until the response arrives, so Android
                // requires this to run off the main thread. The response then takes the usual
                // onResponse path, which still posts results to the main looper.
                Response response = client.newCall(request).execute();
                if (callback != null) {
                    callback.onResponse(response);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // I/O errors from execute reach the same failure path as enqueued calls.
                callback.onFailure(request, e);
            }
        }
    }

    public static void postParamsSync(Context context, String url, RequestParams params, BaseHttpCallback callback) {
        Logger.debug(LOG_TAG, "request url: " + url);
        callback.showLoading();
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            Logger.error(LOG_TAG, "no network");
            callback.onFailure(null, new IOException("no network"));
        } else {
            if (params == null) {
                params = new RequestParams();
            }

            Logger.info(LOG_TAG, "postWithParamsSync(),  params==" + params.toString());

            // Null params were replaced above, so an empty body is built rather than none.
            RequestBody requestBody = params.buildRequestBody(context);
            Request.Builder builder = new Request.Builder()
                    .url(url)
                    .post(requestBody)
                    .tag(tagOf(context));

            addCommonHeaders(builder);

            Request request = builder.build();
            try {
                Response response = client.newCall(request).execute();
                if (callback != null) {
                    callback.onResponse(response);
                }
            } catch (IOException e) {
                e.printStackTrace();
                callback.onFailure(request, e);
            }
        }
    }

    /** A request's tag is its context's class name; a null context leaves it untagged. */
    private static String tagOf(Context context) {
        return context != null ? context.getClass().getName() : null;
    }

    public static void get(Context context, String url, Callback callback) {
        Logger.debug(LOG_TAG, "request url: " + url);
        if (context != null && !NetworkUtils.isNetworkAvailable(context)) {
            callback.onFailure(null, new IOException("no network"));
        } else {
            // Unlike the POST methods, no common headers are added here.
            final Request request = new Request.Builder().url(url).get()
                    .tag(tagOf(context)).build();
            // get takes a plain Callback, so no loading indicator is shown.
            client.newCall(request).enqueue(callback);
        }
    }

    public static void cancelRequests(Context context) {
        // Cancellation runs on TaskExecutor, not on the caller's thread. Matching is by the
        // context's class name, so requests from every instance of that class are cancelled, while
        // untagged requests made with a null context are not.
        try {
            if (context != null) {
                TaskExecutor.getInstance().execute(new CancelRequestTask(context));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
