/*
 * Binds each LetterBean to a card with its title and HTML-rendered body, then routes taps by view
 * id. Binding stores the bean itself as the tag on the body, copy and share views, so onClick
 * reads the object straight from the tapped view without any position lookup. The two target
 * screens receive it under different extra keys, one as the whole serializable bean and the other
 * as plain text.
 */
package com.dalvitec.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solmelix.baseadapter.BaseRclvAdapter;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.LetterBean;
import com.dalvitec.npc.www.ui.LetterInfosActivity;
import com.dalvitec.npc.www.ui.MuenActivity;

/**
 * Letter list. Copy and body taps open LetterInfosActivity; share hands the letter's shown text to
 * MuenActivity.
 */
public class DalviTecAdapter extends BaseRclvAdapter<LetterBean> implements View.OnClickListener {
    Context context;

    public DalviTecAdapter(Context context) {
        super(context);
        this.context = context;
    }

    class DalviTecHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        TextView actionText;
        TextView shareText;
        TextView titleView;

        public DalviTecHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.text);
            actionText = itemView.findViewById(R.id.copy);
            shareText = itemView.findViewById(R.id.share);
            titleView = itemView.findViewById(R.id.title);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.common_letter_card, parent, false);

        return new DalviTecHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

        DalviTecHolder loveHolder = (DalviTecHolder) holder;
        LetterBean item=mList.get(position);

        // Html.fromHtml turns the markup in content into styled text, so tags are rendered rather
        // than shown literally.
        CharSequence message = Html.fromHtml(item.content);
        loveHolder.contentText.setText(message);
        loveHolder.titleView.setText(item.title);

        // The tags are reset on every bind, so a recycled card never carries the previous row's
        // letter.
        loveHolder.contentText.setTag(item);
        loveHolder.shareText.setTag(item);
        loveHolder.actionText.setTag(item);

        loveHolder.actionText.setOnClickListener(this);
        loveHolder.shareText.setOnClickListener(this);
        loveHolder.contentText.setOnClickListener(this);


    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        // Copy and body taps behave the same and send the whole bean to LetterInfosActivity under
        // intentkey_value. The two if blocks are independent, but their ids differ, so at most one
        // of them runs per tap.
        if(id ==R.id.copy|| id ==R.id.text){
            LetterBean item=(LetterBean)v.getTag();
            Intent intent = new Intent();
            intent.putExtra("intentkey_value",item);
            intent.setClass(context, LetterInfosActivity.class);
            context.startActivity(intent);

        }
        if(id ==R.id.share){
            LetterBean item=(LetterBean)v.getTag();
            Intent intent = new Intent();
            // Share passes the shown text, not the HTML, as a poem card's share does.
            intent.putExtra("intentkey_value_s",Html.fromHtml(item.content).toString());
            intent.setClass(context, MuenActivity.class);
            context.startActivity(intent);
        }
   }
}
