package com.dalvitec.npc.www.ui.temp;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ImageBean;
import com.dalvitec.npc.www.multi_image_selector.PickedPhotos;
import com.dalvitec.npc.www.ui.ResSvgaListActivity;
import com.opensource.svgaplayer.SVGADrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Before
    public void photos() throws Exception {
        PickedPhotos.store();
    }

    @Test
    public void materialFromTheListIsShownWithPickedPhotos() throws Exception {
        ResSvgaListActivity list = Robolectric.buildActivity(ResSvgaListActivity.class).setup().get();
        final RecyclerView grid = list.findViewById(R.id.recyclerView);
        Await.until(() -> grid.getChildCount() > 0);
        assertEquals(5, grid.getAdapter().getItemCount());
        grid.getChildAt(1).findViewById(R.id.card).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SvgaImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://res.example/svga/love02.svga", ((ImageBean) open.getSerializableExtra("name")).respath);

        final SvgaImageActivity screen = Robolectric.buildActivity(SvgaImageActivity.class, open).setup().get();
        Await.until(() -> screen.sourceBitmap != null);
        PickedPhotos.pick(screen);
        Await.until(() -> screen.svgaView.getDrawable() instanceof SVGADrawable);
        assertTrue(screen.containerLayout.getBackground() instanceof BitmapDrawable);
    }
}
