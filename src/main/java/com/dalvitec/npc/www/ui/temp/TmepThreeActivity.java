/*
 * Builds a page with a thumbnail, one scalable photo, date texts and a running clock, filled from
 * the inherited poem record or from two images the user picks. onCreate starts the multi-image
 * picker with request code 11 and then, if poem is set, loads its images. Those images stay until
 * a picker result arrives and replaces them. In both cases the first image reaches only the
 * thumbnail and the second reaches photoView. The save button passes containerLayout to the
 * inherited saveView.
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

public class TmepThreeActivity extends BaseTmepActivity implements View.OnClickListener {
    SimpleDraweeView thumbnail;
    ScalePhotoView photoView;

    /**
     * Only request code 11, as passed to start in onCreate, with RESULT_OK is handled; the list
     * needs at least two images, since get(1) sits outside the try block.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<Image> pathList = intent.getParcelableArrayListExtra(
                    "select_result");
            Glide.with(TmepThreeActivity.this).load(pathList.get(1).path).into(photoView);
            try {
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
        setContentView(R.layout.activity_temp_three);
        ImageSelector.create()
                .showCamera(false)
                .count(2)
                .multi()
                .start(this, 11);
        setupStatusBar();
        thumbnail = findViewById(R.id.thumbnail);
        photoView = findViewById(R.id.photoView);
        photoView.enable();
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

            // child_id like "a`b" gives urlArray ["a", "b"], the thumbnail showing "a" and
            // photoView "b"; without a backtick only one entry exists and urlArray[1] throws.
            final Uri uri = Uri.parse(urlArray[0]);
            thumbnail.setImageURI(uri);
            Glide.with(this).load(urlArray[1]).into(photoView);
        }
    }
}
