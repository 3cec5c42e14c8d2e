/*
 * Shows each TextTypeBean as an item_hot_view row, with the couplet's first line in txt_tit and
 * its second line in uptxt_tit, each behind a fixed label.
 */
package com.dalvitec.npc.www.adapter.couplet;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.TextTypeBean;

import java.util.List;

public class HotCoupletAdapter extends BaseQuickAdapter<TextTypeBean,BaseViewHolder> {



    public HotCoupletAdapter(@Nullable List<TextTypeBean> data) {
        super(R.layout.item_hot_view,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TextTypeBean item) {
        // String concatenation turns a null uptxt into the label followed by "null".
        helper.setText(R.id.txt_tit,"上联:" + item.uptxt);
        helper.setText(R.id.uptxt_tit,"下联:" + item.downtxt);
    }
}
