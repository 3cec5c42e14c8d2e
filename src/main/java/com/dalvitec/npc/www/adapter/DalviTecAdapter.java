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

/**
 * Letter list. Copy and body taps open LetterInfosActivity; the share view gets a listener, but
 * onClick takes no action for it.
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
            contentText = (TextView) itemView.findViewById(R.id.text);
            actionText = (TextView) itemView.findViewById(R.id.copy);
            shareText = (TextView) itemView.findViewById(R.id.share);
            titleView = (TextView) itemView.findViewById(R.id.title);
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

        // The content is HTML and is rendered into styled text.
        CharSequence message = Html.fromHtml(item.content);
        loveHolder.contentText.setText(message);
        loveHolder.titleView.setText(item.title);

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
        // Only copy and text are handled; share clicks end here with no effect.
        if(id ==R.id.copy|| id ==R.id.text){
            LetterBean item=(LetterBean)v.getTag();
            Intent intent = new Intent();
            intent.putExtra("intentkey_value",item);
            intent.setClass(context, LetterInfosActivity.class);
            context.startActivity(intent);

        }
   }
}
