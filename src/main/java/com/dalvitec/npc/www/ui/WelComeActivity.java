/*
 * Runs a splash screen that decides when to enter MainActivity. On a launch where the stored
 * privacy flag is not 1, it shows a privacy dialog instead. Accepting that dialog stores the flag,
 * requests permissions and reveals a tappable layout, which opens MainActivity once every storage
 * permission is granted. On later launches a Timer counts down once per second and opens
 * MainActivity at zero, and a splash ad is fetched when the stored "AddView_TAG" is true. That
 * flag is written from an HTTP query, made while it is false, keyed by the package name and the
 * channel read from activity metadata.
 */
package com.dalvitec.npc.www.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.uitl.Sharedpreference;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.App;
import com.dalvitec.npc.www.MainActivity;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChatListResult;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.alvazo.npclib.www.dialog.PrivacyDialog;
import com.alvazo.npclib.www.util.CacheInfoStore;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class WelComeActivity extends AppCompatActivity implements EasyPermission.PermissionCallback, View.OnClickListener, SplashADListener {
    Handler handler = new Handler();
    TextView skipText;
    RelativeLayout adContainer;
    /**
     * The first tick runs at delay 0, so ticks at 0,1,2,3,4,5 seconds give 5,4,3,2,1,0 and
     * navigation happens about five seconds after scheduling.
     */
    int countdown = 6;
    private Timer timer;
    /**
     * Runs on the Timer's background thread and only posts messages, so the activity switch itself
     * happens on the handler's thread.
     */
    private TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            countdown--;
            if (countdown == 0) {
                // Message 1 is sent on the other ticks but navigationHandler ignores it; only 0
                // triggers navigation.
                navigationHandler.sendEmptyMessage(0);
            } else {
                navigationHandler.sendEmptyMessage(1);
            }
        }
    };
    /**
     * Created during activity construction, so it handles messages on the main thread where
     * starting an activity is allowed.
     */
    private Handler navigationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                Intent intent = new Intent();
                intent.setClass(WelComeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    /**
     * Reads the ad flag again even though onCreate already checked it, so the ad is shown only
     * when both reads are true.
     */
    private void showSplashAd() {
        boolean tag = Sharedpreference.getinitstance(this).getBooleanf("AddView_TAG");
        if (tag) {
            // The third argument is the splash ad's position id, which SplashAD takes.
            fetchSplashAd(this, adContainer, "YOUR_SPLASH_POS_ID", this);
        }
    }

    /**
     * 拉取并显示开屏广告
     */
    private void fetchSplashAd(Activity activity, ViewGroup adContainer, String posId, SplashADListener splashListener) {
        // fetchAndShowIn loads the ad into the container, and its callbacks come back to this
        // activity, for example onADTick.
        SplashAD splashAD = new SplashAD(activity, posId, splashListener);
        splashAD.fetchAndShowIn(adContainer);
    }

    // 向服务器查询当前渠道是否显示广告
    private void checkAdDisplay(String channel) {
        Log.i("aa", channel + "==========");
        // Once the flag is true no query is sent, so only a false flag is ever re-checked.
        boolean tag = Sharedpreference.getinitstance(this).getBooleanf("AddView_TAG");
        if (tag) {
            return;
        }
        // Sends the package name and the channel as query parameters.
        String url = "http://www.appserver.example/OldCode/app_adview_contorll/getapp_adview_isdisplay.php?app_pagename=" + getPackageName() + "&app_stroe=" + channel;
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.get(url, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String reback) {
                Log.i("aa", reback + "============reback");
                try {
                    ChatListResult result = JSON.parseObject(reback, ChatListResult.class);
                    // A true J_return stores false, hiding ads, and a false one stores true; a
                    // reply that fails to parse lands in the catch and leaves the flag unchanged.
                    if (result.J_return) {
                        Sharedpreference.getinitstance(WelComeActivity.this).setboolean("AddView_TAG", false);
                    } else {
                        Sharedpreference.getinitstance(WelComeActivity.this).setboolean("AddView_TAG", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // A failed request is only logged, so the stored flag keeps its previous value.
                Log.i("aa", strMsg + "============reback");
            }
        });
    }

    /**
     * Uses request code 11; the answer arrives in onPermissionGranted or onPermissionDenied.
     */
    private void requestAppPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this)
                    .addRequestCode(11)
                    .permissions(App.appPermissions
                    ).request();
        }
    }

    // 首次使用时显示隐私协议，用户选择同意或退出
    private void showPrivacyDialog() {
        // Maps the dialog's two rule keys to the pages it links to.
        Map<String, String> map = new HashMap<>();
        map.put("PrivateRule_Key_user_1", "http://www.appserver.example/web/privacy_policy.html");
        map.put("PrivateRule_Key_user_2", "http://www.appserver.example/web/peomrule.html");
        PrivacyDialog dialog = new PrivacyDialog(this, map);
        dialog.show();
        dialog.setOkOnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Storing 1 makes later launches skip the dialog and take the countdown path; this
                // launch starts no timer, so the user must tap newlayout.
                CacheInfoStore.getInstance(WelComeActivity.this).putInt("ruel_flag_key", 1);
                requestAppPermissions();
                findViewById(R.id.newlayout).setVisibility(View.VISIBLE);
                findViewById(R.id.newlayout).setOnClickListener(WelComeActivity.this);
            }
        });
        dialog.setCacleOnLinstener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Declining closes the splash without storing the flag, so the dialog shows again
                // next launch.
                finish();
            }
        });
    }

    /**
     * Only versionName is returned; the class and name values are read but not used.
     */
    public String getAppVersionName() throws PackageManager.NameNotFoundException {
        PackageManager packageManager = getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
        String version = packInfo.versionName;

        String className = packInfo.applicationInfo.className;
        String name = packInfo.applicationInfo.name;
        return version;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();
        setContentView(R.layout.activity_wel_come);
        adContainer = findViewById(R.id.splash_container);
        int countNum = Sharedpreference.getinitstance(WelComeActivity.this).getint(WelComeActivity.class.getName() + XUtil.GetNowdata());
        skipText = findViewById(R.id.skip_text);
        TextView tv = findViewById(R.id.app_version);
        try {
            // The empty-string prefix forces a String, so a null versionName shows as "null".
            tv.setText("" + getAppVersionName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ImageView igm = findViewById(R.id.private_rule);
        boolean tag = Sharedpreference.getinitstance(this).getBooleanf("AddView_TAG");
        // The channel comes from the "data_chinal" meta-data entry on this activity.
        if (!tag) {
            try {
                ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
                Bundle data = info.metaData;
                String data_chinal = data.getString("data_chinal");
                checkAdDisplay(data_chinal);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Only 1 counts as accepted; any other stored value, including none, shows the privacy
        // dialog.
        int flag = CacheInfoStore.getInstance(WelComeActivity.this).getInt("ruel_flag_key");
        if (flag == 1) {
            timer = new Timer();
            timer.schedule(countdownTask, 0, 1000);
            if (Sharedpreference.getinitstance(WelComeActivity.this).getBooleanf("AddView_TAG"))
                showSplashAd();
        } else {
            showPrivacyDialog();
        }
    }

    /**
     * Cancelling the task and the timer stops any further tick from opening MainActivity after
     * this activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
            // The timer's thread ends with it.
            if (timer != null) timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onADClicked() {
    }

    @Override
    public void onADDismissed() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADLoaded(long l) {
    }

    @Override
    public void onADPresent() {
    }

    /**
     * Converts milliseconds to rounded seconds, so 4600 becomes 4.6 and shows as 5.
     */
    @Override
    public void onADTick(long millisUntilFinished) {
        if (skipText != null) {
            skipText.setText(String.format("点击跳过 %d", Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onNoAD(AdError adError) {
    }

    @Override
    public void onPermissionGranted(int i, List<String> list) {
    }

    /**
     * Asks again immediately, then lets the helper handle permissions the user blocked from
     * further prompts.
     */
    @Override
    public void onPermissionDenied(int i, List<String> list) {
        requestAppPermissions();
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, "需要打开必要的权限",
                R.string.setting, R.string.cancel, list);
    }

    /**
     * Stops at the first storage permission not granted and requests the whole set with code 1001;
     * when all are granted it records "loadfrst" and opens MainActivity.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.newlayout) {
            boolean mHasPermission = true;
            for (String permission : App.storagePermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    mHasPermission = false;
                    break;
                }
            }
            if (!mHasPermission)
                ActivityCompat.requestPermissions(this, App.storagePermissions, 1001);
            else {
                Log.i("aa", "==========mHasPermission=true==");
                Sharedpreference.getinitstance(this).setboolean("loadfrst", true);
                Intent i = new Intent();
                i.setClass(WelComeActivity.this, MainActivity.class);
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Only request 1001 is handled, and every result must be granted; an empty grantResults array
     * leaves isGranted true.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("aa", "===onRequestPermissionsResult====");
        if (requestCode == 1001) {
            boolean isGranted = true;
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    isGranted = false;
                    break;
                }
            }
            if (isGranted) {

                Log.i("aa", "===isGranted====true");
                Sharedpreference.getinitstance(this).setboolean("loadfrst", true);
                Intent intent = new Intent();
                intent.setClass(WelComeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            } else {
                // On denial the screen stays, so the user can tap the layout again to retry.
                Log.i("aa", "===isGranted====false");
            }
        }
    }

    /**
     * Consuming the back key keeps the user from leaving the splash with it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Must run before setContentView because requestWindowFeature is only accepted then; from
     * Lollipop on it also lays content under a transparent status bar.
     */
    @SuppressLint("InlinedApi")
    public void setnotififull() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //判断当前版本在5.0以上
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
