/*
 * Fills RegActivity's four view fields from its layout and passes taps on the confirm view to
 * RegActivity.onClick, then undoes both in unbind. The get_code button is bound only as a field;
 * its listener comes from RegActivity.initSetting, so unbind does not touch it.
 */
package com.velnorio.rzlife.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

/**
 * Binds RegActivity's fields and wires the confirm handler; unbind detaches it.
 */
public class RegActivity_ViewBinding implements Unbinder {
  private RegActivity target;

  /**
   * Kept only so that unbind can remove the confirm listener.
   */
  private View confirmView;

  @UiThread
  public RegActivity_ViewBinding(RegActivity target) {
    // Binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegActivity_ViewBinding(final RegActivity target, View source) {
    this.target = target;

    View view;
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    target.mGetCode = Utils.findRequiredViewAsType(source, R.id.get_code, "field 'mGetCode'", Button.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    // Each lookup throws if the id is missing from the layout, quoting the description string.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onClick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RegActivity target = this.target;
    // A second unbind throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPhone = null;
    target.mCode = null;
    target.mGetCode = null;
    target.mPassword = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
