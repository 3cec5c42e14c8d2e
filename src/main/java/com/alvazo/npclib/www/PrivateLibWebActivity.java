/*
 * Full-screen agreement screen that keeps appearing until the user accepts it once. launchIfNeeded
 * reads a stored flag and starts the screen only while that flag is not 1; accepting with
 * start_app stores 1, so later calls return at once. onCreate builds the message text with red
 * clickable spans that open LibWebActivity on the page given in the ruel_path_key extra. The
 * static listener is told of a close (onStarted) or an accept (onFinished). Back is swallowed, so
 * the only ways out are the two buttons.
 */
package com.alvazo.npclib.www;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.alvazo.npclib.www.util.CacheInfoStore;
import com.alvazo.npclib.www.util.LogUtil;
import com.alvazo.npclib.www.util.StatusListener;

public class PrivateLibWebActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The caller's intent is reused, so any extras it carries, such as ruel_path_key, reach
     * onCreate.
     */
    public static void launchIfNeeded(Intent intent, Context context){
        if (CacheInfoStore.getInstance(context).getInt("ruel_flag_key") == 1){
            return;
        }
        intent.setClass(context,PrivateLibWebActivity.class);
        context.startActivity(intent);
    }
    /**
     * Static, so it outlives any one instance; onDestroy clears it.
     */
    private static StatusListener agreementListener;        // 代理隐私政策对话框事件
    public String rulePath;
    @Override
    public void onClick(View view) {
        // close_app notifies onStarted and closes without storing the flag, so launchIfNeeded will
        // show the screen again next time.
        if (view.getId() == R.id.close_app){
            if (agreementListener != null){
                agreementListener.onStarted();
            }
            finish();
        }else if (view.getId() == R.id.start_app){
            if (agreementListener != null){
                agreementListener.onFinished();
            }
            // Storing 1 here is what makes launchIfNeeded skip this screen from then on.
            CacheInfoStore.getInstance(this).putInt("ruel_flag_key",1);
            finish();
        }
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.npc_lib_private_celue_layout);
        rulePath = getIntent().getStringExtra("ruel_path_key");

        WebView webView = findViewById(R.id.webView);
        this.findViewById(R.id.close_app).setOnClickListener(this);
        this.findViewById(R.id.start_app).setOnClickListener(this);
        String msgContent = PrivateLibWebActivity.this.getString(R.string.PrivateCelueLib_key_dialog_msg);
        String celueTitle = PrivateLibWebActivity.this.getString(R.string.PrivateCelueLib_key_rule_key_p);
        int startUser = msgContent.lastIndexOf("");
        int endUser = startUser+"".length();
        // lastIndexOf picks the final occurrence of the title, so if the message contains the
        // title twice, only the last copy is coloured and clickable.
        int startZwy = msgContent.lastIndexOf(celueTitle);
        int endZwy = startZwy+celueTitle.length();
        LogUtil.log("npclib",startUser+"==測hi是=="+endUser);
        SpannableString spanned = new SpannableString(msgContent);
        ForegroundColorSpan what = new ForegroundColorSpan(0xFFFF0000);
        ForegroundColorSpan what2 = new ForegroundColorSpan(0xFFFF0000);
        spanned.setSpan(what,startUser,endUser,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanned.setSpan(what2,startZwy,endZwy,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Both clickable spans open LibWebActivity. This one adds the path only when it is
        // non-empty, and LibWebActivity shows its default page in either case when the path is
        // empty.
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PrivateLibWebActivity.this, LibWebActivity.class);
                if (!TextUtils.isEmpty(rulePath)){
                    intent.putExtra("value_path",rulePath);
                }
                startActivity(intent);
            }
        },startUser,endUser,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanned.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PrivateLibWebActivity.this, LibWebActivity.class);
                intent.putExtra("value_path",rulePath);
                startActivity(intent);
            }
        },startZwy,endZwy,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView textView = this.findViewById(R.id.iv_msgcontent);
        // LinkMovementMethod is needed for taps on the ClickableSpans to be dispatched; without it
        // the spans would only be coloured.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spanned);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(agreementListener != null) {
            agreementListener = null;
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the screen can't be dismissed without choosing
        // one of the buttons.
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
