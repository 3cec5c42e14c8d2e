/*
 * Shows a swipeable, full-screen gallery of web images and can save the current one to the device
 * gallery. The image list comes from the launching intent. populatePages builds one zoomable
 * PhotoView per item in a ViewPager and loads each through Glide with a desktop User-Agent header.
 * The save button runs saveImage, which downloads the current page's URL on a background task,
 * copies it into the external img_cache folder and then publishes it to the gallery. On creation
 * the activity also loads a rewarded video ad, gated by a per-day counter in shared preferences,
 * and shows it as soon as it loads.
 */
package com.dalvitec.npc.www.ui.webimage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.solmelix.uitl.DateUtil;
import com.solmelix.uitl.FileCache;
import com.solmelix.uitl.HandleFile;
import com.solmelix.uitl.Sharedpreference;
import com.solmelix.view.photoview.PhotoView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.adapter.webimg.ChildPageAdapter;
import com.dalvitec.npc.www.loading.LoadingManager;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.util.ImageSaver;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.ToastUtil2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.core.AsyncTask;

public class HttpScaleImageActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by setFullWidth and setBottomGravity, which fetch the window attributes lazily and
     * each change one field, so the width and the gravity both stay on the same object.
     */
    protected WindowManager.LayoutParams windowParams;
    private ViewPager viewPager;
    private ChildPageAdapter pageAdapter;
    ArrayList<View> pageViews = new ArrayList<View>();
    private ArrayList<ImageList.ImageItem> imageList;
    Bitmap bitmap;
    String fileName;
    File savedFile;
    RelativeLayout controlsLayout;
    RewardVideoAD rewardVideoAD;
    /**
     * Set only in onADLoad; showRewardAd refuses to show until it is true.
     */
    boolean adLoaded = false;

    /**
     * Copies in 1 KB chunks until read returns -1 at end of stream, replacing any existing target.
     * Both streams are closed in the finally block even when a read or write throws, and the
     * IOException still reaches the caller.
     */
    private static void copyFile(File sourceLocation, File targetLocation)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(sourceLocation);
            out = new FileOutputStream(targetLocation);


            //根据实际情况调整缓冲区大小
            byte[] buffer = new byte[1024];
            int length;
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }


    /**
     * Shows a blocking loading dialog, then does the network and file work on a background task
     * and publishes the result on the UI thread.
     */
    private void saveImage(final String url) {

        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        builder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3100.0 Safari/537.36");
        final LazyHeaders headers = builder.build();


        final GlideUrl glideUrl = new GlideUrl(url, headers);
        LoadingManager.getInstance().show2(this, true);

        AsyncTask<Void, Integer, File>
                mAsyncTask =
                new AsyncTask<Void, Integer, File>() {
                    @Override
                    protected File doInBackground(Void... voids) {
                        try {
                            // get() blocks until the download finishes, so this must stay in
                            // doInBackground. Integer.MIN_VALUE is Glide's original-size value, so
                            // the full image is fetched, not a resized copy.
                            File target = Glide.with(HttpScaleImageActivity.this)
                                    .load(glideUrl)
                                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                                    .get();
                            // The name is always given a .jpg suffix, whatever format the server
                            // returns.
                            fileName = FileCache.formatFileName(url) + ".jpg";
                            // This folder is created by getImageCacheDir in onCreate. Without it,
                            // the FileOutputStream in copyFile fails and the save reports failure.
                            String cacheDir = getExternalCacheDir().getPath() + "/img_cache";
                            savedFile = new File(cacheDir, fileName);

                            copyFile(target, savedFile);
                        } catch (Exception ex) {
                            // Any failure is logged and clears savedFile, so onPostExecute, which
                            // judges success by whether that file exists, reports the failure.
                            Log.e("aa", String.valueOf(ex.getMessage()));
                            savedFile = null;
                        }
                        return savedFile;
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    protected void onPostExecute(File file) {
                        LoadingManager.getInstance().dismiss();
                        // file is null when any step of doInBackground threw.
                        if (file == null || !file.exists()) {
                            ToastUtil2.showToast(HttpScaleImageActivity.this, "保存失败");
                        } else {
                            // From Android Q the file goes to ImageSaver.saveToGallery. Older
                            // versions move it into the public DCIM directory and then scan it.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                ImageSaver.saveToGallery(HttpScaleImageActivity.this, file);
                                ToastUtil2.showToast(HttpScaleImageActivity.this, "保存成功");
                            } else {
                                // The moved copy is named from the current time in milliseconds
                                // with a .png suffix, so repeated saves of the same URL do not
                                // collide there.
                                String movedPath = HandleFile.getinstance().moveTotherFolders(file.getAbsolutePath(), System.currentTimeMillis() + ".png", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath());

                                // The scan registers the moved file with the media store so that
                                // gallery apps list it.
                                MediaScannerConnection.scanFile(HttpScaleImageActivity.this, new String[]{movedPath}, null,
                                        new MediaScannerConnection.OnScanCompletedListener() {
                                            public void onScanCompleted(String path, Uri uri) {
                                                Log.i("aa", "Scanned " + path + ":");
                                            }
                                        });
                                ToastUtil2.showToast(HttpScaleImageActivity.this, "保存成功");
                            }
                        }
                    }

                    @Override
                    protected void onProgressUpdate(Integer... values) {
                        super.onProgressUpdate(values);
                    }
                };
        mAsyncTask.execute();
    }


    /**
     * The per-day key is today's date string plus "xx_time". count is read once here and captured
     * by the listener, so onReward stores count + 1. For example, a count of 0 becomes 1 after one
     * reward; on a later opening, 1 becomes 2, and after that this method returns early for the
     * rest of that day.
     */
    private void loadRewardAd() {
        //今日已奖励两次则不再加载广告
        final int count = Sharedpreference.getinitstance(this).getint(DateUtil.stampToDate_temp_1() + "xx_time");
        if (count == 2) {
            return;
        }

        rewardVideoAD = new RewardVideoAD(this, "YOUR_REWARD_VIDEO_POS_ID", new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                // The flag is set before showRewardAd because that method checks it first.
                adLoaded = true;
                showRewardAd();
            }

            @Override
            public void onVideoCached() {
            }

            @Override
            public void onADShow() {

            }

            @Override
            public void onADExpose() {
            }

            @Override
            public void onReward(Map<String, Object> map) {
                Sharedpreference.getinitstance(HttpScaleImageActivity.this).setint(DateUtil.stampToDate_temp_1() + "xx_time", count + 1);
            }

            @Override
            public void onADClick() {
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onADClose() {
            }

            @Override
            public void onError(AdError adError) {

            }
        }, true);

        // Loading is asynchronous; the ad is shown from the onADLoad callback, not here.
        rewardVideoAD.loadAD();
    }

    @SuppressLint("NewApi")
    private void populatePages(List<ImageList.ImageItem> pageList) {

        try {
            pageViews.clear();
            for (int i = 0; i < pageList.size(); i++) {

                PhotoView item = new PhotoView(this);
                pageViews.add(item);
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a page toggles the back/save controls overlay.
                        if (controlsLayout.getVisibility() == View.VISIBLE) {
                            controlsLayout.setVisibility(View.GONE);
                        } else {
                            controlsLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                item.setScaleType(ImageView.ScaleType.FIT_CENTER);
                item.enable();
                LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                // These are pixel values: a 50 px gap on the left and the right of each page.
                pa.setMargins(50, 0, 50, 0);

                item.setLayoutParams(pa);

                String imggString = pageList.get(i).pic_url;

                LazyHeaders.Builder builder = new LazyHeaders.Builder();
                builder.addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3100.0 Safari/537.36");
                final LazyHeaders headers = builder.build();

                final GlideUrl glideUrl = new GlideUrl(imggString, headers);
                // Glide loads into the view asynchronously, so pages appear before their images
                // arrive.
                Glide.with(this).load(glideUrl).into(item);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pageAdapter = new ChildPageAdapter(pageViews);
        pageAdapter.setViews(pageViews);
        viewPager.setAdapter(pageAdapter);
        pageAdapter.notifyDataSetChanged();

    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            default:
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, because requestWindowFeature has to
        // be called before any content is set.
        setnotififull();
        super.onCreate(savedInstanceState);

        // Creates the img_cache folder that saveImage later copies into.
        getImageCacheDir();
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        LayoutInflater inflater = LayoutInflater.from(this);
        View contentView = inflater.inflate(R.layout.activity_http_scale_image, null);

        setContentView(contentView, new ViewGroup.LayoutParams(screenWidth, screenHeight));        //拿到对象集合
        Intent intent = getIntent();
        // The caller must supply this extra. The size log and populatePages below dereference the
        // list directly.
        imageList = (ArrayList<ImageList.ImageItem>) intent.getSerializableExtra("intentkey_mark");

        try {
            // getSupportActionBar can return null, for example when the window has no action bar.
            // The catch absorbs the resulting exception.
            getSupportActionBar().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogUtil.debug("jzj",imageList.size()+"=========");
        viewPager = contentView.findViewById(R.id.viewPager);

        controlsLayout = contentView.findViewById(R.id.controls_layout);
        populatePages(imageList);
        contentView.findViewById(R.id.back_btn).setOnClickListener(this);
        contentView.findViewById(R.id.save_btn).setOnClickListener(this);
        // Together these make the window span the full width and attach it to the bottom of the
        // screen.
        setFullWidth();
        setBottomGravity();
        //显示广告
        loadRewardAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (bitmap != null) {
                bitmap.recycle();
                bitmap = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //respond to menu item selection
        if (id == android.R.id.home) {
            // Closes the viewer when the toolbar's up/home item is chosen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // setStatusBarColor exists only from Lollipop. The layout flags let content draw under a
        // fully transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setStatusBarColor(Color.TRANSPARENT);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Shows the ad only when it has loaded, has not been shown yet and has not expired.
     */
    private void showRewardAd() {
        if (!adLoaded || rewardVideoAD == null) {
            LogUtil.warn("jzj", "成功加载广告后再进行广告展示！");
            return;
        }
        if (rewardVideoAD.hasShown()) {
            LogUtil.warn("jzj", "此条广告已经展示过，请再次请求广告后进行广告展示！");
            return;
        }
        // Requires at least one second left before expiry, both values on the elapsedRealtime
        // clock. For example, with an expiry of 50000 ms the ad shows at 48999 but not at 49000.
        if (SystemClock.elapsedRealtime() < (rewardVideoAD.getExpireTimestamp() - 1000)) {
            rewardVideoAD.showAD();
        } else {
            LogUtil.warn("jzj", "激励视频广告已过期，请再次请求广告后进行广告展示！");
        }
    }

    public void setBottomGravity() {
        if (windowParams == null) {
            windowParams = getWindow().getAttributes();
        }
        windowParams.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(windowParams);
    }

    /**
     * Creates the external cache root and its img_cache subfolder if they are missing and returns
     * the subfolder.
     */
    public File getImageCacheDir() {
        File root = new File(getExternalCacheDir().getPath());
        root.mkdirs();
        File dir = new File(getExternalCacheDir().getPath() + "/img_cache");
        dir.mkdirs();
        return dir;
    }

    public void setFullWidth() {
        if (windowParams == null) {
            windowParams = getWindow().getAttributes();
        }
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(windowParams);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.save_btn:
                // The pager position indexes straight into imageList, which relies on
                // populatePages having built exactly one page per item in the same order.
                saveImage(imageList.get(viewPager.getCurrentItem()).pic_url);
                break;
            default:
        }
    }
}
