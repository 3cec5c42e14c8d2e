/*
 * Serializable response holder pairing the J_return flag with a list of ChatItem entries.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;
import java.util.List;

public class ChatListResult implements Serializable {

    public boolean J_return;
    public List<ChatItem> data;
}
