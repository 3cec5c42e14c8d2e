/*
 * Serializable text-category record; TextTypeResult carries a list of them under J_data.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;

public class TextTypeBean implements Serializable {
   public String id;
    public String name;
    public String uptxt;
    public String downtxt;
    public String type;
}
