/*
 * Builds an animated card from pictures the user picks. onCreate opens the picker with request
 * code 11 and starts a worker that loads the first template image into sourceBitmap.
 * onActivityResult then blurs the first pick into the container background, shows it in the
 * preview and starts decoding the SVGA template. On completion, each pick is masked against
 * sourceBitmap and bound to the slot of the same index. sourceBitmap is written by the worker and
 * read on callbacks, hence volatile.
 */
package com.dalvitec.npc.www.ui.temp;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solmelix.uitl.BitmapUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ImageBean;
import com.dalvitec.npc.www.multi_image_selector.ImageSelector;
import com.dalvitec.npc.www.multi_image_selector.bean.Image;
import com.dalvitec.npc.www.ui.BaseTmepActivity;
import com.dalvitec.npc.www.util.ImageUtils;
import com.dalvitec.npc.www.util.StackBlurManager;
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
import java.util.concurrent.ExecutionException;

/**
 * Lets the user pick imgNum pictures. The first picture becomes a blurred background, and each
 * picture fills one slot of the SVGA animation loaded from imageInfo.respath.
 */
public class SvgaImageActivity extends BaseTmepActivity implements View.OnClickListener {

    SVGAImageView svgaView;
    volatile Bitmap sourceBitmap;
    ImageUtils imageUtils=new ImageUtils();
    ImageBean imageInfo;
    StackBlurManager blurManager;
    SimpleDraweeView previewView;
    ScalePhotoView photoView;
    /**
     * Scales blur to the size of sourceBitmap and passes both to maskBitmap. Returns null while
     * sourceBitmap has not loaded yet, or after onDestroy has cleared it.
     */
    private Bitmap blendWithBlur(Bitmap blur){
        if (sourceBitmap==null){
            return null;
        }
        Bitmap blurCroped=scaleBitmapTo(blur,sourceBitmap.getWidth(),sourceBitmap.getHeight());
        return maskBitmap(sourceBitmap,blurCroped);
    }

    private void loadSvga(final List<Image> selectImageList){

        SVGAParser parser = new SVGAParser(this);
        try {
            // Decoding is asynchronous and a decode failure only logs. A malformed respath makes
            // new URL throw, which is caught below, so no animation appears.
            parser.decodeFromURL(new URL(imageInfo.respath), new SVGAParser.ParseCompletion() {
                @Override
                public void onError() {
                    Log.i("aa","onError=======");
                }
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    Log.i("aa","onComplete=======");
                        SVGADynamicEntity dynamicItem = new SVGADynamicEntity();
                        // Pick i fills the slot named imgName.arr.get(i).name, so the picks and
                        // the slot list line up by index; three picks fill slots 0, 1 and 2.
                        for (int i=0;i<selectImageList.size();i++){
                        ImageUtils imageUtils = new ImageUtils();

                        Bitmap bitmap = blendWithBlur(imageUtils.getBitmap(SvgaImageActivity.this, selectImageList.get(i).uri));
                        // If sourceBitmap has not arrived yet, onComplete stops here without
                        // setting any drawable, and the animation stays blank for this selection.
                        if (bitmap==null){
                            return;
                        }
                        dynamicItem.setDynamicImage(blendWithBlur(bitmap), imageInfo.imgName.arr.get(i).name);
                    }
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
    @SuppressLint("NewApi")
    public void setBlurredBackground(Uri backgroundUri, View view, int radius) {
            blurManager = new StackBlurManager(imageUtils.getBitmap(SvgaImageActivity.this, backgroundUri));
            view.setBackground(new BitmapDrawable(blurManager.process(radius)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code given to the picker in onCreate. Cancelling closes the activity,
        // since there is nothing to show.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
              List<Image> selectImageList = data.getParcelableArrayListExtra("select_result");

                setBlurredBackground(selectImageList.get(0).uri,containerLayout,70);

                // The blurred background is set first. loadSvga only starts decoding and returns,
                // so the slots are filled later, in its callback.
                loadSvga(selectImageList);
                try {
                    previewView.setImageURI(selectImageList.get(0).uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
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
        setnotififull();
        setContentView(R.layout.activity_temp_svga);
        getSupportActionBar().hide();
        imageInfo = (ImageBean) getIntent().getSerializableExtra("name");
        // imgNum is parsed as the pick limit, so a non-numeric value throws NumberFormatException
        // here. The result arrives in onActivityResult after onCreate has finished, so the views
        // found below are set by then.
        ImageSelector.create().showCamera(false).count(Integer.parseInt(imageInfo.imgNum)).multi().start(this, 11);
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
        // shown in both preview views.
        if (poem!=null){
            String[] hearts=poem.child_id.split("`");
            Uri uri = Uri.parse(hearts[0]);
            previewView.setImageURI(uri);
            Glide.with(this).load(hearts[0]).into(photoView);
        }

        svgaView = findViewById(R.id.svgView);
        if (sourceBitmap!=null){
            sourceBitmap.recycle();
            sourceBitmap=null;
        }
        new Thread() {
            public void run() {
                try {
                    // Integer.MIN_VALUE for both sizes asks Glide for the original size. get() blocks this
                    // worker (Glide refuses it on the main thread) until the first template image is
                    // loaded. Until then, or if it fails, sourceBitmap is null and blendWithBlur returns null.
                    sourceBitmap= BitmapUtil.drawable2Bitmap(Glide.with(SvgaImageActivity.this).load(imageInfo.imgName.arr.get(0).imgPath).submit(Integer.MIN_VALUE,Integer.MIN_VALUE).get());
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sourceBitmap!=null){
            sourceBitmap.recycle();
            sourceBitmap=null;
        }
        if (svgaView!=null){
            svgaView=null;
        }
        try {
            blurManager=null;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
