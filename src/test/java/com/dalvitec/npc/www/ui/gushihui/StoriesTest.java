/*
 * Drives the story list and the story screen under Robolectric and checks what each one shows
 * against the pages the app fetches in tests. The first test follows the user's path. The list
 * activity loads its rows, and a click records an intent that carries the chosen item as a
 * serializable extra. That intent then builds the info activity through a controller, so the
 * screen can be followed through back and destroy. The second test scrolls until paging stops, and
 * the third calls the list-fetching task directly. Each asynchronous load is awaited with
 * Await.until before anything is asserted on it.
 */
package com.dalvitec.npc.www.ui.gushihui;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.gushihui.fetch.PoemListTask;
import com.dalvitec.npc.www.ui.webimage.bean.ImageList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StoriesTest {


    @Test
    public void listsStoriesAndOpensOne() throws Exception {
        // As SetFragment's java_clinnt button opens it.
        final GushihuiTestActivity list = Robolectric.buildActivity(GushihuiTestActivity.class).setup().get();
        assertEquals("故事会", list.titleView.getText().toString());
        final RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // Rows fill in asynchronously after setup, so the test waits for a first child before
        // reading it.
        Await.until(() -> rows.getChildCount() > 0);
        TextView first = rows.getChildAt(0).findViewById(R.id.tv_file_name);
        assertEquals("借伞", first.getText().toString());

        rows.getChildAt(0).performClick();
        // In Robolectric the click does not launch anything. The started intent is only recorded,
        // and the shadow hands it back so its extras can be checked and reused to build the next
        // screen.
        Intent opened = shadowOf(list).getNextStartedActivity();
        ImageList.ImageItem story = (ImageList.ImageItem) opened.getSerializableExtra("INTENTKEY");
        assertEquals("http://www.xiaole8.com/gushihui/1001.html", story.link_url);

        // BaseActivity drives the story screen: layout, bindings, initData, back and onDestroy.
        ActivityController<GushihuiInfoActivity> controller = Robolectric.buildActivity(GushihuiInfoActivity.class, opened).setup();
        // The controller is kept, not only the activity, because destroy has to be driven later to
        // check that the view fields are released.
        final GushihuiInfoActivity info = controller.get();
        assertEquals("借伞", info.titleView.getText().toString());
        assertNotNull(info.gdtTempView);
        // The story text arrives after a fetch, so waiting on its length keeps the assertions from
        // reading an empty view.
        Await.until(() -> info.msgView.length() > 0);
        String text = info.msgView.getText().toString();
        assertTrue(text, text.startsWith("下雨天，小明跑到邻居家借伞。"));
        assertTrue(text, text.contains("那我借你家的屋檐站一会儿总可以吧？"));
        // The page's last paragraph is not part of the story.
        assertFalse(text, text.contains("更多故事"));

        // Back only finishes the activity. Destroy is driven explicitly afterwards, so the cleared
        // fields can be inspected on the same instance.
        info.findViewById(R.id.btn_back).performClick();
        assertTrue(info.isFinishing());
        controller.destroy();
        // After onDestroy the activity drops its view references, so each of these fields is
        // expected to be null.
        assertNull(info.titleView);
        assertNull(info.msgView);
        assertNull(info.gdtTempView);
    }

    @Test
    public void pagesOnToTheLastStoryThenStopsAsking() throws Exception {
        GushihuiTestActivity list = Robolectric.buildActivity(GushihuiTestActivity.class).setup().get();
        final RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // The stand-in serves 12 stories, 8 a page: the end of the list brings page 2, then an empty page 3.
        Await.until(() -> {
            // Each poll scrolls to the current end of the adapter. Every newly appended page is
            // therefore scrolled past in turn, and that is what asks for the page after it.
            rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
            View last = rows.getChildAt(rows.getChildCount() - 1);
            // With 8 stories a page, 12 items means page 1's 8 plus page 2's 4. The wait ends only
            // once the last laid-out row also shows the final story.
            return rows.getAdapter().getItemCount() == 12 && last != null
                    && "包饺子".equals(((TextView) last.findViewById(R.id.tv_file_name)).getText().toString());
        });
        // Advances the main looper half a second, so any request for page 3 and its empty reply
        // have time to land before the count is checked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // No loading row is left asking for pages past the last.
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    @Test
    public void aColumnLinkWithNothingAfterItsBracketIsListedToo() throws Exception {
        // A one-slot array lets the callback lambda store its result, since a lambda cannot assign
        // to a local variable.
        Object[] got = new Object[1];
        new PoemListTask(RuntimeEnvironment.getApplication(), result -> got[0] = result)
                .execute("http://www.xiaole8.com/gushihui/youmo.html");
        // The callback fires only after the task completes, so the test polls the slot rather than
        // reading it right after execute.
        Await.until(() -> got[0] != null);
        java.util.List<ImageList.ImageItem> found = ((ImageList) got[0]).tableBeanes;
        // Three items, the first with an empty title: a column link with nothing after its bracket
        // still produces an item instead of being skipped.
        assertEquals(3, found.size());
        assertEquals("", found.get(0).titleName);
        assertEquals("借伞", found.get(1).titleName);
    }
}
