/*
 * Shows a list of picture URLs as swipeable full-screen pages inside a dialog, with an optional
 * "i/n" counter and an optional delete button. Builder.create copies every setting into the
 * dialog's fields, show() attaches the dialog through the stored FragmentManager, and onCreateView
 * builds the whole view tree in code. Page fragments live in the child FragmentManager and call
 * back into getPictureLoader and onPictureClick. urlList is the one list that the pager adapter,
 * the counter and the delete action all use, so each change to it is followed by a counter update.
 */
package com.velnorio.picturebrowser;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏图片浏览：ViewPager 里每页一个 PictureFragment，从 startIndex 开始，可显示「i/n」页码。
 * 图片的加载和保存交给调用方的 PictureLoader，PictureFragment 通过父 Fragment（本类）拿到它。
 * 用法：new PictureBrowser.Builder().setFragmentManager(..).setUrlList(..).setStartIndex(..)
 * .initPictureLoader(..).setShowDeleteIcon(..).setShowIndexHint(..).setCancelOutside(..).create().show()
 */
public class PictureBrowser extends DialogFragment {

    /**
     * Only Builder.create sets the fields in this group; a browser made with the bare constructor
     * has a null list and a null loader.
     */
    private FragmentManager fragmentManager;
    private ArrayList<String> urlList;
    private int startIndex;
    private PictureLoader pictureLoader;
    private boolean showDeleteIcon;
    private boolean showIndexHint;
    private boolean cancelOutside;

    /**
     * Views created in onCreateView. updateIndexHint and deleteCurrent read viewPager and
     * indexHint, so both may run only after the view exists.
     */
    private ViewPager viewPager;
    private PicturePagerAdapter adapter;
    private TextView indexHint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is built, which happens after onCreate, so that
        // the full-screen black theme reaches the dialog window.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        float density = getResources().getDisplayMetrics().density;
        // 16dp in pixels, used as the counter's bottom margin and as the delete label's padding;
        // with a density of 2.0 it is 32 px.
        int margin = (int) (16 * density);

        FrameLayout root = new FrameLayout(getContext());
        root.setBackgroundColor(Color.BLACK);

        viewPager = new ViewPager(getContext());
        // FragmentPagerAdapter 用容器 id 给页面 Fragment 起名，ViewPager 必须有 id
        viewPager.setId(ViewCompat.generateViewId());
        // 页面 Fragment 挂在本对话框的子 FragmentManager 上，getParentFragment() 就是本类
        adapter = new PicturePagerAdapter(getChildFragmentManager(), urlList, true);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the page count is known; ViewPager clamps an out-of-range
        // startIndex to the first or last page.
        viewPager.setCurrentItem(startIndex);
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indexHint = new TextView(getContext());
        indexHint.setTextColor(Color.WHITE);
        indexHint.setTextSize(16);
        FrameLayout.LayoutParams hintParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        hintParams.bottomMargin = margin;
        root.addView(indexHint, hintParams);
        indexHint.setVisibility(showIndexHint ? View.VISIBLE : View.GONE);
        // Filled here once for the start page; the page listener and deleteCurrent keep it current
        // after that.
        updateIndexHint();

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndexHint();
            }
        });

        // The delete label exists only when requested. It sits in the top end corner, and the
        // padding enlarges its tap area.
        if (showDeleteIcon) {
            TextView delete = new TextView(getContext());
            delete.setText("删除");
            delete.setTextColor(Color.WHITE);
            delete.setTextSize(16);
            delete.setPadding(margin, margin, margin, margin);
            root.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteCurrent();
                }
            });
        }
        return root;
    }

    /**
     * 从浏览列表里去掉当前这张；去光了就关闭。
     */
    private void deleteCurrent() {
        // Removal is by index, so the entry for the current page goes; for example, on page 2 of
        // [a, b, c] the list becomes [a, c].
        urlList.remove(viewPager.getCurrentItem());
        // Removing the last picture closes the browser instead of leaving it with zero pages.
        if (urlList.isEmpty()) {
            dismiss();
            return;
        }
        // The shortened list goes back to the adapter, and notifyDataSetChanged makes ViewPager
        // recount its pages before the counter is refreshed.
        adapter.setPictureList(urlList);
        adapter.notifyDataSetChanged();
        updateIndexHint();
    }

    private void updateIndexHint() {
        // Shows the 1-based current page over the list size, so item 0 of 3 reads "1/3".
        indexHint.setText((viewPager.getCurrentItem() + 1) + "/" + urlList.size());
    }

    /**
     * PictureFragment reads this through getParentFragment(); it is null if the Builder never
     * received a loader.
     */
    PictureLoader getPictureLoader() {
        return pictureLoader;
    }

    /**
     * 单击图片：setCancelOutside(true) 时关闭浏览。
     */
    void onPictureClick() {
        // Without cancelOutside, a tap on a picture does nothing here.
        if (cancelOutside) {
            dismiss();
        }
    }

    public void show() {
        // Uses the FragmentManager given to the Builder, so setFragmentManager must be called
        // before show().
        show(fragmentManager, "PictureBrowser");
    }

    /**
     * Setters can be called in any order; when left unset, the booleans stay false and startIndex
     * stays 0.
     */
    public static class Builder {

        private FragmentManager fragmentManager;
        private List<String> urlList;
        private int startIndex;
        private PictureLoader pictureLoader;
        private boolean showDeleteIcon;
        private boolean showIndexHint;
        private boolean cancelOutside;

        public Builder setFragmentManager(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder setUrlList(List<String> urlList) {
            this.urlList = urlList;
            return this;
        }

        public Builder setStartIndex(int startIndex) {
            this.startIndex = startIndex;
            return this;
        }

        public Builder initPictureLoader(PictureLoader pictureLoader) {
            this.pictureLoader = pictureLoader;
            return this;
        }

        public Builder setShowDeleteIcon(boolean showDeleteIcon) {
            this.showDeleteIcon = showDeleteIcon;
            return this;
        }

        public Builder setShowIndexHint(boolean showIndexHint) {
            this.showIndexHint = showIndexHint;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public PictureBrowser create() {
            // create needs a non-null URL list, because copying null throws a
            // NullPointerException.
            PictureBrowser browser = new PictureBrowser();
            browser.fragmentManager = fragmentManager;
            // 复制一份，删除图片不会改动调用方的列表
            browser.urlList = new ArrayList<>(urlList);
            browser.startIndex = startIndex;
            browser.pictureLoader = pictureLoader;
            browser.showDeleteIcon = showDeleteIcon;
            browser.showIndexHint = showIndexHint;
            browser.cancelOutside = cancelOutside;
            return browser;
        }
    }
}
