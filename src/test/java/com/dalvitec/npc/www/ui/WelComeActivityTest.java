/*
 * Checks the launch screen, which is started with the intent the package manager returns as the
 * package's launch entry. On first launch a consent dialog is shown and the enter view stays
 * hidden. Accepting closes the dialog and reveals the view, and with storage granted a tap starts
 * the main screen and finishes this one. Cancelling finishes the screen without starting anything.
 */
package com.dalvitec.npc.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.alvazo.npclib.www.dialog.PrivacyDialog;
import com.dalvitec.npc.www.App;
import com.dalvitec.npc.www.MainActivity;
import com.dalvitec.npc.www.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelComeActivityTest {

    private WelComeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Taking the intent from the package manager makes launch fail if the manifest's launcher
        // entry points at another class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WelComeActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(WelComeActivity.class, launcher).setup().get();
    }

    @Test
    public void firstLaunchAsksConsentAndAcceptLeadsOnToMain() {
        WelComeActivity screen = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PrivacyDialog && dialog.isShowing());
        View enter = screen.findViewById(R.id.newlayout);
        // The enter view stays hidden until consent is given.
        assertEquals(View.GONE, enter.getVisibility());

        dialog.findViewById(R.id.iv_ok).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The user allows storage when the system asks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(App.storagePermissions);
        enter.performClick();

        assertEquals(MainActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        // The welcome screen both starts the main screen and finishes itself.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelInTheConsentDialogCloses() {
        WelComeActivity screen = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_cacle).performClick();
        assertTrue(screen.isFinishing());
        // A null next intent means cancelling started nothing.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }
}
