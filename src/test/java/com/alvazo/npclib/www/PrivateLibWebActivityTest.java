/*
 * Checks that npclib's MainActivity opens the agreement screen until the user accepts it, and that
 * it no longer opens it once the agreement has been accepted.
 */
package com.alvazo.npclib.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PrivateLibWebActivityTest {

    /** Opens npclib's MainActivity; returns the agreement screen it started, or null. */
    private Intent launchMain() {
        // Each call builds a fresh MainActivity, so each call is a new launch.
        Robolectric.buildActivity(MainActivity.class).setup();
        // Takes the intent off the application's queue of started activities; null means
        // MainActivity started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void agreementShowsUntilAcceptedThenIsSkipped() {
        Intent shown = launchMain();
        // First launch: the agreement screen is started.
        assertEquals(PrivateLibWebActivity.class.getName(), shown.getComponent().getClassName());

        // Closing without accepting: the agreement comes back on the next launch.
        ActivityController<PrivateLibWebActivity> first = Robolectric.buildActivity(PrivateLibWebActivity.class, shown).setup();
        first.get().findViewById(R.id.close_app).performClick();
        assertTrue(first.get().isFinishing());
        shown = launchMain();
        assertEquals(PrivateLibWebActivity.class.getName(), shown.getComponent().getClassName());

        PrivateLibWebActivity screen = Robolectric.buildActivity(PrivateLibWebActivity.class, shown).setup().get();
        // The page the agreement screen shows comes from the screen's rulePath field.
        assertEquals("https://app.example/web/about_compay.html", screen.rulePath);
        // Accepting closes the agreement screen.
        screen.findViewById(R.id.start_app).performClick();
        assertTrue(screen.isFinishing());

        // After acceptance, a launch starts no agreement screen.
        assertNull(launchMain());
    }
}
