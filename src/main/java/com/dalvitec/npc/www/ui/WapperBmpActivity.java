/*
 * Shows one image full screen and lets the user set it as the system wallpaper. onCreate makes the
 * status bar transparent, inflates the layout and asks for a batch of permissions on Android 6.0
 * and later. It then wires the back and set-wallpaper buttons, loads the path from the
 * "intentkey_value" extra into the image view with Glide, and shows an ad view. The same path,
 * kept in imagePath, is decoded and handed to WallpaperManager when the set button is tapped. A
 * denied permission request triggers another request and a prompt toward the settings screen.
 */
package com.dalvitec.npc.www.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.uitl.BitmapUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.util.AdViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class WapperBmpActivity extends AppCompatActivity implements View.OnClickListener, EasyPermission.PermissionCallback {
    private ImageView imageView;
    Bitmap wallpaperBitmap;
    /**
     * Finishes the activity when it receives a message whose what is 1; every other code is
     * ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:
                    finish();
                    break;
                default:
                    break;
            }


        }
    };
    /**
     * Stays empty when the launching intent lacks the extra, and onClick builds the wallpaper File
     * from whatever it holds.
     */
    private String imagePath = "";

    /**
     * From Lollipop on, content is laid out under the status bar and the bar is painted
     * transparent; on KitKat only the translucent-status flag is set; below KitKat nothing
     * changes.
     */
    private void setTransparentStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                // setStatusBarColor only takes effect when the window draws the system bar
                // backgrounds, so this flag must be added first.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                //设置状态栏颜色为透明
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                // OR-ing keeps the window's existing flags and only adds the translucent one.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }
        }
    }

    /**
     * The request code 11 comes back in onPermissionGranted and onPermissionDenied; below Android
     * 6.0 permissions are granted at install, so nothing is asked.
     */
    private void requestStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this) // 请求码
                    .addRequestCode(11) // 权限
                    .permissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.INTERNET,
                            Manifest.permission.BIND_WALLPAPER,
                            Manifest.permission.SET_WALLPAPER,
                            Manifest.permission.SET_WALLPAPER_HINTS,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED,
                            Manifest.permission.VIBRATE,
                            Manifest.permission.DISABLE_KEYGUARD,
                            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
                            Manifest.permission.EXPAND_STATUS_BAR,
                            Manifest.permission.WRITE_SETTINGS
                    ).request();
        }
    }

    private Bitmap currentBitmap;

    /**
     * These IDs live in view_bigimgs, so this must run after setContentView or findViewById
     * returns null.
     */
    private void initViews() {
        imageView = findViewById(R.id.iv_bigimage);
        findViewById(R.id.toolbar_iv_back).setOnClickListener(this);
        findViewById(R.id.tv_setwp).setOnClickListener(this);
    }

    /**
     * Suggests a 720x1280 wallpaper size, drops the bitmap from any earlier tap, decodes the file
     * again and passes it to WallpaperManager.
     */
    private void setWallpaper(File file) {
        WallpaperManager manager = WallpaperManager.getInstance(this);
        manager.suggestDesiredDimensions(720, 1280);
        if (wallpaperBitmap != null) {
            // Recycling frees the earlier decoded pixels so repeated taps keep only one decoded
            // copy.
            wallpaperBitmap.recycle();
            wallpaperBitmap = null;
        }
        wallpaperBitmap = BitmapUtil.getImage(file.getAbsolutePath());
        try {
            manager.setBitmap(wallpaperBitmap);
            // Reached only when setBitmap did not throw; an IOException is just logged and no
            // toast appears.
            Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_iv_back:
                finish();
                break;
            case R.id.tv_setwp:
                setWallpaper(new File(imagePath));
                break;
        }
    }

    /**
     * setnotififull calls requestWindowFeature, which must run before setContentView or Android
     * throws, so this order has to stay.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTransparentStatusBar(this);
        setnotififull();
        setContentView(R.layout.view_bigimgs);
        requestStoragePermissions();
        initViews();

        // Without the extra, the image view keeps its layout content and imagePath stays empty.
        if (getIntent().hasExtra("intentkey_value")) {
            imagePath = getIntent().getStringExtra("intentkey_value");
            // The placeholder shows while the image loads, and the error drawable replaces it if
            // loading fails.
            Glide.with(this)
                    .load(imagePath)
                    .placeholder(R.drawable.image_default)
                    .error(R.drawable.view_background)
                    .into(imageView);
        }
        AdViewUtil.init().displayAdview(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Any exception from recycling is caught and logged, so super.onDestroy still runs.
     */
    @Override
    protected void onDestroy() {
        try {
            currentBitmap.recycle();
            currentBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {

    }

    /**
     * The denied set is asked for again at once, and the helper then handles any permission the
     * user blocked from further prompts.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        requestStoragePermissions();
        // 部分权限未授予，至少一个用户拒绝了授予权限请求并选择了“不再询问”
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, "需要打开必要的权限",
                R.string.setting, R.string.cancel, perms);
    }

    /**
     * Removes the title bar and, from Lollipop on, repeats the full-screen transparent status bar
     * setup; any failure is only logged.
     */
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                View decorView = getWindow().getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
                decorView.setSystemUiVisibility(option);
                getWindow().setStatusBarColor(Color.TRANSPARENT);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }
}
