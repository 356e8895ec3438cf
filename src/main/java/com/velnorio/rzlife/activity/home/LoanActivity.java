/*
 * Two-column loan browser: the left list holds categories loaded from the server, and the right
 * list holds the sub-items of the selected category. load sends the encrypted uid and token, turns
 * the "list" of a status-1 reply into Loan objects, preselects the first one and shows its items
 * on the right. Tapping a left row moves the selection flag and swaps the right list. Tapping a
 * right item calls detail, which either opens WebViewActivity with placeholder text or first
 * fetches the item's "cont" text.
 */
package com.velnorio.rzlife.activity.home;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.Loan;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoanActivity extends BaseActivity {

    /**
     * Both adapters start with null data; the left one is filled by load, the right one by load
     * and by left-row taps.
     */
    private BaseQuickAdapter<Loan, BaseViewHolder> mLeftAdapter;
    private BaseQuickAdapter<Loan, BaseViewHolder> mRightAdapter;
    @BindView(R.id.left_category)
    RecyclerView mLeftRecyclerView;
    @BindView(R.id.right_category)
    RecyclerView mRightRecyclerView;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("贷款");

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mLeftRecyclerView.setLayoutManager(manager);
        mLeftAdapter = new BaseQuickAdapter<Loan, BaseViewHolder>(R.layout.item_left_category, null) {
            @Override
            protected void convert(BaseViewHolder helper, Loan item) {
                // The row's selected state is read from the item's flag on every bind, so the
                // highlight follows the data after each notifyDataSetChanged.
                helper.getView(R.id.base_root).setSelected(item.isSelected());
                helper.setText(R.id.title, item.getName()).addOnClickListener(R.id.base_root);
            }
        };
        mLeftRecyclerView.setAdapter(mLeftAdapter);
        mLeftAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.base_root) {
                    // Sets the flag only on the tapped position and clears all others; for
                    // example, tapping position 2 of 4 leaves item 2 true and items 0, 1 and 3
                    // false.
                    for (int i = 0; i < mLeftAdapter.getData().size(); i++) {
                        if (i == position) {
                            mLeftAdapter.getItem(i).setSelected(true);
                        } else {
                            mLeftAdapter.getItem(i).setSelected(false);
                        }
                    }
                    // Redraws every row, so the previous row loses its highlight as well as the
                    // new one gaining it.
                    mLeftAdapter.notifyDataSetChanged();

                    // An empty sublist empties the right column.
                    if (mLeftAdapter.getItem(position).getItem().size() > 0) {
                        mRightAdapter.setNewData(mLeftAdapter.getItem(position).getItem());
                    } else {
                        mRightAdapter.setNewData(null);
                    }
                }
            }
        });

        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        manager1.setOrientation(RecyclerView.VERTICAL);
        mRightRecyclerView.setLayoutManager(manager1);
        mRightAdapter = new BaseQuickAdapter<Loan, BaseViewHolder>(R.layout.item_text, null) {
            @Override
            protected void convert(BaseViewHolder helper, Loan item) {
                helper.setText(R.id.text, item.getName()).addOnClickListener(R.id.base_root);
            }
        };
        mRightRecyclerView.setAdapter(mRightAdapter);
        mRightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.base_root) {
                    // The tapped sub-item's loan_id, which may be null or empty, decides which
                    // branch detail takes.
                    detail(mRightAdapter.getItem(position).getLoan_id());
                }
            }
        });

        load();
    }

    private void detail(String id) {
        // TextUtils.isEmpty covers both null and "", and either one opens the web view with the
        // text "暂无内容" as WEB_URL without any request.
        if (TextUtils.isEmpty(id)) {
            Bundle bundle = new Bundle();
            bundle.putString(WebViewActivity.WEB_TITLE, "贷款详情");
            bundle.putString(WebViewActivity.WEB_URL, "暂无内容");
            startActivity(WebViewActivity.class, bundle);
        } else {
            // The request body is JSON with uid, token and loan_id, encrypted by
            // EncryptUtil.encryptSce and sent as one string; load builds the same body without
            // loan_id.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", App.getConfig().getUid());
            jsonObject.put("token", App.getConfig().getToken());
            jsonObject.put("loan_id", id);
            HttpHelper.getInstance().getService(HomeApi.class).loandet(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
                @Override
                public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                    // A null body returns silently; otherwise getAlldata holds a second Result
                    // JSON string, parsed with a TypeReference so its data comes back as a
                    // JSONObject.
                    if (response.body() == null) return;
                    Result<JSONObject> result = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<JSONObject>>() {
                    });
                    // Only status 1 opens the detail screen, passing the data's "cont" value as
                    // WEB_URL; any other status shows the server message as a toast.
                    if (result.getStatus() == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString(WebViewActivity.WEB_TITLE, "贷款详情");
                        bundle.putString(WebViewActivity.WEB_URL, result.getData().getString("cont"));
                        startActivity(WebViewActivity.class, bundle);
                    } else {
                        toast(result.getMsg());
                    }
                }

                // A network failure leaves the screen as it is, with no message.
                @Override
                public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                }
            });
        }
    }

    private void load() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        HttpHelper.getInstance().getService(HomeApi.class).loan(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                if (response.body() == null) return;
                Result<JSONObject> result = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<JSONObject>>() {
                });
                if (result.getStatus() == 1) {
                    // The "list" array is written back to a string and parsed again, turning it
                    // into typed Loan objects.
                    List<Loan> array = JSON.parseArray(JSON.toJSONString(result.getData().getJSONArray("list")), Loan.class);
                    // The first category is flagged before setNewData so the first draw already
                    // highlights it; an empty list skips this and leaves the right column as it
                    // was.
                    if (array.size() > 0) {
                        array.get(0).setSelected(true);
                    }
                    mLeftAdapter.setNewData(array);
                    if (array.size() > 0) {
                        // Shows the first category's items on the right, matching the row that was
                        // preselected.
                        mRightAdapter.setNewData(array.get(0).getItem());
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }


    /**
     * This screen reads no extras; all data comes from load.
     */
    @Override
    protected void getBundleExtras(Bundle bundle) {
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
