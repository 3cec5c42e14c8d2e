/*
 * Shows a web page inside the app with pull-to-refresh, taking the address and the title from
 * intent extras. If either extra is missing, it falls back to a fixed address or a string
 * resource. onCreate picks either the no-network layout or the WebView layout, and only the latter
 * sets up the refresh listener, the JavaScript bridge and the WebViewClient. The client takes over
 * every link: phone and mail links go to other apps, links ending in .apk open the download
 * dialog, and any other link is first probed by UrlFileTypeAcny, whose callback either loads it in
 * place or offers it as a download. The spinner starts when a load begins and is stopped through
 * handler once onPageFinished fires.
 */
package com.solmelix.baseactivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.uitl.NetWorkUtil;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.solmelix.view.UpdataDialog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.core.AsyncTask;

public class WebViewActivity extends AppCompatActivity implements
        View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Null when the no-network layout was chosen in onCreate; every use of it sits on the path
     * that sets it.
     */
    WebView Wview;

    /**
     * Holds the INTENTURLKEY extra, or the empty string when that extra is absent; the options
     * menu acts on this value, not on whatever page later link clicks have loaded.
     */
    String url;
    TextView ScoreView;
    public  static final String INTENTURLKEY="intenturlkey";
    public  static final String INTENTTITLEKEY="intenttitlekey";

    /**
     * Stops the refresh spinner when a message with what == 1 arrives; onPageFinished sends
     * exactly that, so each finished page load clears the spinner. Other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                swiperefreshlayout.setRefreshing(false);
            }

        }
    };
    private LinearLayout fview;
    SwipeRefreshLayout swiperefreshlayout;

    /**
     * Opens the download dialog for url, sized to the full display width. showforce goes to
     * setboolean and packnamestr goes along with the url; every caller here passes false and this
     * app's own package name. The width is written back through setAttributes so the change
     * reaches the dialog's window.
     */
    private void disDataPupuwindow(String url, boolean showforce, String packnamestr) {
        UpdataDialog upda = new UpdataDialog(this);

        upda.show();
        upda.seturl(url, packnamestr);
        upda.setTstr(getResources().getString(R.string.down_soft_tip));
        upda.settext(getResources().getString(R.string.down_soft));
        upda.setboolean(showforce);
        Display disd = getWindowManager().getDefaultDisplay(); //获取屏幕宽高
        WindowManager.LayoutParams layparams = upda.getWindow().getAttributes();
        layparams.width = disd.getWidth();
        upda.getWindow().setAttributes(layparams);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        if(v.getId()==android.R.id.home){
            finish();
        }
    }


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra becomes the empty string, so the XUtil.isEmpty check below picks the
        // fixed fallback address.
        url=getIntent().hasExtra(INTENTURLKEY)?getIntent().getStringExtra(INTENTURLKEY):"";
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowHomeEnabled(true);
        if (getIntent().hasExtra(INTENTTITLEKEY)) {
            actionbar.setTitle(getIntent().getStringExtra(INTENTTITLEKEY));
        } else {
            actionbar.setTitle(R.string.webview_name);
        }
        // Without a network only the no_net layout is set, so Wview and swiperefreshlayout stay
        // null and none of the loading below runs.
        if (!NetWorkUtil.getinitstance().isnetnow(this)) {
           setContentView(R.layout.no_net);

        } else {
            setContentView(R.layout.webview_ui);
            Wview = findViewById(R.id.webView);
            swiperefreshlayout = findViewById(R.id.refresh);
            swiperefreshlayout.setOnRefreshListener(this);
            WebSettings webSettingstting = Wview.getSettings();
            webSettingstting.setSavePassword(true);
            webSettingstting.setSaveFormData(false);
            webSettingstting.setJavaScriptEnabled(true);
            // Page scripts reach the AndroidtoJs methods through the global name jscall, for
            // example jscall.callPhone(number).
            Wview.addJavascriptInterface(new AndroidtoJs(), "jscall");
            webSettingstting.setSupportZoom(true);
            Wview.setHorizontalScrollBarEnabled(false);
            Wview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            Wview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            if(XUtil.isEmpty(url)){
                Wview.loadUrl("http://site.example");
            }else {
                // Posted to the view's message queue, so the spinner is switched on after onCreate
                // returns rather than during it.
                Wview.post(new Runnable() {

                    @Override
                    public void run() {
                        swiperefreshlayout.setRefreshing(true);
                    }
                });
                Wview.loadUrl(url);

                // An address ending in .apk is both loaded and offered through the download
                // dialog.
                if (url.endsWith(".apk")) {
                    disDataPupuwindow(url, false, getApplication().getPackageName());
                }
            }

            Log.i("aa", "url====" + url);
            Wview.setWebViewClient(new WebViewClient() {

                @Override
                public  void  onPageFinished(WebView view ,String url){
                    super.onPageFinished(view,url);
                    // Sends code 1 so handler stops the spinner on the main thread.
                    handler.sendEmptyMessage(1);
                }

                // Always returns true, so the WebView never follows a link on its own; a link is
                // loaded only when the content-type callback below calls loadUrl. For example,
                // tel:123 opens the dialer through ACTION_VIEW, and a link ending in file.apk
                // shows the download dialog without loading anything.
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView,
                                                        final String url) {
                    Log.i("aa", "url====" + url);
                    if (url.startsWith("tel:")) {

                        Uri uri = Uri.parse(url);

                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                    if (url.startsWith("mailto:")) {
                        // Every mailto link opens mail to one fixed address; the address written
                        // in the link is not used.
                        XUtil.sendemail(WebViewActivity.this, "contact@mail.example");
                        return true;
                    }
                    if (url != null && !url.equals("") && url.endsWith(".apk")) {
                        disDataPupuwindow(url, false, getApplication().getPackageName());
                    } else {
                        // Sniff the content type first: HTML is loaded in place, anything else is offered as a download
                        OnBackFileTypeLinstener onback = new OnBackFileTypeLinstener() {
                            @Override
                            public void onBackFileType(String filetyoestr) {
                                // A null or empty type, which covers a failed probe and a text
                                // type named only by the server, counts as a web page. For
                                // example, a text/html reply loads here and restarts the spinner,
                                // while application/zip or any other named type goes to the
                                // download dialog.
                                if (TextUtils.isEmpty(filetyoestr) || filetyoestr.equals("text/html")) {

                                    Wview.loadUrl(url);
                                    swiperefreshlayout.setRefreshing(true);

                                } else if (filetyoestr.equals("application/zip")) {
                                    disDataPupuwindow(url, false, getApplication().getPackageName());
                                } else {
                                    disDataPupuwindow(url, false, getApplication().getPackageName());
                                }

                            }
                        };
                        // The probe runs off the main thread, and the callback is invoked from
                        // onPostExecute.
                        new UrlFileTypeAcny(WebViewActivity.this, onback).execute(url);
                    }
                    return true;
                }

            });

        }


    }



    /**
     * Receives the probed content type, which may be null.
     */
    interface OnBackFileTypeLinstener {
        public void onBackFileType(String filetype);
    }

    /**
     * Opens a connection to one URL and reports a content type. It first uses the type guessed
     * from the first bytes of the body, and otherwise the server's Content-Type header when that
     * header does not start with text/. For example, no guess plus a text/plain header, or an
     * IOException, leaves the result null.
     */
    class UrlFileTypeAcny extends AsyncTask<String, Integer, String> {
        private Context context;
        String fileType;
        private OnBackFileTypeLinstener onbacklinstenr;

        public UrlFileTypeAcny(Context context, OnBackFileTypeLinstener onback) {
            this.context = context;
            onbacklinstenr = onback;

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]); // 把字符串转换为URL请求地址
                HttpURLConnection connection = (HttpURLConnection) url
                        .openConnection();// 打开连接
                connection.connect();// 连接会话
                // 获取输入流
                BufferedInputStream bis = new BufferedInputStream(
                        connection.getInputStream());
                // The stream is buffered because guessContentTypeFromStream only inspects streams
                // that support mark and reset; it peeks at the leading bytes and resets.
                fileType = HttpURLConnection.guessContentTypeFromStream(bis);
                // No guess from the first bytes (zip, pdf, ...): a type other than text that the server names
                if (fileType == null && connection.getContentType() != null && !connection.getContentType().startsWith("text/")) {
                    fileType = connection.getContentType();
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return fileType;
        }

        @Override
        // 此方法可以在主线程改变UI
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            Log.i("aa", "filetype==" + result);
            if (onbacklinstenr != null) {
                onbacklinstenr.onBackFileType(result);
            }
        }
    }

    private void  getUrlType(final String  urlstr) {


    }


    /**
     * Methods here run on a WebView background thread, not the main thread, and each hands its
     * string argument straight to XUtil.
     */
    public class AndroidtoJs {

        //       定义JS需要调用的方法
        @JavascriptInterface
        public void callPhone(String phonenumber) {
            // 被JS调用的方法必须加入@JavascriptInterface注解
            System.out.println("JS调用了Android的callPhone方法");
            XUtil.callphone(WebViewActivity.this, phonenumber);
        }

        @JavascriptInterface
        public void sendEmail(String str) {
            System.out.println("JS调用了Android的sendEmail方法");
            XUtil.sendemail(WebViewActivity.this, str);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item ids 0, 1 and 2 are the cases matched in onOptionsItemSelected: open in the browser,
        // copy the link, share.
        menu.add(0, 0, 1, "在浏览器中打开");
        menu.add(0, 1, 1, "复制链接");
        menu.add(0, 2, 1, "分享");
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                XUtil.callbrows(WebViewActivity.this, url);
                break;
            case 1:
                XUtil.copy(url, WebViewActivity.this);
                ToastUtil.showToast(WebViewActivity.this, "复制成功", Toast.LENGTH_LONG);
                break;
            case 2:
                XUtil.shareapp(WebViewActivity.this, url, "链接分享");
                break;
            // The up arrow arrives with the android.R.id.home id and closes the screen.
            case android.R.id.home:
               finish();
        }


        // Returns true for every item, whether or not a case matched.
        return true;
    }


    @Override
    public void onRefresh() {
        // Reloads the current page; the spinner that the swipe started is stopped by
        // onPageFinished through handler.
        Wview.reload();
        Log.i("aa", "============load=======");

    }


}
