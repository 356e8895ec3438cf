/*
 * Binds IntegralDetailActivity's eight TextView fields to views in its layout and sets them back
 * to null when unbind is called.
 */
package com.velnorio.rzlife.activity.me.integral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class IntegralDetailActivity_ViewBinding implements Unbinder {

  private IntegralDetailActivity target;

  @UiThread
  public IntegralDetailActivity_ViewBinding(IntegralDetailActivity target) {
    // Uses the window's decor view as the root searched for each id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IntegralDetailActivity_ViewBinding(IntegralDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or not a TextView, so a layout missing any
    // of these ids fails at bind time.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.price, "field 'mPrice'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mContacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'mContacts'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", TextView.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm_action, "field 'mConfirm'", TextView.class);
    target.mConfirm2 = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralDetailActivity target = this.target;
    // A second unbind call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's load() callback sees mTitle as null and returns without touching
    // any view.
    target.mTitle = null;
    target.mPrice = null;
    target.mTime = null;
    target.mContacts = null;
    target.mPhone = null;
    target.mStatus = null;
    target.mConfirm = null;
    target.mConfirm2 = null;
  }
}
