/*
 * Sends a POST to Const.API_HOST plus the action path, with the given JSON text as a UTF-8 body,
 * on a new thread for each call. The whole response body is read into memory as a UTF-8 string.
 * Then exactly one listener method is posted to the main looper: onResponse with that string, or
 * onFailure with the exception's simple class name and the exception itself.
 */
package com.app.hello_ride_user.backend;

import android.os.Handler;
import android.os.Looper;

import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.utils.Const;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts the JSON request text to the backend on a worker thread; the listener is called on the
 * main thread, as the parsers' own toasts need.
 */
public class WebInterface {

    /**
     * Applied to connecting and to reading separately, so a call can wait up to 30 s in each phase
     * before failing.
     */
    private static final int TIMEOUT_MS = 30000;

    public static void doPostRequest(final String action, final String jsonBody, final DataResponseListener listener) {
        // Created on the calling thread but bound to the main looper, so posts from the worker run
        // on the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String body;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(Const.API_HOST + action).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(jsonBody.getBytes("UTF-8"));
                    out.close();
                    // An HTTP error status makes getInputStream throw, so such replies reach
                    // onFailure rather than onResponse.
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        bytes.write(buffer, 0, n);
                    }
                    in.close();
                    connection.disconnect();
                    body = bytes.toString("UTF-8");
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(e.getClass().getSimpleName(), e);
                        }
                    });
                    return;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResponse(body);
                    }
                });
            }
        }).start();
    }
}
