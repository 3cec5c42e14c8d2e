/*
 * Fills CoupletHotActivity's tabLayout_home, viewpager_home and titleView from the layout and
 * routes back_iv clicks to its onClick. unbind() reverses this once, and a second call throws.
 */
package com.dalvitec.npc.www.ui.couplet;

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

public class CoupletHotActivity_ViewBinding implements Unbinder {
  private CoupletHotActivity target;

  private View viewBackIv;

  @UiThread
  public CoupletHotActivity_ViewBinding(final CoupletHotActivity target, View source) {
    this.target = target;

    View view;
    // These three must be set before initView runs, because setupPager uses the ViewPager and the
    // TabLayout right away.
    target.tabLayout_home = Utils.findRequiredViewAsType(source, R.id.tab_layout_home, "field 'tabLayout_home'", TabLayout.class);
    target.viewpager_home = Utils.findRequiredViewAsType(source, R.id.viewpager_home, "field 'viewpager_home'", ViewPager.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    viewBackIv = view;
    // The debouncing listener ignores a second back tap that arrives too soon, so finish() is not
    // called twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CoupletHotActivity target = this.target;
    // The binding's target is cleared before the fields, so if anything below throws, a retry
    // fails here instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout_home = null;
    target.viewpager_home = null;
    target.titleView = null;

    // Detaching the listener drops its reference to the activity through the captured target.
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
