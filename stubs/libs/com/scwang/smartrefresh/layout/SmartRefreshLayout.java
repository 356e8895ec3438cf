/*
 * Unlike the library, which animates its header and footer into place and back, this stub jumps
 * the content, header and footer straight to each offset with no animation.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ScrollingView;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Stand-in for SmartRefreshLayout (com.scwang.smartrefresh.layout): a ViewGroup around its one
 * content child, with a text header above and a text footer below it (built in code).
 * Pulling down while the content is at its top starts a refresh (onRefresh); pulling up at its
 * bottom, or scrolling a RecyclerView content to its end, starts loading more (onLoadMore) while
 * load-more is on and there is more data. Header/footer stay shown until finishRefresh /
 * finishLoadMore. Load-more turns on with an OnRefreshLoadMoreListener unless
 * setEnableLoadMore was called.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private final TextView mHeader;
    private final TextView mFooter;
    private final int mBarHeight;
    private final int mTouchSlop;
    private View mContent;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore;
    private boolean mManualLoadMore;
    private boolean mNoMoreData;
    private boolean mRefreshing;
    private boolean mLoading;

    private float mDownY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int mDragging;
    private int mOffset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = bar(context);
        mFooter = bar(context);
    }

    private static TextView bar(Context context) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        bar.setTextColor(0xff666666);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The first child is always taken as the content, and the stub's own text header and
        // footer are added after it; the library also accepts header or footer views given as
        // children in the layout.
        mContent = getChildAt(0);
        addView(mHeader);
        addView(mFooter);
        View target = scrollTarget(mContent);
        if (target instanceof RecyclerView) {
            ((RecyclerView) target).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1) && canLoadMore()) {
                        startLoadMore();
                    }
                }
            });
        }
        updateBars();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        if (mContent != null) {
            measureChild(mContent, widthMeasureSpec, heightMeasureSpec);
            w = mContent.getMeasuredWidth() + getPaddingLeft() + getPaddingRight();
            h = mContent.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
        }
        w = resolveSize(w, widthMeasureSpec);
        h = resolveSize(h, heightMeasureSpec);
        int barW = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int barH = MeasureSpec.makeMeasureSpec(mBarHeight, MeasureSpec.EXACTLY);
        mHeader.measure(barW, barH);
        mFooter.measure(barW, barH);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l, h = b - t;
        if (mContent != null) {
            mContent.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + mContent.getMeasuredWidth(), getPaddingTop() + mContent.getMeasuredHeight());
        }
        mHeader.layout(0, -mBarHeight, w, 0);
        mFooter.layout(0, h, w, h + mBarHeight);
    }

    // ---- gestures ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragging = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mDragging = dragDirection(ev.getY() - mDownY);
        }
        return mDragging != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE: {
                if (mDragging == 0) {
                    mDragging = dragDirection(ev.getY() - mDownY);
                }
                int dy = (int) ((ev.getY() - mDownY) / 2);
                if (mDragging != 0) {
                    setOffset(mDragging > 0 ? Math.max(0, dy) : Math.min(0, dy));
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging > 0 && mOffset >= mBarHeight) {
                    startRefresh();
                } else if (mDragging < 0 && -mOffset >= mBarHeight) {
                    startLoadMore();
                } else if (mDragging != 0) {
                    setOffset(0);
                }
                mDragging = 0;
                break;
        }
        return true;
    }

    private int dragDirection(float dy) {
        if (mRefreshing || mLoading || mContent == null) {
            return 0;
        }
        View target = scrollTarget(mContent);
        if (target == null) {
            target = mContent;
        }
        if (dy > mTouchSlop && mEnableRefresh && !target.canScrollVertically(-1)) {
            return 1;
        }
        if (dy < -mTouchSlop && canLoadMore() && !target.canScrollVertically(1)) {
            return -1;
        }
        return 0;
    }

    /** The first view inside the content that scrolls by itself (depth first), or null. */
    private static View scrollTarget(View v) {
        if (v instanceof ScrollingView || v instanceof AbsListView || v instanceof ScrollView
                || v instanceof WebView) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = scrollTarget(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && !mRefreshing && !mLoading;
    }

    private void startRefresh() {
        mRefreshing = true;
        setOffset(mBarHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        mLoading = true;
        setOffset(-mBarHeight);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    private void setOffset(int offset) {
        mOffset = offset;
        if (mContent != null) {
            mContent.setTranslationY(offset);
        }
        mHeader.setTranslationY(offset);
        mFooter.setTranslationY(offset);
        updateBars();
    }

    private void updateBars() {
        mHeader.setText(mRefreshing ? "正在刷新..." : mOffset >= mBarHeight ? "释放立即刷新" : "下拉刷新");
        mFooter.setText(mNoMoreData ? "没有更多数据了" : mLoading ? "正在加载..."
                : -mOffset >= mBarHeight ? "释放立即加载" : "上拉加载更多");
    }

    // ---- API used by the app ----

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        mRefreshListener = listener;
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            mEnableLoadMore = true;
        }
    }

    public void setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
    }

    /** Header and footer background; text in the second colour, or white/grey if only one. */
    public void setPrimaryColorsId(int... colorIds) {
        int primary = ContextCompat.getColor(getContext(), colorIds[0]);
        int accent = colorIds.length > 1 ? ContextCompat.getColor(getContext(), colorIds[1])
                : primary == Color.WHITE ? 0xff666666 : Color.WHITE;
        for (TextView bar : new TextView[]{mHeader, mFooter}) {
            bar.setBackgroundColor(primary);
            bar.setTextColor(accent);
        }
    }

    /** Starts a refresh as if pulled down: shows the header and calls onRefresh. */
    public void autoRefresh() {
        // Jumps straight to the refreshing state; the library animates the header open before
        // calling onRefresh.
        if (mEnableRefresh && !mRefreshing && !mLoading) {
            startRefresh();
        }
    }

    @Override
    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    public boolean isLoading() {
        return mLoading;
    }

    /**
     * The offset goes back to 0 at once, unless loading is still shown; the library animates the
     * header back instead.
     */
    @Override
    public void finishRefresh() {
        mRefreshing = false;
        if (!mLoading) {
            setOffset(0);
        }
    }

    @Override
    public void finishLoadMore() {
        mLoading = false;
        if (!mRefreshing) {
            setOffset(0);
        }
    }

    @Override
    public void finishLoadMoreWithNoMoreData() {
        mNoMoreData = true;
        finishLoadMore();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        updateBars();
    }
}
