/*
 * Connects CashierActivity's @BindView fields to their views and later clears them. The
 * one-argument constructor searches the activity's decor view. findRequiredViewAsType fails for an
 * id that is absent or of the wrong type, and uses the quoted field name in its message. unbind
 * sets every bound field to null and clears target, so a second call throws.
 */
package com.velnorio.rzlife.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class CashierActivity_ViewBinding implements Unbinder {
  private CashierActivity target;

  @UiThread
  public CashierActivity_ViewBinding(CashierActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root searched for all seven ids.
   */
  @UiThread
  public CashierActivity_ViewBinding(CashierActivity target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.name, "field 'mTitle'", TextView.class);
    target.mPayMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'mPayMoney'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
    target.mAlipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'mAlipay'", CheckBox.class);
    target.mWexin = Utils.findRequiredViewAsType(source, R.id.wexin, "field 'mWexin'", CheckBox.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", CheckBox.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScore'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CashierActivity target = this.target;
    // A null target doubles as the already-unbound flag.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mPayMoney = null;
    target.mMoney = null;
    target.mAlipay = null;
    target.mWexin = null;
    target.mBalance = null;
    target.mScore = null;
  }
}
