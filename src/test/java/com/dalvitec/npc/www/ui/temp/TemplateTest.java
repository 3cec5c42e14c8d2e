/*
 * Checks that template screens show photos that were picked or saved. PickedPhotos supplies the
 * images. Before each test, PickedPhotos.store() yields a list of photo Uris. The first test goes
 * from the material grid to the SVGA screen and picks a photo there. The second builds a saved
 * poem whose child_id joins two of those Uris with a backtick and opens two template activities
 * with it.
 */
package com.dalvitec.npc.www.ui.temp;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChatItem;
import com.dalvitec.npc.www.bean.ImageBean;
import com.dalvitec.npc.www.multi_image_selector.PickedPhotos;
import com.dalvitec.npc.www.ui.ResSvgaListActivity;
import com.opensource.svgaplayer.SVGADrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    private List<Uri> photos;

    @Before
    public void photos() throws Exception {
        // Runs before each test, so every test gets the Uri list it indexes into; the saved-poem
        // test needs at least two entries.
        photos = PickedPhotos.store();
    }

    @Test
    public void materialFromTheListIsShownWithPickedPhotos() throws Exception {
        ResSvgaListActivity list = Robolectric.buildActivity(ResSvgaListActivity.class).setup().get();
        final RecyclerView grid = list.findViewById(R.id.recyclerView);
        // The grid fills asynchronously; waiting for a first child also makes getItemCount reflect
        // the loaded list.
        Await.until(() -> grid.getChildCount() > 0);
        assertEquals(5, grid.getAdapter().getItemCount());
        // Clicks the second card, whose item is expected to carry the second material's path.
        grid.getChildAt(1).findViewById(R.id.card).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SvgaImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://res.example/svga/love02.svga", ((ImageBean) open.getSerializableExtra("name")).respath);

        final SvgaImageActivity screen = Robolectric.buildActivity(SvgaImageActivity.class, open).setup().get();
        // Waits for the screen's source bitmap before picking a photo, so the pick lands on a
        // screen whose material has loaded.
        Await.until(() -> screen.sourceBitmap != null);
        PickedPhotos.pick(screen);
        // The SVGA drawable appears asynchronously after the pick, and only then is the
        // container's bitmap background checked.
        Await.until(() -> screen.svgaView.getDrawable() instanceof SVGADrawable);
        assertTrue(screen.containerLayout.getBackground() instanceof BitmapDrawable);
    }

    /** A saved poem's photos: Nine blurs the first into its card, Eleven shows both. */
    @Test
    public void savedPoemPhotosAreShown() throws Exception {
        ChatItem poem = new ChatItem();
        // Two Uris joined by a backtick, the form in which the template screens read a poem's
        // photos from child_id.
        poem.child_id = photos.get(0) + "`" + photos.get(1);
        Intent open = new Intent().putExtra("intentkey_mark", poem);
        // The same intent opens both activities; each one reads the poem from the intentkey_mark
        // extra.
        final TmepNineActivity nine = Robolectric.buildActivity(TmepNineActivity.class, open).setup().get();
        Await.until(() -> nine.cardView.getBackground() instanceof BitmapDrawable);
        final TmepElevenActivity eleven = Robolectric.buildActivity(TmepElevenActivity.class, open).setup().get();
        Await.until(() -> eleven.photoViewOne.getDrawable() != null && eleven.photoViewTwo.getDrawable() != null);
    }
}
