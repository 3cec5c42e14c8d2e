/*
 * Fills a four-photo collage on the tmep_fifteen layout plus a header image, either from a stored
 * record or from images the user picks. onCreate binds and initialises the four ScalePhotoViews
 * and sets the date texts and clock. It then starts the selector for four pictures under request
 * code 11. When the inherited poem is set, its backtick-separated addresses go into the views
 * straight away. A successful pick later replaces them in the same order. The save button passes
 * containerLayout to saveView.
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

public class TmepFourteenActivity extends BaseTmepActivity implements View.OnClickListener{
    ScalePhotoView photoViewOne;
    ScalePhotoView photoViewTwo;
    ScalePhotoView photoViewThree;
    ScalePhotoView photoViewFour;
    /**
     * Header image; always given the first address, so it repeats photoViewOne's picture.
     */
    SimpleDraweeView imageView;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 with RESULT_OK is acted on; anything else keeps the current images.
        if (requestCode==11&&resultCode==RESULT_OK){
            // Entries 0 to 3 are read by index, so the list must hold four images; get(3) throws
            // on fewer.
            List<Image> results = data.getParcelableArrayListExtra("select_result");
            Glide.with(this).load(results.get(0).path).into(photoViewOne);
            Glide.with(this).load(results.get(1).path).into(photoViewTwo);
            Glide.with(this).load(results.get(2).path).into(photoViewThree);
            Glide.with(this).load(results.get(3).path).into(photoViewFour);
            // Guarded separately so a failing header URI is printed while the four photos, already
            // requested, still load.
            try {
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
        setContentView(R.layout.tmep_fifteen);
        // count(4) matches the four photo frames filled in onActivityResult.
        ImageSelector.create().showCamera(false).count(4).multi().start(this, 11);
        setupStatusBar();
        imageView = findViewById(R.id.im);
        photoViewOne = findViewById(R.id.iv_photo1);
        photoViewTwo = findViewById(R.id.iv_photo2);
        photoViewThree = findViewById(R.id.iv_photo3);
        photoViewFour = findViewById(R.id.iv_photo4);
        photoViewOne.init();
        photoViewTwo.init();
        photoViewThree.init();
        photoViewFour.init();
        titleView.setText(getWeekdayName());
        footerView.setText(getYear());
        subtitleView.setText(getDateString());
        ClockView clockView = this.findViewById(R.id.clock);
        ClockController clockController = new ClockController(clockView);
        clockController.start();
        initViews();
        findViewById(R.id.save).setOnClickListener(this);
        // child_id must split into at least four addresses: url[0] serves both the header and
        // photo one, and url[1] to url[3] the other frames.
        if (poem!=null){
            // child_id holds the image addresses separated by backticks
            String [] url=poem.child_id.split("`");
            Uri uri=Uri.parse(url[0]);
            imageView.setImageURI(uri);
            Glide.with(this).load(url[0]).into(photoViewOne);
            Glide.with(this).load(url[1]).into(photoViewTwo);
            Glide.with(this).load(url[2]).into(photoViewThree);
            Glide.with(this).load(url[3]).into(photoViewFour);
        }
    }
}
