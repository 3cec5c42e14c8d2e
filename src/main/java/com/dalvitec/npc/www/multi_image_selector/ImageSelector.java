package com.dalvitec.npc.www.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picture picker for a result. The picker answers RESULT_OK with exactly count
 * pictures, an ArrayList of bean.Image under "select_result", or RESULT_CANCELED on back.
 */
public class ImageSelector {

    private int count = 1;

    public static ImageSelector create() {
        return new ImageSelector();
    }

    /**
     * The picker lists stored pictures only and offers no camera entry, so this changes
     * nothing (every caller passes false).
     */
    public ImageSelector showCamera(boolean show) {
        return this;
    }

    /** How many pictures must be chosen before the choice can be confirmed. */
    public ImageSelector count(int count) {
        this.count = count;
        return this;
    }

    /** Several pictures are chosen, count of them; the picker always works this way. */
    public ImageSelector multi() {
        return this;
    }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ImageSelectorActivity.class);
        intent.putExtra(ImageSelectorActivity.EXTRA_COUNT, count);
        activity.startActivityForResult(intent, requestCode);
    }
}
