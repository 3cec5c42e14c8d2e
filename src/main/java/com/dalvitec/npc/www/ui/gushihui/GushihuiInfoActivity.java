/*
 * Shows one story with its title, HTML content and an ad. initData takes the item from the
 * INTENTKEY extra, sets the title from it, and hands its link_url to a PoemContentTask whose
 * callback renders the returned markup into msgView.
 */
package com.dalvitec.npc.www.ui.gushihui;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.BaseActivity;
import com.dalvitec.npc.www.ui.gushihui.fetch.PoemContentTask;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.dalvitec.npc.www.ui.webimage.task.Callback;
import com.dalvitec.npc.www.util.CustomAdview;
import com.alvazo.npclib.www.util.LogUtil;

public class GushihuiInfoActivity extends BaseActivity {
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.msgView)
    TextView msgView;


    @OnClick(R.id.btn_back)
    public void onClick(View v) {

        // Only the back button is bound to this handler; it closes the screen.
        if (v.getId() == R.id.btn_back) {
            finish();
        }
    }

    @BindView(R.id.gdtTempView)
    LinearLayout gdtTempView;


    private void loadAd() {

        new CustomAdview().AddAdview(gdtTempView, this, "YOUR_AD_PLACEMENT_ID");
    }


    @Override
    public void initData() {

        ImageList.ImageItem bean;
        // Without the extra a new ImageItem stands in, so the reads of link_url and titleName
        // below never dereference null.
        if (getIntent().hasExtra("INTENTKEY")) {
            bean = (ImageList.ImageItem) getIntent().getSerializableExtra("INTENTKEY");
        } else {
            bean = new ImageList.ImageItem();
        }


        new PoemContentTask(this, new Callback() {
            @Override
            public void onResult(Object result) {
                LogUtil.print("applog", Html.fromHtml(result.toString()).toString());
                // Html.fromHtml turns the returned markup into styled text rather than showing raw
                // tags.
                msgView.setText(Html.fromHtml(result.toString()));
            }
        }).execute(bean.link_url);
        // The title comes straight from the bean, apart from the content callback.
        titleView.setText(bean.titleName);

        //加载广告
        loadAd();
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_poems_detial;
    }

    @Override
    public void releaseResources() {

    }
}
