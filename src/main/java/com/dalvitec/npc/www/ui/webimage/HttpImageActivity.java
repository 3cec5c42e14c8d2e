/*
 * Shows one remote image and starts a list-fetch task when the screen's data is initialised. Both
 * steps need the image view that HttpImageActivity_ViewBinding fills in. The image request carries
 * a desktop-browser User-Agent header, and the list result goes to a callback that ignores it.
 */
package com.dalvitec.npc.www.ui.webimage;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.ui.webimage.task.Callback;
import com.dalvitec.npc.www.ui.webimage.task.ImageListTask;

public class HttpImageActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TextView         titleView;
    @BindView(R.id.imageview)
    ImageView        imageview;

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

        // The header is built into the GlideUrl, so only this image request sends it.
        LazyHeaders.Builder header = new LazyHeaders.Builder();
        header.addHeader("User-Agent",
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/60.0.3100.0 Safari/537.36");
        LazyHeaders headers = header.build();
        GlideUrl glideUrl = new GlideUrl("https://wapimg.aitaotu.cc:8090/Pics/2020/1116/5b688f285cde55696c0c9ef1423222f9.jpg", headers);
        Glide.with(this)
                .load(glideUrl)
                    .into(imageview);



        // onResult is empty, so whatever ImageListTask delivers is dropped here.
        Callback callback = new Callback() {
            @Override
            public void onResult(Object result) {

            }
        };
        new ImageListTask(this,callback).execute("https://www.meinvtu123.net/");



    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bizhi;
    }



}
