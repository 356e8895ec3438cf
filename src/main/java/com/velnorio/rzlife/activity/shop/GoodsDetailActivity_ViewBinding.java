/*
 * Finds GoodsDetailActivity's views under a root view, stores 13 of them in the activity's fields,
 * and sends clicks on seven views to the activity's onClick through debouncing listeners. unbind
 * undoes this by clearing the fields and removing the seven listeners. It may run only once,
 * because a second call throws.
 */
package com.velnorio.rzlife.activity.shop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.jzvd.JZVideoPlayerStandard;

import com.velnorio.rzlife.R;
import com.youth.banner.Banner;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which is also how a second unbind is detected.
   */
  private GoodsDetailActivity target;

  /**
   * The seven views with click listeners are kept here so that unbind can detach their listeners.
   */
  private View view7f0900c0;

  private View view7f0902c3;

  private View view7f0902c5;

  private View view7f0900ba;

  private View view7f0900ec;

  private View view7f0900cf;

  private View view7f0900c9;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Searches from the window's decor view, so every id below must be in the activity's own view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong class, fails with an exception whose message includes
    // this description, so a layout change that drops an id shows up when the activity binds.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mVideo = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideo'", JZVideoPlayerStandard.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mVipPrice = Utils.findRequiredViewAsType(source, R.id.vip_price, "field 'mVipPrice'", TextView.class);
    target.mDiscount = Utils.findRequiredViewAsType(source, R.id.discount, "field 'mDiscount'", TextView.class);
    target.mViewNum = Utils.findRequiredViewAsType(source, R.id.view_num, "field 'mViewNum'", TextView.class);
    target.mPlace = Utils.findRequiredViewAsType(source, R.id.place, "field 'mPlace'", TextView.class);
    // coupon_layout is both a field and a click target. It is found once and then cast to
    // LinearLayout for the field.
    view = Utils.findRequiredView(source, R.id.coupon_layout, "field 'mCouponLayout' and method 'onClick'");
    target.mCouponLayout = Utils.castView(view, R.id.coupon_layout, "field 'mCouponLayout'", LinearLayout.class);
    view7f0900c0 = view;
    // The debouncing listener filters rapid repeated clicks before doClick passes the view on.
    // onClick can then tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", TextView.class);
    target.mPost = Utils.findRequiredViewAsType(source, R.id.post, "field 'mPost'", TextView.class);
    target.mSize = Utils.findRequiredViewAsType(source, R.id.size, "field 'mSize'", TextView.class);
    target.mAttr = Utils.findRequiredViewAsType(source, R.id.attr, "field 'mAttr'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    // post_layout is found only to receive clicks and is not stored in the activity.
    view = Utils.findRequiredView(source, R.id.post_layout, "method 'onClick'");
    view7f0902c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.size_layout, "method 'onClick'");
    view7f0902c5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart_layout, "method 'onClick'");
    view7f0900ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collection, "method 'onClick'");
    view7f0900ec = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cart, "method 'onClick'");
    view7f0900cf = view;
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
    GoodsDetailActivity target = this.target;
    // Reading target into a local variable and clearing the field first makes any later unbind
    // call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, activity code that runs later, such as a late network callback, sees these
    // fields as null.
    target.mBanner = null;
    target.mVideo = null;
    target.mName = null;
    target.mVipPrice = null;
    target.mDiscount = null;
    target.mViewNum = null;
    target.mPlace = null;
    target.mCouponLayout = null;
    target.mCoupon = null;
    target.mPost = null;
    target.mSize = null;
    target.mAttr = null;
    target.mWebView = null;

    // Removing each listener drops the listener's reference to the activity held by the view.
    view7f0900c0.setOnClickListener(null);
    view7f0900c0 = null;
    view7f0902c3.setOnClickListener(null);
    view7f0902c3 = null;
    view7f0902c5.setOnClickListener(null);
    view7f0902c5 = null;
    view7f0900ba.setOnClickListener(null);
    view7f0900ba = null;
    view7f0900ec.setOnClickListener(null);
    view7f0900ec = null;
    view7f0900cf.setOnClickListener(null);
    view7f0900cf = null;
    view7f0900c9.setOnClickListener(null);
    view7f0900c9 = null;
  }
}
