/*
 * Shows a grid of picture URLs passed in through the launch bundle and opens a full-screen picture
 * browser when a cell is tapped. The adapter is built from s_pics as it stands when initSetting
 * runs, so getBundleExtras must have filled it by then. A tap at grid position n opens
 * PictureBrowser on d_pics at index n, so the two lists are expected to line up index for index.
 * The browser loads each page through Glide and hands downloads to ImageUtil.saveImage.
 * Pull-to-refresh and load-more are both switched off, so the grid shows only what the bundle
 * carried.
 */
package com.velnorio.rzlife.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.velnorio.picturebrowser.PictureBrowser;
import com.velnorio.picturebrowser.PictureFragment;
import com.velnorio.picturebrowser.PictureLoader;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.util.ImageUtil;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter<String, BaseViewHolder> mAdapter;
    /**
     * URLs shown in the grid cells, read from the "s_pics" bundle key; Bundle.getStringArrayList
     * gives null when the key is absent, and the adapter is then built with null.
     */
    private ArrayList<String> s_pics;
    /**
     * URLs handed to the full-screen browser, read from "d_pics"; the grid position of a tap is
     * used as the index into this list, so it should hold at least as many entries as s_pics.
     */
    private ArrayList<String> d_pics;

    @Override
    public int getContentViewResId() {
        return R.layout.common_list;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("相册");

        // Three columns that scroll vertically; each column gets about a third of the list width.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_album, s_pics) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                View root = helper.getView(R.id.base_root);
                // Fixing each cell's height to a third of the screen width keeps cells roughly
                // square beside the three-column width, e.g. on a 1080-pixel-wide screen each cell
                // is 360 pixels tall.
                root.getLayoutParams().height = MainActivity.screenWidth / 3;
                ImageLoader.load(item.toString(), helper.getView(R.id.image));
                // Registering base_root as a child-click view sends taps on it to the
                // OnItemChildClickListener set below, which tells cells apart by view id.
                helper.addOnClickListener(R.id.base_root);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.base_root:
                        // position is the adapter position of the tapped cell and becomes the
                        // browser's start index into d_pics.
                        new PictureBrowser.Builder()
                                .setFragmentManager(getSupportFragmentManager())
                                .setUrlList(d_pics)
                                .setStartIndex(position)
                                .initPictureLoader(new PictureLoader() {
                                    @Override
                                    public void showPicture(PictureFragment fragment, PhotoView imageView, String url, final LinearLayout loading) {
                                        // The request is tied to the browser page fragment, so
                                        // Glide follows that fragment's lifecycle; default_pic
                                        // stands in both while loading and on error, and ALL keeps
                                        // both source and resized images in the disk cache.
                                        Glide.with(fragment)
                                                .load(url)
                                                .apply(new RequestOptions()
                                                        .placeholder(R.mipmap.default_pic)
                                                        .error(R.mipmap.default_pic)
                                                        .diskCacheStrategy(DiskCacheStrategy.ALL))
                                                .listener(new RequestListener<Drawable>() {
                                                    @Override
                                                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                                        // Returning false lets Glide show the error
                                                        // drawable once the loading view is hidden.
                                                        loading.setVisibility(View.GONE);
                                                        return false;
                                                    }

                                                    @Override
                                                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                        // The spinner is hidden on success too. Returning
                                                        // false lets Glide still put the drawable into the
                                                        // PhotoView.
                                                        loading.setVisibility(View.GONE);
                                                        return false;
                                                    }
                                                })
                                                .into(imageView);
                                    }

                                    @Override
                                    public void downLoadPicture(String url) {
                                        // Saving the current picture is left to ImageUtil, with
                                        // this activity as the context.
                                        ImageUtil.saveImage(AlbumActivity.this, url);
                                    }
                                })
                                .setShowDeleteIcon(false)
                                .setShowIndexHint(true)
                                .setCancelOutside(true)
                                .create()
                                .show();
                        break;
                }
            }

        });

        // Both gestures are off because the list comes only from the bundle and nothing here
        // reloads it.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in initSetting.
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {
        // Both lists come from the launch bundle; either is null if its key was not put.
        s_pics = bundle.getStringArrayList("s_pics");
        d_pics = bundle.getStringArrayList("d_pics");
    }

}
