/*
 * Receives a task's outcome: an ImageList on success, otherwise a failure string.
 */
package com.dalvitec.npc.www.ui.webimage.task;

public interface Callback {
   void onResult(Object msg);
}
