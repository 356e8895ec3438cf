/*
 * Connects HomeFragment to its layout. The constructor finds each required view in source, assigns
 * the seven view fields and sends clicks on eight views to target.onClick through debouncing
 * listeners. The home_more_2 view is found once and serves as both the mLinearLayout field and a
 * click target. unbind reverses this and may run only once. It nulls the fragment's view fields,
 * which HomeFragment's network callbacks test before touching views, then detaches and drops each
 * listener.
 */
package com.velnorio.rzlife.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.rzlife.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind finds null and throws.
   */
  private HomeFragment target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View homeMore2View;

  private View homeMore1View;

  private View homeMore3View;

  private View homeMore4View;

  private View homeMore5View;

  private View toolbarRightTextView;

  private View textView;

  private View text2View;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mBannerShort = Utils.findRequiredViewAsType(source, R.id.banner_short, "field 'mBannerShort'", Banner.class);
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    // One lookup and then a cast to LinearLayout, so the same View is both the field and a click
    // target.
    view = Utils.findRequiredView(source, R.id.home_more_2, "field 'mLinearLayout' and method 'onClick'");
    target.mLinearLayout = Utils.castView(view, R.id.home_more_2, "field 'mLinearLayout'", LinearLayout.class);
    homeMore2View = view;
    // The debouncing listener filters rapid repeat clicks and passes the clicked view to onClick,
    // which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The remaining ids are wired only to onClick and have no field.
    view = Utils.findRequiredView(source, R.id.home_more_1, "method 'onClick'");
    homeMore1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_more_3, "method 'onClick'");
    homeMore3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_more_4, "method 'onClick'");
    homeMore4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.home_more_5, "method 'onClick'");
    homeMore5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right_text, "method 'onClick'");
    toolbarRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text, "method 'onClick'");
    textView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.text2, "method 'onClick'");
    text2View = view;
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
    HomeFragment target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls are what the null checks in HomeFragment's response callbacks detect once the
    // views are gone.
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.mBanner = null;
    target.mBannerShort = null;
    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;
    target.mLinearLayout = null;

    // Listeners are removed before the references are dropped, so no click reaches the unbound
    // fragment.
    homeMore2View.setOnClickListener(null);
    homeMore2View = null;
    homeMore1View.setOnClickListener(null);
    homeMore1View = null;
    homeMore3View.setOnClickListener(null);
    homeMore3View = null;
    homeMore4View.setOnClickListener(null);
    homeMore4View = null;
    homeMore5View.setOnClickListener(null);
    homeMore5View = null;
    toolbarRightTextView.setOnClickListener(null);
    toolbarRightTextView = null;
    textView.setOnClickListener(null);
    textView = null;
    text2View.setOnClickListener(null);
    text2View = null;
  }
}
