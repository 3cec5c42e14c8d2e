package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Replacement for afinal's FinalBitmap (not served here), written from the app's calls: one
 * instance per application that loads an image from its URL on a background thread, keeps it in a
 * memory cache and a disk cache (in the app's cache folder) under that URL, and shows it on the main
 * thread: an ImageView gets it as its bitmap, any other view as its background. The loading image,
 * if one is set, shows until then and the failure image if the load fails. A view shows only the
 * last URL it was given, so recycled list rows do not get an older image.
 */
public class FinalBitmap {

    private static final int TIMEOUT_MS = 10000;
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FinalBitmap");
            thread.setDaemon(true);
            return thread;
        }
    });
    private static FinalBitmap instance;

    private final Context context;
    private final File diskDir;
    private final LruCache<String, Bitmap> memory;
    private final Map<View, String> wanted = new WeakHashMap<>();
    private int loadingImage;
    private int failImage;

    private FinalBitmap(Context context) {
        this.context = context;
        diskDir = new File(context.getCacheDir(), "FinalBitmap");
        memory = new LruCache<String, Bitmap>((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public static synchronized FinalBitmap create(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new FinalBitmap(app);
        }
        return instance;
    }

    public FinalBitmap configLoadingImage(int resId) {
        loadingImage = resId;
        return this;
    }

    public FinalBitmap configLoadfailImage(int resId) {
        failImage = resId;
        return this;
    }

    public void display(final View view, final String uri) {
        if (view == null || TextUtils.isEmpty(uri)) {
            return;
        }
        wanted.put(view, uri);
        Bitmap cached = memory.get(uri);
        if (cached != null) {
            show(view, cached);
            return;
        }
        if (loadingImage != 0) {
            showResource(view, loadingImage);
        }
        final int failure = failImage;
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap loaded = fromDisk(uri);
                if (loaded == null && download(uri)) {
                    loaded = fromDisk(uri);
                }
                final Bitmap bitmap = loaded;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null) {
                            memory.put(uri, bitmap);
                        }
                        if (!uri.equals(wanted.get(view))) {
                            return;
                        }
                        wanted.remove(view);
                        if (bitmap != null) {
                            show(view, bitmap);
                        } else if (failure != 0) {
                            showResource(view, failure);
                        }
                    }
                });
            }
        });
    }

    /** The image from the memory cache, else from the disk cache; null when neither has it. */
    public Bitmap getBitmapFromCache(String uri) {
        Bitmap bitmap = memory.get(uri);
        if (bitmap == null) {
            bitmap = fromDisk(uri);
            if (bitmap != null) {
                memory.put(uri, bitmap);
            }
        }
        return bitmap;
    }

    public void clearCache(String uri) {
        if (uri == null) {
            return;
        }
        memory.remove(uri);
        diskFile(uri).delete();
    }

    private void show(View view, Bitmap bitmap) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private void showResource(View view, int resId) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    private File diskFile(String uri) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(uri.getBytes("UTF-8"));
            return new File(diskDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Bitmap fromDisk(String uri) {
        File file = diskFile(uri);
        return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /** Fetches the URL into the disk cache; false when the fetch failed. */
    private boolean download(String uri) {
        File file = diskFile(uri);
        File part = new File(diskDir, file.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            diskDir.mkdirs();
            connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() >= 300) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            out.close();
            in.close();
            return part.renameTo(file);
        } catch (IOException e) {
            part.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
