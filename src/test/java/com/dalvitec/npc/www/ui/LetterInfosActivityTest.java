/*
 * Opens the first letter of the sinian channel from the server and follows it through the app. Its
 * share button must start MuenActivity with the letter's displayed text. Tapping its text goes
 * through LetterInfosActivity, which starts the reader and finishes, to DisplayActivity. There the
 * copy item puts the shown text on the clipboard, and the editor item opens MadeEmojeActivity with
 * that text, where tapping an emoji shows its picture from FinalBitmap's cache.
 */
package com.dalvitec.npc.www.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvitec.npc.www.Await;
import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.bean.ChannelInfo;
import com.dalvitec.npc.www.bean.LetterBean;
import com.dalvitec.npc.www.fragment.ListDataFragment;
import com.dalvitec.npc.www.view.HorizontalListView;

import net.tsz.afinal.FinalBitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LetterInfosActivityTest {
    /**
     * The letter text as the screens display it, compared after trimming.
     */
    private static final String SHOWN = "今晚的月亮很圆，我却一个人看。\n\n想你了。";
    /**
     * JUnit makes a new test instance per test, so each test gets its own host activity.
     */
    private final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** The first letter card of the 思念 channel's page. */
    private View firstCard() throws Exception {
        ChannelInfo channel = new ChannelInfo();
        channel.typeName = "sinian";
        ListDataFragment page = ListDataFragment.newInstance(channel);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        final RecyclerView letters = page.getView().findViewById(R.id.list_view);
        Await.until(() -> letters.getChildCount() > 0);
        // This checks that the server's first letter is the one SHOWN belongs to before its card
        // is used.
        assertEquals("想你的夜", ((TextView) letters.getChildAt(0).findViewById(R.id.title)).getText().toString());
        return letters.getChildAt(0);
    }

    @Test
    public void shareOnALetterCardOpensTheTemplateChooserWithItsShownText() throws Exception {
        firstCard().findViewById(R.id.share).performClick();
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(MuenActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(SHOWN, share.getStringExtra("intentkey_value_s").trim());
    }

    @Test
    public void aLetterOpensInTheReaderWhoseEditorPutsAnEmojiWithItsText() throws Exception {
        firstCard().findViewById(R.id.text).performClick();
        Intent open = shadowOf(host).getNextStartedActivity();
        LetterInfosActivity infos = Robolectric.buildActivity(LetterInfosActivity.class, open).setup().get();
        // LetterInfosActivity is already finishing once set up, having queued the start of the
        // reader.
        assertTrue(infos.isFinishing());
        Intent read = shadowOf(infos).getNextStartedActivity();
        DisplayActivity reader = Robolectric.buildActivity(DisplayActivity.class, read).setup().get();
        // The reader's text view id comes from the support library's R, not the app's.
        TextView text = reader.findViewById(android.support.v4.R.id.text);
        assertEquals(SHOWN, text.getText().toString().trim());

        // Copy takes the text as shown, without its markup.
        shadowOf(reader).clickMenuItem(R.id.action_copy);
        ClipboardManager clipboard = (ClipboardManager) reader.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(reader.getString(R.string.copysuccess), ShadowToast.getTextOfLatestToast());

        shadowOf(reader).clickMenuItem(R.id.action_editor);
        Intent edit = shadowOf(reader).getNextStartedActivity();
        final MadeEmojeActivity maker = Robolectric.buildActivity(MadeEmojeActivity.class, edit).setup().get();
        assertEquals(text.getText().toString(), ((TextView) maker.findViewById(R.id.emoje_text)).getText().toString());
        final ImageView picture = maker.findViewById(R.id.emoje_image);
        // The picture stays empty until an emoji is chosen.
        assertEquals(null, picture.getDrawable());

        // A tap on the second emoji of the picker shows that emoji's picture with the text.
        final HorizontalListView emojis = maker.findViewById(R.id.emoji_list);
        // The list needs a second child and a width so the touch coordinates below land on that
        // child.
        Await.until(() -> emojis.getChildCount() > 1 && emojis.getWidth() > 0);
        View second = emojis.getChildAt(1);
        // The tap lands at the centre of child 1, in the list's own coordinates.
        tap(emojis, second.getLeft() + second.getWidth() / 2f, second.getHeight() / 2f);
        // The expected picture address is built from the tapped item's coverImg.
        final String url = "http://images.cdn.example/" + ((LetterBean) emojis.getAdapter().getItem(1)).coverImg;
        // Getting the same bitmap instance that FinalBitmap caches for that address shows the
        // tapped emoji's picture was loaded.
        Await.until(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap() == FinalBitmap.create(maker).getBitmapFromCache(url));
    }

    private static void tap(View view, float x, float y) {
        // Both events share one down time. The up follows 50 ms later, so the pair reads as a
        // short tap.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
