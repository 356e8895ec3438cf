/*
 * Edits an existing delivery address, or builds a new one, and saves it to the server. An address
 * passed in the extras fills the form; otherwise a blank Address is created. The area is picked in
 * a modal list that walks province, city, then county. provinceId, cityId and countyId record how
 * far the pick has gone, and loadPcc fetches the next level for those ids into pcc and pAdapter.
 * Save checks the fields in order, posts the address, then broadcasts an EmptyEvent and closes on
 * success.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.CommonApi;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.Address;
import com.velnorio.rzlife.entity.IdAndName;
import com.velnorio.rzlife.entity.event.EmptyEvent;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.widget.SwitchView;
import com.velnorio.rzlife.widget.TextViewVector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditAddressActivity extends BaseActivity {

    @BindView(R.id.contacts)
    EditText mContacts;
    @BindView(R.id.phone)
    EditText mPhone;
    @BindView(R.id.area)
    TextViewVector mArea;
    @BindView(R.id.address)
    EditText mAddress;
    @BindView(R.id.tag)
    EditText mTag;
    @BindView(R.id.is_default)
    SwitchView mIsDefault;
    /**
     * 当前可选的省/市/区列表
     */
    private List<IdAndName> pcc;
    /**
     * Rebuilt every time the area row is tapped. It starts over the current pcc and gets each new
     * level from loadPcc through setNewData.
     */
    private BaseQuickAdapter<IdAndName, BaseViewHolder> pAdapter;
    /**
     * The region picker. A failed region request closes it and clears the province name, so save
     * refuses until a region is picked again.
     */
    private AlertDialog dialog;
    /**
     * Ids of the picked province, city and county; a value below 1 means that level is not picked
     * yet. The first unpicked level decides both what loadPcc fetches and what a tap fills in.
     */
    private int provinceId, cityId, countyId;
    /**
     * The record being edited or built; picker taps and the form fill its fields, and save sends
     * it whole as JSON. A user_address_id above 0 marks an existing record.
     */
    private Address address;

    @Override
    protected void initSetting() {
        // keyboardEnable(true) makes the bar library adjust the layout when the soft keyboard
        // opens, so the lower fields stay reachable.
        ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().keyboardEnable(true).init();
        setTitle("设置地址");
        if (address != null) {
            mArea.setText(address.getProvince_name()+" "+address.getCity_name()+" "+address.getCounty_name());
            mAddress.setText(address.getAddress());
            mTag.setText(address.getTag());
            mContacts.setText(address.getLinkman());
            mPhone.setText(address.getPhone());
            // Only a value of 1 turns the switch on; any other value leaves the switch as it is.
            if (address.getIs_default()==1) {
                mIsDefault.setChecked(true);
            }
        } else {
            address = new Address();
        }
        // The ids are still 0 here even when editing, so this fetches the province list. No dialog
        // exists yet, so a failure at this point leaves a prefilled address as it was.
        loadPcc();

        findViewById(R.id.area_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every opening of the picker restarts at the province level. The area text keeps
                // the old value until a province is tapped. The blank province name makes save
                // refuse until at least a province is chosen again.
                provinceId = 0;
                cityId = 0;
                countyId = 0;
                address.setProvince_name("");
                // Retrofit delivers the reply on the main thread after this handler returns, so
                // pAdapter below already exists when the province list lands.
                loadPcc();
                AlertDialog.Builder builder = new AlertDialog.Builder(EditAddressActivity.this);
                // The dialog cannot be closed by back or an outside touch. It only dismisses after
                // a county is picked, or when a region request fails.
                builder.setCancelable(false);
                // The list is built in code and forms the whole dialog view.
                RecyclerView recyclerView = new RecyclerView(EditAddressActivity.this);
                dialog = builder.setView(recyclerView).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                LinearLayoutManager manager = new LinearLayoutManager(EditAddressActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);

                // Starts over the empty pcc that loadPcc just assigned; rows appear once the reply
                // calls setNewData.
                pAdapter = new BaseQuickAdapter<IdAndName, BaseViewHolder>(R.layout.item_text, pcc) {
                    @Override
                    protected void convert(BaseViewHolder helper, final IdAndName item) {
                        helper.setText(R.id.text, item.getName());

                        helper.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap fills the first unset level, fetches the next level and
                                // extends the area text. For example, a province tap sets
                                // provinceId and loads its cities. Taps on a list that loadPcc has
                                // already replaced are ignored until the next level arrives.
                                if (pAdapter.getData() != pcc) {
                                    return;
                                }
                                if (provinceId<1){
                                    provinceId = item.getId();
                                    address.setProvince_id(item.getId());
                                    address.setProvince_name(item.getName());
                                    loadPcc();
                                    // A province replaces the area text, and a city and a county
                                    // are appended, so picks A, B and C read "A B C".
                                    mArea.setText(item.getName());
                                }else if (cityId<1){
                                    cityId = item.getId();
                                    address.setCity_id(item.getId());
                                    address.setCity_name(item.getName());
                                    loadPcc();
                                    mArea.setText(mArea.getText()+" "+item.getName());
                                }else if (countyId<1){
                                    countyId = item.getId();
                                    address.setCounty_id(item.getId());
                                    address.setCounty_name(item.getName());
                                    mArea.setText(mArea.getText()+" "+item.getName());
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                };
                recyclerView.setAdapter(pAdapter);
            }
        });
        // Keeps is_default in step with the switch: 1 when on, 0 when off.
        mIsDefault.setOnCheckedChangeListener(new SwitchView.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
                if (isChecked){
                    address.setIs_default(1);
                }else{
                    address.setIs_default(0);
                }
            }
        });
    }

    /**
     * Requests the children of the current ids. All 0 asks for provinces, a province id for its
     * cities, and a province with a city for its counties. pcc is swapped for a new empty list
     * before the request, so the tap guard rejects taps until the reply hands this list to the
     * adapter.
     */
    private void loadPcc() {
        pcc = new ArrayList<>();
        JSONObject object = new JSONObject();
        object.put("province_id", provinceId);
        object.put("city_id", cityId);
        object.put("county_id", countyId);
        HttpHelper.getInstance().getService(CommonApi.class).region(EncryptUtil.encryptSce(object.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                if (response.body() == null) {
                    if (dialog != null) {
                        address.setProvince_name("");
                        dialog.dismiss();
                    }
                    return;
                }
                // The payload is a JSON string inside getAlldata, parsed here for status, data and
                // msg.
                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());

                if (jsonObject.getIntValue("status") == 1) {
                    JSONObject data = jsonObject.getJSONObject("data");

                    // The level is read from the ids at reply time, not send time. Taps are
                    // ignored until the reply arrives, so the ids are still those that were sent.
                    if (provinceId < 1) {
                        // Each level comes under its own key with its own id and name fields, and
                        // each item is mapped into an IdAndName.
                        JSONArray provinces = data.getJSONArray("provinces");
                        for (int i = 0; i < provinces.size(); i++) {
                            IdAndName ian = new IdAndName();
                            ian.setId(provinces.getJSONObject(i).getIntValue("province_id"));
                            ian.setName(provinces.getJSONObject(i).getString("province_name"));
                            pcc.add(ian);
                        }
                    } else if (cityId < 1) {
                        JSONArray cities = data.getJSONArray("cities");
                        for (int i = 0; i < cities.size(); i++) {
                            IdAndName ian = new IdAndName();
                            ian.setId(cities.getJSONObject(i).getIntValue("city_id"));
                            ian.setName(cities.getJSONObject(i).getString("city_name"));
                            pcc.add(ian);
                        }
                    } else if (countyId < 1) {
                        // Counties are read from the "areas" key but still use county_id and
                        // county_name.
                        JSONArray areas = data.getJSONArray("areas");
                        for (int i = 0; i < areas.size(); i++) {
                            IdAndName ian = new IdAndName();
                            ian.setId(areas.getJSONObject(i).getIntValue("county_id"));
                            ian.setName(areas.getJSONObject(i).getString("county_name"));
                            pcc.add(ian);
                        }
                    }
                    // pAdapter is null for the load made at start, so that list stays only in pcc;
                    // opening the picker replaces pcc and loads provinces again.
                    if (pAdapter!=null) {
                        pAdapter.setNewData(pcc);
                    }
                } else {
                    // The server's msg text is shown as is.
                    toast(jsonObject.getString("msg"));
                    if (dialog != null) {
                        address.setProvince_name("");
                        dialog.dismiss();
                    }
                }
            }

            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                toast("网络请求失败");
                if (dialog != null) {
                    address.setProvince_name("");
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Checks contacts, phone, region, detail address and tag in that order, and the first empty
     * one stops the save with a toast. Text is trimmed, so a field holding only spaces counts as
     * empty.
     */
    @OnClick({R.id.save})
    public void onClick(View view) {

        // uid and token are set on the Address itself because the whole object is serialised as
        // the request body.
        address.setUid(App.getConfig().getUid());
        address.setToken(App.getConfig().getToken());

        // An existing record also sends its id as address_id; for a new address the field is left
        // unset.
        if (address.getUser_address_id()>0){
            address.setAddress_id(address.getUser_address_id());
        }
        if (TextUtils.isEmpty(mContacts.getText().toString().trim())) {
            toast("请输入收货人!");
            return;
        }
        address.setLinkman(mContacts.getText().toString().trim());
        if (TextUtils.isEmpty(mPhone.getText().toString().trim())) {
            toast("请输入联系电话!");
            return;
        }
        address.setPhone(mPhone.getText().toString().trim());
        // The region is judged only by the province name, which a province tap sets and a reopened
        // or failed picker clears.
        if (TextUtils.isEmpty(address.getProvince_name())) {
            toast("请选择地区!");
            return;
        }
        if (TextUtils.isEmpty(mAddress.getText().toString().trim())) {
            toast("请输入详细地址!");
            return;
        }
        address.setAddress(mAddress.getText().toString().trim());
        if (TextUtils.isEmpty(mTag.getText().toString().trim())) {
            toast("请输入地址标签");
            return;
        }
        address.setTag(mTag.getText().toString().trim());

        // The full Address, credentials included, becomes JSON, is encrypted with
        // EncryptUtil.encryptSce and is posted to the add-address endpoint.
        HttpHelper.getInstance().getService(MeApi.class).addAddress(EncryptUtil.encryptSce(JSON.toJSONString(address))).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                // A reply with no body shows nothing and keeps the screen open, so the user can
                // press save again.
                if (response.body() == null) {
                    return;
                }
                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());

                if (jsonObject.getIntValue("status") == 1) {
                    toast("保存成功!");
                    // The event goes to the default EventBus before the screen closes, for any
                    // subscriber that reacts to a saved address.
                    EventBus.getDefault().post(new EmptyEvent());
                    finish();
                } else {
                    toast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                toast("网络请求失败");
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // getParcelable gives null when no address was passed, and initSetting then creates a
        // blank one.
        address = extras.getParcelable("address");
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_edit_address;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
