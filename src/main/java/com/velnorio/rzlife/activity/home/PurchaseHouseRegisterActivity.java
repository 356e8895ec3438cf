/*
 * Collects a house-purchase registration form for one floor_id and submits it to the server.
 * initSetting styles the bars, marks the required labels and calls load, which fetches the option
 * lists into data in the background. Every picker dialog reads its choices from data, so until
 * that response arrives each picker opens empty. Picker choices are written back into the text
 * fields, while sex and owner are kept in int fields by their own listeners. The confirm button
 * reads everything into one JSONObject and hands it to save, which adds session credentials,
 * encrypts it and closes the screen on success.
 */
package com.velnorio.rzlife.activity.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.gyf.barlibrary.ImmersionBar;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.widget.ActionSheetDialog;
import com.velnorio.rzlife.widget.ClearEditText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Response;

public class PurchaseHouseRegisterActivity extends BaseActivity {

    /**
     * Butter Knife binds each field to the layout view with the given id, and initSetting uses
     * these fields, so binding must happen before it runs. The fields from mFamily_num on are
     * filled by picker dialogs or the action sheet. Name, identity, phone, address, email, zy_num,
     * purpose and description are read as typed.
     */
    @BindView(R.id.nick_name)
    ClearEditText mNickName;
    @BindView(R.id.identity)
    ClearEditText mIdentity;
    @BindView(R.id.button1)
    CheckBox mCheckBox1;
    @BindView(R.id.button2)
    CheckBox mCheckBox2;
    @BindView(R.id.phone)
    ClearEditText mPhone;
    @BindView(R.id.address)
    ClearEditText mAddress;
    @BindView(R.id.email)
    ClearEditText mEmail;
    @BindView(R.id.family_num)
    ClearEditText mFamily_num;
    @BindView(R.id.family_jg)
    ClearEditText mFamily_jg;
    @BindView(R.id.zhiye)
    ClearEditText mZhiye;
    @BindView(R.id.income)
    ClearEditText mIncome;
    @BindView(R.id.zy_num)
    ClearEditText mZy_num;
    @BindView(R.id.medias)
    ClearEditText mMedias;
    @BindView(R.id.budget)
    ClearEditText mBudget;
    @BindView(R.id.purpose)
    ClearEditText mPurpose;
    @BindView(R.id.aspects)
    ClearEditText mAspects;
    @BindView(R.id.yt_demand)
    ClearEditText mYt_demand;
    @BindView(R.id.hx_demand)
    ClearEditText mHx_demand;
    @BindView(R.id.cw_demand)
    ClearEditText mCw_demand;
    @BindView(R.id.area_demand)
    ClearEditText mArea_demand;
    @BindView(R.id.owner)
    ClearEditText mOwner;
    @BindView(R.id.adviser)
    ClearEditText mAdviser;
    @BindView(R.id.description)
    ClearEditText mDes;

    /**
     * Set from the extras bundle in getBundleExtras and sent as floordisc_id by both load and the
     * confirm handler; it stays 0 if never set.
     */
    private int floor_id;
    /**
     * The data object of the parameter response. It stays null until load gets status 1, and each
     * picker reads one array from it by key: family_num, family_jg, zhiye, income, aspect, media,
     * yt_demand, hx_demand, cw_demand, budget, area_demand or adviser.
     */
    private JSONObject data;

    /**
     * Written only by the two checkbox listeners in initSetting and read by the confirm handler.
     */
    private int sex;
    /**
     * 1 after the first action-sheet item is chosen, 0 after the second item or if the sheet was
     * never used; sent as owner.
     */
    private int owner;

    @Override
    protected void initSetting() {
        // Styles the toolbar and system bars; the matching ImmersionBar destroy call is in
        // onDestroy.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .keyboardEnable(true)
                .init();
        // Each label below goes through Html.fromHtml so the trailing mark shows in red beside the
        // field name, flagging it as required. The marking is visual only: the confirm handler
        // sends every field without checking it.
        setTitle("登记");
        ((TextView) findViewById(R.id.name)).setText(Html.fromHtml("姓名<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.icon_text_1)).setText(Html.fromHtml("身份证<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.sex)).setText(Html.fromHtml("性别<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.icon_text_2)).setText(Html.fromHtml("电话<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.icon_text_3)).setText(Html.fromHtml("地址<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.email_text)).setText(Html.fromHtml("邮箱<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.aspects_text)).setText(Html.fromHtml("关注方面<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.yt_demand_text)).setText(Html.fromHtml("业态需求<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.hx_demand_text)).setText(Html.fromHtml("户型需求<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.cw_demand_text)).setText(Html.fromHtml("车位需求<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.medias_text)).setText(Html.fromHtml("大类媒体<font color='#FF0000'>※</font>"));
        ((TextView) findViewById(R.id.area_demand_text)).setText(Html.fromHtml("面积需求<font color='#FF0000'>※</font>"));

        // 请求数据
        load();


        // The request started by load just above runs in the background, so every listener
        // registered from here on may fire before data is set. The two checkboxes act as one
        // exclusive choice for sex.
        mCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking one box unchecks the other, so at most one stays checked. Unchecking the
                // box that set sex resets it, so sex is 0 while neither box is checked. The values
                // 1 and 2 are sent as they are.
                if (isChecked) {
                    sex = 1;
                    // Unchecking box 2 fires its own listener, and because sex is already 1 that
                    // listener leaves it alone. Example: with box 2 checked, sex is 2; checking
                    // box 1 sets sex to 1, then box 2's uncheck sees sex != 2 and keeps 1.
                    mCheckBox2.setChecked(false);
                } else if (sex == 1) {
                    sex = 0;
                }
            }
        });
        mCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    sex = 2;
                    // Mirror of the box 1 case. Box 1's listener then runs with isChecked false
                    // and sex already 2, so it does not reset sex.
                    mCheckBox1.setChecked(false);
                } else if (sex == 2) {
                    sex = 0;
                }
            }
        });


        // Removes the key listener on each field that a picker or the action sheet fills. mBudget
        // also gets a picker below but is not in this list.
        mFamily_num.setOnKeyListener(null);
        mFamily_jg.setOnKeyListener(null);
        mZhiye.setOnKeyListener(null);
        mIncome.setOnKeyListener(null);
        mMedias.setOnKeyListener(null);
        mAspects.setOnKeyListener(null);
        mYt_demand.setOnKeyListener(null);
        mHx_demand.setOnKeyListener(null);
        mCw_demand.setOnKeyListener(null);
        mArea_demand.setOnKeyListener(null);
        mOwner.setOnKeyListener(null);
        mAdviser.setOnKeyListener(null);

        // Single-choice picker pattern shared by most fields below. It copies one array from data
        // into a list, shows an AlertDialog whose only view is a vertical RecyclerView, and fills
        // it with one text row per entry. Tapping a row writes that row's text into the field and
        // dismisses the dialog. With data still null, the list is empty and the dialog opens with
        // no rows.
        mFamily_num.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("family_num");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Each count gets a unit suffix for display, and the suffixed text is what
                        // the field holds and what confirm sends; an entry 3 becomes the string
                        // 3人.
                        list.add(jsonArray.getString(i) + "人");
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                // The dialog is shown before the adapter is attached, and rows appear once it is.
                // The row click listener can capture dialog only because dialog is definitely
                // assigned above as a final local.
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        // convert runs whenever a row is bound, so the click listener is
                        // reattached to the recycled itemView each time with the item currently
                        // shown.
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mFamily_num.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        mFamily_jg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    // Same single-choice picker, reading the family_jg array; entries are shown
                    // and stored without a suffix.
                    JSONArray jsonArray = data.getJSONArray("family_jg");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mFamily_jg.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        mZhiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    // Same single-choice picker over the zhiye array, written into mZhiye.
                    JSONArray jsonArray = data.getJSONArray("zhiye");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mZhiye.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // Multi-choice picker over the aspect array. Every open starts with all boxes unchecked
        // and a new empty set, so earlier choices are not restored and must be ticked again.
        mAspects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The array length fixes the size of items and checkedStates; with data null, both
                // are empty and the dialog lists nothing.
                int size = data != null ? data.getJSONArray("aspect").size() : 0;
                final String[] items = new String[size];
                boolean[] checkedStates = new boolean[size];

                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("aspect");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        items[i] = jsonArray.getString(i);
                        checkedStates[i] = false;
                    }
                }
                // Holds the labels currently ticked. Add and remove follow each tick, so ticking
                // and then unticking the same entry leaves it out. As a HashSet, its iteration
                // order need not match the order of the list.
                final Set<String> checked = new HashSet<>();

                new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setMultiChoiceItems(items, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                                if (isChecked) {
                                    checked.add(items[which]);
                                } else if (checked.contains(items[which])) {
                                    checked.remove(items[which]);
                                }
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // With nothing ticked, the toast appears but the code goes on. The field
                        // is then set to an empty string, which clears an earlier choice.
                        if (checked.size() < 1) {
                            toast("至少选择一个");
                        }
                        // Joins the ticked labels with a space after each one. For example, A and
                        // B give "A B " or "B A ", depending on set order. The confirm handler
                        // later splits this text on spaces to rebuild an array.
                        StringBuilder builder = new StringBuilder();
                        for (String check : checked) {
                            builder.append(check).append(" ");
                        }
                        mAspects.setText(builder.toString());
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });

        // Same single-choice picker over the yt_demand array.
        mYt_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("yt_demand");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mYt_demand.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // Same single-choice picker over the hx_demand array.
        mHx_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("hx_demand");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mHx_demand.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });


        mCw_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("cw_demand");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // Parking counts get a unit suffix in the same way as family sizes, so 2
                        // is stored and sent as 2个.
                        list.add(jsonArray.getString(i) + "个");
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCw_demand.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // Same single-choice picker over the income array.
        mIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("income");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mIncome.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // Same multi-choice flow as the aspects picker, over the media array and into mMedias. The
        // same reset on each open, trailing-space join and empty-selection behaviour apply.
        mMedias.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int size = data != null ? data.getJSONArray("media").size() : 0;
                final String[] items = new String[size];
                final boolean[] checkedStates = new boolean[size];

                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("media");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        items[i] = jsonArray.getString(i);
                        checkedStates[i] = false;
                    }
                }

                final Set<String> checked = new HashSet<>();

                new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setMultiChoiceItems(items, checkedStates, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
                                if (isChecked) {
                                    checked.add(items[which]);
                                } else if (checked.contains(items[which])) {
                                    checked.remove(items[which]);
                                }
                            }
                        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        if (checked.size() < 1) {
                            toast("至少选择一个");
                        }
                        StringBuilder builder = new StringBuilder();
                        for (String check : checked) {
                            builder.append(check).append(" ");
                        }
                        mMedias.setText(builder.toString());
                    }
                }).setNegativeButton("取消", null).create().show();
            }
        });

        // Same single-choice picker over the budget array, written into mBudget.
        mBudget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("budget");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mBudget.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });


        // Same single-choice picker over the area_demand array.
        mArea_demand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("area_demand");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        list.add(jsonArray.getString(i));
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mArea_demand.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });

        // Each action-sheet item sets owner and the visible text together, so the field text and
        // the sent owner value stay in step. If no item is chosen, both keep their previous
        // values, because nothing else writes them.
        mOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSheetDialog dialog = new ActionSheetDialog(PurchaseHouseRegisterActivity.this);
                dialog.addSheetItem("是", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int i) {
                                owner = 1;
                                mOwner.setText("是");
                            }
                        })
                        .addSheetItem("否", ActionSheetDialog.SheetItemColor.Red,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int i) {
                                        owner = 0;
                                        mOwner.setText("否");
                                    }
                                });
                dialog.builder().show();
            }
        });

        // Same single-choice picker over the adviser array. It also handles a response without an
        // adviser key: getJSONArray then returns null, and the list stays empty.
        mAdviser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<String> list = new ArrayList<>();
                final AlertDialog dialog;
                if (data != null) {
                    JSONArray jsonArray = data.getJSONArray("adviser");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.size(); i++) {
                            list.add(jsonArray.getString(i));
                        }
                    }
                }
                // 构建一个RecyclerView
                RecyclerView recyclerView = new RecyclerView(PurchaseHouseRegisterActivity.this);
                // 为RecyclerView设置一个布局管理器，这里使用线性布局
                LinearLayoutManager manager = new LinearLayoutManager(PurchaseHouseRegisterActivity.this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                // 用于承载RecyclerView的AlertDialog
                dialog = new AlertDialog.Builder(PurchaseHouseRegisterActivity.this)
                        .setView(recyclerView).create();
                dialog.show();
                recyclerView.setAdapter(new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_text, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, final String item) {
                        holder.setText(R.id.text, item);
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAdviser.setText(item);
                                dialog.dismiss();
                            }
                        });
                    }
                });
            }
        });


        // Builds the request from the current state: the text fields as strings, sex and owner as
        // ints, and floor_id. Nothing is checked here, so empty fields go out as empty strings.
        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final JSONObject object = new JSONObject();

                // Same key that load uses to ask for this floor's parameters.
                object.put("floordisc_id", floor_id);
                object.put("name", mNickName.getText().toString());
                object.put("identity", mIdentity.getText().toString());
                object.put("sex", sex);
                object.put("phone", mPhone.getText().toString());
                object.put("address", mAddress.getText().toString());
                object.put("email", mEmail.getText().toString());
                object.put("family_num", mFamily_num.getText().toString());
                object.put("family_jg", mFamily_jg.getText().toString());
                object.put("zhiye", mZhiye.getText().toString());
                object.put("income", mIncome.getText().toString());
                object.put("zy_num", mZy_num.getText().toString());

                // split(" ") turns the joined picker text back into a String array. Trailing empty
                // strings are dropped, so "A B " yields ["A","B"], while an untouched empty field
                // yields an array holding one empty string. A label that itself contains a space
                // is split into pieces.
                object.put("medias", mMedias.getText().toString().split(" "));

                object.put("budget", mBudget.getText().toString());
                object.put("purpose", mPurpose.getText().toString());
                // Same splitting as for medias, applied to the aspects text.
                object.put("aspects", mAspects.getText().toString().split(" "));
                object.put("yt_demand", mYt_demand.getText().toString());
                object.put("hx_demand", mHx_demand.getText().toString());
                object.put("cw_demand", mCw_demand.getText().toString());
                object.put("area_demand", mArea_demand.getText().toString());
                // Still 0 unless the first action-sheet item was chosen.
                object.put("owner", owner);
                object.put("adviser", mAdviser.getText().toString());
                object.put("notes", mDes.getText().toString());

                // save adds uid and token to this same object before sending it.
                save(object);
            }
        });
    }

    /**
     * Adds the session uid and token, then passes the whole object as one JSON string through
     * EncryptUtil.encryptSce. Only status 1 counts as success and closes the screen. Any other
     * status shows the server's msg. A null body returns with no message, and a network failure
     * says so; both leave the form open for another try.
     */
    private void save(JSONObject object) {
        // Both credentials are read from App.getConfig at send time and added to the caller's
        // object in place.
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());

        // The encrypted JSON string is the only argument to the API call, and the result arrives
        // in the Retrofit callback.
        HttpHelper.getInstance().getService(HomeApi.class)
                .purchaseHouseRegister(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) return;
                        // The getAlldata text is parsed as JSON, and its integer status decides
                        // the outcome. fastjson's getIntValue reads a missing status as 0, which
                        // takes the failure branch.
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status") == 1) {
                            toast("登记成功");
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

    /**
     * Fetches the option lists for this floor_id, using the same uid, token and encryption
     * envelope as save. Only status 1 stores the response's data object. Any other status shows
     * msg, and a null body is ignored; in each non-success case, data keeps its earlier value.
     */
    private void load() {
        JSONObject object = new JSONObject();
        object.put("uid", App.getConfig().getUid());
        object.put("token", App.getConfig().getToken());
        // floor_id must already be set by getBundleExtras when initSetting calls this; otherwise 0
        // is sent.
        object.put("floordisc_id", floor_id);

        HttpHelper.getInstance().getService(HomeApi.class)
                .purchaseHouseParameter(EncryptUtil.encryptSce(object.toJSONString()))
                .enqueue(new retrofit2.Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) return;
                        JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                        if (jsonObject.getIntValue("status") == 1) {
                            // Replacing data affects only pickers opened afterwards; a dialog
                            // already showing keeps the list it was built with.
                            data = jsonObject.getJSONObject("data");
                        } else {
                            toast(jsonObject.getString("msg"));
                        }
                    }

                    // Nothing is done on failure, so the user sees no message, and the pickers
                    // open empty while data is still null.
                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

                    }
                });
    }


    /**
     * Calls super first and then releases ImmersionBar, pairing with the init call in initSetting.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    /**
     * getInt returns 0 when floor_id is absent, and that 0 is then what load and the confirm
     * handler send.
     */
    @Override
    protected void getBundleExtras(Bundle extras) {
        floor_id = extras.getInt("floor_id");
    }

    /**
     * Layout that holds every view bound above, the red-marked labels and the confirm button.
     */
    @Override
    public int getContentViewResId() {
        return R.layout.activity_purchase_house_register;
    }

    /**
     * A toolbar is requested; initSetting passes toolbar to ImmersionBar's titleBar and sets its
     * title.
     */
    @Override
    public boolean showToolBar() {
        return true;
    }

}
