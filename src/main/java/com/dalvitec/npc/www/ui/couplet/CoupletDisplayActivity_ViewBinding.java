/*
 * Looks up the views of a CoupletDisplayActivity layout by resource id, stores them in the
 * activity's fields and sends clicks on seven views to the activity's single onClick(View). The
 * constructor must run on the UI thread, after the layout exists. Butter Knife's Utils throws if a
 * required id is missing or has the wrong type. unbind() reverses all of this. It clears the
 * activity's fields and the listeners, so a view that outlives the activity no longer reaches it.
 */
package com.dalvitec.npc.www.ui.couplet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

/**
 * Instances are single use: after unbind() the target is null and a second unbind() fails.
 */
public class CoupletDisplayActivity_ViewBinding implements Unbinder {
  private CoupletDisplayActivity target;

  /**
   * Each viewXxx field keeps a clicked view only so unbind() can remove its listener. Most of
   * these views are not stored on the activity.
   */
  private View viewBtHp;

  private View viewBackIv;

  private View viewBtFont;

  private View viewBtSave;

  private View viewBtText;

  private View viewBtColor;

  private View viewShareSave;

  @UiThread
  public CoupletDisplayActivity_ViewBinding(final CoupletDisplayActivity target, View source) {
    this.target = target;

    View view;
    target.mlLayout = Utils.findRequiredViewAsType(source, R.id.ml_layout, "field 'mlLayout'", LinearLayout.class);
    target.mrLayout = Utils.findRequiredViewAsType(source, R.id.mr_layout, "field 'mrLayout'", LinearLayout.class);
    target.adviewlyout = Utils.findRequiredViewAsType(source, R.id.adviewlyout, "field 'adviewlyout'", LinearLayout.class);
    target.l_top_Image = Utils.findRequiredViewAsType(source, R.id.l_top_Image, "field 'l_top_Image'", ImageView.class);
    target.l_btm_Image = Utils.findRequiredViewAsType(source, R.id.l_btm_Image, "field 'l_btm_Image'", ImageView.class);
    target.r_top_Image = Utils.findRequiredViewAsType(source, R.id.r_top_Image, "field 'r_top_Image'", ImageView.class);
    target.r_btm_Image = Utils.findRequiredViewAsType(source, R.id.r_btm_Image, "field 'r_btm_Image'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleView'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.bitmapLayout = Utils.findRequiredViewAsType(source, R.id.bitmap_layout, "field 'bitmapLayout'", LinearLayout.class);
    // bt_hp is the only id that is both an activity field and a click target, so one lookup serves
    // both. castView then checks that it is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.bt_hp, "field 'hpLayout' and method 'onClick'");
    target.hpLayout = Utils.castView(view, R.id.bt_hp, "field 'hpLayout'", LinearLayout.class);
    viewBtHp = view;
    // DebouncingOnClickListener drops clicks that follow too quickly on another bound click, which
    // keeps a double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.fontRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview2, "field 'fontRecyclerView'", RecyclerView.class);
    target.hpRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview3, "field 'hpRecyclerView'", RecyclerView.class);
    target.colorRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview4, "field 'colorRecyclerView'", RecyclerView.class);
    // back_iv, bt_font, bt_save, bt_text, bt_color and share_save are click targets only. onClick
    // has to tell them apart by the view's id.
    view = Utils.findRequiredView(source, R.id.back_iv, "method 'onClick'");
    viewBackIv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_font, "method 'onClick'");
    viewBtFont = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onClick'");
    viewBtSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_text, "method 'onClick'");
    viewBtText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_color, "method 'onClick'");
    viewBtColor = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_save, "method 'onClick'");
    viewShareSave = view;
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
    CoupletDisplayActivity target = this.target;
    // Reading the target into a local and checking it first makes a repeated unbind() fail loudly
    // instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own reference first means that if a later line throws, this binding
    // is already marked as unbound.
    this.target = null;

    target.mlLayout = null;
    target.mrLayout = null;
    target.adviewlyout = null;
    target.l_top_Image = null;
    target.l_btm_Image = null;
    target.r_top_Image = null;
    target.r_btm_Image = null;
    target.titleView = null;
    target.recyclerView = null;
    target.bitmapLayout = null;
    target.hpLayout = null;
    target.fontRecyclerView = null;
    target.hpRecyclerView = null;
    target.colorRecyclerView = null;

    // Removing the listeners matters because each anonymous listener holds the activity through
    // the captured target.
    viewBtHp.setOnClickListener(null);
    viewBtHp = null;
    viewBackIv.setOnClickListener(null);
    viewBackIv = null;
    viewBtFont.setOnClickListener(null);
    viewBtFont = null;
    viewBtSave.setOnClickListener(null);
    viewBtSave = null;
    viewBtText.setOnClickListener(null);
    viewBtText = null;
    viewBtColor.setOnClickListener(null);
    viewBtColor = null;
    viewShareSave.setOnClickListener(null);
    viewShareSave = null;
  }
}
