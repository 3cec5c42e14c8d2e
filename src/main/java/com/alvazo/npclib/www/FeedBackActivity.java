/*
 * Collects free-text feedback and posts it over HTTP. onCreate styles the status bar and action
 * bar, binds the text field and button, and routes button clicks through the static submit method
 * to submitFeedback. submitFeedback checks the text, disables the button while the request is in
 * flight, and posts a content/user map through HttpHelper. Each callback shows a toast and
 * re-enables the button, and only success closes the screen.
 */
package com.alvazo.npclib.www;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alvazo.npclib.www.util.HttpHelper;
import com.alvazo.npclib.www.util.ResultCallback;
import com.alvazo.npclib.www.util.ToastUtil2;

import java.util.HashMap;

public class FeedBackActivity extends AppCompatActivity {
    public Button submitButton;
    public EditText contentEditText;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.npc_lib_activity_feedback);
        // Status bar colouring and the light-status flag are wrapped in try/catch, so a failure
        // here only prints a stack trace and the rest of the screen still builds.
        try {
            getWindow().setStatusBarColor(Color.WHITE);// set status background white
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);// set status text dark
        }catch (Exception e){
            e.printStackTrace();
        }
        // The title is blanked and the home arrow is shown; onOptionsItemSelected turns taps on
        // that arrow into finish.
        try {
            ActionBar actionBar = getSupportActionBar();
            actionBar.setTitle("");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }catch (Exception e){
            e.printStackTrace();
        }
        contentEditText = findViewById(R.id.iv_ed);
        submitButton = findViewById(R.id.iv_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit(FeedBackActivity.this);
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home arrow closes the screen, and the item is still passed to the superclass
            // afterwards.
            case android.R.id.home:{
                finish();
            }
            break;
            default: break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void submitFeedback(){
        String content = contentEditText.getText().toString();
        // Text shorter than five characters is rejected: "abcd" (length 4) and an empty field both
        // show the prompt toast and send nothing.
        if (TextUtils.isEmpty(content) || content.length() < 5){
            ToastUtil2.showToast(this,"请输入反馈内容");
            return;
        }
        // The button stays disabled until one of the three callbacks runs, so repeated taps can't
        // send the same feedback twice.
        submitButton.setEnabled(false);
        HashMap<String, String> feedifo = new HashMap<>();
        feedifo.put("content",content);
        // Tags the feedback with the app name plus an _android suffix.
        feedifo.put("user",getResources().getString(R.string.app_name)+"_android");
        HttpHelper.postWithParams(this, "https://feedback.example/feedback/feedback.php?", feedifo, new ResultCallback() {
            @Override
            public void onNoPermission(Object o) {
                ToastUtil2.showToast(FeedBackActivity.this,"提交失败");
                submitButton.setEnabled(true);
            }

            @Override
            public void onFailure(Object o) {
                ToastUtil2.showToast(FeedBackActivity.this,"提交失败");
                submitButton.setEnabled(true);
            }

            @Override
            public void onSuccess(Object o) {
                ToastUtil2.showToast(FeedBackActivity.this,"提交成功");
                submitButton.setEnabled(true);
                finish();
            }
        });
    }
    public static void submit(FeedBackActivity feedBackActivity) {
        feedBackActivity.submitFeedback();
    }
}
