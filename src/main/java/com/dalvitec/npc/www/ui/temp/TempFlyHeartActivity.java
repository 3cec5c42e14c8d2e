/*
 * Lets the user pick one picture and shows it inside a fixed SVGA animation. onCreate opens the
 * picker with request code 11. onActivityResult loads the pick into the zoomable view and the
 * preview, decodes it to a bitmap and hands it to loadHeartSvga. When the template is decoded,
 * blendWithDrawable fits the picture to the heart_rect drawable, and the result is bound to the
 * slot named heart.
 */
package com.dalvitec.npc.www.ui.temp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.ImageSelector;
import com.dalvitec.npc.www.multi_image_selector.bean.Image;
import com.dalvitec.npc.www.ui.BaseTmepActivity;
import com.dalvitec.npc.www.util.ImageUtils;
import com.dalvitec.npc.www.view.ClockController;
import com.dalvitec.npc.www.view.ClockView;
import com.dalvitec.npc.www.view.photoview.ScalePhotoView;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGADynamicEntity;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.net.URL;
import java.util.List;

public class TempFlyHeartActivity extends BaseTmepActivity implements View.OnClickListener {

    SVGAImageView svgaView;
    Bitmap sourceBitmap;

    SimpleDraweeView previewView;
    ScalePhotoView photoView;
    /**
     * Rebuilds sourceBitmap from the heart_rect drawable on every call, recycling the previous one
     * first. It then scales bitmap to that drawable's width and height and passes both to
     * maskBitmap.
     */
    private Bitmap blendWithDrawable(Bitmap bitmap){
        if (sourceBitmap!=null){
            sourceBitmap.recycle();
            sourceBitmap=null;
        }
        sourceBitmap = drawableToBitmap(ContextCompat.getDrawable(this, R.drawable.heart_rect));
        Bitmap scaled=scaleBitmapTo(bitmap,sourceBitmap.getWidth(),sourceBitmap.getHeight());
        return maskBitmap(sourceBitmap,scaled);
    }

    private void loadHeartSvga(final Bitmap bitmap){
        SVGAParser parser = new SVGAParser(this);
        try {
            // Decoding runs asynchronously and a failure only logs. Nothing animates until
            // onComplete binds the blended picture to the slot named heart and starts the
            // animation.
            parser.decodeFromURL(new URL("http://assets.example/heart_fly.svga"), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    Log.i("aa","onError=======");
                }
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa","onComplete=======");
                        SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                                dynamicItem.setDynamicImage(blendWithDrawable(bitmap), "heart");
                    SVGADrawable drawable = new SVGADrawable(videoItem, dynamicItem);
                    svgaView.setImageDrawable(drawable);
                    svgaView.startAnimation();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
              List<Image> selectImageList = data.getParcelableArrayListExtra("select_result");
                // The zoomable view loads the pick through Glide. The SVGA slot needs a decoded
                // Bitmap, so the same URI is also decoded with ImageUtils.
                Glide.with(this).load(selectImageList.get(0).uri).into(photoView);
                ImageUtils imageUtils = new ImageUtils();
                Bitmap bitmap = imageUtils.getBitmap(TempFlyHeartActivity.this, selectImageList.get(0).uri);
                loadHeartSvga(bitmap);
                try {
                    previewView.setImageURI(selectImageList.get(0).uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                // Cancelling the picker closes the activity, since it has no picture to show.
                finish();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_download:
                saveView(containerLayout);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks for dark status-bar icons before the layout is set.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_temp_fly_heart);
        // Picks are limited to one, and onActivityResult reads only the first result.
        ImageSelector.create().showCamera(false).count(1).multi().start(this, 11);
        setupStatusBar();
        previewView= findViewById(R.id.iv_preview);
        photoView= findViewById(R.id.preview);
        photoView.enable();
        titleView.setText(getWeekdayName());
        footerView.setText(getYear());
        subtitleView.setText(getDateString());
        ClockView clockView= findViewById(R.id.clockview);
        ClockController clockController=new ClockController(clockView);
        clockController.start();
        initViews();
        findViewById(R.id.ll_download).setOnClickListener(this);

        // When the base class supplies poem, the first backtick-separated part of child_id is
        // shown in both preview views before any pick arrives.
        if (poem!=null){
            String[] hearts=poem.child_id.split("`");
            Uri uri = Uri.parse(hearts[0]);
            previewView.setImageURI(uri);
            Glide.with(this).load(hearts[0]).into(photoView);
        }

        // svgaView is found here, before any picker result can reach loadHeartSvga.
        svgaView = findViewById(R.id.svgView);

    }
}
