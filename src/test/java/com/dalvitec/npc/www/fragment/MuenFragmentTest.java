/*
 * Hosts the menu fragment in a bare activity. It checks that both cover images get drawables and
 * that the lover and fly entries start LoverResActivity and TempFlyHeartActivity.
 */
package com.dalvitec.npc.www.fragment;

import com.dalvitec.npc.www.Await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;

import com.dalvitec.npc.www.R;
import com.dalvitec.npc.www.ui.LoverResActivity;
import com.dalvitec.npc.www.ui.temp.TempFlyHeartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MuenFragmentTest {

    @Test
    public void menuShowsItsCoversAndOpensItsScreens() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, MuenFragment.newInstance()).commitNow();
        // The views are found through the host because the fragment was added to
        // android.R.id.content.
        final ImageView left = host.findViewById(R.id.left_cover);
        final ImageView right = host.findViewById(R.id.right_cover);
        // The covers are waited for rather than read right after commitNow.
        Await.until(() -> left.getDrawable() != null && right.getDrawable() != null);

        host.findViewById(R.id.lover_muen).performClick();
        // getNextStartedActivity removes the Intent from the queue, so the second check sees only
        // the start caused by the second click.
        assertEquals(LoverResActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.fly_muen).performClick();
        assertEquals(TempFlyHeartActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
