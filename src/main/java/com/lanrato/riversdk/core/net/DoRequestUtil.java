/*
 * Runs HTTP GET or form POST requests on a shared cached thread pool and reports each outcome to a
 * NetCallback on that pool thread. doGetRequest and doPostRequest only queue the work. request
 * then encodes the entity, may rewrite the host from a system property, sends the request and
 * parses the whole body as one JSONObject. Any exception along the way, including a non-2xx status
 * or a body that is not a JSON object, ends in callbackError with the exception text; otherwise
 * callbackSuccess receives the parsed object.
 */
package com.lanrato.riversdk.core.net;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.common.utils.StringVerifyUtil;
import com.lanrato.riversdk.core.callback.NetCallback;
import com.lanrato.riversdk.core.model.RequestEntity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求，在子线程中执行，JSON应答交给callbackSuccess，其余情况交给callbackError。
 * 系统属性PORTAL_HOST_PROPERTY（如 http://127.0.0.1:8080）给出时，替换每个请求URL的scheme和host。
 */
public class DoRequestUtil {
    public static final String TAG = "DoRequestUtil";
    /**
     * Read again on every request by resolveHost, so it can be changed at runtime; an absent or
     * empty value leaves URLs unchanged.
     */
    public static final String PORTAL_HOST_PROPERTY = "riversdk.portal.host";
    /**
     * Milliseconds, applied separately to connect and to each read, so a stalled server fails a
     * request after 15 s in that phase.
     */
    public static final int TIMEOUT = 15000;

    /**
     * volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile DoRequestUtil instance = null;

    /**
     * A cached pool makes a new thread whenever none is idle, so there is no cap on how many
     * requests run at once.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private DoRequestUtil() {
    }

    public static DoRequestUtil getInstance() {
        if (instance == null) {
            synchronized (DoRequestUtil.class) {
                if (instance == null) {
                    instance = new DoRequestUtil();
                }
            }
        }
        return instance;
    }

    public void doGetRequest(Context context, String url, RequestEntity entity, NetCallback callback) {
        // Passing false for isPost puts the parameters into the query string instead of a body.
        doPostRequest(context, url, entity, false, callback);
    }

    /**
     * Returns at once; the callback later runs on a pool thread, not the caller's, so UI work
     * inside it needs its own switch to the main thread.
     */
    public void doPostRequest(Context context, final String url, final RequestEntity entity, final boolean isPost,
                              final NetCallback callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                request(url, entity, isPost, callback);
            }
        });
    }

    /**
     * The success callback is called outside the try, so an exception thrown by callbackSuccess is
     * not turned into a callbackError call.
     */
    private void request(String url, RequestEntity entity, boolean isPost, NetCallback callback) {
        JSONObject result;
        try {
            String params = encode(entity);
            String address = resolveHost(url);
            if (!isPost && params.length() > 0) {
                address += (address.contains("?") ? "&" : "?") + params;
            }
            LogHelper.d(TAG, "request " + (isPost ? "POST " : "GET ") + address);
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // For POST the same encoded string is sent as a UTF-8 body and the URL keeps only its
            // own query.
            if (isPost) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status outside 200–299, such as 404, becomes an exception, so the callback
            // receives "java.lang.Exception: HTTP 404".
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                connection.disconnect();
                throw new Exception("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                // The body must be a JSON object; an array or plain text throws JSONException and
                // goes to callbackError.
                result = new JSONObject(read(in));
            }
        } catch (Exception e) {
            // The log shows the url as passed in, not the address after host rewriting.
            LogHelper.e(TAG, "request[" + url + "] error:" + e);
            if (callback != null) {
                callback.callbackError(e.toString());
            }
            return;
        }
        if (callback != null) {
            callback.callbackSuccess(result);
        }
    }

    private static String resolveHost(String url) throws Exception {
        String host = System.getProperty(PORTAL_HOST_PROPERTY);
        if (StringVerifyUtil.isEmpty(host)) {
            return url;
        }
        URI uri = new URI(url);
        return host.replaceAll("/+$", "") + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    /**
     * Pairs follow the entity's entrySet order and are form-encoded, so a space becomes "+"; a
     * null value gives "key=", and a null or empty entity gives "".
     */
    private static String encode(RequestEntity entity) throws Exception {
        StringBuilder sb = new StringBuilder();
        if (entity != null) {
            for (Map.Entry<String, String> entry : entity.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        // Reads until read returns 0 or -1, then decodes the whole collected body as UTF-8.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
