// Stand-in for xUtils 2's HttpUtils (com.lidroid.xutils.HttpUtils): form requests over HttpURLConnection.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    /** Connect and read timeout in milliseconds. */
    private final int timeout;

    public HttpUtils(int timeout) {
        this.timeout = timeout;
    }

    /**
     * Sends the body parameters on a new thread. The callback runs on the main thread: onSuccess
     * with the body for a 2xx answer, otherwise onFailure.
     */
    public void send(final HttpRequest.HttpMethod method, final String url,
            final RequestParams params, final RequestCallBack<String> callBack) {
        // send returns nothing here, while xUtils's send returns an HttpHandler that can cancel
        // the request. Callbacks are typed to String only.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                HttpException error = null;
                try {
                    body = fetch(method, url, params);
                } catch (HttpException e) {
                    error = e;
                }
                final String result = body;
                final HttpException failure = error;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        } else {
                            callBack.onFailure(failure, failure.getMessage());
                        }
                    }
                });
            }
        }).start();
    }

    private String fetch(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod(method.name());
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = conn.getOutputStream();
                out.write(params.toFormBody().getBytes("UTF-8"));
                out.close();
                int status = conn.getResponseCode();
                if (status / 100 != 2) {
                    throw new HttpException(status + " " + conn.getResponseMessage(), null);
                }
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1;) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                return bytes.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new HttpException(e.toString(), e);
        }
    }
}
