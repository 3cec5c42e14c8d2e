/*
 * Walks the couplet flow from the home screen. Its list holds couplets that each contain 牛, and
 * tapping the first opens the display, which draws one glyph tile per character of each line. The
 * banner button starts the banner picker for a result; the test feeds the picker's result back
 * with receiveResult, after which the banner holds two caps and one glyph per character of the
 * chosen name. glyphs is the wait condition for each of these drawings.
 */
package com.dalvitec.npc.www.ui.couplet;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.TextTypeBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CoupletHomeActivityTest {


    /** True once the row has tiles from..to-1 and each shows its glyph from the server. */
    static boolean glyphs(ViewGroup row, int from, int to) {
        // Fewer than "to" children means the row is not filled yet; children past "to" are not
        // checked. For the banner, from = 1 skips the left cap, so a four-character name is
        // checked at tiles 1 to 4.
        if (row.getChildCount() < to) return false;
        for (int i = from; i < to; i++)
            if (((ImageView) row.getChildAt(i).findViewById(R.id.ui_item_image)).getDrawable() == null) return false;
        return true;
    }

    @Test
    public void tappedCoupletIsShownInGlyphsWithTheBannerPicked() throws Exception {
        CoupletHomeActivity home = Robolectric.buildActivity(CoupletHomeActivity.class).setup().get();
        assertEquals("关于牛的对联", ((TextView) home.findViewById(R.id.today_content_tv)).getText().toString());
        RecyclerView chat = home.findViewById(R.id.recyclerview);
        // getData hands back the adapter's data list, which the wait lambda reads on each check,
        // so rows that arrive later are seen.
        List<TextTypeBean> found = ((BaseQuickAdapter) chat.getAdapter()).getData();
        // Waiting for row 0's view holder as well ensures the click below has a laid-out view to
        // press.
        Await.until(() -> !found.isEmpty() && chat.findViewHolderForAdapterPosition(0) != null);
        // Each couplet must contain 牛 in its upper or lower line, matching the title.
        for (TextTypeBean c : found) assertTrue(c.uptxt + c.downtxt, (c.uptxt + c.downtxt).contains("牛"));
        TextTypeBean first = found.get(0);

        chat.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CoupletDisplayActivity.class.getName(), open.getComponent().getClassName());
        CoupletDisplayActivity display = Robolectric.buildActivity(CoupletDisplayActivity.class, open).setup().get();
        ViewGroup left = display.findViewById(R.id.ml_layout), right = display.findViewById(R.id.mr_layout);
        Await.until(() -> glyphs(left, 0, first.uptxt.length()) && glyphs(right, 0, first.downtxt.length()));
        // The tile counts equal the line lengths exactly, so a five-character line gives five
        // tiles.
        assertEquals(first.uptxt.length(), left.getChildCount());
        assertEquals(first.downtxt.length(), right.getChildCount());

        LinearLayout banner = display.findViewById(R.id.bt_hp);
        banner.performClick();
        // The banner screen is started for a result, so the test builds it from the recorded
        // intent and later hands its result back itself.
        ShadowActivity.IntentForResult pick = shadowOf(display).getNextStartedActivityForResult();
        assertEquals(CoupletHPActivity.class.getName(), pick.intent.getComponent().getClassName());
        CoupletHPActivity banners = Robolectric.buildActivity(CoupletHPActivity.class, pick.intent).setup().get();
        RecyclerView grid = banners.findViewById(R.id.recyclerview2);
        List<TextTypeBean> names = ((BaseQuickAdapter) grid.getAdapter()).getData();
        Await.until(() -> !names.isEmpty() && grid.findViewHolderForAdapterPosition(0) != null);
        String chosen = names.get(0).name;
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping a banner name finishes the picker, which then holds its result code and intent.
        assertTrue(banners.isFinishing());
        // Delivers the picker's result to the display as a returned result would be, matched to
        // the original request intent.
        shadowOf(display).receiveResult(pick.intent, shadowOf(banners).getResultCode(), shadowOf(banners).getResultIntent());
        // The banner is a left cap, one glyph per character, then a right cap.
        Await.until(() -> glyphs(banner, 1, chosen.length() + 1));
        // Two caps plus the glyphs: a four-character name gives six children.
        assertEquals(chosen.length() + 2, banner.getChildCount());

        display.findViewById(R.id.back_iv).performClick();
        assertTrue(display.isFinishing());
        // Bound views ignore clicks until the looper has run once after a click, in every later test too.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
