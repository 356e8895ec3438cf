/*
 * Binds GoodsActivity's two RecyclerView fields to left_category and right_category, searching the
 * decor view when no source view is given. unbind nulls them, and because it also clears target, a
 * second unbind throws.
 */
package com.velnorio.rzlife.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class GoodsActivity_ViewBinding implements Unbinder {
  private GoodsActivity target;

  @UiThread
  public GoodsActivity_ViewBinding(GoodsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsActivity_ViewBinding(GoodsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when either id is missing or its view is not a RecyclerView.
    target.mLeftRecyclerView = Utils.findRequiredViewAsType(source, R.id.left_category, "field 'mLeftRecyclerView'", RecyclerView.class);
    target.mRightRecyclerView = Utils.findRequiredViewAsType(source, R.id.right_category, "field 'mRightRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftRecyclerView = null;
    target.mRightRecyclerView = null;
  }
}
