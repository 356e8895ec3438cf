/*
 * Attaches an IntegralActivity's views to its fields and sends clicks on three views to its
 * onClick. The constructor fills the fields and sets the click listeners, and unbind undoes both.
 * The three view fields keep the clicked views so unbind can reach them after construction.
 * Bindings can be cleared only once.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.widget.MsgView;
import com.velnorio.rzlife.R;

public class IntegralActivity_ViewBinding implements Unbinder {
  private IntegralActivity target;

  /**
   * Each of these three fields keeps one clickable view so unbind can later remove its listener.
   */
  private View view2131296488;

  private View view2131296489;

  private View view2131296490;

  @UiThread
  public IntegralActivity_ViewBinding(IntegralActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // activity window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralActivity_ViewBinding(final IntegralActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time if a view is missing or of the wrong type, instead of
    // leaving the field null.
    target.mIntegralNum = Utils.findRequiredViewAsType(source, R.id.integral_num, "field 'mIntegralNum'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mBuyerNum = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'mBuyerNum'", MsgView.class);
    target.mSellerNum = Utils.findRequiredViewAsType(source, R.id.seller_num, "field 'mSellerNum'", MsgView.class);
    view = Utils.findRequiredView(source, R.id.info, "method 'onClick'");
    view2131296488 = view;
    // The debouncing listener drops quick repeat clicks before passing the view to the activity's
    // shared onClick, which tells the three views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.income, "method 'onClick'");
    view2131296489 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.post, "method 'onClick'");
    view2131296490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIntegralNum = null;
    target.mRecyclerView = null;
    target.mBuyerNum = null;
    target.mSellerNum = null;

    // Removing the listeners drops the anonymous listeners, which capture the activity, from the
    // views.
    view2131296488.setOnClickListener(null);
    view2131296488 = null;
    view2131296489.setOnClickListener(null);
    view2131296489 = null;
    view2131296490.setOnClickListener(null);
    view2131296490 = null;
  }
}
