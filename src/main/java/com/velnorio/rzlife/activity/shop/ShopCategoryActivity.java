/*
 * Shows a two-pane shop category browser: first-level categories in a vertical list on the left
 * and, on the right, the second-level groups of the selected entry, each group laid out as a
 * wrapping grid of icon cells. initSetting builds both adapters and then calls load, which fetches
 * one ShopCategory using the user's uid and token. Its callback stores the result in shopCategory,
 * marks the first first-level entry selected and fills both panes. Selection is kept on the
 * Category objects themselves, so the left click handler rewrites those flags and swaps the right
 * pane's data. Tapping a cell opens GoodsActivity with that category's title and id.
 */
package com.velnorio.rzlife.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.MainActivity;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.ShopApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Category;
import com.velnorio.rzlife.entity.ShopCategory;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShopCategoryActivity extends BaseActivity {
    @BindView(R.id.search)
    EditText mSearch;
    @BindView(R.id.action0)
    Button mActionSearch;

    /**
     * ShopCategoryActivity_ViewBinding assigns both RecyclerViews by looking them up under these
     * ids.
     */
    @BindView(R.id.left_category)
    RecyclerView mLeftCategoryRV;
    @BindView(R.id.right_category)
    RecyclerView mRightCategoryRV;

    /**
     * The left adapter holds shopCategory's first-level list; the right adapter holds the
     * second-level list for whichever first-level entry is selected.
     */
    private BaseQuickAdapter<Category, BaseViewHolder> leftAdapter;
    private BaseQuickAdapter<Category, BaseViewHolder> rightAdapter;
    /**
     * Set in load's response callback. The left click handler can rely on it because the left list
     * stays empty until that same callback fills it.
     */
    private ShopCategory shopCategory;
    /**
     * Side length in pixels of one cell in the right pane's grids, computed in initSetting before
     * any cell is drawn.
     */
    private int iconWidth;

    /**
     * No intent extras are read, so the screen needs no input from its caller.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_shop_category;
    }

    @Override
    protected void initSetting() {
        // Lays the status bar over the toolbar with dark icons; onDestroy releases this again.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();

        setTitle("商城");
        // Integer division, so any remainder pixels are dropped.
        iconWidth = MainActivity.screenWidth / 4;
        LinearLayoutManager leftRLM = new LinearLayoutManager(this);
        leftRLM.setOrientation(LinearLayoutManager.VERTICAL);
        mLeftCategoryRV.setLayoutManager(leftRLM);
        leftAdapter = new BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_left_category, null) {
            @Override
            protected void convert(BaseViewHolder helper, Category item) {
                // The selected state comes from the model flag rather than from the view, so
                // recycled rows redraw correctly after notifyDataSetChanged.
                helper.itemView.setSelected(item.isSelected());
                helper.setText(R.id.category_title, item.getName());
                helper.setVisible(R.id.line1, item.isSelected());
                ImageView iv = helper.getView(R.id.right_icon);
                // The right-hand icon shows only when the category has a cover. GONE rather than
                // INVISIBLE means it takes no space when hidden.
                if (!TextUtils.isEmpty(item.getCover())) {
                    iv.setVisibility(View.VISIBLE);
                    ImageLoader.load(item.getCover(), iv);
                } else {
                    iv.setVisibility(View.GONE);
                }
            }
        };
        // load hands over the left list whole, so the adapter's load-more footer is turned off.
        leftAdapter.setEnableLoadMore(false);
        mLeftCategoryRV.setAdapter(leftAdapter);
        leftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag first so that only one row is highlighted. position can index
                // straight into getCategory_first because that same list was given to leftAdapter.
                for (Category one : shopCategory.getCategory_first()) {
                    one.setSelected(false);
                }
                shopCategory.getCategory_first().get(position).setSelected(true);
                leftAdapter.notifyDataSetChanged();

                // The right pane's data is looked up in getCategory_second by the chosen entry's
                // category_id, and setNewData replaces the old list.
                List<Category> rightList = shopCategory.getCategory_second().get(shopCategory.getCategory_first().get(position).getCategory_id());
                rightAdapter.setNewData(rightList);
                rightAdapter.notifyDataSetChanged();
            }
        });

        LinearLayoutManager rightRLM = new LinearLayoutManager(this);
        rightRLM.setOrientation(LinearLayoutManager.VERTICAL);
        mRightCategoryRV.setLayoutManager(rightRLM);
        rightAdapter = new BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_right_category, null) {
            @Override
            protected void convert(BaseViewHolder helper, Category category) {
                helper.setText(R.id.category_title, category.getName());
                FlexboxLayout subList = helper.getView(R.id.category_sub);
                subList.setFlexDirection(FlexDirection.ROW);
                subList.setFlexWrap(FlexWrap.WRAP);
                // Rows are recycled, so cells left from a previously bound category must be
                // removed before this category's cells are added.
                subList.removeAllViews();
                // A group with a null or empty list shows only its title.
                if (category.getList() != null && category.getList().size() > 0) {
                    for (final Category c : category.getList()) {
                        final View v = mLayoutInflater.inflate(R.layout.item_index_category, null, false);
                        // Example: a screenWidth of 1080 gives iconWidth 270, so each cell is 270
                        // by 342 and its image 250 by 250, and four cells fill a row of that
                        // width.
                        v.setLayoutParams(new FlexboxLayout.LayoutParams(iconWidth, iconWidth + 72));
                        ImageView icon = v.findViewById(R.id.icon);
                        icon.getLayoutParams().width = iconWidth - 20;
                        icon.getLayoutParams().height = iconWidth - 20;
                        ImageLoader.load(c.getCover(), icon);
                        TextView title = v.findViewById(R.id.title);
                        title.setText(c.getName());
                        // The icon and the whole cell get identical listeners. Each passes the
                        // captured c's name and category_id to GoodsActivity.
                        icon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShopCategoryActivity.this, GoodsActivity.class);
                                intent.putExtra("title", c.getName());
                                intent.putExtra("category_id", c.getCategory_id());
                                mContext.startActivity(intent);
                            }
                        });
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ShopCategoryActivity.this, GoodsActivity.class);
                                intent.putExtra("title", c.getName());
                                intent.putExtra("category_id", c.getCategory_id());
                                mContext.startActivity(intent);
                            }
                        });

                        subList.addView(v);
                    }
                }
            }
        };
        rightAdapter.setEnableLoadMore(false);
        rightAdapter.setPreLoadNumber(3);
        mRightCategoryRV.setAdapter(rightAdapter);

        // Called last because its callback writes to leftAdapter and rightAdapter, which must
        // already exist.
        load();
    }

    /**
     * The request is a JSON object holding the logged-in user's uid and token. It is serialized,
     * passed through EncryptUtil.encryptSce and sent as the alldata field of
     * ShopApi.categoryIndex; enqueue runs the call asynchronously.
     */
    private void load() {
        JSONObject postData = new JSONObject();
        postData.put("uid", App.getConfig().getUid());
        postData.put("token", App.getConfig().getToken());
        HttpHelper.getInstance().getService(ShopApi.class).categoryIndex(EncryptUtil.encryptSce(postData.toJSONString()))
                .enqueue(new Callback<Result<ShopCategory>>() {
                    @Override
                    public void onResponse(Call<Result<ShopCategory>> call, Response<Result<ShopCategory>> response) {
                        // A missing body ends the callback without touching the UI.
                        if (response.body() == null) return;
                        // The typed body is not used directly: its alldata string is parsed again
                        // with fastjson, and the TypeReference keeps the generic ShopCategory type
                        // for that parse.
                        Result<ShopCategory> result = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<ShopCategory>>() {
                        });
                        shopCategory = result.getData();
                        // Only status 1 fills the panes; any other status leaves both lists as
                        // they were.
                        if (result.getStatus() == 1) {
                            // Preselecting the first entry makes the left highlight and the right
                            // pane agree on first display. With an empty list, neither pane gets a
                            // selection.
                            if (shopCategory.getCategory_first().size() > 0)
                                shopCategory.getCategory_first().get(0).setSelected(true);
                            leftAdapter.setNewData(shopCategory.getCategory_first());
                            leftAdapter.notifyDataSetChanged();
                            if (shopCategory.getCategory_first().size() > 0) {
                                List<Category> rightList = shopCategory.getCategory_second().get(shopCategory.getCategory_first().get(0).getCategory_id());
                                rightAdapter.setNewData(rightList);
                                rightAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<ShopCategory>> call, Throwable t) {

                    }
                });
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the ImmersionBar init in initSetting and releases the bar state held for this
        // activity.
        ImmersionBar.with(this).destroy();
    }
}
