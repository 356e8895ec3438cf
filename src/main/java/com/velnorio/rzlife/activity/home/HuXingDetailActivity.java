/*
 * Shows one Huxing entry passed in a bundle: its pictures in a banner, and its title, price,
 * rooms, inner area, building area, orientation and note as labelled text. getBundleExtras stores
 * the parcelable, and initSetting reads it to fill the banner and the bound TextViews, so the
 * bundle must be read before setup runs. Tapping an overlay above the banner opens a full-screen
 * picture browser on the large-picture URLs. The browser loads each picture with Glide and saves
 * one on request through ImageUtil.
 */
package com.velnorio.rzlife.activity.home;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.picturebrowser.PictureBrowser;
import com.velnorio.picturebrowser.PictureFragment;
import com.velnorio.picturebrowser.PictureLoader;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.GlideImageLoader;
import com.velnorio.rzlife.entity.Huxing;
import com.velnorio.rzlife.entity.Pic;
import com.velnorio.rzlife.util.ImageUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class HuXingDetailActivity extends BaseActivity {

    /**
     * Set only by getBundleExtras from the "huxing" key; if the bundle lacks that key this is null
     * and initSetting throws at its first getTitle call.
     */
    private Huxing huxing;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.name)
    TextView mTitle;
    @BindView(R.id.vip_price)
    TextView mPrice;
    @BindView(R.id.line1)
    TextView mLine1;
    @BindView(R.id.text2)
    TextView mLine2;
    @BindView(R.id.line3)
    TextView mLine3;
    @BindView(R.id.icon_text_4)
    TextView mLine4;
    @BindView(R.id.action0)
    TextView mLine5;

    @Override
    protected void initSetting() {
        // Styles the status and navigation bars; the ImmersionBar set up here is released again in
        // onDestroy.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle(huxing.getTitle());

        // A null picture list and an empty one both take the else branch, which hides the banner.
        if (huxing.getPics() != null && huxing.getPics().size() > 0) {
            // images gets the small picture URLs for the banner and list the large ones for the
            // browser, filled in the same order so index i refers to the same Pic in both; list is
            // final because the overlay listener captures it.
            List<String> images = new ArrayList<>();
            final ArrayList<String> list = new ArrayList<>();
            for (Pic pic : huxing.getPics()) {
                images.add(pic.getS_pic());
                list.add(pic.getD_pic());
            }
            // The banner's own click handler is empty, so taps reach the picture browser only
            // through the overlay view.
            mBanner.setImages(images).setImageLoader(new GlideImageLoader()).setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {

                }
            }).start();
            findViewById(R.id.view_overlay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Start index 0 means the browser always opens on the first large picture,
                    // whatever banner page is showing; delete icon off, index hint on, and a tap
                    // outside closes it.
                    new PictureBrowser.Builder().setFragmentManager(HuXingDetailActivity.this.getSupportFragmentManager())
                            .setUrlList(list).setStartIndex(0).initPictureLoader(new PictureLoader() {
                        @Override
                        public void showPicture(PictureFragment pictureFragment, PhotoView showImageView, String url, final LinearLayout loadingRoot) {
                            // default_pic serves as both placeholder and error image, and
                            // DiskCacheStrategy.ALL caches both the fetched data and the decoded
                            // result on disk.
                            Glide.with(pictureFragment).load(url).apply(new RequestOptions().placeholder(R.mipmap.default_pic).error(R.mipmap.default_pic).diskCacheStrategy(DiskCacheStrategy.ALL)).listener(new RequestListener<Drawable>() {
                                // The loading view is hidden once a picture is ready or has failed.
                                // Returning false in both callbacks lets Glide still put the image
                                // or the error drawable into showImageView.
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    loadingRoot.setVisibility(View.GONE);
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    loadingRoot.setVisibility(View.GONE);
                                    return false;
                                }
                            }).into(showImageView);
                        }

                        @Override
                        public void downLoadPicture(String url) {
                            // 下载图片处理
                            ImageUtil.saveImage(HuXingDetailActivity.this, url);
                        }
                    }).setShowDeleteIcon(false).setShowIndexHint(true).setCancelOutside(true).create().show();
                }
            });
        } else {
            // With no pictures the overlay listener is never installed, so there is no way to open
            // the browser.
            mBanner.setVisibility(View.GONE);
        }

        mTitle.setText(huxing.getTitle());
        // Each line is a fixed label plus the getter's value by string concatenation, so a null
        // field shows as the text "null".
        mPrice.setText("¥ " + huxing.getPrice());
        mLine1.setText("居室：" + huxing.getHouse_nem());
        mLine2.setText("套内面积：" + huxing.getFloor_area());
        mLine3.setText("建筑面积：" + huxing.getBuild_area());
        mLine4.setText("朝向：" + huxing.getDirection());
        mLine5.setText("备注：" + huxing.getNote());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ImmersionBar state set up in initSetting.
        ImmersionBar.with(this).destroy();
    }


    @Override
    protected void getBundleExtras(Bundle bundle) {
        this.huxing = bundle.getParcelable("huxing");
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_huxing_detail;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

}
