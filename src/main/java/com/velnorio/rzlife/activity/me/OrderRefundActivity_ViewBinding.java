/*
 * Connects OrderRefundActivity's order labels, quantity controls, reason field, image flexbox and
 * confirm button to views in its layout, and clears those fields when unbound.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.velnorio.rzlife.R;

public class OrderRefundActivity_ViewBinding implements Unbinder {
  private OrderRefundActivity target;

  @UiThread
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target) {
    // Uses the window's decor view as the search root, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderRefundActivity_ViewBinding(OrderRefundActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has another type.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mPrice = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'mPrice'", TextView.class);
    target.mOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'mOrderNum'", TextView.class);
    target.mAdd = Utils.findRequiredViewAsType(source, R.id.add, "field 'mAdd'", TextView.class);
    // The view bound to mBackNum uses the id buy_num and must be an EditText, while the plus and
    // minus controls are TextViews.
    target.mBackNum = Utils.findRequiredViewAsType(source, R.id.buy_num, "field 'mBackNum'", EditText.class);
    target.mDec = Utils.findRequiredViewAsType(source, R.id.dec, "field 'mDec'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mFlexboxLayout = Utils.findRequiredViewAsType(source, R.id.attr_layout, "field 'mFlexboxLayout'", FlexboxLayout.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.confirm_action, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderRefundActivity target = this.target;
    // Calling unbind a second time throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's view fields are null, so any callback that touches them must not
    // run later.
    target.mTitle = null;
    target.mPrice = null;
    target.mOrderNum = null;
    target.mAdd = null;
    target.mBackNum = null;
    target.mDec = null;
    target.mContent = null;
    target.mFlexboxLayout = null;
    target.mButton = null;
  }
}
