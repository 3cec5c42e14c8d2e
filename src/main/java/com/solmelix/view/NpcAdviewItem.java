/*
 * Page holder for the ad banner: createView makes one ImageView per page, stretched with FIT_XY,
 * and UpdateUI loads the entry's img URL into it with FinalBitmap. createView must run before
 * UpdateUI, since the image view is assigned only there.
 */
package com.solmelix.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.solmelix.view.header.Holder;

import java.util.HashMap;

import net.tsz.afinal.FinalBitmap;

public class NpcAdviewItem implements Holder<HashMap<String,String>> {
    private ImageView imageView;
    private Activity activity;

    @Override
    public View createView(Activity context) {
        imageView=new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        activity=context;
        return imageView;
    }

    @Override
    public void UpdateUI(Activity context, int position, HashMap<String,String> data) {
        Log.i("aa",data.get("img"));
        FinalBitmap.create(context).display(imageView,data.get("img"));
    }
}
