/*
 * Binds the four view fields of PurchaseHouseActivity by id. It looks them up in the window's
 * decor view unless a source view is given. findRequiredViewAsType throws if a view is missing or
 * of another type, and names the field in its message. unbind sets those fields to null once and
 * throws IllegalStateException on a second call. That is why the activity's network callbacks
 * check mRefreshLayout for null.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.flyco.tablayout.SegmentTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;

public class PurchaseHouseActivity_ViewBinding implements Unbinder {
  private PurchaseHouseActivity target;

  @UiThread
  public PurchaseHouseActivity_ViewBinding(PurchaseHouseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseHouseActivity_ViewBinding(PurchaseHouseActivity target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.segment_tab, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseHouseActivity target = this.target;
    // target is cleared right after this check, so a repeated unbind is caught here instead of
    // nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
