package com.dalvitec.npc.www.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LabelsViewTest {

    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void keepsExactlyOneSelectedIndexAsSetFragmentReadsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LabelsView labels = new LabelsView(activity);
        activity.setContentView(labels);
        List<String> styles = Arrays.asList("\u53cc\u53e5\u4e00\u538b", "\u53cc\u53e5\u62bc\u97f5", "\u4e00\u4e09\u56db\u62bc");
        // A raw formatter, as SetFragment writes them.
        labels.setLabels(styles, new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                return position + ":" + data;
            }
        });
        labels.setSelects(new int[]{0});

        assertEquals(3, labels.getChildCount());
        assertEquals("2:\u4e00\u4e09\u56db\u62bc", ((TextView) labels.getChildAt(2)).getText().toString());
        assertEquals(0, (int) labels.getSelectLabels().get(0));

        labels.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(2), labels.getSelectLabels());
        assertTrue(labels.getChildAt(2).isSelected());
        assertFalse(labels.getChildAt(0).isSelected());

        // Tapping the selected label again does not empty the selection.
        labels.getChildAt(2).performClick();
        assertEquals(Collections.singletonList(2), labels.getSelectLabels());

        // New labels start with the first one selected.
        labels.setLabels(Arrays.asList("\u4e94\u8a00\u8bd7", "\u4e03\u8a00\u8bd7"), new LabelsView.LabelFormatter() {
            @Override
            public CharSequence getLabelText(TextView textView, int position, Object data) {
                return (String) data;
            }
        });
        assertEquals(Collections.singletonList(0), labels.getSelectLabels());
    }
}
