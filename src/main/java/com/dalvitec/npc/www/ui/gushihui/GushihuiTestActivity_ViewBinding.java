/*
 * Binds GushihuiTestActivity's list and title views from source into its fields and routes
 * back-button clicks to the activity's onClick. unbind clears those fields, detaches the listener,
 * and throws if called again.
 */
package com.dalvitec.npc.www.ui.gushihui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

public class GushihuiTestActivity_ViewBinding implements Unbinder {
  private GushihuiTestActivity target;

  /**
   * Kept so unbind can remove the listener set in the constructor.
   */
  private View viewBtnBack;

  @UiThread
  public GushihuiTestActivity_ViewBinding(final GushihuiTestActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or not a RecyclerView; the string names the field in that
    // error.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // The debouncing listener ignores rapid repeat clicks before reaching onClick.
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
    GushihuiTestActivity target = this.target;
    // The first unbind clears target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.titleView = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
