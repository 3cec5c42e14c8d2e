/*
 * Builds a page with a header image and four photos on the tmep_senventen layout, which
 * TmepSevenActivity also uses. Unlike that screen, the first image is reserved for the header, so
 * five images are needed. onCreate starts the selector for five under request code 11, sets up the
 * views, date texts and clock, and forces the header visible. It then fills everything from the
 * inherited poem when present. A successful pick refills the same views with the same index
 * mapping. Save hands containerLayout to saveView.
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

public class TmepNenghtActivity extends BaseTmepActivity implements View.OnClickListener{
    ScalePhotoView photoViewOne;
    ScalePhotoView photoViewTwo;
    ScalePhotoView photoViewThree;
    ScalePhotoView photoViewFour;
    /**
     * Header view; it alone shows entry 0 of either source.
     */
    SimpleDraweeView imageView;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==11&&resultCode==RESULT_OK){
            List<Image> results = data.getParcelableArrayListExtra("select_result");
            // Index 0 is kept for the header, so the frames take entries 1 to 4; picking A, B, C,
            // D, E puts A in the header and B to E in the four frames.
            Glide.with(this).load(results.get(1).path).into(photoViewOne);
            Glide.with(this).load(results.get(2).path).into(photoViewTwo);
            Glide.with(this).load(results.get(3).path).into(photoViewThree);
            Glide.with(this).load(results.get(4).path).into(photoViewFour);
            // Header set last and guarded, so an exception here leaves the four frames loading.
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
        setContentView(R.layout.tmep_senventen);
        // count(5) is one header plus four frames; the results list must reach index 4.
        ImageSelector.create().showCamera(false).count(5).multi().start(this, 11);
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
        // Makes the header visible in the shared layout whatever visibility the layout gives it,
        // before any image is set.
        imageView.setVisibility(View.VISIBLE);
        // child_id needs at least five addresses: url[0] goes only to the header, url[1] to url[4]
        // to the photos.
        if (poem!=null){
            // child_id holds the image addresses separated by backticks
            String [] url=poem.child_id.split("`");
            Uri uri=Uri.parse(url[0]);
            imageView.setImageURI(uri);
            Glide.with(this).load(url[1]).into(photoViewOne);
            Glide.with(this).load(url[2]).into(photoViewTwo);
            Glide.with(this).load(url[3]).into(photoViewThree);
            Glide.with(this).load(url[4]).into(photoViewFour);
        }
    }
}
