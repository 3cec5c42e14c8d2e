/*
 * Builds a page of three scalable photos, a thumbnail, date texts and a running clock, filled from
 * the inherited poem record or from images the user picks. onCreate launches the multi-image
 * picker with request code 11 and count(3) before reading poem. A poem's images therefore show
 * first and are replaced when the picker returns. Both paths put the first image into the
 * thumbnail and photoView, the second into photoView2 and the third into photoView3. onClick hands
 * containerLayout to the inherited saveView when the save button is tapped.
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

public class TmepThirteenActivity extends BaseTmepActivity implements View.OnClickListener {
    SimpleDraweeView thumbnail;
    ScalePhotoView photoView;
    ScalePhotoView photoView2;
    ScalePhotoView photoView3;

    /**
     * Reacts only to request code 11, matching the start call in onCreate, and to RESULT_OK; the
     * picked list needs three entries, because get(1) and get(2) run before the try block and a
     * shorter list throws there.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<Image> pathList = intent.getParcelableArrayListExtra(
                    "select_result");
            Glide.with(TmepThirteenActivity.this).load(pathList.get(0).path).into(photoView);
            Glide.with(TmepThirteenActivity.this).load(pathList.get(1).path).into(photoView2);
            Glide.with(TmepThirteenActivity.this).load(pathList.get(2).path).into(photoView3);
            try {
                // Any failure setting the thumbnail is printed and swallowed, leaving the three
                // photo loads in place.
                thumbnail.setImageURI(pathList.get(0).path);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onClick(View v) {
        if (v.getId() == R.id.ib_save) {
            saveView(containerLayout);
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setnotififull();
        setContentView(R.layout.activity_temp_thirteen);
        ImageSelector.create()
                .showCamera(false)
                .count(3)
                .multi()
                .start(this, 11);
        setupStatusBar();
        thumbnail = findViewById(R.id.thumbnail);
        photoView = findViewById(R.id.photoView);
        photoView2 = findViewById(R.id.photoView2);
        photoView3 = findViewById(R.id.photoView3);
        photoView.enable();
        photoView2.enable();
        photoView3.enable();
        footerView.setText(getYear());
        subtitleView.setText(getDateString());
        titleView.setText(getWeekdayName());
        ClockView clockView = findViewById(R.id.watch);
        new ClockController(clockView).start();
        initViews();
        findViewById(R.id.ib_save).setOnClickListener(this);
        if (poem != null) {
            // child_id holds the image URIs separated by backticks
            String[] urlArray = poem.child_id.split("`");

            // With "a`b`c" the split yields three entries, one per photo view; "a`b" yields two
            // and urlArray[2] throws.
            final Uri uri = Uri.parse(urlArray[0]);
            thumbnail.setImageURI(uri);
            Glide.with(this).load(urlArray[0]).into(photoView);
            Glide.with(this).load(urlArray[1]).into(photoView2);
            Glide.with(this).load(urlArray[2]).into(photoView3);
        }
    }
}
