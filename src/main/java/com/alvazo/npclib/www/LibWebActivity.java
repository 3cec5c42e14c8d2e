/*
 * Shows a web page in a full-screen WebView with a white status bar and a back arrow. The page
 * comes from the value_path intent extra, which PrivacyDialog and PrivateLibWebActivity set. When
 * the extra is missing or empty, a built-in rules page is loaded instead.
 */
package com.alvazo.npclib.www;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

public class LibWebActivity extends AppCompatActivity {
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which runs a few lines
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            getWindow().setStatusBarColor(Color.WHITE);// set status background white
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// set status text dark
        }catch (Exception e){
            e.printStackTrace();
        }
        setContentView(R.layout.npc_lib_private_web_layout);
        WebView webView = findViewById(R.id.webView);
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        // The missing-extra case and the empty-extra case fall back to the same default page, so a
        // null path sent by a caller never reaches loadUrl.
        if (getIntent().hasExtra("value_path")) {
            String pah = getIntent().getStringExtra("value_path");
            if (!TextUtils.isEmpty(pah)){
                webView.loadUrl(pah);
            }else {
                webView.loadUrl("http://app.example/web/app_use_rule.html");
            }
        }else {
            webView.loadUrl("http://app.example/web/app_use_rule.html");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The back arrow set up in onCreate closes the page and returns to whichever screen
            // started it.
            case android.R.id.home:{
                finish();
            }
            break;
            default: break;
        }
        return super.onOptionsItemSelected(item);
    }
}
