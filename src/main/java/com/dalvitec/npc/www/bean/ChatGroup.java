/*
 * Serializable wrapper holding ChatItem entries in arr; ImageBean nests one as imgName.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;
import java.util.List;

public class ChatGroup implements Serializable {

    public List<ChatItem> arr;
}
