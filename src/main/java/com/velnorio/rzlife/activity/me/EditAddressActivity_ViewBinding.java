/*
 * Looks up six required views in a source view and assigns them straight into the activity's
 * package-visible fields, then attaches a debounced click listener to the save button. The
 * one-argument constructor searches the window's decor view. unbind() undoes all of it and may be
 * called only once.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.SwitchView;
import com.velnorio.rzlife.widget.TextViewVector;

/**
 * Binds the edit-address views by id and wires R.id.save to the activity's onClick until
 * unbind() is called.
 */
public class EditAddressActivity_ViewBinding implements Unbinder {
  private EditAddressActivity target;

  /**
   * Kept so unbind() can detach the click listener from the save button after the target reference
   * has been cleared.
   */
  private View view;

  @UiThread
  public EditAddressActivity_ViewBinding(EditAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditAddressActivity_ViewBinding(final EditAddressActivity target, View source) {
    this.target = target;

    target.mArea = Utils.findRequiredViewAsType(source, R.id.area, "field 'mArea'", TextViewVector.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", EditText.class);
    target.mTag = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mTag'", EditText.class);
    target.mContacts = Utils.findRequiredViewAsType(source, R.id.contacts, "field 'mContacts'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mIsDefault = Utils.findRequiredViewAsType(source, R.id.is_default, "field 'mIsDefault'", SwitchView.class);
    // The description string appears in the exception findRequiredView throws when the layout
    // lacks R.id.save, so construction fails rather than leaving the button unwired.
    view = Utils.findRequiredView(source, R.id.save, "method 'onClick'");
    // Debounced so rapid repeated taps on R.id.save are collapsed before reaching onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditAddressActivity target = this.target;
    // A second unbind() finds target null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArea = null;
    target.mAddress = null;
    target.mTag = null;
    target.mContacts = null;
    target.mPhone = null;
    target.mIsDefault = null;

    // Removing the listener drops the anonymous class's captured reference to the activity.
    view.setOnClickListener(null);
    view = null;
  }
}
