/*
 * Assigns HouseAddActivity's two ClearEditText fields from the source view by id, failing at once
 * if either is missing or of another type. unbind() nulls them and the stored target, so a
 * repeated unbind() throws.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ClearEditText;

public class HouseAddActivity_ViewBinding implements Unbinder {
  private HouseAddActivity target;

  @UiThread
  public HouseAddActivity_ViewBinding(HouseAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseAddActivity_ViewBinding(HouseAddActivity target, View source) {
    this.target = target;

    target.mIdentity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'mIdentity'", ClearEditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseAddActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIdentity = null;
    target.mCode = null;
  }
}
