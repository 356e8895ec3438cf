/*
 * Connects a PurchaseHouseDetailActivity to its inflated layout. The constructor looks every id up
 * under the source view and writes the typed views straight into the activity's fields. For each
 * clickable id it installs a DebouncingOnClickListener that hands the tapped view to the
 * activity's single onClick. The clickable views are not written into the activity, so they are
 * kept here for unbind, which undoes both steps and may run only once per binding.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ColorFilterImageView;
import com.velnorio.rzlife.widget.ObservableScrollView;
import com.velnorio.rzlife.widget.TextViewDrawable;
import com.youth.banner.Banner;

/**
 * Binds PurchaseHouseDetailActivity's seven view fields and sends taps on its ten buttons to
 * onClick; unbind clears the fields and detaches the listeners.
 */
public class PurchaseHouseDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it becomes null once unbind has run, and that is how a repeat unbind is
   * detected.
   */
  private PurchaseHouseDetailActivity target;

  /**
   * Held only so unbind can remove the listener, since this view is not stored on the activity.
   */
  private View backView;
  private View positionView;
  private View appointView;
  private View backTextView;
  private View orderAction1View;
  private View orderAction2View;
  private View orderAction3View;
  private View actionBarView;
  private View phoneView;
  private View action0View;

  /**
   * Uses the window's decor view as the search root, so the content view has to be set before this
   * runs or the required lookups fail.
   */
  @UiThread
  public PurchaseHouseDetailActivity_ViewBinding(PurchaseHouseDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseHouseDetailActivity_ViewBinding(final PurchaseHouseDetailActivity target, View source) {
    this.target = target;

    // One scratch variable reused for each clickable lookup before it is copied into its own
    // field.
    View view;
    // A missing id or a view of another class makes findRequiredViewAsType throw, and the quoted
    // field name is what the error message reports.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextViewDrawable.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mToTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'mToTop'", ColorFilterImageView.class);
    // findRequiredView only checks that the id exists; the "method 'onClick'" text names what
    // needed it if the lookup throws.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // The debouncing listener drops a second tap that arrives before its posted re-enable runs, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All ten listeners pass the tapped view itself, so the one onClick has to tell the
        // buttons apart by that view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.position, "method 'onClick'");
    positionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.appoint, "method 'onClick'");
    appointView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_text, "method 'onClick'");
    backTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_action_1, "method 'onClick'");
    orderAction1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_action_2, "method 'onClick'");
    orderAction2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_action_3, "method 'onClick'");
    orderAction3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_bar, "method 'onClick'");
    actionBarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phone, "method 'onClick'");
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action0, "method 'onClick'");
    action0View = view;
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
    PurchaseHouseDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the rest so a second call hits the exception above instead of failing on the
    // already nulled view fields.
    this.target = null;

    target.mScrollView = null;
    target.mToolbar = null;
    target.mBanner = null;
    target.mName = null;
    target.mAddress = null;
    target.mWebView = null;
    target.mToTop = null;

    // Detaching matters because each anonymous listener holds the activity; nulling the field
    // alone would leave the activity reachable from the view.
    backView.setOnClickListener(null);
    backView = null;
    positionView.setOnClickListener(null);
    positionView = null;
    appointView.setOnClickListener(null);
    appointView = null;
    backTextView.setOnClickListener(null);
    backTextView = null;
    orderAction1View.setOnClickListener(null);
    orderAction1View = null;
    orderAction2View.setOnClickListener(null);
    orderAction2View = null;
    orderAction3View.setOnClickListener(null);
    orderAction3View = null;
    actionBarView.setOnClickListener(null);
    actionBarView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    action0View.setOnClickListener(null);
    action0View = null;
  }
}
