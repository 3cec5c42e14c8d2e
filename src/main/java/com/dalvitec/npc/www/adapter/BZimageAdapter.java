/*
 * Shows ImageBean items as picture cards in a RecyclerView and, on a tap, opens ScaleImageActivity
 * with every item's path plus the tapped index. Binding stores each card's adapter position as its
 * tag and registers the adapter itself as the click listener, so onClick recovers the position
 * from the tapped view alone. The picture address is a fixed host, then the item's imgpath, then a
 * fixed query suffix, and Glide loads it into the card.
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
import com.dalvitec.npc.www.bean.ImagePath;
import com.dalvitec.npc.www.ui.ScaleImageActivity;

import java.util.ArrayList;

public class BZimageAdapter extends BaseRclvAdapter<ImageBean> implements View.OnClickListener {


    Context context;

    public BZimageAdapter(Context context) {
        super(context);
        this.context = context;
    }

    class BZimageHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView subTitle;
        TextView titleView;
        CardView cardView;

        public BZimageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            subTitle = itemView.findViewById(R.id.sub_title);
            titleView = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.card);

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.common_card, parent, false);

        return new BZimageHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

        BZimageHolder bzHolder = (BZimageHolder) holder;
        String url = "http://images.cdn.example/" + mList.get(position).imgpath + "?imageView2/1/w/240/h/200";
        Glide.with(context).load(url).into(bzHolder.imageView);

        // The shared common_card layout carries both text views, but this grid shows only the
        // picture.
        bzHolder.subTitle.setVisibility(View.GONE);
        bzHolder.titleView.setVisibility(View.GONE);
        // The tag is set again on every bind, so a recycled card always carries its current
        // position rather than the row it showed before.
        bzHolder.cardView.setTag(position);
        bzHolder.cardView.setOnClickListener(this);

    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.card) {
            // setTag autoboxed the position to an Integer; toString and parseInt turn it back, so
            // tapping the third card yields 2.
            int value = Integer.parseInt(v.getTag().toString());

            // The list is rebuilt from all items on every tap, so the viewer receives every path
            // in list order and the index under "from" points into that same list.
            ArrayList<ImagePath> list = new ArrayList<ImagePath>();
            for (ImageBean item : getmList()) {
                ImagePath imagePath = new ImagePath();
                imagePath.path = item.imgpath;
                list.add(imagePath);
            }
            Intent intent = new Intent();
            intent.putExtra("name", list);

            intent.setClass(context, ScaleImageActivity.class);

            intent.putExtra("from", value);

            context.startActivity(intent);

        }
    }
}
