/*
 * Lets the user pick one picture and shows it twice: blurred at radius 50 as the background of the
 * zoomable view, and masked with the heart_rect drawable in imageView. onCreate opens the picker
 * with request code 11 and finds imageView last. The result arrives in onActivityResult only after
 * onCreate returns, so imageView is set by then.
 */
package com.dalvitec.npc.www.ui.temp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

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

import java.util.List;

public class TempInImageActivity extends BaseTmepActivity implements View.OnClickListener {

    Bitmap sourceBitmap;

    SimpleDraweeView previewView;
    ScalePhotoView photoView;
    ImageView imageView;
    /**
     * Each call replaces sourceBitmap with a fresh bitmap of heart_rect, recycling the old one
     * first. It scales the pick to that size before maskBitmap combines the two.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
              List<Image> selectImageList = data.getParcelableArrayListExtra("select_result");
                // The base setBlurredBackground replaces photoView's background with the blurred
                // pick; the masked picture goes to imageView below.
                setBlurredBackground(selectImageList.get(0).uri,photoView,50);
                ImageUtils imageUtils = new ImageUtils();
                // A decoded Bitmap is needed here because blendWithDrawable scales and masks
                // pixels.
                Bitmap bitmap = imageUtils.getBitmap(TempInImageActivity.this, selectImageList.get(0).uri);

                imageView.setImageBitmap(blendWithDrawable(bitmap));
                try {
                    previewView.setImageURI(selectImageList.get(0).uri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }else {
                // Cancelling the picker closes the activity.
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
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_tempin_image);
        // The limit of one matches onActivityResult, which reads only get(0).
        ImageSelector.create().showCamera(false).count(1).multi().start(this, 11);
        setupStatusBar();
        previewView= findViewById(R.id.iv_preview);
        photoView= findViewById(R.id.preview);
        titleView.setText(getWeekdayName());
        footerView.setText(getYear());
        subtitleView.setText(getDateString());
        ClockView clockView= findViewById(R.id.clockview);
        ClockController clockController=new ClockController(clockView);
        clockController.start();
        initViews();
        findViewById(R.id.ll_download).setOnClickListener(this);

        // With poem set by the base class, the first backtick-separated part of child_id fills
        // both preview views before any pick.
        if (poem!=null){
            String[] hearts=poem.child_id.split("`");
            Uri uri = Uri.parse(hearts[0]);
            previewView.setImageURI(uri);
            Glide.with(this).load(hearts[0]).into(photoView);
        }

        imageView = findViewById(R.id.imageview);

    }
}
