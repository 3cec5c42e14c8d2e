package com.dalvitec.npc.www.util;

/**
 * Sizes read when the image pipeline is configured.
 */
public class Constants {

    /** Bitmap memory cache: a quarter of the heap this process may use, in bytes. */
    public int MAX_MEMORY_CACHE_SIZE = (int) Math.min(Runtime.getRuntime().maxMemory() / 4, Integer.MAX_VALUE);
}
