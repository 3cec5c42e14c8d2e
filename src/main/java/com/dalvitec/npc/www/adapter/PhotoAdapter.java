/*
 * Shows ImageBean pictures in a list-style adapter. A new row is inflated once and its CacheView
 * is kept as the view's tag; a recycled row gets that CacheView back. The picture address is a
 * fixed host, imgpath and a fixed query suffix, and FinalBitmap displays it.
 */
package com.dalvitec.npc.www.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.solmelix.baseadapter.JAdapter;
import com.solmelix.bean.CacheView;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ImageBean;

import net.tsz.afinal.FinalBitmap;

public class PhotoAdapter extends JAdapter {
    private CacheView cacheView;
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
        // If the cast or the lookup fails, the exception is printed and the row is returned
        // without a new image.
        try {
            String url = "http://images.cdn.example/" + ((ImageBean) data.get(position)).imgpath + "?imageView2/1/w/240/h/200";
            FinalBitmap.create(activity).display(cacheView.imageOne, url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }
}
