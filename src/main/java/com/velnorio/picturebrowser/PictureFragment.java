/*
 * Builds one page of the browser: a zoomable PhotoView with a centred progress overlay, leaving
 * the image work to the owning browser's loader. newInstance stores url and canDownload in the
 * arguments Bundle. onCreateView makes the views, and onViewCreated reads the arguments back,
 * wires the taps and starts the load.
 */
package com.velnorio.picturebrowser;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bm.library.PhotoView;

/**
 * 浏览器里的一页：一个 PhotoView 和盖在上面的加载提示。图片由 PictureBrowser 的 PictureLoader
 * 加载（加载好后由它隐藏加载提示）；单击交给 PictureBrowser，允许下载时长按保存图片。
 */
public class PictureFragment extends Fragment {

    private static final String ARG_URL = "url";
    private static final String ARG_CAN_DOWNLOAD = "canDownload";

    private PhotoView photoView;
    private LinearLayout loadingLayout;

    /**
     * The values go through setArguments rather than fields, so the fragment system keeps them if
     * it recreates the page.
     */
    public static PictureFragment newInstance(String url, boolean canDownload) {
        PictureFragment fragment = new PictureFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_CAN_DOWNLOAD, canDownload);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getContext());

        photoView = new PhotoView(getContext());
        root.addView(photoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        loadingLayout = new LinearLayout(getContext());
        loadingLayout.setOrientation(LinearLayout.VERTICAL);
        loadingLayout.setGravity(Gravity.CENTER);
        loadingLayout.addView(new ProgressBar(getContext()));
        TextView loadingText = new TextView(getContext());
        loadingText.setText("加载中...");
        loadingText.setTextColor(Color.WHITE);
        loadingLayout.addView(loadingText);
        // Added after the PhotoView, so it draws on top of the picture.
        root.addView(loadingLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final String url = getArguments().getString(ARG_URL);
        // Works only when this page is a child fragment of a PictureBrowser; under any other
        // parent the cast fails.
        final PictureBrowser browser = (PictureBrowser) getParentFragment();

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                browser.onPictureClick();
            }
        });
        // When the flag is false, or absent (which reads as false), no long-press handler is set.
        if (getArguments().getBoolean(ARG_CAN_DOWNLOAD)) {
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    browser.getPictureLoader().downLoadPicture(url);
                    // Returning true consumes the long press, so the click listener does not also
                    // fire and close the browser.
                    return true;
                }
            });
        }
        // The load starts only after both handlers are in place; the loader receives this
        // fragment, the view to fill and the overlay.
        browser.getPictureLoader().showPicture(this, photoView, url, loadingLayout);
    }
}
