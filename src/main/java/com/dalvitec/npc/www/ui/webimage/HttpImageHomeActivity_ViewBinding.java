/*
 * Binds HttpImageHomeActivity's title, tab layout and pager fields, and routes clicks on the back
 * view to its onClick. The back view is kept in a field so that unbind can detach its listener
 * later. unbind clears the fields and the listener once, and throws if it is called again.
 */
package com.dalvitec.npc.www.ui.webimage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

public class HttpImageHomeActivity_ViewBinding implements Unbinder {
    private HttpImageHomeActivity target;

    private View backView;

    @UiThread
    public HttpImageHomeActivity_ViewBinding(final HttpImageHomeActivity target, View source) {
        this.target = target;

        View view;
        target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
        target.tabLayout_home = Utils.findRequiredViewAsType(source, R.id.tabLayout_home, "field 'tabLayout_home'", TabLayout.class);
        target.viewpager_home = Utils.findRequiredViewAsType(source, R.id.viewpager_home, "field 'viewpager_home'", ViewPager.class);
        // The description names the method, so a missing back view is reported as a missing target
        // for onClick.
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        backView = view;
        // The debouncing listener filters rapid repeat clicks before they reach onClick, so a
        // quick double tap does not call finish twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HttpImageHomeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleView = null;
        target.tabLayout_home = null;
        target.viewpager_home = null;

        // Detaching the listener drops the anonymous class, which holds the final target captured
        // when the binding was built.
        backView.setOnClickListener(null);
        backView = null;
    }
}
