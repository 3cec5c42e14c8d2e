package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain stand-in for SVGAPlayer's SVGAParser (not served here): fetches the .svga file from its URL
 * on a background thread and, on the main thread, completes with an SVGAVideoEntity for it, or
 * calls onError when the fetch fails (an I/O error, a status of 300 or more, or an empty file). The
 * file is not decoded: there is no animation engine.
 */
public class SVGAParser {

    private static final int TIMEOUT_MS = 10000;

    public SVGAParser(Context context) {
    }

    public void decodeFromURL(final URL url, final ParseCompletion callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                final byte[] data = fetch(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data == null || data.length == 0) {
                            callback.onError();
                        } else {
                            callback.onComplete(new SVGAVideoEntity());
                        }
                    }
                });
            }
        }, "SVGAParser");
        thread.setDaemon(true);
        thread.start();
    }

    private static byte[] fetch(URL url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() >= 300) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public interface ParseCompletion {

        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }
}
