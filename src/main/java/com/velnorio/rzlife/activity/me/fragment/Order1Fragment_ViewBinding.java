/*
 * Looks up the RecyclerView and SmartRefreshLayout in the view passed in and writes them into
 * Order1Fragment's fields. The fragment's code then reads those fields directly; unbind() sets
 * them back to null and works once per binding.
 */
package com.velnorio.rzlife.activity.me.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;

/**
 * Binds the order list and its refresh layout in the fragment's view; unbind() clears them again.
 */
public class Order1Fragment_ViewBinding implements Unbinder {
  private Order1Fragment target;

  @UiThread
  public Order1Fragment_ViewBinding(Order1Fragment target, View source) {
    this.target = target;

    // ButterKnife fails at once if the id is absent or the view has another type, so the layout
    // must provide both views.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Order1Fragment target = this.target;
    // target becomes null before the fields are cleared. A repeated unbind() therefore throws here
    // rather than clearing an already released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
