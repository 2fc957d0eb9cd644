/*
 * Sends form uploads with files through one shared AsyncHttpClient. The host is rewritten first
 * with HttpUtil.serverUrl, so uploads follow the same y7w.server override as form posts. Results
 * arrive in the given handler.
 */
package com.vallafen.y7w.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

/**
 * 异步上传请求（带文件的表单）。
 */
public class UploadClient {
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(HttpUtil.serverUrl(url), params, responseHandler);
    }
}
