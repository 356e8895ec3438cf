/*
 * Shows the signed-in user's cart as one flat list of rows: the user can check rows, change
 * quantities, delete a row by long press and open its goods detail, while a footer shows the
 * checked count, the total and the confirm button's state. Each server call builds a JSON object
 * with uid and token from App's config, encrypts it with EncryptUtil.encryptSce and sends it
 * through ShopApi. Each reply carries a JSON string in which status -2 means a message to toast.
 * load fills the adapter, the row handlers change CartDetail models, and each of these paths ends
 * in calculateTotalAndNum, which reads only the adapter's data to redraw the footer. Bound views
 * are set by CartActivity_ViewBinding and become null after unbind, which the callbacks check
 * first.
 */
package com.velnorio.rzlife.activity.shop;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.ShopApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.Cart;
import com.velnorio.rzlife.entity.CartDetail;
import com.velnorio.rzlife.util.ArithmeticUtil;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class CartActivity extends BaseActivity {
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.checkbox)
    CheckBox mCheckBox;
    @BindView(R.id.buy_num)
    TextView mNum;
    @BindView(R.id.money)
    TextView mMoney;
    @BindView(R.id.confirm_action)
    Button mShopAction;

    /**
     * Holds the CartDetail rows shown. Its data list is the only cart state that the footer math
     * reads.
     */
    private BaseQuickAdapter<CartDetail, BaseViewHolder> mAdapter;
    /**
     * Page number for load: set to 1 on refresh, raised on load more, and lowered again when a
     * load-more request fails.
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
        setTitle("购物车");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        // Each bind copies the row's checked flag to its CheckBox, so the model, not the view,
        // holds the checked state. The four child ids registered here are sent to the child-click
        // listener below.
        mAdapter = new BaseQuickAdapter<CartDetail, BaseViewHolder>(R.layout.item_cart, null) {

            @Override
            protected void convert(BaseViewHolder helper, CartDetail item) {
                ImageLoader.load(item.getCover(), helper.getView(R.id.cover));
                ((CheckBox) helper.getView(R.id.check_action)).setChecked(item.isChecked());
                helper.setText(R.id.name, item.getTitle())
                        .setText(R.id.color, "颜色：" + item.getColorid())
                        .setText(R.id.size, item.getItem_name())
                        .setText(R.id.money, "¥ " + item.getPrice())
                        .setText(R.id.buy_num, "" + item.getNum())
                        .addOnClickListener(R.id.base_root)
                        .addOnClickListener(R.id.check_action)
                        .addOnClickListener(R.id.dec)
                        .addOnClickListener(R.id.add);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // Binding the adapter to the RecyclerView lets getViewByPosition in changeCartNum find a
        // row's child views.
        mAdapter.bindToRecyclerView(mRecyclerView);
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.base_root) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("goods_id", mAdapter.getItem(position).getGoods_id());
                    startActivity(GoodsDetailActivity.class, bundle);
                } else if (view.getId() == R.id.check_action) {
                    // Only the model flag is flipped here, and the footer and the header checkbox
                    // are then recomputed from all rows.
                    mAdapter.getItem(position).setChecked(!mAdapter.getItem(position).isChecked());
                    calculateTotalAndNum(position);
                } else if (view.getId() == R.id.dec) {
                    // The quantity never goes below 1: at 1, minus makes 0, which is clamped so
                    // that 1 is sent again.
                    int num = mAdapter.getItem(position).getNum() - 1;
                    changeCartNum(position, num < 1 ? 1 : num);
                } else if (view.getId() == R.id.add) {
                    changeCartNum(position, mAdapter.getItem(position).getNum() + 1);
                }
            }
        });
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                new AlertDialog.Builder(CartActivity.this)
                        .setMessage("您确认要删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The position is read when the dialog's OK is tapped and is
                                // passed on so the row can be removed once the server agrees.
                                delCart(mAdapter.getItem(position).getCart_id(),position);
                            }
                        })
                        .create()
                        .show();
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        // With load more off, only pull-to-refresh and the first call below reach load, both with
        // loadMore false.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                load(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                load(false);
            }
        });
        mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header checkbox has already changed its state on the tap, so that new state
                // is copied to every row and the rows are rebound.
                for (CartDetail item : mAdapter.getData()) {
                    item.setChecked(mCheckBox.isChecked());
                }
                mAdapter.notifyDataSetChanged();
                calculateTotalAndNum(-1);
            }
        });
        // The first load runs without a refresh gesture, which is why load checks isRefreshing
        // before finishing.
        load(false);
    }

    /**
     * Sends the new quantity for one row. On success, the row keeps it, its buy_num text shows it
     * and the footer is recomputed.
     */
    private void changeCartNum(final int position, final int num) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        jsonObject.put("cart_id", mAdapter.getItem(position).getCart_id());
        jsonObject.put("num", num);
        HttpHelper.getInstance().getService(ShopApi.class)
                .changeNum(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mCheckBox == null) return;
                        // A missing body ends silently, and onFailure only shows a toast, so the
                        // row keeps its old text.
                        if (response.body() == null)
                            return;
                        // The reply's alldata string is parsed again because status and msg live
                        // inside it, not in the Result wrapper.
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") == -2) {
                            toast(result.getString("msg"));
                            return;
                        }
                        // The model is updated before the footer is recomputed, since
                        // calculateTotalAndNum multiplies by getNum.
                        mAdapter.getItem(position).setNum(num);
                        ((Button) mAdapter.getViewByPosition(position, R.id.buy_num)).setText(num + "");
                        calculateTotalAndNum(position);
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * Deletes one cart entry on the server by its cart_id, then removes the row at position and
     * recomputes the footer. The request sends the id as a one-element carts_id array.
     */
    private void delCart(final int id, final int position) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        JSONArray array = new JSONArray();
        array.add(0, id);
        jsonObject.put("carts_id", array);
        HttpHelper.getInstance().getService(ShopApi.class)
                .cartDelete(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mCheckBox == null) return;
                        if (response.body() == null)
                            return;
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") == -2) {
                            toast(result.getString("msg"));
                            return;
                        }
                        // The row is removed only after a success reply, so a failed request
                        // leaves the list unchanged.
                        mAdapter.remove(position);
                        calculateTotalAndNum(-1);
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * num counts checked rows, not quantities, and total adds price times num of each checked row.
     * For example, rows priced 10.5 with num 3 and 2 with num 1, both checked, show "共2件" and a
     * total of 33.5.
     */
    private void calculateTotalAndNum(int position) {
        List<CartDetail> listData = mAdapter.getData();
        int num = 0;
        double total = 0.00;
        for (CartDetail item : listData) {
            if (item.isChecked()) {
                num++;
                total += item.getPrice() * item.getNum();
            }
        }
        // The header is checked only when every row is checked and at least one row exists. An
        // empty cart gives num 0 and leaves it unchecked.
        if (listData.size() == num && num > 0) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
        mNum.setText("共" + num + "件");
        // The total is rounded to two places for display only. The sum itself stays a double.
        mMoney.setText("¥ " + ArithmeticUtil.round(total, 2));
        // Confirm is orange and enabled only while at least one row is checked. With none checked
        // it turns dark gray and stops taking clicks and focus.
        if (num > 0) {
            mShopAction.setBackgroundColor(Color.parseColor("#fc8e21"));
            mShopAction.setClickable(true);
            mShopAction.setFocusable(true);
            mShopAction.setEnabled(true);
        } else {
            mShopAction.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_gray));
            mShopAction.setClickable(false);
            mShopAction.setFocusable(false);
            mShopAction.setEnabled(false);
        }
    }

    /**
     * Fetches the whole cart and rebuilds the row list. loadMore decides whether the result
     * replaces or extends the adapter's data.
     */
    private void load(boolean loadMore) {
        if (loadMore) {
            page++;
        } else {
            page = 1;
            // Clearing the no-more-data flag undoes the setNoMoreData(true) that each successful
            // load sets at its end.
            mRefreshLayout.setNoMoreData(false);
        }
        JSONObject jsonObject = new JSONObject();
        // Only uid and token are sent, with no page number, so each reply holds the entire cart.
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        HttpHelper.getInstance().getService(ShopApi.class)
                .cartIndex(EncryptUtil.encryptSce(jsonObject.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<Cart>>() {
                    @Override
                    public void onResponse(Call<Result<Cart>> call, Response<Result<Cart>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        if (response.body() == null) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            // A failed load more takes page back down. For example, page 1 goes to
                            // 2 on load more and returns to 1 here, so the next attempt asks for 2
                            // again.
                            if (loadMore) {
                                page--;
                            }
                            return;
                        }
                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        if (result.getIntValue("status") == -2) {
                            mRefreshLayout.finishRefresh();
                            mRefreshLayout.finishLoadMore();
                            if (loadMore) {
                                page--;
                            }
                            toast(result.getString("msg"));
                            return;
                        }
                        // The data.cart array is turned into Cart objects by writing it out as
                        // JSON and parsing it again. Each Cart's store then gives a cart_detail
                        // array, and these arrays are joined in order into one list of rows across
                        // all stores.
                        List<Cart> carts = JSON.parseArray(JSON.toJSONString(result.getJSONObject("data")
                                .getJSONArray("cart")), Cart.class);
                        List<CartDetail> list = new ArrayList<>();
                        for (Cart item : carts) {
                            JSONArray array = item.getStore().getJSONArray("cart_detail");
                            list.addAll(JSON.parseArray(JSON.toJSONString(array), CartDetail.class));
                        }
                        if (mRefreshLayout.isRefreshing()) {
                            mRefreshLayout.finishRefresh();
                        }
                        if (mRefreshLayout.isLoading()) {
                            mRefreshLayout.finishLoadMore();
                        }
                        // A fresh load (page 1) replaces the rows, and any later page is added
                        // after them.
                        if (page == 1) {
                            mAdapter.setNewData(list);
                        } else {
                            mAdapter.addData(list);
                        }
                        mAdapter.notifyDataSetChanged();
                        // New rows arrive with whatever checked flags the server data parses to,
                        // so the footer and the header checkbox are recomputed from them.
                        calculateTotalAndNum(-1);
                        // The whole cart comes in one reply, so the list is marked complete after
                        // each successful load.
                        mRefreshLayout.setNoMoreData(true);
                    }

                    @Override
                    public void onFailure(Call<Result<Cart>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        if (loadMore) {
                            page--;
                        }
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the status bar and navigation bar setup made in initSetting.
        ImmersionBar.with(this).destroy();
    }

    @Override
    public int getContentViewResId() {
        // The layout supplies every id that CartActivity_ViewBinding looks up.
        return R.layout.activity_cart;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
    }

    @Override
    public boolean showToolBar() {
        // The toolbar is kept because initSetting hands it to ImmersionBar as the title bar.
        return true;
    }
}
