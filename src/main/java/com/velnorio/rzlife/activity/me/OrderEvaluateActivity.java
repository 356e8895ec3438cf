/*
 * Lets the user rate an order item, write a comment and attach images, then posts the review.
 * initSetting adds an add button to the flexbox; tapping it opens the gallery, onActivityResult
 * passes each picked path to upload, and each successful upload puts the returned server path at
 * the front of pics and a thumbnail at the front of the flexbox. pics and the flexbox children
 * therefore share indexes, with the add button always last, and the delete handler built in
 * geneImageLayout depends on that. save sends the text, score, ids and pics, and closes the screen
 * when the server reports status 1.
 */
package com.velnorio.rzlife.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;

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

public class OrderEvaluateActivity extends BaseActivity {

    @BindView(R.id.rating)
    RatingBar mRatingBar;
    @BindView(R.id.content)
    EditText mContent;
    @BindView(R.id.attr_layout)
    FlexboxLayout mFlexboxLayout;

    /**
     * Order ids come from the launching intent's extras and default to 0 when absent.
     */
    private int order_id;
    private int order_item_id;
    private int position;
    /**
     * Server-side paths of uploaded images, newest first, in the same order as the thumbnails in
     * mFlexboxLayout.
     */
    private JSONArray pics;

    @Override
    protected void initSetting() {
        // Configures the status and navigation bars for this screen; onDestroy releases the same
        // ImmersionBar instance.
        ImmersionBar.with(this)
                .titleBar(toolbar)
                .transparentStatusBar()  //透明状态栏，不写默认透明色
                .navigationBarColor(R.color.colorPrimary)
                .statusBarDarkFont(true)
                .init();
        setTitle("订单评价");
        // Must exist before any upload callback can run, because each successful upload inserts
        // into it.
        pics = new JSONArray();
        // The add button is the first child; thumbnails are later inserted at index 0, so it stays
        // the last child and never shifts the thumbnail indexes.
        ImageView add_button = new ImageView(this);
        // Size is in pixels, 128 by 128, the same as the image inside each thumbnail.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(128, 128);
        add_button.setLayoutParams(params);
        add_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request code must match the case in onActivityResult, or the picked images
                // are ignored.
                PictureSelector.create(OrderEvaluateActivity.this).openGallery(PictureMimeType.ofImage()).forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        add_button.setImageResource(R.mipmap.icon_add_2);
        mFlexboxLayout.addView(add_button);

        setRightTitle("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    /**
     * Validates the comment, builds the review request and sends it asynchronously; only a status
     * of 1 in the decoded reply closes the screen.
     */
    private void save() {
        // Whitespace-only input such as "   " trims to "" and is rejected before any request is
        // made.
        if(TextUtils.isEmpty(mContent.getText().toString().trim())){
            toast("请填写评价内容!");
            return;
        }

        // The fields are gathered as JSON, serialized to a string and passed through
        // EncryptUtil.encryptSce as the single request argument; uid and token come from the app's
        // shared config.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        jsonObject.put("order_id", order_id);
        jsonObject.put("order_item_id", order_item_id);
        // getRating returns a float, so half stars such as 3.5 are sent as they are.
        jsonObject.put("comment_score", mRatingBar.getRating());
        jsonObject.put("content", mContent.getText().toString().trim());
        // An empty array is sent when no images were attached.
        jsonObject.put("cover", pics);

        HttpHelper.getInstance().getService(OrderApi.class).orderReview(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result<JSONObject>>() {
            @Override
            public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                // Retrofit leaves body() null for unsuccessful HTTP responses, so these end here
                // with no message to the user.
                if (response.body() == null) {
                    return;
                }

                // The useful payload is the alldata string inside the body, parsed again as JSON;
                // any status other than 1 shows the server's msg.
                JSONObject jsonObject = JSON.parseObject(response.body().getAlldata());
                if (jsonObject.getIntValue("status") == 1) {
                    toast("感谢您的评价");
                    finish();
                } else {
                    toast(jsonObject.getString("msg"));
                }
            }

            // Network failures are ignored, so the user stays on the form and can submit again.
            @Override
            public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled gallery pick returns a non-OK result and is skipped.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Each selected image is uploaded in its own request, so thumbnails appear
                        // in the order the replies arrive, not the order picked.
                        for (LocalMedia localMedia : selectList) {
                            upload(localMedia.getPath());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Sends one image as a multipart request: an encrypted JSON part keyed alldata plus the file
     * part, then adds the result to pics and the flexbox.
     */
    private void upload(String path) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("uid", App.getConfig().getUid());
        jsonObject.put("token", App.getConfig().getToken());
        jsonObject.put("type", 1);

        Map<String, RequestBody> params = new HashMap<>();
        params.put("alldata", RequestBody.create(
                MediaType.parse("text/plain"), EncryptUtil.encryptSce(jsonObject.toJSONString())));
        // The part key closes its own quote and appends a filename; for a path ending in .jpg, a
        // header written as name="key" becomes name="name";filename="temp.jpg".
        String name = "name" + "\";filename=\"" + "temp.";
        try {
            // The whole file is read into memory, and the part's media type comes from the path.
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
                // Unlike save, the alldata string is mapped to Result so status, msg and data are
                // read through its getters.
                Result<JSONObject> resultObject = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<JSONObject>>() {
                });
                if (resultObject.getStatus() == 1) {
                    String pic_url = resultObject.getData().getString("pic_url");
                    String pic_path = resultObject.getData().getString("pic_path");
                    System.out.println(pic_path);
                    // Both inserts use index 0 to keep the shared indexes: uploading A and then B
                    // gives pics [B, A] and children [B, A, add button].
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
     * Builds a thumbnail with a small delete icon on top; the icon's click handler removes the
     * image from pics and the flexbox together.
     */
    private FrameLayout geneImageLayout(String url,final String picPath) {
        FrameLayout frameLayout = new FrameLayout(this);//父容器，FrameLayout--包裹图片和删除按钮
        // Lets the children draw beyond the frame's bounds rather than being clipped.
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
                // Looks up picPath's current position in pics and removes the same position from
                // the flexbox, which holds only because both lists were filled at index 0; with a
                // repeated path the last match is used.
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
        order_item_id = extras.getInt("order_item_id", 0);
        position = extras.getInt("position", 0);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
