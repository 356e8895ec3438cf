/*
 * Fills PostNotifyActivity's refresh layout and list fields from views found by id, and empties
 * them in unbind. Either constructor does the binding, and unbind may run only once.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;

/**
 * Binds PostNotifyActivity's refresh layout and parcel notice list; unbind() clears them again.
 */
public class PostNotifyActivity_ViewBinding implements Unbinder {
  private PostNotifyActivity target;

  @UiThread
  public PostNotifyActivity_ViewBinding(PostNotifyActivity target) {
    // Searches the window's decor view, so the content view must already be set or the lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostNotifyActivity_ViewBinding(PostNotifyActivity target, View source) {
    this.target = target;

    // Throws if no view has this id; the quoted field name goes into that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostNotifyActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
