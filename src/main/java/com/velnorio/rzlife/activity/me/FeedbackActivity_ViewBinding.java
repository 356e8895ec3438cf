/*
 * Fills FeedbackActivity's five view fields from a source view by id, throwing if any id is
 * missing or holds a view of the wrong type. No listeners are attached here, because the activity
 * sets its own. unbind() clears the fields and may be called only once.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view, so ids are searched across the whole window, toolbar included.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.mCheckBox1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mCheckBox1'", CheckBox.class);
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'mCheckBox2'", CheckBox.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", EditText.class);
    target.mAccessory = Utils.findRequiredViewAsType(source, R.id.accessory, "field 'mAccessory'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // Clearing target first makes any second call throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCheckBox1 = null;
    target.mCheckBox2 = null;
    target.mContent = null;
    target.mPhone = null;
    target.mAccessory = null;
  }
}
