/*
 * Sends form-encoded POST requests and gives the response text to a callback on the Android main
 * thread. A caller runs getJsonFromByPost on a worker thread. That method encodes the params,
 * rewrites the host through serverUrl, requires HTTP 200, reads the whole body as UTF-8, and then
 * posts the callback to the main looper. UploadClient also uses serverUrl, so uploads and form
 * posts honour the same y7w.server override. The one shared instance holds no state of its own.
 */
package com.vallafen.y7w.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 网络请求：表单POST，结果在主线程交给回调。
 */
public class HttpUtil {
    private static final String TAG = "HttpUtil";
    private static HttpUtil httpUtil;

    /**
     * Receives the raw body text and the caller's flag, which lets one listener tell its requests
     * apart. A JSONException thrown here is logged, not passed back.
     */
    public interface PostCallBack {
        void postCallBack(String jsonStr, int flag) throws JSONException;
    }

    /**
     * Lazily creates the single instance. It is synchronized so that two threads cannot each
     * create one.
     */
    public static synchronized HttpUtil getInstance() {
        if (httpUtil == null) {
            httpUtil = new HttpUtil();
        }
        return httpUtil;
    }

    /**
     * 系统属性y7w.server（如 http://127.0.0.1:18080）设置时，用它替换url的协议和主机，路径和参数不变
     */
    public static String serverUrl(String url) {
        String server = System.getProperty("y7w.server");
        if (server == null) {
            return url;
        }
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.indexOf('/', hostStart);
        return pathStart < 0 ? server : server + url.substring(pathStart);
    }

    /**
     * 同步POST请求（调用者在子线程调用），返回内容在主线程交给callBack
     */
    public void getJsonFromByPost(String url, Map<String, String> params, final PostCallBack callBack, final int flag) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // 没有值的参数不发送（如未登录时的userid）
            if (entry.getValue() == null) {
                continue;
            }
            // The separator goes before every written pair except the first, so skipped null
            // values never leave a leading or doubled &.
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        // Encoded once up front so that Content-Length below matches the exact bytes written.
        byte[] data = body.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(url)).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setRequestProperty("Content-Length", String.valueOf(data.length));
            OutputStream out = connection.getOutputStream();
            out.write(data);
            // Closing the output completes the body before getResponseCode waits for the reply.
            out.close();

            int code = connection.getResponseCode();
            // Any other status, even another 2xx code, throws to the caller, and then no callback
            // is posted.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("POST " + url + " 返回 " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, len);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            final String jsonStr = bytes.toString("UTF-8");

            // The callback runs on the main thread after this method has returned and the
            // connection is closed. That is why jsonStr and flag are captured as finals.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callBack.postCallBack(jsonStr, flag);
                    } catch (JSONException e) {
                        Log.e(TAG, "postCallBack", e);
                    }
                }
            });
        } finally {
            // Runs on success and on every exception path, including the non-200 throw.
            connection.disconnect();
        }
    }
}
