/*
 * Connects MeFragment to its inflated view. The constructor looks up the four view fields by id
 * and gives each of the eleven menu rows a click listener, and every listener forwards to
 * target.onClick(View), which switches on the view id. Each row view is kept in its own field so
 * unbind() can remove exactly the listeners it set. unbind() works once; a second call throws
 * because target is already null.
 */
package com.velnorio.rzlife.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ColorFilterImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind() sets it to null, which marks the bindings as cleared.
   */
  private MeFragment target;

  /**
   * This field and the ten below each hold one clickable row, assigned in the same order as the
   * lookups in the constructor, so unbind() can detach its listener.
   */
  private View view2131231049;

  private View view2131231379;

  private View view2131231252;

  private View view2131231247;

  private View view2131231081;

  private View view2131230870;

  private View view2131231007;

  private View view2131230927;

  private View view2131230904;

  private View view2131230777;

  private View view2131231095;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    // One local is reused for each row lookup before the row is stored in its own field.
    View view;
    // findRequiredViewAsType fails if the id is missing or has the wrong type, and the quoted
    // description names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ColorFilterImageView.class);
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", TextView.class);
    target.mLogout = Utils.findRequiredViewAsType(source, R.id.login, "field 'mLogout'", TextView.class);
    view = Utils.findRequiredView(source, R.id.house_layout, "method 'onClick'");
    view2131231049 = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, so a double
    // tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The same pattern follows for each remaining row: look it up, store it, attach a listener
    // that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.purchase_house_layout, "method 'onClick'");
    view2131231379 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_layout, "method 'onClick'");
    view2131231252 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.online_pay_layout, "method 'onClick'");
    view2131231247 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.income_layout, "method 'onClick'");
    view2131231081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_layout, "method 'onClick'");
    view2131230870 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.feedback_layout, "method 'onClick'");
    view2131231007 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.coupon_layout, "method 'onClick'");
    view2131230927 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection_layout, "method 'onClick'");
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'onClick'");
    view2131230777 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.integral_layout, "method 'onClick'");
    view2131231095 = view;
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
    MeFragment target = this.target;
    // A null target means unbind() already ran, so this call throws instead of touching views that
    // are already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the views once they are unbound.
    target.mToolbar = null;
    target.mAvatar = null;
    target.mNickName = null;
    target.mLogout = null;

    // Each listener is removed before its reference is dropped, so the view can no longer call
    // back into the fragment.
    view2131231049.setOnClickListener(null);
    view2131231049 = null;
    view2131231379.setOnClickListener(null);
    view2131231379 = null;
    view2131231252.setOnClickListener(null);
    view2131231252 = null;
    view2131231247.setOnClickListener(null);
    view2131231247 = null;
    view2131231081.setOnClickListener(null);
    view2131231081 = null;
    view2131230870.setOnClickListener(null);
    view2131230870 = null;
    view2131231007.setOnClickListener(null);
    view2131231007 = null;
    view2131230927.setOnClickListener(null);
    view2131230927 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
    view2131230777.setOnClickListener(null);
    view2131230777 = null;
    view2131231095.setOnClickListener(null);
    view2131231095 = null;
  }
}
