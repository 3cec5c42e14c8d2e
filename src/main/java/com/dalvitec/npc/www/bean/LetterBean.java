/*
 * Serializable record passed whole through intents by DalviTecAdapter and ImageTypeAdapter; its
 * content holds markup that is rendered with Html.fromHtml.
 */
package com.dalvitec.npc.www.bean;

import java.io.Serializable;

public class LetterBean implements Serializable {

    public String type;
    public String typeInfo;
    public String imgNum;
    public String coverImg;
    public String bizhiType;
    public String title;
    public String content;
    public String listId;

}
