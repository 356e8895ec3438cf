/*
 * Links HuXingDetailActivity's eight view fields to views found by id under a source view, and
 * clears them again in unbind. The one-argument constructor uses the activity window's decor view
 * as source, so the content layout must already be set.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.youth.banner.Banner;

public class HuXingDetailActivity_ViewBinding implements Unbinder {
  private HuXingDetailActivity target;

  @UiThread
  public HuXingDetailActivity_ViewBinding(HuXingDetailActivity target) {
    // Delegates to the two-argument constructor, searching the whole window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HuXingDetailActivity_ViewBinding(HuXingDetailActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type makes
    // findRequiredViewAsType throw, and the quoted field name goes into that error message.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'mPrice'", TextView.class);
    target.mLine1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'mLine1'", TextView.class);
    target.mLine2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mLine2'", TextView.class);
    target.mLine3 = Utils.findRequiredViewAsType(source, R.id.line3, "field 'mLine3'", TextView.class);
    target.mLine4 = Utils.findRequiredViewAsType(source, R.id.icon_text_4, "field 'mLine4'", TextView.class);
    target.mLine5 = Utils.findRequiredViewAsType(source, R.id.action0, "field 'mLine5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HuXingDetailActivity target = this.target;
    // target is nulled on the first call, so a second unbind lands here and throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the views be collected while the activity object may still
    // be referenced.
    target.mBanner = null;
    target.mTitle = null;
    target.mPrice = null;
    target.mLine1 = null;
    target.mLine2 = null;
    target.mLine3 = null;
    target.mLine4 = null;
    target.mLine5 = null;
  }
}
