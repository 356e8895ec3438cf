/*
 * Links LoanActivity's two RecyclerViews to the left_category and right_category views under a
 * source view, which defaults to the window's decor view, and nulls them in unbind.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class LoanActivity_ViewBinding implements Unbinder {
  private LoanActivity target;

  @UiThread
  public LoanActivity_ViewBinding(LoanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoanActivity_ViewBinding(LoanActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not a RecyclerView makes this required lookup throw.
    target.mLeftRecyclerView = Utils.findRequiredViewAsType(source, R.id.left_category, "field 'mLeftRecyclerView'", RecyclerView.class);
    target.mRightRecyclerView = Utils.findRequiredViewAsType(source, R.id.right_category, "field 'mRightRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoanActivity target = this.target;
    // target is cleared on the first unbind, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftRecyclerView = null;
    target.mRightRecyclerView = null;
  }
}
