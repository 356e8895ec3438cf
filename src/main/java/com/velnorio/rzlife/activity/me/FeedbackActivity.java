/*
 * Lets a signed-in user send feedback made of a category chosen with two mutually exclusive check
 * boxes, free text, a phone number and optionally one picked image. Picking an image starts an
 * upload at once from onActivityResult, and the server's stored path is appended to covers, which
 * save() later sends with the other fields. Both requests build a JSON object that carries the
 * stored uid and token, encrypt it with EncryptUtil.encryptSce and send it asynchronously through
 * Retrofit. Each response is read by parsing its alldata string and checking for a status of 1.
 */
package com.velnorio.rzlife.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.api.CommonApi;
import com.velnorio.rzlife.api.MeApi;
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

public class FeedbackActivity extends BaseActivity {
	@BindView(R.id.button1)
	CheckBox mCheckBox1;
	@BindView(R.id.button2)
	CheckBox mCheckBox2;

	@BindView(R.id.content)
	EditText mContent;

	@BindView(R.id.phone)
	EditText mPhone;

	@BindView(R.id.accessory)
	ImageView mAccessory;

	/**
	 * Feedback category sent by save(). It stays 0 if neither box was ever checked, otherwise it
	 * holds 1 or 2 for the box checked last.
	 */
	private int type;
	/**
	 * Server paths of uploaded images, filled by upload() and sent as the covers array. It is only
	 * ever appended to, so picking a second image adds a second path.
	 */
	private JSONArray covers = new JSONArray();

	@Override
	protected void getBundleExtras(Bundle extras) {

	}

	@Override
	public int getContentViewResId() {
		return R.layout.activity_feedback;
	}

	@Override
	public boolean showToolBar() {
		return true;
	}

	@Override
	protected void initSetting() {
		ImmersionBar
				.with(this)
				.titleBar(toolbar)
				.transparentStatusBar()
				.navigationBarColor(R.color.colorPrimary)
				.statusBarDarkFont(true)
				.keyboardEnable(true)
				.init();

		setTitle("用户反馈");

		// No check of content, phone or type happens here, so save() sends whatever the fields
		// hold.
		findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				save();
			}
		});

		// Checking one box unchecks the other, giving radio-button behaviour; the unchecked
		// callback this triggers does nothing because isChecked is false.
		mCheckBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					type = 1;
					mCheckBox2.setChecked(false);
				}
			}
		});

		mCheckBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
				if (isChecked) {
					type = 2;
					mCheckBox1.setChecked(false);
				}
			}
		});

		mAccessory.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Limits the gallery to one image. The choice comes back through onActivityResult
				// with PictureConfig.CHOOSE_REQUEST.
				PictureSelector.create(FeedbackActivity.this)
						.openGallery(PictureMimeType.ofImage())
						.maxSelectNum(1)
						.forResult(PictureConfig.CHOOSE_REQUEST);
			}
		});
	}

	/**
	 * Builds the feedback payload and posts it. On status 1 it shows a toast and closes the
	 * screen, otherwise it shows the server's msg.
	 */
	private void save() {
		JSONObject object = new JSONObject();
		object.put("uid", App.getConfig().getUid());
		object.put("token", App.getConfig().getToken());
		object.put("type", type);
		object.put("content", mContent.getText().toString());
		object.put("covers", covers);
		object.put("phone", mPhone.getText().toString());

		HttpHelper.getInstance()
				.getService(MeApi.class)
				.feedBack(EncryptUtil.encryptSce(object.toJSONString()))
				.enqueue(new Callback<Result>() {
					@Override
					public void onResponse(Call<Result> call, Response<Result> response) {
						// Retrofit gives non-2xx responses a null body, so those return here
						// without any message.
						if (response.body() == null) return;
						// The body's alldata field is itself a JSON string, parsed again to read
						// status and msg.
						JSONObject o = JSON.parseObject(response.body().getAlldata());
						if (o.getIntValue("status") == 1) {
							toast("反馈成功");
							finish();
						} else {
							toast(o.getString("msg"));
						}
					}

					@Override
					public void onFailure(Call<Result> call, Throwable t) {

					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result) {
		super.onActivityResult(requestCode, resultCode, result);
		// A cancelled picker returns a different result code, and nothing is uploaded.
		if (resultCode == RESULT_OK) {
			List<LocalMedia> select = null;
			switch (requestCode) {
				case PictureConfig.CHOOSE_REQUEST:
					select = PictureSelector.obtainMultipleResult(result);
					break;
			}
			// Only the first selected item is uploaded. With maxSelectNum(1) there is at most one.
			if (select != null && select.size() > 0) {
				upload(select.get(0).getPath());
			}
		}
	}

	/**
	 * Sends a multipart request holding an encrypted alldata text part plus the file at path. On
	 * success it shows the returned image and records its server path.
	 */
	private void upload(String path) {
		JSONObject object = new JSONObject();
		object.put("uid", App.getConfig().getUid());
		object.put("token", App.getConfig().getToken());
		object.put("type", 2);

		Map<String, RequestBody> map = new HashMap<>();
		map.put("alldata", RequestBody.create(MediaType.parse("text/plain"), EncryptUtil.encryptSce(object.toJSONString())));
		try {
			// The local file name is replaced by temp plus the original extension. For example, a
			// path ending in .jpg becomes temp.jpg.
			String filename = "temp." + FileUtil.getFileExtension(path);
			// The key embeds quote characters so that, used as a multipart part name, the
			// disposition reads name="name";filename="temp.jpg" and the part is sent as a file
			// field. The whole file is read into memory before the request is built.
			map.put("name\";filename=\"" + filename, RequestBody.create(MediaType.parse(FileUtil.getContentType(path)), ConvertUtil.inputStream2Bytes(new FileInputStream(new File(path)))));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		HttpHelper.getInstance()
				.getService(CommonApi.class)
				.upload(map)
				.enqueue(new Callback<Result<JSONObject>>() {
					@Override
					public void onResponse(Call<Result<JSONObject>> call, Response<Result<JSONObject>> response) {
						if (response.body() == null) return;
						Result<JSONObject> result = JSON.parseObject(response.body().getAlldata(), new TypeReference<Result<JSONObject>>() {
						});
						// pic_url is only used to display the image in mAccessory, while pic_path
						// is the value save() later sends.
						if (result.getStatus() == 1) {
							String cover = result.getData().getString("pic_url");
							System.out.println(cover);
							ImageLoader.load(cover, mAccessory);

							covers.add(result.getData().getString("pic_path"));
						} else toast(result.getMsg());
					}

					@Override
					public void onFailure(Call<Result<JSONObject>> call, Throwable t) {

					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the status-bar settings applied in initSetting.
		ImmersionBar.with(this).destroy();
	}
}
