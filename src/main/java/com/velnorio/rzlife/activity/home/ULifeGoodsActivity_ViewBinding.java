/*
 * Assigns ULifeGoodsActivity's refresh layout and list fields from the views under a root view and
 * clears them on unbind; the constructor has to run before the activity touches either field.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;

/**
 * Binds refreshLayout and recyclerView. Each is required, so a layout missing one throws during
 * binding.
 */
public class ULifeGoodsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null and uses that to reject a second call.
   */
  private ULifeGoodsActivity target;

  @UiThread
  public ULifeGoodsActivity_ViewBinding(ULifeGoodsActivity target) {
    // Looks the views up in the decor view, which contains them only after the content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ULifeGoodsActivity_ViewBinding(ULifeGoodsActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ULifeGoodsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
  }
}
