/*
 * Serializable chat entry. Its getItemType returns 1 when isAdview is set and 0 otherwise, so a
 * multi-type list adapter can tell ad rows from normal rows.
 */
package com.dalvitec.npc.www.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ChatItem implements Serializable, MultiItemEntity {

    public String id;

    public String name;
    public String content;
    public String child_id;
    public String ip;
    public String class_path;
    public String uptxt;
    public String downtxt;
    public String thumbimage;
    public String image_url;
    public String layout;
    public int start;
    public int end;
    public int type;
    public int mark;
    public String imgPath;
    public String time;
    public String ipstr;
    public boolean isAdview;

    public String image;

    public String text;
    /**
     * Java field names are case-sensitive, so this is a separate value from name.
     */
    public String Name;

    public String chat;




    @Override
    public int getItemType() {
        return isAdview ? 1 : 0;
    }
}
