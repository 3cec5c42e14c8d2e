/*
 * Serializable path holder; BZimageAdapter copies each ImageBean's imgpath into one for
 * ScaleImageActivity.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;

public class ImagePath implements Serializable {
    public String path;
}
