/*
 * Runs the app's main screen: a ViewPager of four fragments driven by a bottom tab bar, plus an
 * update check at startup. onCreate asks for runtime permissions on Android M and later, sets the
 * layout, wires the tabs and the pager, and posts the version check. It then installs an HTTP
 * response cache, writes one row through SqlHelper and reads it back, and starts the ad view. Tab
 * taps move the pager, and page changes call highlightTab, so the pager decides which tab looks
 * selected. A server reply can open an update dialog whose confirm button starts DownService with
 * a download URL.
 */
package com.dalvitec.npc.www;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import com.solmelix.database.DbContent;
import com.solmelix.database.SqlHelper;
import com.solmelix.database.TableKey;
import com.solmelix.permissionutil.EasyPermission;
import com.solmelix.uitl.AdViewControl;
import com.solmelix.uitl.DownService;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.bean.ImageResult;
import com.dalvitec.npc.www.fragment.ImageFragment;
import com.dalvitec.npc.www.fragment.DalviTecFragment;
import com.dalvitec.npc.www.fragment.MuenFragment;
import com.dalvitec.npc.www.fragment.SetFragment;
import com.dalvitec.npc.www.ui.VersionActivity;
import com.dalvitec.npc.www.util.AdViewUtil;
import com.dalvitec.npc.www.util.UrlHead;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.ToastUtil2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, EasyPermission.PermissionCallback{

    private ViewPager viewPager;
    /**
     * Written by onPageSelected and by the adapter's getItem, so it may hold the last page the
     * adapter built rather than the visible one.
     */
    private int currentPage;
    private TextView appNameView;

    private List<String> list=new ArrayList<>();

    private ImageView setTabIcon;
    private TextView setTabText;

    private ImageView muenTabIcon;
    private TextView muenTabText;

    private ImageView imageTabIcon;
    private TextView imageTabText;

    private ImageView dalviTecTabIcon;
    private TextView dalviTecTabText;

    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at zero,
     * so the first press always only shows the toast.
     */
    private long lastBackPressTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist only from API 23. Request code 5 is what the
        // PermissionCallback methods receive back.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            EasyPermission.with(this).addRequestCode(5).permissions(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.INTERNET,Manifest.permission.BIND_WALLPAPER,Manifest.permission.SET_WALLPAPER ,Manifest.permission.SET_WALLPAPER_HINTS ,Manifest.permission. RECEIVE_BOOT_COMPLETED,Manifest.permission.VIBRATE,Manifest.permission.DISABLE_KEYGUARD,Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,Manifest.permission.EXPAND_STATUS_BAR,Manifest.permission.SYSTEM_ALERT_WINDOW,Manifest.permission.WRITE_SETTINGS).request();
        }
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main);
        ((TextView)findViewById(R.id.title_text)).setText(com.dalvitec.npc.www.R.string.app_name);
        // initViews stores the tab views that highlightTab and the page listener restyle, so it
        // has to run before setupViewPager and highlightTab.
        initViews();
        setupViewPager();
        // The request is asynchronous, so onCreate goes on at once and any update dialog appears
        // later from the callback.
        checkUpdate();


        // The right title button opens VersionActivity through onClick, and the left one stays
        // hidden on this screen.
        findViewById(R.id.right_title_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.right_title_btn).setOnClickListener(this);

        findViewById(R.id.left_title_btn).setVisibility(View.GONE);

        // The cache is capped at 1024*1024*128 = 134,217,728 bytes (128 MiB) in an "http"
        // subfolder. An IOException from install is only printed, and requests then go uncached.
        try {
            // Without external storage there is no cache folder, and the app runs uncached.
            if (getExternalCacheDir() != null)
                HttpResponseCache.install(new File(getExternalCacheDir().getPath(),"http"),1024*1024*128);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Describes database "testdb" with table "testtable" and a single key column "testkey".
        // Every SqlHelper call below gets this same DbContent.
        DbContent content=new DbContent();
        content.mDbName="testdb";
        content.mTabelName="testtable";
        TableKey tableKey=new TableKey();
        tableKey.key="testkey";
        tableKey.mTablename="testtable";
        List<TableKey> tableKeys=new ArrayList<>();
        tableKeys.add(tableKey);
        content.tableKeys=tableKeys;

        ContentValues values=new ContentValues();
        values.put("testkey","12345566");


        SqlHelper sqlHelper=SqlHelper.getinitstanc(this,content);
        sqlHelper.baseInsert(values,"testtable");


        // mQuerySql turns the cursor into one ContentValues per row, and each row is logged under
        // tag "aa".
        Cursor cursor= SqlHelper.getinitstanc(this,content).rawQuery("select * from testtable",null);
        List<ContentValues> rows= SqlHelper.getinitstanc(this,content).mQuerySql(cursor,content);

        for (ContentValues row:rows){
            Log.i("aa",row.toString());
        }



        AdViewControl.setAdviewflag(this);

        // The pager listener reacts only to page changes, so the starting tab state is set
        // directly here.
        highlightTab(0);

        AdViewUtil.init().displayAdview(this);

        LogUtil.setDebug(true);


    }

    /**
     * Returns versionCode as a decimal string, so versionCode 12 gives "12". If the package lookup
     * fails it keeps its initial value and returns that.
     */
    public String getVersionCode(Context ctx) {

        String versionCode = "";

        PackageManager pm = ctx.getPackageManager();


        try {

            versionCode = "" + pm.getPackageInfo(ctx.getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;

    }

    /**
     * Posts app and device details to the update endpoint and opens the update dialog on a usable
     * reply. It sends versioncode from getVersionCode, moblie as brand and model joined by "-"
     * (for example "Google-Pixel 5"), os fixed to "1", and the package name.
     */
    private void checkUpdate() {
        final FinalHttp finalHttp = new FinalHttp();
        AjaxParams ajaxParams = new AjaxParams();


        //网络请求添加请求头
        finalHttp.addHeader("head", UrlHead.init().gethead(this));

        ajaxParams.put("versioncode", getVersionCode(this));
        ajaxParams.put("moblie", getBrand() + "-" + getModel());
        ajaxParams.put("os", "1");
        ajaxParams.put("packagename", getPackageName());

        finalHttp.post("https://www.update-server.example/getUrl/updataApp.php", ajaxParams, new AjaxCallBack<Object>() {

            // A failure only calls super, so no message or dialog appears when the request fails.
            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
            }

            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);

                Log.i("aa", response.toString());
                try {
                    // The reply is parsed as ImageResult, and its J_data string is parsed a second
                    // time for comment, upcode and url. Any exception in this block is caught and
                    // printed, including a missing upcode at equals, and then no dialog is shown.
                    ImageResult result = JSON.parseObject(response.toString(), ImageResult.class);
                    if (result.J_return) {
                        JSONObject object = JSON.parseObject(result.J_data);
                        String comment = object.getString("comment");
                        String upcode = object.getString("upcode");
                        String url = object.getString("url");
                        // An upcode of "1" makes the dialog non-cancelable and hides its cancel
                        // button. Any other value lets the user dismiss it.
                        if (upcode.equals("1")) {
                            showUpdateDialog(comment, false, url);
                        } else {
                            showUpdateDialog(comment, true, url);
                        }


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds a dialog around an inflated view that must contain tv_button_confirm,
     * tv_button_cancel, tv_message and line. Each text argument is either a String used as is or a
     * string resource id, such as R.string.confirm, read back with Integer.parseInt of its string
     * form. The buttons are tagged 0 and 1 so callers can find confirm with findViewWithTag(1).
     * Only cancel gets a listener here, and it dismisses the dialog.
     */
    public static AlertDialog createMessageDialog(Context context, View view, Object message, Object cancelButtonText, Object confirmButtonText, boolean cancelAble) {
        TextView confirmButton = view.findViewById(R.id.tv_button_confirm);
        TextView cancelButton = view.findViewById(R.id.tv_button_cancel);
        TextView tv_message = view.findViewById(R.id.tv_message);
        View line = view.findViewById(R.id.line);

        // Without cancel, the cancel button and its divider are both hidden, leaving confirm alone
        // in the view.
        if(!cancelAble){
            cancelButton.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
        }


        if (message instanceof String) {
            tv_message.setText(message + "");
        } else {
            tv_message.setText(Integer.parseInt(message + ""));
        }
        if (cancelButtonText instanceof String) {
            cancelButton.setText(cancelButtonText + "");
        } else {
            cancelButton.setText(Integer.parseInt(cancelButtonText + ""));
        }
        if (confirmButtonText instanceof String) {
            confirmButton.setText(confirmButtonText + "");
        } else {
            confirmButton.setText(Integer.parseInt(confirmButtonText + ""));
        }
        cancelButton.setTag(0);
        confirmButton.setTag(1);

        AlertDialog dialog = new AlertDialog.Builder(context).create();// 设置是否能通过回退键取消
        dialog.setCanceledOnTouchOutside(cancelAble);
        dialog.setCancelable(cancelAble);
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // show() runs first, and setContentView afterwards replaces the dialog's default content
        // with the given view. The layout params then make the dialog as wide as the screen and as
        // tall as its content.
        dialog.show();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        w.setAttributes(lp);
        w.setContentView(view);
        // A transparent window background lets the inflated view's own background show as the
        // dialog's shape.
        w.setBackgroundDrawableResource(android.R.color.transparent);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public static String getModel() {
        return android.os.Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    /**
     * Confirm, tag 1, dismisses the dialog and starts DownService with the url in extra "value".
     * It does so only when that service is not already running and url is non-empty; otherwise it
     * only logs.
     */
    private void showUpdateDialog(String comment, boolean cancelable, final String url) {

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_current_version, null);
        // The cancel button is labelled with R.string.dialog_confim and the confirm button with
        // R.string.confirm.
        final AlertDialog dialog = createMessageDialog(this, view, comment, R.string.dialog_confim, R.string.confirm, cancelable);
        view.findViewWithTag(1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if(!XUtil.isServiceRunning(MainActivity.this,"com.solmelix.uitl.DownService")&&!TextUtils.isEmpty(url)) {
                    Intent intent=new Intent();
                    intent.putExtra("value",url);
                    intent.setClass(MainActivity.this, DownService.class);
                    startService(intent);
                }else {
                    Log.i("aa","=======================已经在下载中....");
                }
            }

        });
    }

    /**
     * The img_ tab containers take the clicks, while highlightTab restyles the iv_ and tv_ views
     * inside them. The love_tab ids belong to the dalviTec tab.
     */
    private void initViews() {
        appNameView = findViewById(R.id.title_text);
        appNameView.setText(R.string.app_name);
        findViewById(R.id.img_set_tab).setOnClickListener(this);
        findViewById(R.id.img_muen_tab).setOnClickListener(this);
        findViewById(R.id.img_image_tab).setOnClickListener(this);
        findViewById(R.id.img_love_tab).setOnClickListener(this);
        setTabIcon= findViewById(R.id.iv_set_tab);
        setTabText= findViewById(R.id.tv_set_tab);

        muenTabIcon= findViewById(R.id.iv_muen_tab);
        muenTabText= findViewById(R.id.tv_muen_tab);

        imageTabIcon= findViewById(R.id.iv_image_tab);
        imageTabText= findViewById(R.id.tv_image_tab);


        dalviTecTabIcon= findViewById(R.id.iv_love_tab);
        dalviTecTabText= findViewById(R.id.tv_love_tab);
    }

    private void setupViewPager() {
        // Create the adapter that will return a fragment for each of the four
        // primary sections of the activity.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        viewPager = findViewById(R.id.container);
        viewPager.setAdapter(mSectionsPagerAdapter);
        // A limit of 4 covers every other page from any position among the four, so the pager
        // keeps all page views attached while switching tabs.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                highlightTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        // The title button opens VersionActivity. Each tab sets pager page 0 to 3, and the page
        // listener then recolors the tabs, so tab clicks never call highlightTab directly.
        switch (v.getId()) {
            case R.id.right_title_btn:
                Intent intent=new Intent();
                intent.setClass(this, VersionActivity.class);
                startActivity(intent);
                break;
            case R.id.img_set_tab:
                viewPager.setCurrentItem(0);
                break;
            case R.id.img_muen_tab:
                viewPager.setCurrentItem(1);
                break;
            case R.id.img_image_tab:
                viewPager.setCurrentItem(2);
                break;
            case R.id.img_love_tab:
                viewPager.setCurrentItem(3);
                break;
        }
    }
    /**
     * Creates the four fragments once in its constructor, in tab order: SetFragment, MuenFragment,
     * ImageFragment, DalviTecFragment. Positions 0 to 3 match onClick and highlightTab.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments=null;
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);

            fragments=new ArrayList<>();
            fragments.add(new SetFragment());
            fragments.add(MuenFragment.newInstance());
            fragments.add(ImageFragment.newInstance());
            fragments.add(DalviTecFragment.newInstance());
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when it builds a fragment it does not have yet,
            // not on each page change. The value written here therefore follows page creation
            // rather than the page on screen.
            currentPage = position;
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 3 get fixed section titles. Any other position returns null.
            switch (position) {
                case 0:
                    return "SECTION 1";
                case 1:
                    return "SECTION 2";
                case 2:
                    return "SECTION 3";
                case 3:
                    return "SECTION 4";
            }
            return null;
        }
    }


    /**
     * The selected tab gets colorPrimary text and its selected icon, and every other tab gets
     * tab_unselect text and its unselected icon. A position outside 0 to 3 changes nothing.
     */
    private void highlightTab(final int position) {
        switch (position) {
            case 0: // 设置
                //设置选中事件
                setTabText.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                //其他选项卡设置不选中事件
                muenTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                imageTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                dalviTecTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));

                //切换图标
                setTabIcon.setImageResource(R.mipmap.set_pre);
                muenTabIcon.setImageResource(R.mipmap.muen_unselect);
                imageTabIcon.setImageResource(R.mipmap.image_unselect);
                dalviTecTabIcon.setImageResource(R.mipmap.love_letter_unselect);
                break;
            case 1:
                muenTabText.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                setTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                imageTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                dalviTecTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));


                setTabIcon.setImageResource(R.mipmap.set_unselect);
                muenTabIcon.setImageResource(R.mipmap.muen);
                imageTabIcon.setImageResource(R.mipmap.image_unselect);
                dalviTecTabIcon.setImageResource(R.mipmap.love_letter_unselect);
                break;
            case 2: // 图片

                imageTabText.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                setTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                muenTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                dalviTecTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));

                setTabIcon.setImageResource(R.mipmap.set_unselect);
                muenTabIcon.setImageResource(R.mipmap.muen_unselect);
                imageTabIcon.setImageResource(R.mipmap.image_select);
                dalviTecTabIcon.setImageResource(R.mipmap.love_letter_unselect);
                break;
            case 3: // 情书

                dalviTecTabText.setTextColor(ContextCompat.getColor(this,R.color.colorPrimary));
                setTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                muenTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));
                imageTabText.setTextColor(ContextCompat.getColor(this,R.color.tab_unselect));

                setTabIcon.setImageResource(R.mipmap.set_unselect);
                muenTabIcon.setImageResource(R.mipmap.muen_unselect);
                imageTabIcon.setImageResource(R.mipmap.image_unselect);
                dalviTecTabIcon.setImageResource(R.mipmap.love_letter_select);
                break;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 2000 ms close the activity. For example, presses at t=10,000 and
        // t=11,500 finish it, while t=10,000 and t=12,500 only toast again and restart the window.
        // Back is always consumed here.
        if(keyCode==KeyEvent.KEYCODE_BACK){
            long currentTimeMillis=System.currentTimeMillis();
            if(currentTimeMillis-lastBackPressTime<2000){
                finish();
            }else {
                ToastUtil2.showToast(this,"再点一次退出");
                lastBackPressTime=currentTimeMillis;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Nothing is done on grant, and the app goes on the same way whether permissions are granted
     * or not.
     */
    @Override
    public void onPermissionGranted(int requestCode, List<String> perms) {

    }

    /**
     * Passes the denied permissions to EasyPermission.checkDeniedPermissionsNeverAskAgain with a
     * message and the setting and dialog_confim labels.
     */
    @Override
    public void onPermissionDenied(int requestCode, List<String> perms) {
        EasyPermission.checkDeniedPermissionsNeverAskAgain(this, "需要打开必要的权限",
                R.string.setting, R.string.dialog_confim, perms);
    }
}
