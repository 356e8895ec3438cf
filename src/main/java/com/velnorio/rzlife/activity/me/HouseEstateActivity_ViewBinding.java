/*
 * Binds a HouseEstateActivity's layout views to the activity's fields and sends clicks on eight
 * views to the activity's onClick. The constructor looks up seven typed views and stores them in
 * the activity's fields. For each clickable id it keeps the view in a field of its own and sets a
 * debouncing listener that passes the clicked view to target.onClick, so the activity tells the
 * views apart by id. unbind reverses all of this and may run only once per binding.
 */
package com.velnorio.rzlife.activity.me;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.TextViewDrawable;
import com.youth.banner.Banner;

public class HouseEstateActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private HouseEstateActivity target;

  /**
   * This and the other seven View fields hold the clickable views only so unbind can take their
   * listeners off again.
   */
  private View iconRound2View;

  private View iconRound3View;

  private View iconRound4View;

  private View iconText1View;

  private View iconText2View;

  private View addView;

  private View textView;

  private View text2View;

  @UiThread
  public HouseEstateActivity_ViewBinding(HouseEstateActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HouseEstateActivity_ViewBinding(final HouseEstateActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text only names the field in that error.
    target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", TextViewDrawable.class);
    target.mMember = Utils.findRequiredViewAsType(source, R.id.member, "field 'mMember'", TextViewDrawable.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", TextViewDrawable.class);
    target.mRecyclerView1 = Utils.findRequiredViewAsType(source, R.id.recyclerView1, "field 'mRecyclerView1'", RecyclerView.class);
    target.mRecyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'mRecyclerView2'", RecyclerView.class);
    // The local view is reused for every clickable id, so each lookup is copied into its own field
    // straight away, before the next one replaces it.
    view = Utils.findRequiredView(source, R.id.icon_round_2, "method 'onClick'");
    iconRound2View = view;
    // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before it calls
    // doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_round_3, "method 'onClick'");
    iconRound3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_round_4, "method 'onClick'");
    iconRound4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_text_1, "method 'onClick'");
    iconText1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_text_2, "method 'onClick'");
    iconText2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add, "method 'onClick'");
    addView = view;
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
    HouseEstateActivity target = this.target;
    // A second call finds target already null and fails here instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call, even if a step below throws.
    this.target = null;

    target.mBanner = null;
    target.mName = null;
    target.mAddress = null;
    target.mMember = null;
    target.mPhone = null;
    target.mRecyclerView1 = null;
    target.mRecyclerView2 = null;

    // Each listener captures target, so it is removed from its view before the field is dropped;
    // the view then holds no reference to the activity.
    iconRound2View.setOnClickListener(null);
    iconRound2View = null;
    iconRound3View.setOnClickListener(null);
    iconRound3View = null;
    iconRound4View.setOnClickListener(null);
    iconRound4View = null;
    iconText1View.setOnClickListener(null);
    iconText1View = null;
    iconText2View.setOnClickListener(null);
    iconText2View = null;
    addView.setOnClickListener(null);
    addView = null;
    textView.setOnClickListener(null);
    textView = null;
    text2View.setOnClickListener(null);
    text2View = null;
  }
}
