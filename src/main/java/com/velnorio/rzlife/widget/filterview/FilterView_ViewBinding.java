/*
 * Fills each FilterView view field by looking up its id in a source view, and clears them again on
 * unbind. Each lookup is required, so a missing id or wrong view type makes the constructor fail
 * instead of leaving a null field. The one-argument constructor searches the FilterView itself.
 * After unbind the binding holds no target, and a second unbind throws.
 */
package com.velnorio.rzlife.widget.filterview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;

public class FilterView_ViewBinding implements Unbinder {
  /**
   * The FilterView being bound; it is null once unbind has run.
   */
  private FilterView target;

  @UiThread
  public FilterView_ViewBinding(FilterView target) {
    // Uses the FilterView as its own search root, which works because its layout is inflated into
    // itself.
    this(target, target);
  }

  @UiThread
  public FilterView_ViewBinding(FilterView target, View source) {
    this.target = target;

    target.tvLeftTitle = Utils.findRequiredViewAsType(source, R.id.left_text, "field 'tvLeftTitle'", TextView.class);
    target.ivLeftArrow = Utils.findRequiredViewAsType(source, R.id.left_image, "field 'ivLeftArrow'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'tvTitle'", TextView.class);
    target.ivImageArrow = Utils.findRequiredViewAsType(source, R.id.image, "field 'ivImageArrow'", ImageView.class);
    target.tvRightTitle = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'tvRightTitle'", TextView.class);
    target.ivRightArrow = Utils.findRequiredViewAsType(source, R.id.right_image, "field 'ivRightArrow'", ImageView.class);
    target.llLeftContentLayout = Utils.findRequiredViewAsType(source, R.id.left_content_layout, "field 'llLeftContentLayout'", LinearLayout.class);
    target.llTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'llTitleLayout'", LinearLayout.class);
    target.llRightContentLayout = Utils.findRequiredViewAsType(source, R.id.right_content_layout, "field 'llRightContentLayout'", LinearLayout.class);
    target.lvLeft = Utils.findRequiredViewAsType(source, R.id.left_list_view, "field 'lvLeft'", ListView.class);
    target.lvRight = Utils.findRequiredViewAsType(source, R.id.right_list_view, "field 'lvRight'", ListView.class);
    target.llHeadLayout = Utils.findRequiredViewAsType(source, R.id.head, "field 'llHeadLayout'", LinearLayout.class);
    target.llContentListView = Utils.findRequiredViewAsType(source, R.id.contentView, "field 'llContentListView'", LinearLayout.class);
    // The mask is kept as a plain View, so no type is checked for it.
    target.viewMaskBg = Utils.findRequiredView(source, R.id.view_overlay, "field 'viewMaskBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterView target = this.target;
    // A cleared target means the bindings were already released, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding cannot reach the view
    // again.
    this.target = null;

    target.tvLeftTitle = null;
    target.ivLeftArrow = null;
    target.tvTitle = null;
    target.ivImageArrow = null;
    target.tvRightTitle = null;
    target.ivRightArrow = null;
    target.llLeftContentLayout = null;
    target.llTitleLayout = null;
    target.llRightContentLayout = null;
    target.lvLeft = null;
    target.lvRight = null;
    target.llHeadLayout = null;
    target.llContentListView = null;
    target.viewMaskBg = null;
  }
}
