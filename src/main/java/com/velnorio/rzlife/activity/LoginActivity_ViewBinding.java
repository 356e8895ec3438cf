/*
 * Connects LoginActivity's layout views to its fields and click handler, and undoes this in
 * unbind. The constructor looks up each id under the source view and assigns the four fields. It
 * also gives five views a debounced listener that passes the tapped View to target.onClick, which
 * tells them apart by id. Each of those five views is kept in a field here so unbind can remove
 * its listener later. unbind may be called only once.
 */
package com.velnorio.rzlife.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

/**
 * Binds LoginActivity's fields and sends taps on its five click ids (login, reg, forget_pwd, line1,
 * radioGroup1; pinned in public.xml) to LoginActivity.onClick; unbind detaches them.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind sees the null and throws.
   */
  private LoginActivity target;

  /**
   * These views are kept only so unbind can detach their listeners; they hold no other state.
   */
  private View view2131231664;

  private View view2131231382;

  private View view2131231201;

  private View view2131231404;

  private View view2131231029;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // An activity binds against its window's decor view, so every id is searched for across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // A missing id fails at once with an exception quoting this description, rather than leaving a
    // null field.
    view = Utils.findRequiredView(source, R.id.line1, "field 'mLinearLayout' and method 'onClick'");
    target.mLinearLayout = Utils.castView(view, R.id.line1, "field 'mLinearLayout'", LinearLayout.class);
    view2131231664 = view;
    // The debounced listener drops taps that arrive before the first one has been handled, so a
    // quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.radioGroup1, "field 'mRadioGroup' and method 'onClick'");
    target.mRadioGroup = Utils.castView(view, R.id.radioGroup1, "field 'mRadioGroup'", RadioGroup.class);
    view2131231382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two fields get no listener, so unbind only nulls them.
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mPwd = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login, "method 'onClick'");
    view2131231201 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.reg, "method 'onClick'");
    view2131231404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'onClick'");
    view2131231029 = view;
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
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that a repeat call fails instead of working on views that
    // were already nulled.
    this.target = null;

    target.mLinearLayout = null;
    target.mRadioGroup = null;
    target.mPhone = null;
    target.mPwd = null;

    // Removing the listeners also drops their references to the activity, since each anonymous
    // listener holds target.
    view2131231664.setOnClickListener(null);
    view2131231664 = null;
    view2131231382.setOnClickListener(null);
    view2131231382 = null;
    view2131231201.setOnClickListener(null);
    view2131231201 = null;
    view2131231404.setOnClickListener(null);
    view2131231404 = null;
    view2131231029.setOnClickListener(null);
    view2131231029 = null;
  }
}
