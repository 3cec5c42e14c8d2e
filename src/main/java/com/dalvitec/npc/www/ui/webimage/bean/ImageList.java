/*
 * Holds one scraped page's result: image items for a grid, plus a next-page link when one was
 * found.
 */
package com.dalvitec.npc.www.ui.webimage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ImageList implements Serializable {

    public java.util.List<ImageItem> tableBeanes;
    public PageLink downPageBean;

    public static class ImageItem implements MultiItemEntity,Serializable {
        public  boolean isAdView;
        /**
         * View type 1 marks an inserted ad slot and 0 a normal image item, so an adapter can
         * choose a layout per item.
         */
        @Override
        public int getItemType() {
            return isAdView?1:0;
        }

        public String link_url;
        public String titleName;
        public String pic_url;
    }
    public static class PageLink{
        public String url;
    }
}
