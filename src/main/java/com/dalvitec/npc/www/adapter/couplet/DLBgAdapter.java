/*
 * Binds ChatItem rows of a background list: type 0 rows show the name, a circle-cropped Glide
 * image loaded from item.mark, and a save-button background marking the row at selectedPosition.
 * setSelectedPosition writes that position and convert reads it on each bind.
 */
package com.dalvitec.npc.www.adapter.couplet;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChatItem;

import java.util.List;

public class DLBgAdapter extends BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row is marked until a position is set.
     */
    int selectedPosition;

    public DLBgAdapter(@Nullable List<ChatItem> data) {
        super(data);
        addItemType(0, R.layout.item_file_bg_data);
        addItemType(1, R.layout.item_file_bg_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChatItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_file_name,item.name);
                ImageView file_icon = helper.getView(R.id.img_file_icon);
                // Glide ties the request to mContext's lifecycle and replaces any pending load on
                // the recycled view, so a reused row does not end up with the previous row's
                // image.
                Glide.with(mContext).load(item.mark).apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(file_icon);
                if (helper.getAdapterPosition() == selectedPosition){
                    helper.setBackgroundRes(R.id.tv_save,R.drawable.check_bt_white);
                }else {
                    helper.setBackgroundRes(R.id.tv_save,R.drawable.select_white);
                }
                break;
            default:
                break;
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
