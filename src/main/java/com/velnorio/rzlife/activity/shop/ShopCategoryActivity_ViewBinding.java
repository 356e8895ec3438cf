/*
 * Binds ShopCategoryActivity's four @BindView fields to views found by id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity window's decor view
 * as that root. findRequiredViewAsType throws an exception naming the field if a view is absent or
 * of another type. unbind may be called only once; a second call throws IllegalStateException
 * because target is already null.
 */
package com.velnorio.rzlife.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class ShopCategoryActivity_ViewBinding implements Unbinder {
  private ShopCategoryActivity target;

  @UiThread
  public ShopCategoryActivity_ViewBinding(ShopCategoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopCategoryActivity_ViewBinding(ShopCategoryActivity target, View source) {
    this.target = target;

    target.mSearch = Utils.findRequiredViewAsType(source, R.id.search, "field 'mSearch'", EditText.class);
    target.mActionSearch = Utils.findRequiredViewAsType(source, R.id.action0, "field 'mActionSearch'", Button.class);
    target.mLeftCategoryRV = Utils.findRequiredViewAsType(source, R.id.left_category, "field 'mLeftCategoryRV'", RecyclerView.class);
    target.mRightCategoryRV = Utils.findRequiredViewAsType(source, R.id.right_category, "field 'mRightCategoryRV'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearch = null;
    target.mActionSearch = null;
    target.mLeftCategoryRV = null;
    target.mRightCategoryRV = null;
  }
}
