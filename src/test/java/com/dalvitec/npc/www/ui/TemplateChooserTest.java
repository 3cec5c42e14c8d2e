/*
 * Checks that the template chooser lists 17 entries, each opening a different screen class derived
 * from BaseTmepActivity with the poem passed on. For each entry the test builds that screen from
 * the started intent, checks the poem in its panel, picks a photo, and waits until showsPicture
 * finds a picture somewhere in the screen's container.
 */
package com.dalvitec.npc.www.ui;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.multi_image_selector.PickedPhotos;
import com.facebook.drawee.view.DraweeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TemplateChooserTest {

    /** A photo in an image view (Fresco's views always hold a drawable), or a blurred background. */
    private static boolean showsPicture(View view) {
        // A bitmap background or a plain image view with content ends the search. Excluding
        // DraweeView keeps those views from passing before the picked photo is shown.
        if (view.getBackground() instanceof BitmapDrawable
                || view instanceof ImageView && !(view instanceof DraweeView) && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        // Depth-first search through the children that stops at the first match; a leaf with
        // neither kind of content returns false.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsPicture(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void eachTemplateOpensWithThePoemAndTakesPickedPhotos() throws Exception {
        PickedPhotos.store();
        String poem = "春来江水绿如蓝";
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MuenActivity.class).putExtra("intentkey_value_s", poem);
        MuenActivity chooser = Robolectric.buildActivity(MuenActivity.class, start).setup().get();
        ListView entries = chooser.findViewById(R.id.muen_list);
        assertEquals(17, entries.getAdapter().getCount());
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // The row view comes straight from the adapter, and both position and id are set to i.
            entries.performItemClick(entries.getAdapter().getView(i, null, entries), i, i);
            // Each entry click must start exactly one screen, and this call takes that intent off
            // the queue.
            Intent template = shadowOf(chooser).getNextStartedActivity();
            assertEquals(poem, template.getStringExtra("intentkey_value_s"));
            opened.add(template.getComponent().getClassName());

            @SuppressWarnings("unchecked")
            Class<? extends Activity> screenClass = (Class<? extends Activity>) Class.forName(template.getComponent().getClassName());
            assertTrue(BaseTmepActivity.class.isAssignableFrom(screenClass));
            final BaseTmepActivity screen = (BaseTmepActivity) Robolectric.buildActivity(screenClass, template).setup().get();
            assertEquals(poem, ((EditText) screen.findViewById(R.id.layout_panel)).getText().toString());
            PickedPhotos.pick(screen);
            Await.until(() -> showsPicture(screen.containerLayout));
        }
        // The set holds class names, so a size of 17 means no two entries open the same screen.
        assertEquals(17, opened.size());
    }
}
