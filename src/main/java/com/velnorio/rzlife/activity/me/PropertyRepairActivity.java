/*
 * Collects a repair request made of a description, any number of uploaded photos, a contact name
 * and a phone, then submits them together. The add tile opens a gallery picker, and
 * onActivityResult passes each chosen image to upload as its own request. Each successful upload
 * stores the server pic_path in pics and puts a thumbnail with a delete control at the front of
 * the flexbox. pics and the flexbox children stay index-aligned with the add tile last, so the
 * delete handler uses one index for both. save sends the text fields and pics as one encrypted
 * JSON request and closes the screen on status 1.
 */
package com.velnorio.rzlife.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.velnorio.rzlife.api.HomeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseActivity;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.util.ConvertUtil;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.util.FileUtil;
import com.velnorio.rzlife.widget.ClearEditText;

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

public class PropertyRepairActivity extends BaseActivity {


    @BindView(R.id.add_house)
    TextView mHouse;
    @BindView(R.id.description)
    ClearEditText mDes;
    @BindView(R.id.attr)
    FlexboxLayout mFlexboxLayout;
    @BindView(R.id.contacts)
    ClearEditText mContacts;
    @BindView(R.id.phone)
    ClearEditText mPhone;

    /**
     * Server-side paths of uploaded images, newest first; index i matches flexbox child i, and
     * save sends the array as attr.
     */
    private JSONArray pics;
    @Override
    protected void initSetting() {
        ImmersionBar.with(this).titleBar(toolbar).transparentStatusBar().navigationBarColor(R.color.colorPrimary).statusBarDarkFont(true).init();
        setTitle("物业报修");
        // Created before any upload callback can add to it.
        pics = new JSONArray();

        ImageView add = new ImageView(this);
        // 128 by 128 raw pixels, not dp.
        FlexboxLayout.LayoutParams param = new FlexboxLayout.LayoutParams(128, 128);
        add.setLayoutParams(param);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PictureSelector.create(PropertyRepairActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .forResult(PictureConfig.CHOOSE_REQUEST);
            }
        });
        add.setImageResource(R.mipmap.icon_add_2);
        // Added first and never moved; thumbnails are inserted at index 0, so this tile always
        // stays at the end.
        mFlexboxLayout.addView(add);

        findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                save();
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                    if (localMedias != null && localMedias.size() > 0) {
                        for (LocalMedia m : localMedias) {
                            // One request per image, all started together; since each success
                            // prepends, thumbnails end up in reply order, last reply first.
                            upload(m.getPath());
                        }
                    }

                    break;
            }
        }
    }

    private void upload(String path) {
        JSONObject header = new JSONObject();
        header.put("uid", App.getConfig().getUid());
        header.put("token", App.getConfig().getToken());
        header.put("type", 1);
        // multipart parts: encrypted request data plus the image file
        Map<String, RequestBody> map = new HashMap<>();
        // The encrypted header travels as a text/plain part named alldata beside the file part.
        map.put("alldata", RequestBody.create(MediaType.parse("text/plain"), EncryptUtil.encryptSce(header.toJSONString())));

        try {
            // The quote characters in the key close the name and add a filename attribute once the
            // key is written into the part's name; for extension jpg the key is
            // name";filename="temp.jpg. The whole file is read into memory first.
            map.put("name\";filename=\"temp." + FileUtil.getFileExtension(path), RequestBody.create(MediaType.parse(FileUtil.getContentType(path)), ConvertUtil.inputStream2Bytes(
                    new FileInputStream(new File(path)))));
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the image part is left out and the request still goes
            // with alldata only.
            e.printStackTrace();
        }
        HttpHelper.getInstance()
                .getService(CommonApi.class)
                .upload(map)
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) {
                            return;
                        }
                        // alldata is parsed into a typed Result whose data holds pic_url for
                        // display and pic_path for submission.
                        Result<JSONObject> jsonObject = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<JSONObject>>() {
                        });

                        if (jsonObject.getStatus() == 1) {
                            String url = jsonObject.getData().getString("pic_url");
                            String path = jsonObject.getData().getString("pic_path");
                            System.out.println(path);
                            // Inserting at 0 in both pics and the flexbox keeps the two aligned.
                            pics.add(0, path);
                            mFlexboxLayout.addView(geneImageLayout(url, path), 0);
                        } else {
                            toast(jsonObject.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                    }
                });
    }
    private FrameLayout geneImageLayout(String url, final String path) {
        FrameLayout frameLayout = new FrameLayout(this);
        // Lets the delete badge draw beyond the frame's bounds.
        frameLayout.setClipChildren(false);
        ImageView imageView = new ImageView(this);
        // The 10-pixel left, top and right margins move the image away from the corner where the
        // 28-pixel delete icon sits at the frame's default top-start position.
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(128, 128);
        param.rightMargin = 10;
        param.leftMargin = 10;
        param.topMargin = 10;
        imageView.setLayoutParams(param);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.load(url, imageView);
        frameLayout.addView(imageView);

        ImageView delete = new ImageView(this);
        FrameLayout.LayoutParams dParam = new FrameLayout.LayoutParams(28, 28);
        delete.setLayoutParams(dParam);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is looked up by path at click time because earlier insertions and
                // deletions shift positions; with duplicate paths the last match wins.
                int position = 0;
                for (int i = 0; i < pics.size(); i++) {
                    if (pics.getString(i).equals(path)) {
                        position = i;
                    }
                }
                pics.remove(position);
                // The same index fits the view because pics and the flexbox children are aligned
                // and the add tile is last.
                mFlexboxLayout.removeViewAt(position);
            }
        });
        delete.setImageResource(R.mipmap.icon_del);
        frameLayout.addView(delete);
        return frameLayout;
    }


    private void save() {
        JSONObject header = new JSONObject();
        header.put("uid", App.getConfig().getUid());
        header.put("token", App.getConfig().getToken());
        header.put("content", mDes.getText().toString());
        // pics is sent as it stands, newest image first; with no uploads it is an empty array.
        header.put("attr", pics);
        header.put("name", mContacts.getText().toString());
        header.put("phone", mPhone.getText().toString());


        HttpHelper.getInstance()
                .getService(HomeApi.class)
                .addRepair(EncryptUtil.encryptSce(header.toJSONString()))
                .enqueue(new Callback<Result<JSONObject>>() {
                    @Override
                    public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
                        if (response.body() == null) {
                            return;
                        }

                        JSONObject result = JSON.parseObject(response.body().getAlldata());
                        // Only status 1 closes the screen; any other status keeps the form for
                        // editing and shows msg.
                        if (1 == result.getIntValue("status")) {
                            toast("报修成功,工程人员会联系您");
                            finish();
                        } else {
                            toast(result.getString("msg"));
                        }
                    }

                    @Override
                    public void onFailure(Call<Result<JSONObject>> call, Throwable t) {
                    }
                });
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The title extra fills the house field, which is empty when the extra is absent.
        mHouse.setText(extras.getString("title", ""));
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_property_repair;
    }

    @Override
    public boolean showToolBar() {
        return true;
    }
}
