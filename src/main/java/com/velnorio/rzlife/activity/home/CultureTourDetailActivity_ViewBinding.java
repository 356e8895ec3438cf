/*
 * Binds the detail screen's twelve view fields to views found by id and clears them again on
 * unbind. The one-argument constructor searches the window's decor view. Each lookup goes through
 * Utils.findRequiredViewAsType, which throws when an id is missing or has the wrong type.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ColorFilterImageView;
import com.velnorio.rzlife.widget.ObservableScrollView;
import com.velnorio.rzlife.widget.TextViewDrawable;
import com.youth.banner.Banner;

public class CultureTourDetailActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a second unbind can be detected.
     */
    private CultureTourDetailActivity target;

    @UiThread
    public CultureTourDetailActivity_ViewBinding(CultureTourDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CultureTourDetailActivity_ViewBinding(CultureTourDetailActivity target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", ObservableScrollView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextViewDrawable.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextViewDrawable.class);
        // The field mLinearLayout is bound to the view with id refreshLayout.
        target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mLinearLayout'", LinearLayout.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mPolicy = Utils.findRequiredViewAsType(source, R.id.policy, "field 'mPolicy'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
        target.mSuggest = Utils.findRequiredViewAsType(source, R.id.suggest, "field 'mSuggest'", TextView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
        target.mToTop = Utils.findRequiredViewAsType(source, R.id.to_top, "field 'mToTop'", ColorFilterImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CultureTourDetailActivity target = this.target;
        // A second call throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's view fields are null, which is what the mBanner check in the
        // network callback guards against.
        target.mScrollView = null;
        target.mBanner = null;
        target.mName = null;
        target.mAddress = null;
        target.mPhone = null;
        target.mLinearLayout = null;
        target.mRecyclerView = null;
        target.mPolicy = null;
        target.mTime = null;
        target.mSuggest = null;
        target.mWebView = null;
        target.mToTop = null;
    }
}
