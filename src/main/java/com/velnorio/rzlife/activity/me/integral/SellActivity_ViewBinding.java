/*
 * Binds the five ClearEditText fields of SellActivity to views in its layout and later clears
 * them. The constructors assign each id's view to its field, and unbind clears the stored activity
 * and then every field, so a binding can be unbound only once.
 */
package com.velnorio.rzlife.activity.me.integral;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ClearEditText;

public class SellActivity_ViewBinding implements Unbinder {
  private SellActivity target;

  @UiThread
  public SellActivity_ViewBinding(SellActivity target) {
    // With no root given, the search starts at the window's decor view, which covers the whole
    // activity content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SellActivity_ViewBinding(SellActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view is not a
    // ClearEditText.
    target.mIntegralNum = Utils.findRequiredViewAsType(source, R.id.integral_num, "field 'mIntegralNum'", ClearEditText.class);
    target.mIntegralMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mIntegralMoney'", ClearEditText.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", ClearEditText.class);
    target.mContacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'mContacts'", ClearEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SellActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind fails the check above instead of silently
    // nulling again.
    this.target = null;

    target.mIntegralNum = null;
    target.mIntegralMoney = null;
    target.mTime = null;
    target.mContacts = null;
    target.mPhone = null;
  }
}
