/*
 * Connects ULifeActivity's three view fields to the views in its layout and later clears them. The
 * constructor looks up each id under the given root, or under the decor view when no root is
 * given, and fails if a view is missing or has the wrong type. unbind sets the fields to null and
 * may be called only once.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.velnorio.rzlife.R;
import com.youth.banner.Banner;

public class ULifeActivity_ViewBinding implements Unbinder {
  private ULifeActivity target;

  @UiThread
  public ULifeActivity_ViewBinding(ULifeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ULifeActivity_ViewBinding(ULifeActivity target, View source) {
    this.target = target;

    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.content, "field 'mFlexboxLayout'", FlexboxLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ULifeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.mBanner = null;
    target.mFlexboxLayout = null;
    target.mRecyclerView = null;
  }
}
