/*
 * Lets a test wait for results that arrive asynchronously by running the main looper in short
 * steps until a condition holds or 15 seconds of wall time have passed.
 */
package com.dalvitec.npc.www;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: network answers come back on it. */
public final class Await {

    private Await() {
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        // The limit is wall-clock time, because the looper clock below is moved forward only by
        // idleFor.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Moves the looper clock forward 20 ms and runs the tasks that fall due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The deadline is checked after the condition, so a result that arrives in the last
            // step still counts.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 15 s");
            }
            // Real sleep gives background network threads time to post their replies.
            Thread.sleep(20);
        }
    }
}
