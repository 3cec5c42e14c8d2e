/*
 * Shows one image as a header over a card whose background is a blurred copy of it, on the
 * tmep_sixten layout. onCreate launches the selector for a single image under request code 11,
 * then sets up views, date texts and clock. When the inherited poem is set, it fetches url[0] as a
 * Bitmap through Glide. The listener posts that bitmap to handler, and handler calls
 * blurBackground to set a StackBlurManager result as the card background. A successful pick
 * instead goes through the inherited setBlurredBackground. Save sends containerLayout to saveView.
 */
package com.dalvitec.npc.www.ui.temp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.ImageSelector;
import com.dalvitec.npc.www.multi_image_selector.bean.Image;
import com.dalvitec.npc.www.ui.BaseTmepActivity;
import com.dalvitec.npc.www.util.StackBlurManager;
import com.dalvitec.npc.www.view.ClockController;
import com.dalvitec.npc.www.view.ClockView;
import com.dalvitec.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

public class TmepNineActivity extends BaseTmepActivity implements View.OnClickListener{
    ScalePhotoView photoView;
    SimpleDraweeView imageView;
    CardView cardView;
    /**
     * Replaced by a new manager on every blurBackground call, wrapping the bitmap being blurred.
     */
    StackBlurManager blurManager;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==11&&resultCode==RESULT_OK){
            List<Image> results = data.getParcelableArrayListExtra("select_result");
            // Same card and radius 15 as the poem path below uses, but through the base-class
            // helper rather than the handler.
            setBlurredBackground(results.get(0).path,cardView,15);
            try {
                // Header set after the background call and guarded, so its failure is only
                // printed.
                imageView.setImageURI(results.get(0).path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId()== R.id.save){
            saveView(containerLayout);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();
        setContentView(R.layout.tmep_sixten);
        // count(1): only results.get(0) is read in onActivityResult.
        ImageSelector.create().showCamera(false).count(1).multi().start(this, 11);
        setupStatusBar();
        imageView = findViewById(R.id.im);
        photoView = findViewById(R.id.iv_photo1);
        cardView = findViewById(R.id.cardview);
        photoView.init();
        titleView.setText(getWeekdayName());
        footerView.setText(getYear());
        subtitleView.setText(getDateString());
        ClockView clockView = this.findViewById(R.id.clock);
        ClockController clockController = new ClockController(clockView);
        clockController.start();
        initViews();
        findViewById(R.id.save).setOnClickListener(this);
        if (poem!=null){
            // child_id holds the image addresses separated by backticks
            String [] url=poem.child_id.split("`");
            Uri uri=Uri.parse(url[0]);
            imageView.setImageURI(uri);

            // asBitmap makes Glide decode to a Bitmap, which StackBlurManager takes as input.
            RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
            requestBuilder.load(url[0]);
            requestBuilder.listener(new RequestListener<Bitmap>() {
                @Override
                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                    // blur on the main thread through the handler
                    Message message = new Message();
                    message.obj = resource;
                    message.what = 1;
                    TmepNineActivity.this.handler.sendMessage(message);
                    // Returning false lets Glide finish the request normally instead of treating
                    // it as consumed by the listener.
                    return false;
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                    // On failure nothing is posted, so the card keeps its layout background.
                    return false;
                }
            });
            // submit() starts the load with no view target, so the listener above is the only
            // place the bitmap is received.
            requestBuilder.submit();
        }
    }
    /**
     * Created during construction with the no-argument Handler constructor, so it is bound to the
     * creating thread's looper, the main thread, where view changes are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bitmap bitmap = (Bitmap) msg.obj;
            // 1 is the only what value sent, from onResourceReady.
            if (msg.what == 1) {
                blurBackground(bitmap,cardView,15) ;
            }
        }
    };

    /**
     * Silences lint's API-level warning for View.setBackground, which needs API 16.
     */
    @SuppressLint("NewApi")
    public void blurBackground(Bitmap resource, View view, int radius) {
        blurManager = new StackBlurManager(resource);
        // process(radius) returns the blurred bitmap; the only caller, handler, passes 15.
        view.setBackground(new BitmapDrawable(blurManager.process(radius)));
    }
}
