/*
 * Serializable response holder carrying TextTypeBean entries under J_data, beside a J_return flag.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;
import java.util.List;

public class TextTypeResult implements Serializable {

    public boolean J_return;
    public List<TextTypeBean> J_data;
}
