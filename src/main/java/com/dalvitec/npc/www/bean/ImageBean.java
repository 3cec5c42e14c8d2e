/*
 * Serializable image record with overlapping path fields; the adapters read imgpath, imgPath and
 * coverImg from it.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;

public class ImageBean implements Serializable {

    public int index;

    public String id;
    public String name;
    public int usecount;
    public String imgpath;

    public String imgNumber;

    public String coverImg;//封面图片

    public String textpath;

    public String imgNum;//图片个数

    public String listId;

    public String bigimage;
    public String empteyimage;

    public String key1;
    public String key2;
    public String resPath;
    public String respath;//资源路径
    public String thoumlimage;
    public String face1;
    public String face2;
    public String typeInfo;

    public String creatTime;//文件日期

    public String imgType;


    public String pid;
    public ChatGroup imgName;
    /**
     * Distinct from imgpath: SvgaimageAdapter loads imgPath as a full address, while the other
     * adapters append imgpath to a fixed host.
     */
    public String imgPath;
    public String imgTypeUrl;

}
