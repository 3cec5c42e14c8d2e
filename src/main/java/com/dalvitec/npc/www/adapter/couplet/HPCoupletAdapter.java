/*
 * Shows each TextTypeBean as one item_hp_view row whose txt_tit text is the bean's name, with no
 * other state or logic.
 */
package com.dalvitec.npc.www.adapter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.TextTypeBean;

import java.util.List;

public class HPCoupletAdapter extends BaseQuickAdapter<TextTypeBean,BaseViewHolder> {



    public HPCoupletAdapter(@Nullable List<TextTypeBean> data) {
        super(R.layout.item_hp_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TextTypeBean item) {
        // Runs on every bind, recycled rows included, so the text is always reset to this item's
        // name.
        helper.setText(R.id.txt_tit,item.name);
    }
}
