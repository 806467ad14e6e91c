/*
 * Runs form requests with HttpURLConnection on a shared pool and returns the outcome through a
 * main-looper Handler, so callers never block the UI thread. doGet and doPost only pick the
 * method. request encodes the params on the caller's thread, then sends the request and reads the
 * whole body on a pool thread. It then posts a single runnable that closes the dialog and calls
 * onResponse or onCancel, never both; an exception or a non-2xx status leaves the body null and
 * leads to onCancel.
 */
package com.cs.csgamesdk.http.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends one request off the main thread and answers on the main thread: onResponse with the body
 * of a 2xx answer, onCancel on any failure. While loadingText is not null a progress dialog shows.
 */
public class CSGameSDKMasterAsyTask {
    /**
     * Static, so every instance from newInstance shares one pool, and idle threads are reused.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so the callbacks and the dialog dismissal run on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static CSGameSDKMasterAsyTask newInstance() {
        return new CSGameSDKMasterAsyTask();
    }

    /**
     * Posts params form-encoded.
     */
    public void doPost(Context context, String url, Map<String, Object> params, String loadingText, boolean cancelable, CSMasterHttpCallBack callBack) {
        request(context, "POST", url, params, loadingText, cancelable, callBack);
    }

    /**
     * Sends params in the query string, after any query the url already has.
     */
    public void doGet(Context context, String url, Map<String, Object> params, String loadingText, boolean cancelable, CSMasterHttpCallBack callBack) {
        request(context, "GET", url, params, loadingText, cancelable, callBack);
    }

    private void request(Context context, final String method, final String url, Map<String, Object> params, String loadingText, boolean cancelable, final CSMasterHttpCallBack callBack) {
        // ProgressDialog.show needs an Activity window, so a plain Context or a null loadingText
        // gives no dialog. cancelable only lets the user close the dialog; the request still runs.
        final ProgressDialog dialog = loadingText != null && context instanceof Activity
                ? ProgressDialog.show(context, null, loadingText, true, cancelable) : null;
        final String form = encode(params);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    // For GET, a non-empty form is appended after & when the url already has a
                    // query, and after ? otherwise; for example, api.php?m=1 plus a=b gives
                    // api.php?m=1&a=b. POST keeps the url as it is.
                    String target = "GET".equals(method) && !form.isEmpty() ? url + (url.contains("?") ? "&" : "?") + form : url;
                    HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
                    conn.setRequestMethod(method);
                    // Ten seconds each to connect and to read, so a stalled server ends in
                    // onCancel instead of holding the pool thread.
                    conn.setConnectTimeout(10000);
                    conn.setReadTimeout(10000);
                    if ("POST".equals(method)) {
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = conn.getOutputStream();
                        out.write(form.getBytes(StandardCharsets.UTF_8));
                        out.close();
                    }
                    // Integer division maps every status from 200 to 299 to 2. Other codes are
                    // only logged, and body stays null.
                    if (conn.getResponseCode() / 100 == 2) {
                        InputStream in = conn.getInputStream();
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        byte[] buffer = new byte[4096];
                        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                            bytes.write(buffer, 0, n);
                        }
                        in.close();
                        // Decoding happens after all bytes are collected, so a UTF-8 character
                        // split across two reads stays whole.
                        body = bytes.toString("UTF-8");
                    } else {
                        Log.e("CSGameSDK", target + " answered " + conn.getResponseCode());
                    }
                    conn.disconnect();
                } catch (Exception e) {
                    Log.e("CSGameSDK", url + " failed: " + e);
                }
                final String response = body;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // isShowing is checked because the user may already have closed a
                        // cancelable dialog.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (response == null) {
                            callBack.onCancel();
                        } else {
                            callBack.onResponse(response);
                        }
                    }
                });
            }
        });
    }

    /**
     * Keys and values are URL-encoded as UTF-8, and each value passes through String.valueOf, so
     * an Integer 1 becomes 1 and a null value becomes null. A null map throws inside the try, is
     * caught, and yields an empty form.
     */
    private static String encode(Map<String, Object> params) {
        StringBuilder form = new StringBuilder();
        try {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            Log.e("CSGameSDK", "encode failed: " + e);
        }
        return form.toString();
    }
}
