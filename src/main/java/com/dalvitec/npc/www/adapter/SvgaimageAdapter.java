/*
 * Binds ImageBean items to picture cards, storing each card's adapter position as its tag and
 * handling taps in the adapter itself. Unlike the other image adapters, it has Glide load imgPath
 * as given, with no host prefix or query suffix. On a tap the position is parsed from the tag, and
 * the bean is fetched from mList at that moment.
 */
package com.dalvitec.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solmelix.baseadapter.BaseRclvAdapter;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ImageBean;
import com.dalvitec.npc.www.ui.temp.SvgaImageActivity;

/**
 * Image grid; a tap opens SvgaImageActivity with the tapped ImageBean.
 */
public class SvgaimageAdapter extends BaseRclvAdapter<ImageBean> implements View.OnClickListener {
    Context context;

    public SvgaimageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    class SvgaimageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView titleView;
        CardView cardView;
        public SvgaimageHolder(View itemView) {
            super(itemView);
            imageView=itemView.findViewById(R.id.imageView);
            titleView=itemView.findViewById(R.id.title);
            cardView=itemView.findViewById(R.id.card);
        }
    }
    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {
        View view= mInflater.inflate(R.layout.common_card, parent, false);
        return new SvgaimageHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

        SvgaimageHolder svgaHolder=(SvgaimageHolder)holder;
        ImageBean item=mList.get(position);

        Glide.with(context)
                .load(item.imgPath)
                .into(svgaHolder.imageView);

        // Only the title is hidden; the subtitle keeps whatever the common_card layout gives it.
        svgaHolder.titleView.setVisibility(View.GONE);
        svgaHolder.cardView.setTag(position);
        svgaHolder.cardView.setOnClickListener(this);
    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id ==R.id.card){
         // The lookup happens at tap time, so the index points into the list as it is then; tag 4
         // fetches mList.get(4).
         int value=   Integer.parseInt(v.getTag().toString());
            ImageBean item=mList.get(value);
            Intent intent = new Intent();
            intent.setClass(context,SvgaImageActivity.class);
            // The whole bean goes under the extra key name as a Serializable.
            intent.putExtra("name",item);
            context.startActivity(intent);

        }
    }
}
