/*
 * Binds ChatItem rows of a color list: type 0 rows show the name, a Fresco image picked by
 * position and a save-button background marking the selected row. selectedPosition is the one
 * piece of shared state, written by setSelectedPosition and read by convert on each bind.
 */
package com.dalvitec.npc.www.adapter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChatItem;

import java.util.List;

public class ColorAdapter extends BaseMultiItemQuickAdapter<ChatItem, BaseViewHolder> {

    /**
     * Defaults to 0, so the first row shows as checked until a position is set.
     */
    int selectedPosition;

    public ColorAdapter(@Nullable List<ChatItem> data) {
        super(data);
        // Both types use the same layout, but convert fills in only type 0 rows.
        addItemType(0, R.layout.item_file_color_data);
        addItemType(1, R.layout.item_file_color_data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ChatItem item) {
        switch (helper.getItemViewType()) {
            case 0:
                helper.setText(R.id.tv_file_name,item.name);
                SimpleDraweeView img_url = helper.getView(R.id.img_file_icon);
                // the first entry shows black, every other entry red
                if (helper.getAdapterPosition() == 0){
                    img_url.setImageURI("res://drawable/" + R.drawable.black);
                }else {
                    img_url.setImageURI("res://drawable/" + R.drawable.red);
                }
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
    /**
     * Only stores the value; rows already on screen change only when the caller has them rebound.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
