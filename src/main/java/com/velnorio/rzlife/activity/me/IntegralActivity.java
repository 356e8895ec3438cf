/*
 * Shows the user's points: the current total, a list of point records, and counts on the seller
 * and buyer badges. initSetting starts two separate requests. loadRule fetches the rules and keeps
 * the result in rule, which the info button opens in a WebViewActivity. load fetches the score
 * data and fills the list, the total and the badges. The other buttons open the buy, sell and
 * transaction screens without passing any data.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.widget.MsgView;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.WebViewActivity;
import com.velnorio.rzlife.activity.me.integral.BuyIntegralActivity;
import com.velnorio.rzlife.activity.me.integral.SellIntegralActivity;
import com.velnorio.rzlife.activity.me.integral.TransactionActivity;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.Integal;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegralActivity extends BaseActivity {
    @BindView(R.id.integral_num)
    TextView mIntegralNum;
    @BindView(R.id.seller_num)
    MsgView mSellerNum;
    @BindView(R.id.buy_num)
    MsgView mBuyerNum;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private BaseQuickAdapter<Integal, BaseViewHolder> mAdapter;
    /**
     * Holds the content field of the rules answer and is passed to WebViewActivity as its URL; it
     * stays null until loadRule succeeds.
     */
    private String rule;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("我的积分");
        setRightTitle("我的交易", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(TransactionActivity.class, null);
            }
        });

        // Its callback only sets rule, so it does not matter that it starts before the list is set
        // up.
        loadRule();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);


        // Created with no data; load fills it through setNewData.
        mAdapter = new BaseQuickAdapter<Integal, BaseViewHolder>(R.layout.item_integral) {
            @Override
            protected void convert(BaseViewHolder helper, Integal item) {
                helper.setText(R.id.description, item.getTitle())
                        .setText(R.id.time, item.getCreate_time())
                        .setText(R.id.integral_num, item.getNum() + "");
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    default:
                        break;
                }
            }
        });

        load();
    }

    private void loadRule() {
        // Sends an encrypted empty JSON object, with no uid or token.
        HttpHelper.getInstance().getService(MeApi.class).integralRule(EncryptUtil.encryptSce(new JSONObject().toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                if (response.body() == null) return;
                // The TypeReference keeps the generic type, so getData returns a JSONObject and
                // not an untyped map.
                Result<JSONObject> result = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<JSONObject>>() {
                });

                // On any other status, or on failure, rule stays null and nothing is shown.
                if (result.getStatus() == 1) {
                    rule = result.getData().getString("content");
                }
            }

            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

            }
        });
    }

    private void load() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());

        HttpHelper.getInstance().getService(MeApi.class).myScore(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result>() {
            @Override
            public void onResponse(Call<Result> call, Response<Result> response) {
                // The answer can arrive after unbind has set the bound views to null.
                if (mIntegralNum == null) return;
                if (response.body() == null) return;
                JSONObject object = JSON.parseObject(response.body().getAlldata());

                if (object.getIntValue("status") == 1) {
                    // The records come from data.scores and are parsed into a list of Integal.
                    List<Integal> list = JSON.parseArray(JSON.toJSONString(object.getJSONObject("data").getJSONArray("scores")), Integal.class);

                    mAdapter.setNewData(list);

                    // A score of 120 is shown as "当前积分120分".
                    mIntegralNum.setText("当前积分" + object.getJSONObject("data").getString("score") + "分");
                    // getIntValue gives 0 when the key is absent, so a missing count leaves its
                    // badge alone.
                    int seller_num = object.getJSONObject("data").getIntValue("seller_num");
                    int buyer_num = object.getJSONObject("data").getIntValue("buyer_num");
                    // A badge is only ever made visible here and never hidden, so at 0 it keeps
                    // its layout visibility.
                    if (seller_num > 0) {
                        mSellerNum.setVisibility(View.VISIBLE);
                        mSellerNum.setText(seller_num + "");
                    }

                    if (buyer_num > 0) {
                        mBuyerNum.setVisibility(View.VISIBLE);
                        mBuyerNum.setText(buyer_num + "");
                    }
                } else {
                    toast(object.getString("msg"));
                }
            }

            @Override
            public void onFailure(Call<Result> call, Throwable t) {
                toast("网络请求失败");
            }
        });
    }

    /**
     * ButterKnife sends clicks on these three ids to this method, which picks the action by view
     * id.
     */
    @OnClick({R.id.income, R.id.info, R.id.post})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.income:
                startActivity(BuyIntegralActivity.class, null);
                break;
            case R.id.info:
                // A tap before the rules arrive, or after loadRule failed, does nothing.
                if (!TextUtils.isEmpty(rule)) {
                    Bundle bundle = new Bundle();
                    bundle.putString(WebViewActivity.WEB_URL, rule);
                    bundle.putString(WebViewActivity.WEB_TITLE, "积分规则");

                    startActivity(WebViewActivity.class, bundle);
                }
                break;
            case R.id.post:
                startActivity(SellIntegralActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    public int getContentViewResId() {
        // This layout has to provide every id bound above, including income, info and post.
        return R.layout.activity_integral;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
