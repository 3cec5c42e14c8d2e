/*
 * Connects AutographAcitivity to its layout. The constructor looks up five views by ID and stores
 * them in the activity's fields, then attaches a listener to seven views that forwards each click
 * to the activity's onClick. findRequiredView and findRequiredViewAsType throw if an ID is missing
 * from source or has the wrong type, so the layout must contain every one of them. unbind reverses
 * all of this and may be called only once.
 */
package com.dalvitec.npc.www.ui.couplet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dalvitec.npc.www.R;

public class AutographAcitivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private AutographAcitivity target;

  /**
   * Each clickable view is kept so that unbind can detach its listener.
   */
  private View viewBack;

  private View viewGenerate;

  private View viewShareChooser;

  private View viewMoreShare;

  private View viewWechatShare;

  private View viewWechatFriendShare;

  private View viewSave;

  @UiThread
  public AutographAcitivity_ViewBinding(final AutographAcitivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
    target.inputView = Utils.findRequiredViewAsType(source, R.id.et_input_view, "field 'inputView'", EditText.class);
    target.fontRecyclerView = Utils.findRequiredViewAsType(source, R.id.fontRecyclerView, "field 'fontRecyclerView'", RecyclerView.class);
    target.bitmapLayout = Utils.findRequiredViewAsType(source, R.id.bitmapLayout, "field 'bitmapLayout'", LinearLayout.class);
    target.adviewlyout = Utils.findRequiredViewAsType(source, R.id.adview, "field 'adviewlyout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    viewBack = view;
    // Butter Knife's debouncing listener ignores further clicks on any bound view until a posted
    // re-enable runs on the main looper, so a quick double tap starts only one save or share.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_generate, "method 'onClick'");
    viewGenerate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_share, "method 'onClick'");
    viewWechatShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_friend_share, "method 'onClick'");
    viewWechatFriendShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_chooser, "method 'onClick'");
    viewShareChooser = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.more_share, "method 'onClick'");
    viewMoreShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    viewSave = view;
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
    AutographAcitivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields lets the activity drop its references to the old view tree.
    target.titleView = null;
    target.inputView = null;
    target.fontRecyclerView = null;
    target.bitmapLayout = null;
    target.adviewlyout = null;

    // Removing each listener breaks the link from the view back to the target through the
    // anonymous listener.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGenerate.setOnClickListener(null);
    viewGenerate = null;
    viewWechatShare.setOnClickListener(null);
    viewWechatShare = null;
    viewWechatFriendShare.setOnClickListener(null);
    viewWechatFriendShare = null;
    viewShareChooser.setOnClickListener(null);
    viewShareChooser = null;
    viewMoreShare.setOnClickListener(null);
    viewMoreShare = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
