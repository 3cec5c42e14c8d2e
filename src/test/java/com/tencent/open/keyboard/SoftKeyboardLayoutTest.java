/*
 * Checks that SoftKeyboardLayout reports the keyboard state from its measured height. At the full
 * display height it calls onKeyboardHidden. When a later measure gives half that height, it calls
 * onKeyboardShown.
 */
package com.tencent.open.keyboard;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoftKeyboardLayoutTest {

    @Test
    public void tellsItsListenerWhenTheKeyboardTakesPartOfTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SoftKeyboardLayout layout = new SoftKeyboardLayout(activity);
        final List<String> heard = new ArrayList<>();
        layout.setKeyboardListener(new SoftKeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                heard.add("shown");
            }

            @Override
            public void onKeyboardHidden() {
                heard.add("hidden");
            }
        });
        // Heights are taken relative to the display, so the test holds whatever screen size
        // Robolectric configures.
        int screen = activity.getWindowManager().getDefaultDisplay().getHeight();

        // The first measure fills the screen, and that is reported as hidden.
        layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screen, MeasureSpec.EXACTLY));
        // Halving the height, as when a keyboard covers the bottom half, is reported as shown.
        layout.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screen / 2, MeasureSpec.EXACTLY));

        // Exactly two events in this order, so neither measure was reported twice.
        assertEquals(Arrays.asList("hidden", "shown"), heard);
    }
}
