package com.flyco.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.flyco.tablayout.widget.MsgView;

import java.util.ArrayList;

/**
 * Stand-in for FlycoTabLayout's CommonTabLayout: a row of equal tabs, each an icon over a title
 * with a MsgView badge at the icon's top right, built in code from CustomTabEntity items. The
 * current tab shows its selected icon and a dark title; a tap on another tab selects it and calls
 * onTabSelect, a tap on the current one calls onTabReselect.
 */
public class CommonTabLayout extends LinearLayout {

    private static final int TEXT_SELECT = 0xff333333;
    private static final int TEXT_UNSELECT = 0xff999999;

    private final ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private final ArrayList<ImageView> mIcons = new ArrayList<>();
    private final ArrayList<TextView> mTitles = new ArrayList<>();
    private final ArrayList<MsgView> mMsgs = new ArrayList<>();
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntities) {
        mTabEntities.clear();
        mTabEntities.addAll(tabEntities);
        removeAllViews();
        mIcons.clear();
        mTitles.clear();
        mMsgs.clear();
        for (int i = 0; i < mTabEntities.size(); i++) {
            final int position = i;
            RelativeLayout tab = new RelativeLayout(getContext());

            ImageView icon = new ImageView(getContext());
            icon.setId(View.generateViewId());
            RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(dp(24), dp(24));
            iconLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            iconLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            iconLp.topMargin = dp(5);
            tab.addView(icon, iconLp);

            TextView title = new TextView(getContext());
            title.setText(mTabEntities.get(i).getTabTitle());
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            RelativeLayout.LayoutParams titleLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            titleLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            titleLp.addRule(RelativeLayout.BELOW, icon.getId());
            titleLp.topMargin = dp(2);
            tab.addView(title, titleLp);

            MsgView msg = new MsgView(getContext());
            msg.setVisibility(GONE);
            RelativeLayout.LayoutParams msgLp = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            msgLp.addRule(RelativeLayout.RIGHT_OF, icon.getId());
            msgLp.addRule(RelativeLayout.ALIGN_TOP, icon.getId());
            tab.addView(msg, msgLp);

            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (position != mCurrentTab) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mIcons.add(icon);
            mTitles.add(title);
            mMsgs.add(msg);
        }
        updateTabs();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabEntities.size(); i++) {
            boolean selected = i == mCurrentTab;
            CustomTabEntity entity = mTabEntities.get(i);
            mIcons.get(i).setImageResource(selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon());
            mTitles.get(i).setTextColor(selected ? TEXT_SELECT : TEXT_UNSELECT);
        }
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    /** Shows the badge of a tab: the number, "99+" above 99, or a plain dot for 0 or less. */
    public void showMsg(int position, int num) {
        MsgView msg = mMsgs.get(position);
        msg.setText(num <= 0 ? "" : num > 99 ? "99+" : String.valueOf(num));
        int min = dp(num <= 0 ? 8 : 16);
        msg.setMinWidth(min);
        msg.setMinHeight(min);
        msg.setVisibility(VISIBLE);
    }

    public void hideMsg(int position) {
        mMsgs.get(position).setVisibility(GONE);
    }

    /** Moves a tab's badge: leftPadding dp right of the icon, bottomPadding dp up from its top. */
    public void setMsgMargin(int position, float leftPadding, float bottomPadding) {
        MsgView msg = mMsgs.get(position);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) msg.getLayoutParams();
        lp.leftMargin = dp(leftPadding);
        lp.topMargin = -dp(bottomPadding);
        msg.setLayoutParams(lp);
    }

    public ImageView getIconView(int tab) {
        return mIcons.get(tab);
    }

    public TextView getTitleView(int tab) {
        return mTitles.get(tab);
    }
}
