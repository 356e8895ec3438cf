/*
 * Binds only HouseActivity's list view: the constructor sets mRecyclerView from the root view, and
 * unbind sets it back to null and throws if called twice.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

/**
 * Binds HouseActivity's house list by id; unbind() clears it again.
 */
public class HouseActivity_ViewBinding implements Unbinder {
  private HouseActivity target;

  @UiThread
  public HouseActivity_ViewBinding(HouseActivity target) {
    // Uses the decor view as root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseActivity_ViewBinding(HouseActivity target, View source) {
    this.target = target;

    // Throws if recyclerView is missing under source or is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
