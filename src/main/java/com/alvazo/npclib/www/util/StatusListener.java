/*
 * Two no-argument callbacks, signalling a start and a finish.
 */
package com.alvazo.npclib.www.util;

public interface StatusListener {
     void onStarted();
     void onFinished();
}
