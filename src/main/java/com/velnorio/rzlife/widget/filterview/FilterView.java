/*
 * A dropdown filter bar: three header tabs (left, center, right) sit above a panel of one or two
 * lists that slides down beneath them. A header tap records its position in filterPosition and
 * reports it to OnFilterClickListener, but does not open the panel; the caller then calls
 * show(position). show expands the panel, turns that tab's arrow up and fills the lists from the
 * matching FilterData group. Groups whose first entry has children get a parent list and a child
 * list; the others get a single list. Picking a final item stores it in FilterData, notifies
 * OnFilterItemClickListener and calls hide(), which resets tabs, arrows and both positions.
 */
package com.velnorio.rzlife.widget.filterview;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.filterview.adapter.FilterLeftAdapter;
import com.velnorio.rzlife.widget.filterview.adapter.FilterOneAdapter;
import com.velnorio.rzlife.widget.filterview.adapter.FilterRightAdapter;
import com.velnorio.rzlife.widget.filterview.model.FilterData;
import com.velnorio.rzlife.widget.filterview.model.FilterEntity;

import java.util.List;

public class FilterView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.left_text)
    TextView tvLeftTitle;
    @BindView(R.id.left_image)
    ImageView ivLeftArrow;
    @BindView(R.id.title_text)
    TextView tvTitle;
    @BindView(R.id.image)
    ImageView ivImageArrow;
    @BindView(R.id.right_text)
    TextView tvRightTitle;
    @BindView(R.id.right_image)
    ImageView ivRightArrow;
    /**
     * The three header tabs; onClick tells them apart by view id.
     */
    @BindView(R.id.left_content_layout)
    LinearLayout llLeftContentLayout;
    @BindView(R.id.title_layout)
    LinearLayout llTitleLayout;
    @BindView(R.id.right_content_layout)
    LinearLayout llRightContentLayout;
    @BindView(R.id.left_list_view)
    ListView lvLeft;
    @BindView(R.id.right_list_view)
    ListView lvRight;
    @BindView(R.id.head)
    LinearLayout llHeadLayout;
    /**
     * The dropdown panel holding both lists; show and hide slide it through translationY.
     */
    @BindView(R.id.contentView)
    LinearLayout llContentListView;
    /**
     * Dimming mask shown with the panel; tapping it closes the panel.
     */
    @BindView(R.id.view_overlay)
    View viewMaskBg;

    private Context mContext;
    private Activity mActivity;

    private FilterData filterData;
    private FilterLeftAdapter leftAdapter;
    private FilterRightAdapter rightAdapter;
    private FilterOneAdapter oneAdapter;

    public static final int POSITION_LEFT = 0;
    public static final int POSITION_CENTER = 1;
    public static final int POSITION_RIGHT = 2;
    /**
     * Position from the last header tap, or -1 when none; both adapter setups read it through
     * getFilterPosition() to key FilterData.
     */
    private int filterPosition = -1;
    /**
     * Tab currently open through show, or -1; used to detect a repeat tap and to turn its arrow
     * back down.
     */
    private int lastFilterPosition = -1;
    private boolean isShowing = false;
    private OnFilterClickListener onFilterClickListener;
    private OnFilterItemClickListener onFilterItemClickListener;

    /**
     * Panel height measured on the first layout after opening; stays 0 until then, so a hide
     * before any show slides by 0.
     */
    private int panelHeight;

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with this as the root adds the layout's children into this LinearLayout, and
        // binding fills the annotated fields from that inflated tree.
        ButterKnife.bind(this, inflater.inflate(R.layout.widget_filter_layout, this));

        initView();

        initListener();
    }

    private void initView() {
        // Panel and mask start hidden until show is called.
        viewMaskBg.setVisibility(View.GONE);
        llContentListView.setVisibility(GONE);
    }

    private void initListener() {
        llLeftContentLayout.setOnClickListener(this);
        llTitleLayout.setOnClickListener(this);
        llRightContentLayout.setOnClickListener(this);
        viewMaskBg.setOnClickListener(this);
        // Returning true consumes every touch the panel itself receives, so those touches are not
        // handled anywhere else.
        llContentListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Header taps only set filterPosition and notify the listener; opening is left to the
        // listener's call to show.
        switch (view.getId()) {
            case R.id.left_content_layout:
                filterPosition = POSITION_LEFT;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.title_layout:
                filterPosition = POSITION_CENTER;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.right_content_layout:
                filterPosition = POSITION_RIGHT;
                if (onFilterClickListener != null) {
                    onFilterClickListener.onFilterClick(filterPosition);
                }
                break;
            case R.id.view_overlay:
                hide();
                break;
        }
    }

    public void resetViewStatus() {

        // Every tab goes back to grey text and the down-arrow image; show then highlights just the
        // open tab.
        int titleTextNormalColor = Color.parseColor("#616161");
        tvLeftTitle.setTextColor(titleTextNormalColor);
        ivLeftArrow.setImageResource(R.drawable.arrow_down);

        tvTitle.setTextColor(titleTextNormalColor);
        ivImageArrow.setImageResource(R.drawable.arrow_down);

        tvRightTitle.setTextColor(titleTextNormalColor);
        ivRightArrow.setImageResource(R.drawable.arrow_down);
    }

    public void resetAllStatus() {
        resetViewStatus();
        hide();
    }

    /**
     * Two-level mode: the left list holds parents and the right list holds the children of the
     * selected parent. data must be non-empty because index 0 is read directly.
     */
    private void setTwoAdapter(List<FilterEntity> data) {

        lvLeft.setVisibility(VISIBLE);
        lvRight.setVisibility(VISIBLE);

        // With nothing stored for this tab, parent 0 becomes the default choice at index 0, so the
        // setSelection call below always has a stored entry. Example: the first time the tab
        // opens, parent 0 is highlighted and its children fill the right list.
        if (filterData.getSelected(getFilterPosition()) == null || filterData.getSelected(getFilterPosition()).get(0) == null) {
            data.get(0).setSelected(true);
            data.get(0).setSelectedPosition(0);
            filterData.setSelected(getFilterPosition(), data.get(0), null);
        }

        leftAdapter = new FilterLeftAdapter(mContext, data);
        lvLeft.setAdapter(leftAdapter);
        // Scrolls the left list to the stored parent's index.
        lvLeft.setSelection(filterData.getSelected(getFilterPosition()).get(0).getSelectedPosition());
        lvLeft.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A parent tap stores that parent with its index, marks only entries with the same
                // id as selected, and rebuilds the right list from its children; the panel stays
                // open.
                FilterEntity leftEntity = leftAdapter.getItem(position);
                leftEntity.setSelectedPosition(position);
                filterData.setSelected(getFilterPosition(), leftEntity, null);
                for (FilterEntity entity : leftAdapter.getData()) {
                    if (entity.getId() == leftEntity.getId()) {
                        entity.setSelected(true);
                    } else {
                        entity.setSelected(false);
                    }
                }
                leftAdapter.notifyDataSetChanged();
                rightAdapter = new FilterRightAdapter(mContext, leftEntity.getChildren());
                lvRight.setAdapter(rightAdapter);
            }
        });

        // The right list starts with the children of the stored parent, or of parent 0 when none
        // is stored.
        if (filterData.getSelected(getFilterPosition()) != null && filterData.getSelected(getFilterPosition()).get(0) != null) {
            rightAdapter = new FilterRightAdapter(mContext, filterData.getSelected(getFilterPosition()).get(0).getChildren());
        } else {
            rightAdapter = new FilterRightAdapter(mContext, data.get(0).getChildren());
        }
        lvRight.setAdapter(rightAdapter);
        // A stored child in slot 1 is restored by its saved index into the current child list; the
        // size check keeps get(1) from running on a one-element selection list.
        if (filterData.getSelected(getFilterPosition()) != null && filterData.getSelected(getFilterPosition()).size() > 1 && filterData.getSelected(getFilterPosition()).get(1) != null) {
            rightAdapter.getData().get(filterData.getSelected(getFilterPosition()).get(1).getSelectedPosition()).setSelected(true);
            rightAdapter.notifyDataSetChanged();
            lvRight.setSelection(filterData.getSelected(getFilterPosition()).get(1).getSelectedPosition());
        }
        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // A child tap saves its index, stores it as the second selection, reports the
                // stored parent and child, and closes the panel.
                FilterEntity rightEntity = rightAdapter.getItem(position);
                rightEntity.setSelected(true);
                rightEntity.setSelectedPosition(position);
                filterData.setSelected(getFilterPosition(), null, rightEntity);
                for (FilterEntity entity : rightAdapter.getData()) {
                    entity.setSelected(false);
                }
                if (onFilterItemClickListener != null)
                    onFilterItemClickListener.onFilterItemClick(filterData.getSelected(getFilterPosition()).get(0), filterData.getSelected(getFilterPosition()).get(1));
                hide();
            }
        });
    }

    /**
     * Single-list mode: the left list is hidden and the group's entries go straight into the right
     * list.
     */
    private void setOneAdapter(List<FilterEntity> data) {

        lvLeft.setVisibility(GONE);
        lvRight.setVisibility(VISIBLE);

        oneAdapter = new FilterOneAdapter(mContext, data);
        lvRight.setAdapter(oneAdapter);
        // Restores the saved item from slot 1, scrolling to it and marking it selected.
        if (filterData.getSelected(getFilterPosition()) != null && filterData.getSelected(getFilterPosition()).get(1) != null) {
            lvRight.setSelection(filterData.getSelected(getFilterPosition()).get(1).getSelectedPosition());
            oneAdapter.getData().get(filterData.getSelected(getFilterPosition()).get(1).getSelectedPosition()).setSelected(true);
            oneAdapter.notifyDataSetChanged();
        }

        lvRight.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                FilterEntity rightEntity = oneAdapter.getItem(position);
                rightEntity.setSelected(true);
                rightEntity.setSelectedPosition(position);

                // The same entity fills both slots, so the slot-1 restore above and listeners
                // expecting two entities find it.
                filterData.setSelected(getFilterPosition(), rightEntity, rightEntity);

                for (FilterEntity entity : oneAdapter.getData()) {
                    entity.setSelected(false);
                }
                if (onFilterItemClickListener != null) {
                    onFilterItemClickListener.onFilterItemClick(rightEntity, rightEntity);
                }
                hide();
            }
        });
    }

    /**
     * Tapping the open tab again closes the panel. Tapping a different tab while open swaps the
     * content without replaying the slide-in.
     */
    public void show(int position) {

        if (isShowing && lastFilterPosition == position) {
            hide();
            return;
        }

        if (!isShowing) {
            viewMaskBg.setVisibility(View.VISIBLE);
            llContentListView.setVisibility(VISIBLE);
            // The panel's height is not known until layout, so a one-shot layout listener measures
            // it and then slides it down. Example: a 600px panel runs from translationY -600 to 0
            // in 200 ms.
            ViewTreeObserver vto = llContentListView.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed first so later layout passes don't replay the slide.
                    llContentListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    panelHeight = llContentListView.getHeight();
                    ObjectAnimator.ofFloat(llContentListView, "translationY", -panelHeight, 0).setDuration(200).start();
                }
            });
        }

        isShowing = true;

        // All arrows are reset, then the new tab's arrow turns up and the previous one turns down;
        // on the first open lastFilterPosition is -1 and rotateArrowDown ignores it.
        resetViewStatus();

        rotateArrowUp(position);
        rotateArrowDown(lastFilterPosition);
        lastFilterPosition = position;

        switch (position) {
            case POSITION_LEFT:

                // Reads the color through mActivity, so setFilterData must be called before show.
                tvLeftTitle.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));

                // Two-level mode is picked only when the group's first entry has at least one
                // child; the group must be non-empty.
                if (filterData.getLeft().get(0) != null && filterData.getLeft().get(0).getChildren() != null && filterData.getLeft().get(0).getChildren().size() > 0) {
                    //left right
                    setTwoAdapter(filterData.getLeft());
                } else {
                    //left (leftData == rightData)
                    setOneAdapter(filterData.getLeft());
                }
                break;
            case POSITION_CENTER:

                tvTitle.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));

                if (filterData.getCenter().get(0) != null && filterData.getCenter().get(0).getChildren() != null && filterData.getCenter().get(0).getChildren().size() > 0) {
                    //left right
                    setTwoAdapter(filterData.getCenter());
                } else {
                    //left (leftData == rightData)
                    setOneAdapter(filterData.getCenter());
                }
                break;
            case POSITION_RIGHT:

                tvRightTitle.setTextColor(mActivity.getResources().getColor(R.color.colorPrimary));

                if (filterData.getRight().get(0) != null && filterData.getRight().get(0).getChildren() != null && filterData.getRight().get(0).getChildren().size() > 0) {
                    //left right
                    setTwoAdapter(filterData.getRight());
                } else {
                    //left (leftData == rightData)
                    setOneAdapter(filterData.getRight());
                }
                break;
            default:
        }
    }

    /**
     * Clearing both positions makes the next show start fresh and makes getFilterPosition() return
     * -1 until another header tap.
     */
    public void hide() {
        isShowing = false;

        resetViewStatus();

        rotateArrowDown(filterPosition);
        rotateArrowDown(lastFilterPosition);
        filterPosition = -1;
        lastFilterPosition = -1;

        viewMaskBg.setVisibility(View.GONE);
        ObjectAnimator.ofFloat(llContentListView, "translationY", 0, -panelHeight).setDuration(200).start();
        llContentListView.setVisibility(GONE);
    }

    /**
     * Supplies the Activity used for colors and the data every tab's lists are built from; both
     * are needed before show.
     */
    public void setFilterData(Activity activity, FilterData filterData) {
        this.mActivity = activity;
        this.filterData = filterData;
    }

    /**
     * index is one of the POSITION_ constants and visibility a View visibility value; any other
     * index changes nothing.
     */
    public void setGone(int index, int visibility) {
        switch (index) {
            case POSITION_LEFT:
                llLeftContentLayout.setVisibility(visibility);
                break;
            case POSITION_CENTER:
                llTitleLayout.setVisibility(visibility);
                break;
            case POSITION_RIGHT:
                llRightContentLayout.setVisibility(visibility);
                break;
        }
    }

    public void setLeftTitle(String leftTitle) {
        this.tvLeftTitle.setText(leftTitle);
    }

    public void setCenterTitle(String centerTitle) {
        this.tvTitle.setText(centerTitle);
    }

    public void setRightTitle(String rightTitle) {
        this.tvRightTitle.setText(rightTitle);
    }

    public boolean isShowing() {
        return isShowing;
    }

    /**
     * This is the last tapped header, not the argument given to show; FilterData selections are
     * stored under it.
     */
    public int getFilterPosition() {
        return filterPosition;
    }

    /**
     * * rotate arrow up
     */
    private void rotateArrowUp(int position) {
        // Positions outside 0 to 2, such as -1, animate nothing.
        switch (position) {
            case POSITION_LEFT:
                rotateArrowUpAnimation(ivLeftArrow);
                break;
            case POSITION_CENTER:
                rotateArrowUpAnimation(ivImageArrow);
                break;
            case POSITION_RIGHT:
                rotateArrowUpAnimation(ivRightArrow);
                break;
        }
    }

    /**
     * * rotate arrow down
     */
    private void rotateArrowDown(int position) {
        switch (position) {
            case POSITION_LEFT:
                rotateArrowDownAnimation(ivLeftArrow);
                break;
            case POSITION_CENTER:
                rotateArrowDownAnimation(ivImageArrow);
                break;
            case POSITION_RIGHT:
                rotateArrowDownAnimation(ivRightArrow);
                break;
        }
    }

    /**
     * Turns the arrow from 0 to 180 degrees about its center; fillAfter keeps it pointing up after
     * the 200 ms run. The down version plays the reverse.
     */
    private void rotateArrowUpAnimation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(0f, 180f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }


    private void rotateArrowDownAnimation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        RotateAnimation animation = new RotateAnimation(180f, 0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(200);
        animation.setFillAfter(true);
        imageView.startAnimation(animation);
    }

    public void setOnFilterClickListener(OnFilterClickListener listener) {
        this.onFilterClickListener = listener;
    }

    public void setOnFilterItemClickListener(OnFilterItemClickListener listener) {
        this.onFilterItemClickListener = listener;
    }

    /**
     * Receives the POSITION_ constant of the tapped header.
     */
    public interface OnFilterClickListener {
        void onFilterClick(int position);
    }

    /**
     * In single-list mode both arguments are the same entity.
     */
    public interface OnFilterItemClickListener {
        void onFilterItemClick(FilterEntity leftEntity, FilterEntity rightEntity);
    }

}
