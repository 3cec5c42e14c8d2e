/*
 * Shows plain strings as text cards with copy, share and image-text actions, plus a footer under
 * the last card only. Binding stores the string itself as the tag on each action view and
 * registers the adapter as their click listener. onClick then switches on the view id and reads
 * the text straight from the tag. Share and image-text open other screens with the text under
 * intentkey_value_s, and image-text also passes jumpValue.
 */
package com.dalvitec.npc.www.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solmelix.baseadapter.BaseRclvAdapter;
import com.solmelix.uitl.ToastUtil;
import com.solmelix.uitl.XUtil;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.ImageTxtActivity;
import com.dalvitec.npc.www.ui.MuenActivity;

public class TxtAdapter extends BaseRclvAdapter<String> implements View.OnClickListener {

    Context context;
    /**
     * Defaults to 5 and is read at tap time, so a setJumpValue call affects every later tap,
     * including taps on cards that were already bound.
     */
    int jumpValue=5;
    public TxtAdapter(Context context) {
        super(context);
        this.context = context;
    }
    public void setJumpValue(int value){
        this.jumpValue=value;
    }
    class TxtHolder extends RecyclerView.ViewHolder {

        TextView contentText;
        TextView copyText;
        TextView shareText;
        TextView imgTxtText;
        LinearLayout footerLayout;

        public TxtHolder(View itemView) {
            super(itemView);

            contentText = itemView.findViewById(R.id.text);
            copyText = itemView.findViewById(R.id.copy);
            shareText = itemView.findViewById(R.id.share);
            imgTxtText = itemView.findViewById(R.id.img_txt);
            footerLayout=itemView.findViewById(R.id.footer);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentItemViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.card_txt, parent, false);

        return new TxtHolder(view);
    }

    @Override
    public void onBindContentItemView(RecyclerView.ViewHolder holder, int position) {

        TxtHolder txtHolder = (TxtHolder) holder;
        String item = mList.get(position);

        txtHolder.contentText.setText(item);


        txtHolder.copyText.setTag(item);
        txtHolder.shareText.setTag(item);
        txtHolder.copyText.setOnClickListener(this);
        txtHolder.shareText.setOnClickListener(this);

        txtHolder.imgTxtText.setTag(item);
        txtHolder.imgTxtText.setOnClickListener(this);

        // Both branches set the visibility, so a recycled holder that once showed the footer hides
        // it again; with 3 items, only position 2 shows it.
        if(position==mList.size()-1){
            txtHolder.footerLayout.setVisibility(View.VISIBLE);
        }else{
            txtHolder.footerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public int getContentItemType(int position) {
        return 0;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Binding registers this listener only on the three action views, so each id that reaches
        // here has a case.
        switch (id) {
            case R.id.share: {
                String info = (String) v.getTag();

                Intent intent = new Intent();
                intent.putExtra("intentkey_value_s", info);
                intent.setClass(context, MuenActivity.class);
                context.startActivity(intent);
                break;
            }
            // XUtil.copy receives the card text, and a long toast then confirms the copy.
            case R.id.copy: {
                String info = (String) v.getTag();
                XUtil.copy(info, context);
                ToastUtil.showToast(context,"复制成功",Toast.LENGTH_LONG);
                break;
            }
            // This sends the same text extra as share, plus intentkey_value_j carrying the current
            // jumpValue.
            case R.id.img_txt: {
                String info = (String) v.getTag();
                Intent intent = new Intent();
                intent.putExtra("intentkey_value_s", info);
                intent.putExtra("intentkey_value_j", jumpValue);
                intent.setClass(context, ImageTxtActivity.class);
                context.startActivity(intent);
                break;
            }
        }
    }
}
