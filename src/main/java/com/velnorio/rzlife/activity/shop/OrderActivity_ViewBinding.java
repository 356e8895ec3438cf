/*
 * Finds OrderActivity's seven view fields under a root view and sends clicks on the address row
 * and the buy button to the activity's onClick through debouncing listeners. unbind clears those
 * fields and removes both listeners. It can run only once, and the null fields it leaves are what
 * OrderActivity's detail callback checks mAddress against.
 */
package com.velnorio.rzlife.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class OrderActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the bindings as cleared.
   */
  private OrderActivity target;

  /**
   * The address_layout and buy views are kept so that unbind can remove their listeners.
   */
  private View view7f090243;

  private View view7f0900c9;

  @UiThread
  public OrderActivity_ViewBinding(OrderActivity target) {
    // Searches the window's decor view, so every id must be in the activity's view hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderActivity_ViewBinding(final OrderActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if its id is missing or the view has
    // another class.
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mPayType = Utils.findRequiredViewAsType(source, R.id.pay_type, "field 'mPayType'", TextView.class);
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
    target.mPost = Utils.findRequiredViewAsType(source, R.id.post, "field 'mPost'", TextView.class);
    target.mPayMoney = Utils.findRequiredViewAsType(source, R.id.pay_money, "field 'mPayMoney'", TextView.class);
    // address_layout only takes clicks and has no field in the activity.
    view = Utils.findRequiredView(source, R.id.address_layout, "method 'onClick'");
    view7f090243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buy, "method 'onClick'");
    view7f0900c9 = view;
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
    OrderActivity target = this.target;
    // A second unbind call throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Later callbacks in OrderActivity see these fields as null from here on.
    target.mAddress = null;
    target.mRecyclerView = null;
    target.mPayType = null;
    target.mCoupon = null;
    target.mMoney = null;
    target.mPost = null;
    target.mPayMoney = null;

    // Removing the listeners drops each view's reference to the activity.
    view7f090243.setOnClickListener(null);
    view7f090243 = null;
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
  }
}
