/*
 * Points HttpImageActivity's two annotated fields at views in the inflated layout, and clears them
 * again on unbind. unbind works once and throws on a second call.
 */
package com.dalvitec.npc.www.ui.webimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

public class HttpImageActivity_ViewBinding implements Unbinder {
    private HttpImageActivity target;

    @UiThread
    public HttpImageActivity_ViewBinding(HttpImageActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view has another type, so a
        // layout without these views stops binding here.
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.imageview = Utils.findRequiredViewAsType(source, R.id.imageview, "field 'imageview'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HttpImageActivity target = this.target;
        // On a second call target is already null, so this throws instead of clearing the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.imageview = null;
    }
}
