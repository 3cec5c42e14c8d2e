package com.dalvitec.npc.www.ui.temp;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ImageBean;
import com.dalvitec.npc.www.multi_image_selector.PickedPhotos;
import com.dalvitec.npc.www.ui.PreVeiwActivity;
import com.dalvitec.npc.www.ui.ResSvgaListActivity;
import com.opensource.svgaplayer.SVGADrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TemplateTest {

    @Before
    public void photos() throws Exception {
        PickedPhotos.store();
    }

    @Test
    public void pickedPhotoIsSavedAndPreviewed() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TmepOneActivity.class)
                .putExtra("intentkey_value_s", "春风十里");
        final TmepOneActivity screen = Robolectric.buildActivity(TmepOneActivity.class, start).setup().get();
        assertEquals("春风十里", ((EditText) screen.findViewById(R.id.layout_panel)).getText().toString());

        PickedPhotos.pick(screen);
        Await.until(() -> screen.photoViewOne.getDrawable() != null);

        screen.findViewById(R.id.save).performClick();
        final ShadowActivity.IntentForResult[] preview = new ShadowActivity.IntentForResult[1];
        Await.until(() -> (preview[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(PreVeiwActivity.class.getName(), preview[0].intent.getComponent().getClassName());
        assertTrue(new File(preview[0].intent.getStringExtra("intentkey_value")).length() > 0);

        PreVeiwActivity shown = Robolectric.buildActivity(PreVeiwActivity.class, preview[0].intent).setup().get();
        assertNotNull(((ImageView) shown.findViewById(R.id.img_previewImg)).getDrawable());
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
