/*
 * Connects ArticleDetailActivity's five view fields to the views in its layout and clears them
 * again. The one-argument constructor searches the window's decor view, and each lookup throws if
 * the id is missing or its view has the wrong type. unbind sets every field to null, which is why
 * that activity's network callback checks mTitle for null before touching views.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ColorFilterImageView;
import com.velnorio.rzlife.widget.ObservableScrollView;

public class ArticleDetailActivity_ViewBinding implements Unbinder {
  private ArticleDetailActivity target;

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArticleDetailActivity_ViewBinding(ArticleDetailActivity target, View source) {
    this.target = target;

    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    target.mToTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'mToTop'", ColorFilterImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleDetailActivity target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mScrollView = null;
    target.mTitle = null;
    target.mTime = null;
    target.mWebView = null;
    target.mToTop = null;
  }
}
