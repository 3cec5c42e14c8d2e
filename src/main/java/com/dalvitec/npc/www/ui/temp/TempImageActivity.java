/*
 * Shows one picked picture in a zoomable view and a drawee preview, alongside date texts and a
 * running clock. It saves the container layout when the download button is tapped. onCreate opens
 * the picker with request code 11 and wires up the views. onActivityResult fills the views, or
 * closes the activity if the pick was cancelled.
 */
package com.dalvitec.npc.www.ui.temp;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bumptech.glide.Glide;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.ImageSelector;
import com.dalvitec.npc.www.multi_image_selector.bean.Image;
import com.dalvitec.npc.www.ui.BaseTmepActivity;
import com.dalvitec.npc.www.view.ClockController;
import com.dalvitec.npc.www.view.ClockView;
import com.dalvitec.npc.www.view.photoview.ScalePhotoView;

import java.util.List;

public class TempImageActivity extends BaseTmepActivity implements View.OnClickListener {

    SimpleDraweeView previewView;
    ScalePhotoView photoView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
              List<Image> selectImageList = data.getParcelableArrayListExtra("select_result");
                // Only the first selection is used. The picker is limited to one in onCreate, and
                // get(0) expects that pick to be present.
                Glide.with(this).load(selectImageList.get(0).uri).into(photoView);
                try {
                    // Exceptions from the drawee preview are printed and ignored; the Glide load
                    // above has already been started.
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
                // saveView comes from the base class and receives the whole container, not just
                // the picture.
                saveView(containerLayout);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        setContentView(R.layout.activity_temp_position);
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
        // With poem set by the base class, the first backtick-separated part of child_id is shown
        // until a pick replaces it.
        if (poem!=null){
            String[] hearts=poem.child_id.split("`");
            Uri uri = Uri.parse(hearts[0]);
            previewView.setImageURI(uri);
            Glide.with(this).load(hearts[0]).into(photoView);
        }
    }
}
