/*
 * Connects the five form views of PropertyRepairActivity to its fields and later clears them. The
 * constructor finds each id in the given root and casts it, failing at once if a view is absent or
 * of another type. unbind nulls the target link and then the fields, and throws if called a second
 * time.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ClearEditText;

public class PropertyRepairActivity_ViewBinding implements Unbinder {
  private PropertyRepairActivity target;

  @UiThread
  public PropertyRepairActivity_ViewBinding(PropertyRepairActivity target) {
    // Without an explicit root, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PropertyRepairActivity_ViewBinding(PropertyRepairActivity target, View source) {
    this.target = target;

    target.mHouse = Utils.findRequiredViewAsType(source, R.id.add_house, "field 'mHouse'", TextView.class);
    target.mDes = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDes'", ClearEditText.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.attr, "field 'mFlexboxLayout'", FlexboxLayout.class);
    target.mContacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'mContacts'", ClearEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PropertyRepairActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above.
    this.target = null;

    target.mHouse = null;
    target.mDes = null;
    target.mFlexboxLayout = null;
    target.mContacts = null;
    target.mPhone = null;
  }
}
