/*
 * Binds GushihuiInfoActivity's views: the constructor finds the title, content and ad container
 * views in source, assigns them to the activity's fields, and routes back-button clicks to the
 * activity's onClick. unbind clears those fields and detaches the listener, and may run only once.
 */
package com.dalvitec.npc.www.ui.gushihui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

public class GushihuiInfoActivity_ViewBinding implements Unbinder {
  private GushihuiInfoActivity target;

  /**
   * Kept so unbind can detach the listener set in the constructor.
   */
  private View viewBtnBack;

  @UiThread
  public GushihuiInfoActivity_ViewBinding(final GushihuiInfoActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or of the wrong type; the string names the field in that error.
    target.titleView = Utils.findRequiredViewAsType(source, R.id.titleView, "field 'titleView'", TextView.class);
    target.msgView = Utils.findRequiredViewAsType(source, R.id.msgView, "field 'msgView'", TextView.class);
    target.gdtTempView = Utils.findRequiredViewAsType(source, R.id.gdtTempView, "field 'gdtTempView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    viewBtnBack = view;
    // The debouncing listener drops rapid repeat clicks before calling onClick.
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
    GushihuiInfoActivity target = this.target;
    // A second unbind fails here, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.msgView = null;
    target.gdtTempView = null;

    viewBtnBack.setOnClickListener(null);
    viewBtnBack = null;
  }
}
