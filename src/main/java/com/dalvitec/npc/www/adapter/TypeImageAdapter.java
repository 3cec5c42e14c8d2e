/*
 * Shows LetterBean cover images in a list-style adapter and frames the one at selectedPosition. A
 * recycled row gets its CacheView back from the view tag. The cover address is a fixed host,
 * coverImg and a fixed query suffix, and FinalBitmap displays it.
 */
package com.dalvitec.npc.www.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.LetterBean;

import net.tsz.afinal.FinalBitmap;

public class TypeImageAdapter extends JAdapter {

    private CacheView cacheView;
    private int selectedPosition;

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.common_pthoto_item, null);
            cacheView = new CacheView();
            cacheView.imageOne = convertView.findViewById(R.id.icon);
            cacheView.L1 = convertView.findViewById(R.id.L1);
            convertView.setTag(cacheView);
        } else {
            cacheView = (CacheView) convertView.getTag();
        }

        // Both branches set the background, so a recycled row that was framed loses its frame once
        // it no longer sits at the selected position.
        if (selectedPosition == position) {
            cacheView.L1.setBackgroundResource(R.drawable.radio_button_wh2);
        } else {
            cacheView.L1.setBackgroundColor(Color.TRANSPARENT);
        }

        // If the cast or the lookup fails, the exception is printed and the row is returned
        // without a new cover.
        try {
            String url = "http://images.cdn.example/" + ((LetterBean) data.get(position)).coverImg + "?imageView2/1/w/240/h/200";
            FinalBitmap.create(activity).display(cacheView.imageOne, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
