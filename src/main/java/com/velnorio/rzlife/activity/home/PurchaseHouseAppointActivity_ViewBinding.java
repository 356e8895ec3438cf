/*
 * Connects the activity's view fields to views in its layout and clears them again. The
 * constructor narrows the search root to base_container, then looks up each id and casts it to the
 * field's type. unbind drops the target and sets every field to null, so code that runs later in
 * the activity has to check for null.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ClearEditText;

public class PurchaseHouseAppointActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null means the bindings were already cleared.
   */
  private PurchaseHouseAppointActivity target;

  @UiThread
  public PurchaseHouseAppointActivity_ViewBinding(PurchaseHouseAppointActivity target) {
    // Starts from the window's decor view, which the next constructor narrows before any lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseHouseAppointActivity_ViewBinding(PurchaseHouseAppointActivity target,
      View source) {
    this.target = target;
    // The screen's layout sits in base_container; the wrapper around it (common_base's base_root,
    // AppCompat's action_bar_root) reuses two of its ids, so the lookups start there.
    source = source.findViewById(R.id.base_container);

    // Each lookup throws IllegalStateException naming the field when the id is missing under
    // base_container or the view has another type.
    target.mActionRoot = Utils.findRequiredViewAsType(source, R.id.action_bar_root, "field 'mActionRoot'", LinearLayout.class);
    target.mBaseRoot = Utils.findRequiredViewAsType(source, R.id.base_root, "field 'mBaseRoot'", LinearLayout.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", ClearEditText.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", ClearEditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", ClearEditText.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mName'", ClearEditText.class);
    target.mHouse = Utils.findRequiredViewAsType(source, R.id.add_house, "field 'mHouse'", ClearEditText.class);
    target.mManCheckBox = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mManCheckBox'", CheckBox.class);
    target.mWomanCheckBox = Utils.findRequiredViewAsType(source, R.id.button2, "field 'mWomanCheckBox'", CheckBox.class);
    target.mDescription = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDescription'", ClearEditText.class);
    target.mConfirm = Utils.findRequiredViewAsType(source, R.id.confirm, "field 'mConfirm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PurchaseHouseAppointActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above and throws rather than repeating.
    this.target = null;

    // From here on, listeners or network callbacks that reach these fields see null.
    target.mActionRoot = null;
    target.mBaseRoot = null;
    target.mTitle = null;
    target.mTime = null;
    target.mPhone = null;
    target.mName = null;
    target.mHouse = null;
    target.mManCheckBox = null;
    target.mWomanCheckBox = null;
    target.mDescription = null;
    target.mConfirm = null;
  }
}
