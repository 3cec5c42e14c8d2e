/*
 * Walks the wallpaper flow end to end in Robolectric against the server. It covers ImageFragment's
 * category grid, the category screen opened by a tile, its paged wallpaper grid, the full-screen
 * viewer, the download into the image cache, and the screen that sets the file as the system
 * wallpaper. Each screen is built by hand from the Intent the previous one started, so the extras
 * checked along the way are the contract between them. A second test feeds the viewer a path the
 * server lacks and checks that the failed download starts nothing.
 */
package com.dalvitec.npc.www.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dalvitec.npc.www.Await;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ImagePath;
import com.dalvitec.npc.www.bean.LetterBean;
import com.dalvitec.npc.www.ui.BZinfoActivity;
import com.dalvitec.npc.www.ui.ScaleImageActivity;
import com.dalvitec.npc.www.ui.WapperBmpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageFragmentTest {

    @Test
    public void aCategoryPagesItsWallpapersAndOneBecomesTheWallpaper() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ImageFragment tab = ImageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        final RecyclerView categories = tab.getView().findViewById(R.id.recyclerView);
        // Waiting for more than two laid-out children makes sure child 2 exists for the click
        // below.
        Await.until(() -> categories.getChildCount() > 2);
        // The server's first page: 20 of its 24 wallpaper categories.
        assertEquals(20, categories.getAdapter().getItemCount());

        // The tile at index 2 is the bz03 category. Its click must start BZinfoActivity with that
        // category's LetterBean under intentkey_value.
        categories.getChildAt(2).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(BZinfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("bz03", ((LetterBean) open.getSerializableExtra("intentkey_value")).listId);

        // 花卉 holds 24 wallpapers: a full page of 20, then the last 4 when the grid is scrolled to its end.
        BZinfoActivity category = Robolectric.buildActivity(BZinfoActivity.class, open).setup().get();
        assertEquals("花卉", category.getTitle());
        final RecyclerView grid = category.findViewById(R.id.recyclerView);
        // This waits for the first page of 20 and a laid-out row before scrolling to the end to
        // fetch the last 4: 20 + 4 gives 24.
        Await.until(() -> grid.getAdapter().getItemCount() == 20 && grid.getChildCount() > 0);
        grid.scrollBy(0, 100000);
        Await.until(() -> grid.getAdapter().getItemCount() == 24);
        // Scrolling back to the top and idling the looper puts child 1 on screen and laid out
        // again before it is clicked.
        grid.scrollBy(0, -100000);
        shadowOf(category.getMainLooper()).idle();

        // Tile 1 starts the viewer with from set to the tapped position and all 24 paths under
        // name, so the viewer pages the whole category, starting at that picture.
        grid.getChildAt(1).performClick();
        Intent scale = shadowOf(category).getNextStartedActivity();
        assertEquals(1, scale.getIntExtra("from", -1));
        ArrayList<?> paths = (ArrayList<?>) scale.getSerializableExtra("name");
        assertEquals(24, paths.size());
        assertEquals("bizhi/bz03/1.jpg", ((ImagePath) paths.get(1)).path);

        final ScaleImageActivity viewer = Robolectric.buildActivity(ScaleImageActivity.class, scale).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_pickpreview);
        assertEquals(24, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        // The download button fetches the current picture, position 1, and once it is saved starts
        // WapperBmpActivity with the file's path. The wait covers the network download.
        viewer.findViewById(R.id.tv_downlaodimg).performClick();
        Await.until(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        Intent set = shadowOf(viewer).getNextStartedActivity();
        assertEquals(WapperBmpActivity.class.getName(), set.getComponent().getClassName());
        File picture = new File(set.getStringExtra("intentkey_value"));
        // The file sits in an img_cache directory and is non-empty, so bytes were actually
        // written.
        assertEquals("img_cache", picture.getParentFile().getName());
        assertTrue(picture.length() > 0);

        // The wallpaper screen opens on that file, and its set button makes it the wallpaper.
        WapperBmpActivity wallpaper = Robolectric.buildActivity(WapperBmpActivity.class, set).setup().get();
        wallpaper.findViewById(R.id.tv_setwp).performClick();
        // Robolectric's WallpaperManager shadow keeps the bitmap set for the system flag, so a
        // non-null result shows the set button went through.
        assertNotNull(shadowOf(WallpaperManager.getInstance(wallpaper)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    /** A wallpaper the server lacks opens nothing, not the one downloaded before it. */
    @Test
    public void aFailedDownloadOpensNoEarlierWallpaper() throws Exception {
        // Position 0 is the wallpaper the first test downloads successfully; position 1 is the
        // missing one.
        ArrayList<ImagePath> paths = new ArrayList<>();
        for (String path : new String[]{"bizhi/bz03/1.jpg", "bizhi/bz03/99.jpg"}) {
            ImagePath one = new ImagePath();
            one.path = path;
            paths.add(one);
        }
        final ScaleImageActivity viewer = Robolectric.buildActivity(ScaleImageActivity.class,
                new Intent().putExtra("name", paths)).setup().get();
        viewer.findViewById(R.id.tv_downlaodimg).performClick();
        // The first download succeeds, and getNextStartedActivity takes its Intent off the queue
        // here. Any Intent queued later can only come from the second download.
        Await.until(() -> shadowOf(viewer).getNextStartedActivity() != null);
        ((ViewPager) viewer.findViewById(R.id.vp_pickpreview)).setCurrentItem(1);
        viewer.findViewById(R.id.tv_downlaodimg).performClick();
        // The loading dialog closing marks the end of the failed download. After that no new
        // Intent may be queued, so the earlier file is not reopened.
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
