/*
 * Shop screen with two vertical lists: categories on the left and goods on the right. load fetches
 * one GoodsIndex holding both lists and keeps it in goodsIndex. On the first page it marks the
 * first category selected and shows all goods. Tapping a category highlights it and filters
 * goodsIndex's goods by that category's id. Tapping a goods row opens GoodsDetailActivity with its
 * goods_id.
 */
package com.velnorio.rzlife.activity.shop;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.ShopApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Category;
import com.velnorio.rzlife.entity.Goods;
import com.velnorio.rzlife.entity.GoodsIndex;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GoodsActivity extends BaseActivity {
    @BindView(R.id.left_category)
    RecyclerView mLeftRecyclerView;

    @BindView(R.id.right_category)
    RecyclerView mRightRecyclerView;

    /**
     * Left list adapter; each Category's selected flag drives the selected state of its row.
     */
    private BaseQuickAdapter<Category, BaseViewHolder> mLeftAdapter;

    private BaseQuickAdapter<Goods, BaseViewHolder> mRightAdapter;

    /**
     * Latest GoodsIndex reply. Category taps filter its goods list, so they rely on a reply having
     * arrived.
     */
    private GoodsIndex goodsIndex;

    /**
     * Page counter: 1 after load(false), and incremented by load(true). It is not sent in the
     * request; it only decides whether a reply replaces the lists or extends them.
     */
    private int page;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("商城");
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLeftRecyclerView.setLayoutManager(mLinearLayoutManager);

        mLeftAdapter = new BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_left_category, null) {
            @Override
            protected void convert(BaseViewHolder helper, Category item) {
                // Selection is stored on the Category item rather than the view, so the highlight
                // survives row recycling. Registering base_root as a child click target is what
                // routes taps to the listener below.
                helper.getView(R.id.base_root).setSelected(item.isSelected());
                helper.setText(R.id.title, item.getName())
                        .addOnClickListener(R.id.base_root);
            }
        };

        mLeftRecyclerView.setAdapter(mLeftAdapter);

        mLeftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.base_root) {

                    // Exactly one item ends selected, and notifyDataSetChanged redraws every row
                    // so the previous highlight is cleared too.
                    for (int i = 0; i < mLeftAdapter.getData().size(); i++) {
                        if (i == position) {
                            mLeftAdapter.getItem(i).setSelected(true);
                        } else {
                            mLeftAdapter.getItem(i).setSelected(false);
                        }
                    }
                    mLeftAdapter.notifyDataSetChanged();

                    // A category id above 0 filters the goods by equality, and 0 or below shows
                    // every goods item. Example: tapping a category with id 3 keeps only goods
                    // whose category_id is 3; if none match, the right list becomes empty.
                    if (mLeftAdapter.getItem(position).getCategory_id() > 0) {
                        List<Goods> list = new ArrayList<>();
                        for (Goods goods : goodsIndex.getGoods()) {
                            if (goods.getCategory_id() == mLeftAdapter.getItem(position).getCategory_id()) {
                                list.add(goods);
                            }
                        }
                        mRightAdapter.setNewData(list);
                    } else {
                        mRightAdapter.setNewData(goodsIndex.getGoods());
                    }
                }
            }
        });

        LinearLayoutManager mLinearLayoutManager1 = new LinearLayoutManager(this);
        mLinearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        mRightRecyclerView.setLayoutManager(mLinearLayoutManager1);

        mRightAdapter = new BaseQuickAdapter<Goods, BaseViewHolder>(R.layout.item_goods, null) {
            @Override
            protected void convert(BaseViewHolder helper, Goods item) {

                ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                // Sale price and base price are shown side by side. The base price is struck
                // through by OR-ing STRIKE_THRU_TEXT_FLAG into its paint flags, which leaves the
                // flags the same when a recycled row is bound again.
                helper.setText(R.id.name, item.getTitle())
                        .setText(R.id.vip_price, "¥ " + item.getPrice()) //销售价
                        .setText(R.id.discount, "¥ " + item.getBase_price()) //市场价
                        .setVisible(R.id.view_num, false);
                ((TextView) helper.getView(R.id.discount)).getPaint().setFlags(((TextView) helper.getView(R.id.discount)).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // goods_item_layout is the tap target, matched by id in the listener below.
                helper.addOnClickListener(R.id.goods_item_layout);
            }
        };

        mRightRecyclerView.setAdapter(mRightAdapter);

        mRightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                if (view.getId() == R.id.goods_item_layout) {
                    Bundle bundle = new Bundle();
                    // Only the goods id travels in the bundle.
                    bundle.putInt("goods_id", mRightAdapter.getItem(position).getGoods_id());
                    startActivity(GoodsDetailActivity.class, bundle);
                }
            }
        });
        load(false);
    }

    private void load(boolean nextPage) {

        if (nextPage) {
            ++page;
        } else {
            page = 1;
        }

        JSONObject json = new JSONObject();
        json.put("uid", App.getConfig().getUid());
        json.put("token", App.getConfig().getToken());

        // Only uid and token are sent, encrypted by EncryptUtil.encryptSce, to goodsIndex.
        HttpHelper.getInstance()
                .getService(ShopApi.class)
                .goodsIndex(EncryptUtil.encryptSce(json.toJSONString()))
                .enqueue(new Callback<Result<GoodsIndex>>() {
                    @Override
                    public void onResponse(Call<Result<GoodsIndex>> call, Response<Result<GoodsIndex>> response) {

                        if (response.body() == null) {
                            return;
                        }

                        // The getAlldata() string is parsed again as a full Result<GoodsIndex>.
                        // goodsIndex is replaced even when status is not 1, though the lists
                        // change only on status 1.
                        Result<GoodsIndex> res = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<GoodsIndex>>() {
                        });
                        goodsIndex = res.getData();
                        if (res.getStatus() == 1) {

                            if (page == 1) {
                                // The first category is preselected so its row starts highlighted;
                                // the null and empty check keeps get(0) away from a reply with no
                                // categories.
                                if (goodsIndex.getCategorys() != null && !goodsIndex.getCategorys().isEmpty()) {
                                    goodsIndex.getCategorys().get(0).setSelected(true);
                                }
                                mLeftAdapter.setNewData(goodsIndex.getCategorys());
                                mRightAdapter.setNewData(goodsIndex.getGoods());
                            } else {
                                // Later pages append to both lists instead of replacing them.
                                mLeftAdapter.addData(goodsIndex.getCategorys());
                                mRightAdapter.addData(goodsIndex.getGoods());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<GoodsIndex>> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // A missing title extra gives an empty title.
        setTitle(extras.getString("title", ""));
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_shop_category;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
