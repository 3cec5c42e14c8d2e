/*
 * Binds ImageList.ImageItem rows by item type: type 0 rows use item_cpg_views and show the item's
 * titleName, and type 1 rows use the ad layout. The adapter keeps no state of its own.
 */
package com.dalvitec.npc.www.adapter.gushihui;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.dalvitec.npc.www.util.CustomAdview;

import java.util.List;

public class GushihuiTibleAdapter extends BaseMultiItemQuickAdapter<ImageList.ImageItem, BaseViewHolder> {

    public GushihuiTibleAdapter(@Nullable List<ImageList.ImageItem> data, Activity activity) {
        super(data);
        addItemType(0, R.layout.item_cpg_views);
        addItemType(1, R.layout.item_community_ad);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ImageList.ImageItem item) {
        // The view type comes from each item's own type value, so one list can mix title rows and
        // ad rows; convert binds nothing for any other value.
        switch (helper.getItemViewType()) {
            case 0:
                TextView txt = helper.getView(R.id.tv_file_name);
                TextView auth = helper.getView(R.id.txt_auth);
                helper.setText(R.id.tv_file_name,item.titleName);
                break;
            case 1:
                LinearLayout linearLayout = helper.getView(R.id.ad_container);
                // the ad view is created but not added to the container
                CustomAdview adview = new CustomAdview();
                break;

            default:
                break;
        }
    }
}
