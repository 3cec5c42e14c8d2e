/*
 * Checks two tabs of the couplet list screen against the stub server's data file. On the hot tab,
 * the first row opens the display with its upper line. Each list is scrolled until no further page
 * loads, and its upper lines must equal the matching lines of the data file, with a count that
 * rules out repeats. scrollToTheEnd drives the paging, upperLinesOnServer reads the file with a
 * row filter, and upperLines collects the lines shown.
 */
package com.dalvitec.npc.www.ui.couplet;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.bean.TextTypeBean;
import com.dalvitec.npc.www.ui.couplet.fragment.CoupletHotFragment;
import com.dalvitec.npc.www.ui.couplet.fragment.CoupletNumberFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class CoupletHotActivityTest {

    @Test
    public void hotTabOpensTheTappedCoupletAndPagesToTheEndWithoutRepeats() throws Exception {
        CoupletHotActivity screen = Robolectric.buildActivity(CoupletHotActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tab_layout_home);
        // Seven tabs, with the first titled 热门 and the last 十一字.
        assertEquals(7, tabs.getTabCount());
        assertEquals("热门", tabs.getTabAt(0).getText());
        assertEquals("十一字", tabs.getTabAt(6).getText());
        RecyclerView list = null;
        // The hot fragment's root view is taken as its recycler view; if several fragments
        // matched, the last one would win.
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof CoupletHotFragment) list = (RecyclerView) f.getView();
        // Copied to an effectively final variable so the wait lambdas can use it.
        RecyclerView hot = list;
        BaseQuickAdapter adapter = (BaseQuickAdapter) hot.getAdapter();
        List<TextTypeBean> rows = adapter.getData();
        Await.until(() -> !rows.isEmpty() && hot.findViewHolderForAdapterPosition(0) != null);

        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(CoupletDisplayActivity.class.getName(), open.getComponent().getClassName());
        // Only the upper line is compared on the bean read back from the intent.
        assertEquals(rows.get(0).uptxt, ((TextTypeBean) open.getSerializableExtra("INTENTKEY")).uptxt);

        // Scroll to the end: each hot couplet of the server, once.
        scrollToTheEnd(hot, adapter);
        // Hot couplets are the data rows whose third column parses to a number above zero.
        Set<String> hotOnServer = upperLinesOnServer(row -> Integer.parseInt(row[2]) > 0);
        // The set collapses duplicates, so a repeated couplet in the list would make the list
        // longer than the set and fail the size check.
        assertEquals(hotOnServer.size(), rows.size());
        assertEquals(hotOnServer, upperLines(rows));
    }

    @Test
    public void sevenCharacterTabPagesToTheEndWithoutRepeats() throws Exception {
        CoupletHotActivity screen = Robolectric.buildActivity(CoupletHotActivity.class).setup().get();
        RecyclerView list = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f instanceof CoupletNumberFragment && "七字".equals(((ChannelInfo) f.getArguments().getSerializable("value")).titleName))
                list = (RecyclerView) f.getView();
        RecyclerView seven = list;
        BaseQuickAdapter adapter = (BaseQuickAdapter) seven.getAdapter();
        List<TextTypeBean> rows = adapter.getData();
        Await.until(() -> !rows.isEmpty());
        scrollToTheEnd(seven, adapter);
        Set<String> onServer = upperLinesOnServer(row -> row[0].length() == 7);
        // At least 21 rows must match, so an empty or tiny data file cannot pass the comparisons
        // without testing anything.
        assertTrue(onServer.size() > 20);
        assertEquals(onServer.size(), rows.size());
        assertEquals(onServer, upperLines(rows));
    }

    /** Scrolls to the end until no further page comes (a few rounds at most). */
    private static void scrollToTheEnd(RecyclerView list, BaseQuickAdapter adapter) throws Exception {
        // Because shown starts at -1, the first round always runs. The loop stops once a round
        // adds no items, or after four rounds. Example: 20 items load 20 more, then 40 stay at 40,
        // so the loop ends.
        for (int round = 0, shown = -1; shown != adapter.getItemCount() && round < 4; round++) {
            shown = adapter.getItemCount();
            // Scrolling to the last item is what asks the adapter for the next page.
            list.scrollToPosition(shown - 1);
            // Idling the main looper for 100 ms lets posted scroll and load-more callbacks run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The next round reads the item count only after the adapter has stopped loading.
            Await.until(() -> !adapter.isLoading());
        }
    }

    /** The upper lines of the server's couplets whose row (columns split at tabs) passes the test. */
    private static Set<String> upperLinesOnServer(Predicate<String[]> test) throws Exception {
        Set<String> lines = new HashSet<>();
        // The path is relative to the working directory, and the file is read as UTF-8.
        for (String line : Files.readAllLines(new File("stubs/server/data/couplets.tsv").toPath(), StandardCharsets.UTF_8))
            if (!line.startsWith("#") && test.test(line.split("\t"))) lines.add(line.split("\t")[0]);
        return lines;
    }

    private static Set<String> upperLines(List<TextTypeBean> rows) {
        Set<String> lines = new HashSet<>();
        // Collects the upper lines into a set, so duplicates collapse; callers compare its size
        // with the list's size to detect them.
        for (TextTypeBean c : rows) lines.add(c.uptxt);
        return lines;
    }
}
