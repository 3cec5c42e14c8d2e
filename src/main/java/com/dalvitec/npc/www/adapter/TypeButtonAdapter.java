/*
 * Draws a row of ChannelInfo buttons in a list-style adapter. The button at selectedPosition gets
 * a pink background with white text, and every other button gets the reverse. Rows are recycled
 * through a CacheView kept in each view's tag, and each label comes from typename.
 */
package com.dalvitec.npc.www.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChannelInfo;

public class TypeButtonAdapter extends JAdapter {

    private CacheView cacheView;
    /**
     * Starts at 0, so the first button is highlighted until a selection is set.
     */
    private int selectedPosition;


    /**
     * This only stores the index; a row is recoloured when getView next runs for it.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.common_button_item, null);
            cacheView = new CacheView();
            cacheView.but1 = convertView.findViewById(R.id.b1);
            convertView.setTag(cacheView);
        } else {
            cacheView = (CacheView) convertView.getTag();
        }
        // 此处判断是否为，选中的position
        if (selectedPosition == position) {
            cacheView.but1.setBackgroundColor(activity.getResources().getColor(R.color.pink));
            cacheView.but1.setTextColor(activity.getResources().getColor(R.color.white));
        } else {
            cacheView.but1.setBackgroundColor(activity.getResources().getColor(R.color.white));
            cacheView.but1.setTextColor(activity.getResources().getColor(R.color.pink));
        }
        try {
            ChannelInfo info = (ChannelInfo) data.get(position);
            cacheView.but1.setText(info.typename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
