/*
 * Serializable channel record; TypeButtonAdapter and ViewPageFragmentSAdapter read typename, a
 * field separate from typeName.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;

//栏目分类
public class ChannelInfo implements Serializable {
    public String typeName;
    public int type;
    public String titleName;//头部标题

    public String typename;
    public String link_url;
}
