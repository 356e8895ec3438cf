/*
 * Binds the six input views of HouseAddMemberActivity to their fields by layout id, and clears
 * them again on unbind. The one-argument constructor searches the activity's decor view; the
 * two-argument one searches any given root view.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ClearEditText;

public class HouseAddMemberActivity_ViewBinding implements Unbinder {
  private HouseAddMemberActivity target;

  @UiThread
  public HouseAddMemberActivity_ViewBinding(HouseAddMemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseAddMemberActivity_ViewBinding(HouseAddMemberActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up by id and casts it to the given class; the quoted
    // field name is used in the exception raised when the view is missing.
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", ClearEditText.class);
    target.mIdentity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'mIdentity'", ClearEditText.class);
    target.mCheckBox1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mCheckBox1'", CheckBox.class);
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'mCheckBox2'", CheckBox.class);
    target.mAge = Utils.findRequiredViewAsType(source, R.id.age, "field 'mAge'", ClearEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", ClearEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HouseAddMemberActivity target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer holds on to the activity.
    this.target = null;

    target.mName = null;
    target.mIdentity = null;
    target.mCheckBox1 = null;
    target.mCheckBox2 = null;
    target.mAge = null;
    target.mPhone = null;
  }
}
