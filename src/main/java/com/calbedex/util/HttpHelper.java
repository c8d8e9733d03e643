package com.calbedex.util;

import com.calbedex.track.config.TrackConfig;
import com.ixlavik.config.ServerAddress;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;

/**
 * The v1 collector client. A report path is sent under TrackConfig.serverUrl; an address that is
 * a path ("/stat/") is taken under the server setting (ServerAddress) at each request. Requests
 * with a callback run one after another on one background thread; the collector answers JSON
 * {"code", "msg", "data"}, code 0 meaning accepted.
 */
public class HttpHelper {

    public enum Status {
        OK, ERROR
    }

    /** One answer: status OK when the server answered 200, with the body and its fields. */
    public static class Response {
        public Status status = Status.ERROR;
        public String body;
        public int code = -1;
        public String message;
        public String data;
    }

    /** Receives the answer of a request on the request thread; serviceName is the path asked. */
    public interface Callback {
        void onResult(String serviceName, boolean success, Response response);
    }

    public interface Task {
        void run();
    }

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "calbedex-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Sends the path's report in the background; the callback (may be null) gets the answer. */
    public static Future request(final String path, final String method, final Map<String, Object> params,
            final Callback callback) {
        return EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                Response response = request(TrackConfig.serverUrl + path, method, params);
                if (callback != null) {
                    callback.onResult(path, response.status == Status.OK, response);
                }
            }
        });
    }

    /** Sends at once on this thread, or in the background when async. */
    public static Response send(String path, boolean async, String method, Map<String, Object> params) {
        if (async) {
            request(path, method, params, null);
            return null;
        }
        return request(TrackConfig.serverUrl + path, method, params);
    }

    public static void execute(final Task task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                task.run();
            }
        });
    }

    /** A request on this thread: GET puts the params in the query, POST in a form body. */
    public static Response request(String url, String method, Map<String, Object> params) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            if (url.startsWith("/")) {
                url = ServerAddress.url(url);
            }
            String query = encode(params);
            boolean post = "POST".equalsIgnoreCase(method);
            if (!post && query.length() > 0) {
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(post ? "POST" : "GET");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            response.body = in == null ? "" : read(in);
            response.status = status == HttpURLConnection.HTTP_OK ? Status.OK : Status.ERROR;
            response.message = connection.getResponseMessage();
            if (response.body.startsWith("{")) {
                JSONObject json = new JSONObject(response.body);
                response.code = json.optInt("code", -1);
                response.message = json.optString("msg", json.optString("message", response.message));
                response.data = json.has("data") ? json.optString("data") : null;
            }
        } catch (Exception e) {
            response.message = String.valueOf(e);
            LogUtil.debug("DsTrackstat", "request " + url + " failed: " + e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String encode(Map<String, Object> params) throws Exception {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        return query.toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
