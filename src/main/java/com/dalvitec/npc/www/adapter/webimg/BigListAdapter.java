/*
 * Binds ImageList.ImageItem rows by item type. Type 0 rows load pic_url through Glide into
 * cpg_img_url with a custom User-Agent header and show titleName. Type 1 rows hand their ad
 * container to a new CustomAdview. mContext is used both for Glide and, cast to Activity, for the
 * ad call.
 */
package com.dalvitec.npc.www.adapter.webimg;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.dalvitec.npc.www.util.CustomAdview;

import java.util.List;

public class BigListAdapter extends BaseMultiItemQuickAdapter<ImageList.ImageItem, BaseViewHolder> {

    public BigListAdapter(List<ImageList.ImageItem> data) {
        super(data);
        addItemType(0, R.layout.item_cpg_list);
        addItemType(1, R.layout.item_community_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageList.ImageItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                ImageView img_url = helper.getView(R.id.cpg_img_url);
                String url = item.pic_url;
                // the image host expects a desktop browser user agent
                LazyHeaders headers = new LazyHeaders.Builder()
                        .addHeader("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/60.0.3100.0 Safari/537.36")
                        .build();
                // The GlideUrl constructor throws on a null or empty pic_url, so every type 0 item
                // needs a URL.
                GlideUrl murl = new GlideUrl(url,headers);
                Glide.with(mContext).load(murl).into(img_url);
                // The row layout must hold a view with the support library's title id for this
                // text to be shown.
                helper.setText(android.support.v4.R.id.title, item.titleName);
                break;
            case 1:
                LinearLayout linearLayout = helper.getView(R.id.ad_container);
                CustomAdview adview = new CustomAdview();
                // The cast needs the adapter's context to be an Activity. Each bind of an ad row,
                // recycled rows included, creates a new CustomAdview and calls it again.
                adview.AddAdview(linearLayout,(Activity)mContext,"YOUR_AD_PLACEMENT_ID");
                break;

            default:
                break;
        }
    }
}
