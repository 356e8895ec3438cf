/*
 * Lets the user request a refund for one order: it loads the order to show its title and price and
 * to learn the first item's id, lets the user choose a quantity, give a reason and attach images,
 * then posts the refund. The load in initSetting needs order_id from the extras and sets
 * order_item_id, which save requires to be non-zero, so a submit before a successful load is
 * refused. Images follow the same path as on the evaluate screen: each upload puts its server path
 * at the front of pics and a thumbnail at the front of the flexbox, keeping the two aligned with
 * the add button last for the delete handler.
 */
package com.velnorio.rzlife.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.android.flexbox.FlexboxLayout;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.CommonApi;
import com.velnorio.rzlife.api.OrderApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.util.ConvertUtil;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderRefundActivity extends BaseActivity {

    @BindView(R.id.title)
    TextView mTitle;
    @BindView(R.id.vip_price)
    TextView mPrice;
    @BindView(R.id.order_num)
    TextView mOrderNum;
    @BindView(R.id.add)
    TextView mAdd;
    @BindView(R.id.buy_num)
    EditText mBackNum;
    @BindView(R.id.dec)
    TextView mDec;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.attr_layout)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.confirm_action)
    Button mButton;
    /**
     * order_id comes from the extras; order_item_id stays 0 until the order load succeeds.
     */
    private int order_id;
    private int order_item_id;
    private int position;
    /**
     * Quantity to refund, kept at 1 or more by the minus button and shown in mBackNum.
     */
    private int backNum;
    /**
     * Server paths of uploaded images, newest first, in the same order as the thumbnails in
     * mFlexboxLayout.
     */
    private JSONArray pics;

    @Override
    protected void initSetting() {
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("订单申请退款");
        // Fetches the order using order_id, which must already hold the extra's value when
        // initSetting runs.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        jsonObject.put("order_id", order_id);
        HttpHelper.getInstance().getService(OrderApi.class).orderRefund(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                if (response.body() == null) {
                    return;
                }

                // The payload is the alldata string inside the body, parsed as JSON; status 1
                // means the order was found.
                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                if (jsonObject.getIntValue("status") == 1) {
                    mTitle.setText(jsonObject.getJSONObject("data").getJSONObject("order").getString("title"));
                    // Only the first entry of order_item supplies the price and the item id, so an
                    // order with several items refunds just that one.
                    mPrice.setText("¥" + jsonObject.getJSONObject("data").getJSONArray("order_item").getJSONObject(0).getString("unit_price_rmb"));
                    order_item_id = jsonObject.getJSONObject("data").getJSONArray("order_item").getJSONObject(0).getIntValue("order_item_id");
                } else {
                    toast(jsonObject.getString("msg"));
                    // On a failed load the server message is shown, and the screen closes 2000 ms
                    // later so the toast can be read.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 2000);

                }
            }

            // Network failures are ignored, leaving order_item_id at 0 so save refuses to submit.
            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
            }
        });

        // The quantity starts at 1; the buttons below change it one step at a time.
        backNum = 1;
        mAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backNum++;
                mBackNum.setText(backNum + "");
            }
        });
        mDec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrementing from 1 gives 0, which is raised back to 1, so the smallest value
                // sent is 1.
                backNum--;
                if (backNum < 1) {
                    backNum = 1;
                }
                mBackNum.setText(backNum + "");
            }
        });

        pics = new JSONArray();
        // The add button is the first child; thumbnails go in at index 0, so it stays last and
        // does not disturb their indexes.
        ImageView add_button = new ImageView(this);
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(128, 128);
        add_button.setLayoutParams(params);
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PictureSelector.create(OrderRefundActivity.this).openGallery(PictureMimeType.ofImage()).forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        add_button.setImageResource(R.mipmap.icon_add_2);
        mFlexboxLayout.addView(add_button);

        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });

    }

    /**
     * Refuses to submit without an item id or a reason, then posts the refund and closes the
     * screen on status 1.
     */
    private void save() {
        // Stays 0 until the order load succeeds, so an early tap is stopped here.
        if(order_item_id == 0) {
            toast("子订单ID是0");
            return;
        }
        // A whitespace-only reason trims to "" and is rejected.
        if(TextUtils.isEmpty(mContent.getText().toString().trim())){
            toast("请填写退换原因!");
            return;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        jsonObject.put("order_item_id", order_item_id);
        // The quantity sent is the backNum counter set by the plus and minus buttons, not text
        // read from mBackNum.
        jsonObject.put("num", backNum);
        jsonObject.put("refund_reason", mContent.getText().toString().trim());
        // An empty array is sent when no images were attached.
        jsonObject.put("pic_attr", pics);

        HttpHelper.getInstance().getService(OrderApi.class).orderRefundPost(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                // Retrofit leaves body() null for unsuccessful HTTP responses, so these return
                // without telling the user.
                if (response.body() == null) {
                    return;
                }

                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                if (jsonObject.getIntValue("status") == 1) {
                    toast("申请成功");
                    finish();
                } else {
                    toast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick is skipped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Each image is uploaded separately, and thumbnails appear in the order
                        // the replies arrive.
                        for (LocalMedia localMedia : selectList) {
                            upload(localMedia.getPath());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds the same multipart upload as the evaluate screen: an encrypted JSON part keyed
     * alldata and one file part.
     */
    private void upload(String path) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        // The type value here is 3, not the 1 used by the evaluate screen's upload.
        jsonObject.put("type", 3);

        Map<String, RequestBody> params = new HashMap<>();
        params.put("alldata", RequestBody.create(
                MediaType.parse("text/plain"), EncryptUtil.encryptSce(jsonObject.toJSONString())));
        // For a path ending in .png the key yields a header such as
        // name="name";filename="temp.png" when written inside name="...".
        String name = "name" + "\";filename=\"" + "temp.";
        try {
            params.put(name + FileUtil.getFileExtension(path), RequestBody.create(
                    MediaType.parse(FileUtil.getContentType(path)), ConvertUtil.inputStream2Bytes(new FileInputStream(new File(path)))));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        HttpHelper.getInstance().getService(CommonApi.class).upload(params).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                if (response.body() == null) {
                    return;
                }
                Result<JSONObject> resultObject = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<JSONObject>>() {
                });
                if (resultObject.getStatus() == 1) {
                    String pic_url = resultObject.getData().getString("pic_url");
                    String pic_path = resultObject.getData().getString("pic_path");
                    System.out.println(pic_path);
                    // Inserting at index 0 in both pics and the flexbox keeps their indexes equal,
                    // as the delete handler expects.
                    pics.add(0, pic_path);
                    mFlexboxLayout.addView(geneImageLayout(pic_url, pic_path), 0);
                } else {
                    toast(resultObject.getMsg());
                }
            }

            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a thumbnail with a delete icon whose click handler removes the image from pics and
     * the flexbox at the same index.
     */
    private FrameLayout geneImageLayout(String url, final String picPath) {
        FrameLayout frameLayout = new FrameLayout(this);//父容器，FrameLayout--包裹图片和删除按钮
        frameLayout.setClipChildren(false);
        //图片
        ImageView imageView = new ImageView(this);
        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                128, 128);
        //设置图片的间距
        layoutParams2.rightMargin = 10;
        layoutParams2.leftMargin = 10;
        layoutParams2.topMargin = 10;

        imageView.setLayoutParams(layoutParams2);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(url, imageView);
        frameLayout.addView(imageView);
        //删除按钮
        ImageView close = new ImageView(this);
        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(
                28, 28);
        close.setLayoutParams(layoutParams3);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finds picPath's position in pics and removes that position from the flexbox;
                // with a repeated path the last match wins.
                int index = 0;
                for (int i = 0; i < pics.size(); i++) {
                    if(pics.getString(i).equals(picPath)) {
                        index = i;
                    }
                }
                pics.remove(index);
                mFlexboxLayout.removeViewAt(index);
            }
        });
        close.setImageResource(R.mipmap.icon_del);
        frameLayout.addView(close);
        return frameLayout;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ImmersionBar.with(this).destroy();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        order_id = extras.getInt("order_id", 0);
        position = extras.getInt("position", 0);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_refund;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
