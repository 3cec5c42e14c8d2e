/*
 * Shows an HTML-formatted text, passed in the intentkey_mark extra, over a randomly chosen remote
 * background image, and tints the text with a color picked from that image. onCreate reads the
 * extra, inflates the layout and then calls showPoem, which needs the inflated views. The options
 * menu either opens MadeEmojeActivity with the same raw text or copies its plain form through
 * XUtil and shows a toast.
 */
package com.dalvitec.npc.www.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.R;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.util.AdViewUtil;

import java.util.Random;

import net.tsz.afinal.FinalBitmap;

public class DisplayActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Raw HTML text from the intent; set to an empty string when absent, so showPoem and the menu
     * actions never receive null.
     */
    private String poemMark;

    private FrameLayout adContainer;

    public DisplayActivity() {
        new Handler();
    }

    void showPoem(String text){
        TextView titleView=findViewById(R.id.text);
        try {
            // Html.fromHtml turns the markup into styled text; a failure is logged and leaves the
            // view as it was.
            titleView.setText(Html.fromHtml(text));
        } catch (Exception e) {
            e.printStackTrace();
        }

        View layout=findViewById(com.dalvitec.npc.www.R.id.layout_reader);
        // nextInt(14) yields 0 to 13 and 0 is mapped to 1, so indexes run from 1 to 13, with 1
        // chosen twice as often as each of the others.
        int index = new Random().nextInt(14);
        if (index==0) {
            index=1;
        }

        // The placeholder and failure images are configured before display, so the layout shows
        // the default image while loading or when the download fails.
        FinalBitmap.create(this).configLoadingImage(com.dalvitec.npc.www.R.mipmap.default_cyan);
        FinalBitmap.create(this).configLoadfailImage(com.dalvitec.npc.www.R.mipmap.default_cyan);
        FinalBitmap.create(this).display(layout, "http://images.example/katongdonghua/animlove_"+index+".jpg");

        try {
            String bgImage="http://images.example/katongdonghua/animlove_"+index+".jpg";
            // Any failure here, such as no cached bitmap or no light vibrant swatch in the
            // palette, is caught and the text keeps its default color.
            Bitmap bitmap = FinalBitmap.create(this).getBitmapFromCache(bgImage);
            Palette palette = Palette.from(bitmap).generate();
            int titleTextColor = palette.getLightVibrantSwatch().getTitleTextColor();
            titleView.setTextColor(titleTextColor);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d("aa", "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String data= null;
        if (this.getIntent().hasExtra("intentkey_value")) {
            data = this.getIntent().getStringExtra("intentkey_value");
        }
        if (this.getIntent().hasExtra("intentkey_mark")) {
            poemMark = this.getIntent().getStringExtra("intentkey_mark");
        }else {
            poemMark="";
 
        }
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setTitle("");
        // The layout must be inflated before showPoem, which looks up its views.
        setContentView(com.dalvitec.npc.www.R.layout.reader_viewpage);

        showPoem(poemMark);

        AQuery aq=new AQuery(adContainer);
        AdViewUtil.init().displayAdview(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(com.dalvitec.npc.www.R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent=new Intent();
        switch (item.getItemId()) {
            case com.dalvitec.npc.www.R.id.action_editor:
                intent.setClass(this, MadeEmojeActivity.class);
                // Passes the raw text with its markup, under the same key that this activity
                // reads.
                intent.putExtra("intentkey_mark", poemMark);

                startActivity(intent);

                return true;
            case com.dalvitec.npc.www.R.id.action_copy:
                // Copies the text as shown, without its HTML markup.
                XUtil.copy(Html.fromHtml(poemMark).toString(), this);
                ToastUtil.showToast(this, com.dalvitec.npc.www.R.string.copysuccess,2000);
                return true;
            // Up navigation finishes the activity and then falls through to the superclass
            // handler.
            case android.R.id.home:
                this.finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
