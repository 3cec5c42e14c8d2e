/*
 * Builds a page of two scalable photos, a thumbnail, date texts and a running clock, filled from
 * the inherited poem record or from images the user picks. onCreate launches the multi-image
 * picker with request code 11 before reading poem. A poem's images therefore show first and are
 * replaced when the picker returns. Both paths put the first image into the thumbnail and
 * photoView and the second into photoView2. onClick hands containerLayout to the inherited
 * saveView for the save button.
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

public class TmepTenActivity extends BaseTmepActivity implements View.OnClickListener {
    SimpleDraweeView thumbnail;
    ScalePhotoView photoView;
    ScalePhotoView photoView2;

    /**
     * Acts only on request code 11, the code onCreate passes to start, and only on RESULT_OK; the
     * picked list must hold at least two images, because get(1) runs outside the try block and a
     * shorter list throws there.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<Image> pathList = intent.getParcelableArrayListExtra(
                    "select_result");
            Glide.with(TmepTenActivity.this).load(pathList.get(0).path).into(photoView);
            Glide.with(TmepTenActivity.this).load(pathList.get(1).path).into(photoView2);
            try {
                // A failure from the thumbnail is printed and swallowed, while both Glide loads
                // above were already issued.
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
        setContentView(R.layout.activity_temp_ten);
        ImageSelector.create()
                .showCamera(false)
                .count(2)
                .multi()
                .start(this, 11);
        setupStatusBar();
        thumbnail = findViewById(R.id.thumbnail);
        photoView = findViewById(R.id.photoView);
        photoView2 = findViewById(R.id.photoView2);
        ScalePhotoView[] photoViews = {photoView, photoView2};
        for (ScalePhotoView view : photoViews) {
            view.enable();
        }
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

            // split drops trailing empty parts: "a`b" gives two entries, while "a`" gives one and
            // urlArray[1] then throws.
            final Uri uri = Uri.parse(urlArray[0]);
            thumbnail.setImageURI(uri);
            Glide.with(this).load(urlArray[0]).into(photoView);
            Glide.with(this).load(urlArray[1]).into(photoView2);
        }
    }
}
