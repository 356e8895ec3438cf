/*
 * Fills SellIntegralActivity's list field from the view with id recyclerView and empties it in
 * unbind; unlike the other activities here, it binds no refresh layout.
 */
package com.velnorio.rzlife.activity.me.integral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

/**
 * Binds SellIntegralActivity's list of my listings; unbind() clears it again.
 */
public class SellIntegralActivity_ViewBinding implements Unbinder {
  private SellIntegralActivity target;

  @UiThread
  public SellIntegralActivity_ViewBinding(SellIntegralActivity target) {
    // Looks in the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellIntegralActivity_ViewBinding(SellIntegralActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellIntegralActivity target = this.target;
    // Throws on a repeat unbind, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
