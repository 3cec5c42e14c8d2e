/*
 * Binds HttpImageListActivity's title and RecyclerView fields and sends clicks on the back view to
 * its onClick through a debouncing listener. The fields are set in the constructor, and unbind
 * nulls them and detaches the back listener. A second unbind throws because the target has already
 * been cleared.
 */
package com.dalvitec.npc.www.ui.webimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

public class HttpImageListActivity_ViewBinding implements Unbinder {
    private HttpImageListActivity target;

    private View backView;

    @UiThread
    public HttpImageListActivity_ViewBinding(final HttpImageListActivity target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The description names onClick, so a layout without the back id fails here with a message
        // about that method.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Every click goes to the activity's single onClick, which switches on the view
                // id.
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy keeps the target usable for clearing its fields after the field itself is
        // set to null.
        HttpImageListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.mRecyclerView = null;

        // Clearing the listener lets go of the anonymous class and the target it captured.
        backView.setOnClickListener(null);
        backView = null;
    }
}
