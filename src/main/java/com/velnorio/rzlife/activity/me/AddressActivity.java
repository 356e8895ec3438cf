/*
 * Lists the user's delivery addresses and lets the user add, edit, delete or set a default
 * address. In choose mode it also lets the user pick one address and send it back. load fetches
 * the full list on refresh and whenever an EmptyEvent arrives. defaultAddress and delAddress
 * change the local rows only after the server answers with status 1. Choose mode, read from the
 * isChoose extra, decides whether the confirm button and per-row check boxes appear. A pick is
 * returned by posting an AddressEvent on EventBus and then finishing. checkedAddress and the
 * adapter's row flags together track the current pick.
 */
package com.velnorio.rzlife.activity.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.Address;
import com.velnorio.rzlife.entity.event.AddressEvent;
import com.velnorio.rzlife.entity.event.EmptyEvent;
import com.velnorio.rzlife.util.EncryptUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @Description： 地址列表
 */
public class AddressActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private BaseQuickAdapter<Address, BaseViewHolder> mAdapter;
    /**
     * Read from the "isChoose" extra, defaulting to false. initSetting reads it to add the confirm
     * button, and every bind reads it to show check boxes, so it must be set before initSetting
     * runs.
     */
    private boolean isChoose;
    /**
     * This stays null until a row's check box is tapped, and is null again once that row is
     * deleted.
     */
    private Address checkedAddress;//被选中的地址

    @Override
    public int getContentViewResId() {
        return R.layout.activity_address;
    }

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("收货地址");
        if (isChoose) {
            // The confirm button exists only in choose mode. It returns the address picked with a
            // check box, not one picked by tapping the row.
            setRightTitle("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkedAddress!=null) {
                        EventBus.getDefault().post(new AddressEvent(checkedAddress));
                        finish();
                    }
                    else {
                        toast("请选择一个地址");
                    }
                }
            });
        }

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mAdapter = new BaseQuickAdapter<Address, BaseViewHolder>(R.layout.item_address, null) {
            @Override
            protected void convert(BaseViewHolder holder, Address item) {
                // The address line joins province, city, county and street with single spaces, for
                // example "P C T Street". Registering these child ids routes their taps to the
                // OnItemChildClickListener below.
                holder.setText(R.id.address_person,item.getLinkman())
                        .setText(R.id.address_phone,item.getPhone())
                        .setText(R.id.address_name,item.getProvince_name()+" "+item.getCity_name()+" "+item.getCounty_name()+" "+item.getAddress())
                        .addOnClickListener(R.id.address_check)
                        .addOnClickListener(R.id.address_default)
                        .addOnClickListener(R.id.address_edit)
                        .addOnClickListener(R.id.address_remove)
                        .addOnClickListener(R.id.address_layout);

                // Choose mode shows the pick check box and hides the default-address box and the
                // view with id text.
                if (isChoose){
                    CheckBox checkBox = holder.getView(R.id.address_check);
                    checkBox.setVisibility(View.VISIBLE);
                    holder.setGone(R.id.address_default, false)
                            .setGone(R.id.text, false);
                    // Both states are set explicitly because rows are recycled; otherwise a reused
                    // row could keep the previous item's tick.
                    if (item.isChecked()){
                        checkBox.setChecked(true);
                    }else {
                        checkBox.setChecked(false);
                    }
                }

                // The default box mirrors is_default, where only the value 1 counts as checked.
                CheckBox checkBox = holder.getView(R.id.address_default);
                if (item.getIs_default()==1){//默认地址
                    checkBox.setChecked(true);
                }else {//非默认地址
                    checkBox.setChecked(false);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // A long press asks for confirmation before deleting, the same as the remove button.
        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                new AlertDialog.Builder(AddressActivity.this)
                        .setMessage("您确认要删除吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // position is captured when the dialog opens. The item at that
                                // index when the user confirms is the one deleted.
                                delAddress(mAdapter.getItem(position).getUser_address_id(),position);
                            }
                        })
                        .create().show();
                return false;
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Each case matches one of the child ids registered in convert.
                switch (view.getId()) {
                    case R.id.address_default://默认地址
                        defaultAddress(mAdapter.getItem(position).getUser_address_id(),position);
                        break;
                    case R.id.address_edit: //编辑地址
                        Intent intent = new Intent(AddressActivity.this, EditAddressActivity.class);
                        // Address is passed as a Parcelable, so Address needs to implement it.
                        intent.putExtra("address", mAdapter.getItem(position));
                        startActivity(intent);
                       break;

                    case R.id.address_remove: //删除地址
                        new AlertDialog.Builder(AddressActivity.this)
                                .setMessage("您确认要删除吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        delAddress(mAdapter.getItem(position).getUser_address_id(),position);
                                    }
                                })
                                .create().show();
                        break;

                    case R.id.address_layout:
                        // Tapping the row body returns that address at once in choose mode;
                        // outside choose mode it does nothing.
                        if (isChoose){
                            EventBus.getDefault().post(new AddressEvent(mAdapter.getItem(position)));
                            finish();
                        }
                        break;

                    case R.id.address_check:
                        // Keeps exactly one row checked. For example, with three rows and a tap at
                        // position 1 the flags become false, true, false, and checkedAddress
                        // points at row 1. notifyDataSetChanged then rebinds every row so the
                        // boxes match the flags.
                        for (int i = 0; i < mAdapter.getData().size(); i++) {
                            if (i==position){
                                mAdapter.getData().get(i).setChecked(true);
                                checkedAddress = mAdapter.getData().get(i);
                            }else {
                                mAdapter.getData().get(i).setChecked(false);
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        // Load-more is off, so the list is always fetched whole through onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                load(false);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                load(true);
            }
        });
        mRefreshLayout.autoRefresh();

        // Opens the editor with no extras, which is the add path, as opposed to the edit path that
        // passes an "address" extra.
        findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {//添加地址
            @Override
            public void onClick(View v) {
                startActivity(EditAddressActivity.class, null);
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
        load(false);
    }

    /**
     * 设置默认地址
     */
    private void defaultAddress(Integer id, final int position) {
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        object.put("user_address_id", id);
        HttpHelper.getInstance().getService(MeApi.class)
                .defaultAddress(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body()==null){
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status")==1){
                            // For example, with three rows and position 2 the is_default values
                            // become 0, 0, 1.
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (i==position){
                                    mAdapter.getData().get(i).setIs_default(1);
                                }else {
                                    mAdapter.getData().get(i).setIs_default(0);
                                }
                            }
                            mAdapter.notifyDataSetChanged();
                        }else {
                            toast(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * 删除地址
     */
    private void delAddress(Integer id, final int position) {
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        object.put("user_address_id", id);
        HttpHelper.getInstance().getService(MeApi.class)
                .delAddress(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new Callback<Result>() {
                    @Override
                    public void onResponse(Call<Result> call, Response<Result> response) {
                        if (response.body()==null){
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status")==1){
                            // Clearing checkedAddress makes the confirm button ask for a new
                            // choice instead of posting the removed address.
                            if (checkedAddress!=null && checkedAddress.getUser_address_id()==id){
                                checkedAddress = null;
                            }
                            // remove uses the position captured when the dialog opened. It shifts
                            // the later rows up, so their positions change.
                            mAdapter.remove(position);
                        }else {
                            toast(jsonObject.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result> call, Throwable t) {
                        toast("网络请求失败");
                    }
                });
    }

    /**
     * 加载数据
     */
    private void load(final boolean isLoadMore) {
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        HttpHelper.getInstance().getService(MeApi.class)
                .address(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new Callback<Result<List<Address>>>() {
                    @Override
                    public void onResponse(Call<Result<List<Address>>> call, Response<Result<List<Address>>> response) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // The refresh spinner is stopped before the body check, so an empty body
                        // still ends the refresh animation.
                        if (mRefreshLayout.isRefreshing()){
                            mRefreshLayout.finishRefresh();
                        }
                        if (response.body()==null){
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata(), JSONObject.class);
                        if (jsonObject.getIntValue("status")==1){
                            // data.address is serialized back to text and parsed again, which
                            // turns it into typed Address objects.
                            List<Address> list = JSON.parseArray(JSON.toJSONString(jsonObject.getJSONObject("data").getJSONArray("address")), Address.class);

                            if (mRefreshLayout.isLoading()){
                                mRefreshLayout.finishLoadMore();
                            }

                            if (jsonObject.getIntValue("status")==1){//有数据
                                mAdapter.setNewData(list);
                            }
                        }else {
                            // A status other than 1 shows the server's msg text and keeps the
                            // current rows.
                            toast(jsonObject.getString("msg"));
                        }

                    }

                    @Override
                    public void onFailure(Call<Result<List<Address>>> call, Throwable t) {
                        // The answer can arrive after unbind has set the bound views to null.
                        if (mRefreshLayout == null) return;
                        // A failed call stops both spinners and shows a network-error toast.
                        mRefreshLayout.finishRefresh();
                        mRefreshLayout.finishLoadMore();
                        toast("网络请求失败");
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    public boolean showToolBar() {
        return true;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getBoolean falls back to false, so callers that pass no flag get the plain management
        // screen.
        isChoose = extras.getBoolean("isChoose", false);
    }
}
