/*
 * Connects ULifeDetailActivity's banner, two text views and list to the views with ids banner,
 * name, text and recyclerView, searching the decor view when no root is given. Each lookup fails
 * if the view is absent or of another type. unbind sets all four fields to null, and because it
 * clears target first, a second call throws.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.youth.banner.Banner;

public class ULifeDetailActivity_ViewBinding implements Unbinder {
  private ULifeDetailActivity target;

  @UiThread
  public ULifeDetailActivity_ViewBinding(ULifeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ULifeDetailActivity_ViewBinding(ULifeDetailActivity target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    // mDes is bound to the view whose id is text.
    target.mDes = Utils.findRequiredViewAsType(source, R.id.text, "field 'mDes'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ULifeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBanner = null;
    target.mName = null;
    target.mDes = null;
    target.mRecyclerView = null;
  }
}
