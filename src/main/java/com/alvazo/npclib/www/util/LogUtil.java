/*
 * Routes logging at five priorities through one gate: each of the seven public calls passes its
 * priority to write, which does nothing until setDebug(true) sets the shared volatile flag, then
 * prints the message in slices of at most CHUNK characters.
 */
package com.alvazo.npclib.www.util;

import android.util.Log;

/**
 * Wraps android.util.Log. Nothing is written until setDebug(true). Long messages are written in
 * pieces, since Log cuts a line at about 4000 characters.
 */
public class LogUtil {
    private static final int CHUNK = 3000;
    /**
     * Volatile so a setDebug call on one thread is seen by write on any other.
     */
    private static volatile boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void debug(String tag, String msg) {
        write(Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    public static void print(String tag, String msg) {
        write(Log.VERBOSE, tag, msg);
    }

    private static void write(int priority, String tag, String msg) {
        if (!debug) {
            return;
        }
        // A null message becomes the text "null".
        String text = String.valueOf(msg);
        // The i == 0 test still prints one empty line for an empty message; a 7000-character
        // message prints slices 0–3000, 3000–6000 and 6000–7000.
        for (int i = 0; i < text.length() || i == 0; i += CHUNK) {
            Log.println(priority, tag, text.substring(i, Math.min(text.length(), i + CHUNK)));
        }
    }
}
