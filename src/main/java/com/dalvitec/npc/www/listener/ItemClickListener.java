/*
 * Callback that receives a clicked item's LetterBean and its position.
 */
package com.dalvitec.npc.www.listener;

import com.dalvitec.npc.www.bean.LetterBean;

public interface ItemClickListener {
	 void onItemClick(LetterBean bean, int position);
}
