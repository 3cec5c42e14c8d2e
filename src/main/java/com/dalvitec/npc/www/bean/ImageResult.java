/*
 * Serializable response holder carrying ImageBean entries under data, alongside the J_return,
 * J_data and isRequest fields.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;
import java.util.List;

public class ImageResult implements Serializable {

    public boolean J_return;
    public List<ImageBean> data;
    public String J_data;
    public boolean isRequest;
}
