package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Replacement for afinal's FinalHttp (not served here), written from the app's calls: real HTTP
 * with HttpURLConnection on a background thread, the answer handed to the AjaxCallBack on the main
 * thread. The body is decoded as UTF-8 and given to onSuccess as a String (the callers use
 * AjaxCallBack<String> and AjaxCallBack<Object>). A status of 300 or more gives
 * onFailure(exception, status, "response status error code:" + status); an I/O error gives
 * onFailure(e, 0, e.getMessage()). The URL goes through URI.create, so non-ASCII characters are sent
 * as UTF-8 %XX and a character no URI may hold (a space, say) throws IllegalArgumentException at
 * the call.
 */
public class FinalHttp {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FinalHttp");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Map<String, String> headers = new LinkedHashMap<>();

    /** Sends the header with every later request of this instance. */
    public void addHeader(String header, String value) {
        headers.put(header, value);
    }

    public <T> void get(String url, AjaxCallBack<T> callBack) {
        send(url, null, null, callBack);
    }

    /** A POST with no body. */
    public <T> void post(String url, AjaxCallBack<T> callBack) {
        send(url, new byte[0], null, callBack);
    }

    /** A POST of the params as a form. */
    public <T> void post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        send(url, params.toString().getBytes(UTF_8), "application/x-www-form-urlencoded; charset=UTF-8", callBack);
    }

    private <T> void send(String url, final byte[] body, final String contentType, final AjaxCallBack<T> callBack) {
        final URL target;
        try {
            target = new URL(URI.create(url).toASCIIString());
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException(e);
        }
        final Map<String, String> requestHeaders = new LinkedHashMap<>(headers);
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String text = fetch(target, requestHeaders, body, contentType);
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callBack.onSuccess((T) text);
                        }
                    });
                } catch (final StatusException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, e.status, e.getMessage());
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, 0, e.getMessage());
                        }
                    });
                }
            }
        });
    }

    private static String fetch(URL url, Map<String, String> headers, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                if (contentType != null) {
                    connection.setRequestProperty("Content-Type", contentType);
                }
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int status = connection.getResponseCode();
            if (status >= 300) {
                throw new StatusException(status);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return new String(bytes.toByteArray(), UTF_8);
        } finally {
            connection.disconnect();
        }
    }

    /** A response whose status is 300 or more. */
    private static class StatusException extends IOException {
        final int status;

        StatusException(int status) {
            super("response status error code:" + status);
            this.status = status;
        }
    }
}
