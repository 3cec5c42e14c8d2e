/*
 * Dialog that shows a zoomable image: onCreate sets the layout and enables the PhotoView, and
 * setimagepath loads an image into it through FinalBitmap.
 */
package com.solmelix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.hotpost.www.jyxcodelibrary.R;
import com.solmelix.view.photoview.PhotoView;

import net.tsz.afinal.FinalBitmap;

public class PhotoDialog extends Dialog {
    private Context context;
    private PhotoView photoView;

    public PhotoDialog(Context context) {
        super(context, R.style.MyDialog);
        this.context = context;
    }

    public PhotoDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_photeview_ui);
        photoView= findViewById(R.id.image);
        photoView.enable();
    }
    /**
     * Call only after the dialog has been created, for example after show(), because photoView is
     * assigned in onCreate. Exceptions from loading are caught and printed.
     */
    public void setimagepath(String imagepath){
        try {
            FinalBitmap.create(context).display(photoView,imagepath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
