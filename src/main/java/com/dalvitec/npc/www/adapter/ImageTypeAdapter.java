/*
 * Lists LetterBean categories as cover cards in a RecyclerView and opens BZinfoActivity for the
 * tapped one. Binding loads the cover through Glide from a fixed host, coverImg and a fixed query
 * suffix. It also writes the image count and type text and tags the card with the bean itself.
 * onClick reads that tag back, so the tapped bean reaches the next screen without any index
 * lookup.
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
import com.dalvitec.npc.www.bean.LetterBean;
import com.dalvitec.npc.www.ui.BZinfoActivity;

public class ImageTypeAdapter extends BaseRclvAdapter<LetterBean> implements View.OnClickListener {

    Context context;

    public ImageTypeAdapter(Context context) {
        super(context);
        this.context = context;
    }

    class ImageTypeHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView numText;
        public TextView infoText;
        CardView cardView;

        public ImageTypeHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            numText = itemView.findViewById(R.id.sub_title);
            infoText = itemView.findViewById(R.id.title);
            cardView = itemView.findViewById(R.id.card);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.common_card, parent, false);

        return new ImageTypeHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {
        ImageTypeHolder imageTypeHolder = (ImageTypeHolder) holder;
        LetterBean item=mList.get(position);

        String url = "http://images.cdn.example/" + item.coverImg + "?imageView2/1/w/240/h/200";
        // The same drawable is used while loading and on failure, so a recycled card shows it
        // instead of the previous row's cover until its own cover loads.
        Glide.with(context)
                .load(url)
                .placeholder(R.drawable.guidpic_bt)
                .error(R.drawable.guidpic_bt)
                .into(imageTypeHolder.imageView);
        // String concatenation turns a null imgNum or typeInfo into the text null instead of
        // throwing.
        imageTypeHolder.numText.setText(""+item.imgNum);
        imageTypeHolder.infoText.setText(""+item.typeInfo);
        imageTypeHolder.cardView.setTag(item);
        imageTypeHolder.cardView.setOnClickListener(this);
    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id ==R.id.card){

            LetterBean bean=(LetterBean)v.getTag();
            Intent intent = new Intent();
            // LetterBean is Serializable, so putExtra stores it whole under intentkey_value.
            intent.putExtra("intentkey_value", bean);
            intent.setClass(context, BZinfoActivity.class);
            context.startActivity(intent);

        }
    }
}
