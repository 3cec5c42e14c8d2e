/*
 * Follows the web gallery from the channel tabs to an album list, then to one picture, then to
 * saving it. Each screen is reached by clicking a row, taking the recorded intent from the shadow
 * activity and building the next activity from it. Extras therefore pass from screen to screen as
 * they would on a device. A save is judged by its toast text, the file in the external cache and
 * the MediaStore insert recorded by the shadow content resolver. The last test changes a channel's
 * link_url between requests, so one page fails and then succeeds on retry.
 */
package com.dalvitec.npc.www.ui.webimage;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;
import com.dalvitec.npc.www.ui.webimage.fragment.WebImgImageFragment;
import com.solmelix.uitl.FileCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebGalleryTest {

    @Test
    public void opensAnAlbumOfTheFirstChannelThenOneImageAndSavesIt() throws Exception {
        // As SetFragment's imagebtn opens it: no extras.
        HttpImageHomeActivity home = Robolectric.buildActivity(HttpImageHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HttpImageHomeActivity.class)).setup().get();
        assertEquals(4, home.tabLayout_home.getTabCount());
        assertEquals("国内模特", home.tabLayout_home.getTabAt(0).getText());
        View channel = ((FragmentStatePagerAdapter) home.viewpager_home.getAdapter()).getItem(0).getView();
        final RecyclerView albums = channel.findViewById(R.id.my_recycler_view);
        // Album rows for a channel load asynchronously, so the test waits for them before reading
        // the first one.
        Await.until(() -> albums.getChildCount() > 0);
        View album = albums.getChildAt(0);
        // The album row's title is looked up by the support library's title id, not by an id from
        // the app's own R.
        assertEquals("春日花园", ((TextView) album.findViewById(android.support.v4.R.id.title)).getText().toString());

        album.performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The album intent carries a single ImageItem under intentkey_mark. The picture intent
        // below carries an ArrayList under that same key.
        assertEquals("https://www.meinvtu123.net/a/m101.html", ((ImageList.ImageItem) opened.getSerializableExtra("intentkey_mark")).link_url);
        HttpImageListActivity list = Robolectric.buildActivity(HttpImageListActivity.class, opened).setup().get();
        final RecyclerView images = list.mRecyclerView;
        Await.until(() -> images.getChildCount() > 0);
        final ImageView picture = images.getChildAt(0).findViewById(R.id.cpg_img_url);
        assertEquals("春日花园 1", ((TextView) images.getChildAt(0).findViewById(R.id.title)).getText().toString());
        // Waits for the image loader to set the first row's picture, not just for the row to
        // exist.
        Await.until(() -> picture.getDrawable() != null);

        images.getChildAt(0).performClick();
        Intent one = shadowOf(list).getNextStartedActivity();
        // The extra is cast back to the ArrayList the list screen put in; its first item is the
        // clicked picture.
        ArrayList<ImageList.ImageItem> shown = (ArrayList<ImageList.ImageItem>) one.getSerializableExtra("intentkey_mark");
        String url = "https://www.meinvtu123.net/img/m101/0.jpg";
        assertEquals(url, shown.get(0).pic_url);
        HttpScaleImageActivity scale = Robolectric.buildActivity(HttpScaleImageActivity.class, one).setup().get();
        ViewPager pager = scale.findViewById(R.id.viewPager);
        // One page is expected, matching the one picture passed in for this album.
        assertEquals(1, pager.getAdapter().getCount());

        scale.findViewById(R.id.save_btn).performClick();
        // Waits for either toast, so a failed save ends the wait promptly and the next assertion
        // reports it instead of the wait timing out.
        Await.until(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()) || "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The cached file lives under img_cache in the external cache dir. It is named by
        // FileCache.formatFileName of the URL plus .jpg, the same name the gallery insert is
        // checked against below.
        File saved = new File(scale.getExternalCacheDir(), "img_cache/" + FileCache.formatFileName(url) + ".jpg");
        assertTrue(saved.length() > 0);
        // Android 10 and later: handed to the gallery under the cached file's name.
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(scale.getContentResolver()).getInsertStatements();
        // The latest insert is the one this save made.
        assertEquals(saved.getName(), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));

        scale.findViewById(R.id.back_btn).performClick();
        assertTrue(scale.isFinishing());
    }

    @Test
    public void savesThePictureShownAndTellsWhenItCannot() throws Exception {
        ArrayList<ImageList.ImageItem> pictures = new ArrayList<>();
        // Three pictures follow the album's URL pattern. The server has no picture 9, so saving
        // the third must fail.
        for (String n : new String[]{"0", "1", "9"}) { // the album has no picture 9
            ImageList.ImageItem item = new ImageList.ImageItem();
            item.pic_url = "https://www.meinvtu123.net/img/m101/" + n + ".jpg";
            pictures.add(item);
        }
        HttpScaleImageActivity scale = Robolectric.buildActivity(HttpScaleImageActivity.class,
                new Intent().putExtra("intentkey_mark", pictures)).setup().get();
        ViewPager pager = scale.findViewById(R.id.viewPager);
        // Only pages 1 and 2 are saved: page 1 holds picture 1 and should succeed, page 2 holds
        // picture 9 and should fail.
        for (int page = 1; page <= 2; page++) {
            pager.setCurrentItem(page);
            // The count is taken before the click, so the wait ends on the toast this click
            // produced rather than on an earlier one.
            int toasts = ShadowToast.shownToastCount();
            scale.findViewById(R.id.save_btn).performClick();
            Await.until(() -> ShadowToast.shownToastCount() > toasts);
            // The outcome differs by page, which shows that the button saves the current page's
            // picture and not the first.
            assertEquals(page == 1 ? "保存成功" : "保存失败", ShadowToast.getTextOfLatestToast());
        }
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(scale.getContentResolver()).getInsertStatements();
        // Exactly one insert: the failed save of picture 9 must not add a gallery entry.
        assertEquals(1, inserts.size());
        // The single entry is named after picture 1, the picture on page 1.
        assertEquals(FileCache.formatFileName(pictures.get(1).pic_url) + ".jpg", inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME));
    }

    @Test
    public void aFailedLaterPageOfAlbumsCanBeAskedForAgain() throws Exception {
        ChannelInfo channel = new ChannelInfo();
        // The fragment keeps this same ChannelInfo object, so later changes to link_url take
        // effect on its next page request.
        channel.link_url = "https://www.meinvtu123.net/a/list_1_";
        WebImgImageFragment fragment = WebImgImageFragment.newInstance(channel);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        RecyclerView albums = fragment.getView().findViewById(R.id.my_recycler_view);
        BaseQuickAdapter adapter = (BaseQuickAdapter) albums.getAdapter();
        Await.until(() -> adapter.getData().size() == 9); // 8 albums and the ad
        // The channel's page 2 fails (the server has no such list), then comes back.
        channel.link_url = "https://www.meinvtu123.net/a/gone/list_";
        // Scrolling to the last position triggers the request for page 2, which now goes to the
        // list the server lacks.
        albums.scrollToPosition(adapter.getItemCount() - 1);
        Await.until(() -> {
            // The last adapter position is the load-more footer. Its item view is a TextView that
            // shows the failure text.
            RecyclerView.ViewHolder row = albums.findViewHolderForAdapterPosition(adapter.getItemCount() - 1);
            return row != null && ((TextView) row.itemView).getText().toString().startsWith("加载失败");
        });
        // The working link is restored before the retry, so the retry fetches a real page.
        channel.link_url = "https://www.meinvtu123.net/a/list_1_";
        // Clicking the failure footer asks for the same page again.
        albums.findViewHolderForAdapterPosition(adapter.getItemCount() - 1).itemView.performClick();
        // Two more items arrive, taking the count from 9 to 11.
        Await.until(() -> adapter.getData().size() == 11);
    }
}
