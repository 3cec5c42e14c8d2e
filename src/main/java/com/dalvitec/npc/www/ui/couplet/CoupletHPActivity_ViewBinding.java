/*
 * Fills CoupletHPActivity's recyclerView2 and titleView from the layout and routes back_iv clicks
 * to its onClick. unbind() clears these and removes the listener, and it fails if called twice.
 */
package com.dalvitec.npc.www.ui.couplet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

public class CoupletHPActivity_ViewBinding implements Unbinder {
  private CoupletHPActivity target;

  private View viewBackIv;

  @UiThread
  public CoupletHPActivity_ViewBinding(final CoupletHPActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerview2, "field 'recyclerView2'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", TextView.class);
    // back_iv is not stored on the activity, so it is kept here only so unbind() can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    viewBackIv = view;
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
    CoupletHPActivity target = this.target;
    // A second unbind() reaches this check with a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView2 = null;
    target.titleView = null;

    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
  }
}
