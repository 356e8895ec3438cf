/*
 * Shows the signed-in member's profile header and sends taps on the menu rows to their screens,
 * gating both on a uid above zero from App.getConfig(). load() either fetches the user through
 * MeApi.index with an encrypted uid/token payload and fills in the nickname and round avatar, or
 * resets the header to defaults and hides the logout label. It runs during setup and again
 * whenever a LoginEvent arrives, so a login made elsewhere refreshes this header. The logout label
 * clears the stored config, opens the login screen with a toMain flag and pops every other
 * activity from the stack.
 */
package com.velnorio.rzlife.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gyf.barlibrary.ImmersionBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.activity.LoginActivity;
import com.velnorio.rzlife.activity.me.AddressActivity;
import com.velnorio.rzlife.activity.me.CollectionActivity;
import com.velnorio.rzlife.activity.me.CouponActivity;
import com.velnorio.rzlife.activity.me.FeedbackActivity;
import com.velnorio.rzlife.activity.me.HouseActivity;
import com.velnorio.rzlife.activity.me.IncomeActivity;
import com.velnorio.rzlife.activity.me.IntegralActivity;
import com.velnorio.rzlife.activity.me.OrderActivity;
import com.velnorio.rzlife.activity.shop.CartActivity;
import com.velnorio.rzlife.api.MeApi;
import com.velnorio.rzlife.api.http.HttpHelper;
import com.velnorio.rzlife.api.http.Result;
import com.velnorio.rzlife.base.BaseFragment;
import com.velnorio.rzlife.common.ActivityStackManager;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.common.ImageLoader;
import com.velnorio.rzlife.entity.User;
import com.velnorio.rzlife.entity.event.LoginEvent;
import com.velnorio.rzlife.util.EncryptUtil;
import com.velnorio.rzlife.widget.ColorFilterImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeFragment extends BaseFragment {
    @BindView(R.id.avatar)
    ColorFilterImageView mAvatar;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.login)
    TextView mLogout;


    @Override
    protected void initSetting() {
        ImmersionBar.setTitleBar(getActivity(), mToolbar);
        load();
        if (App.getConfig().getUid() > 0) {
            mLogout.setVisibility(View.VISIBLE);
        }
        // A uid below 1 (zero or negative) means no session, so the avatar opens the login screen;
        // otherwise it opens the image gallery limited to one pick, whose result comes back
        // through onActivityResult under CHOOSE_REQUEST.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (App.getConfig().getUid() < 1) {
                    startActivity(LoginActivity.class, null);
                } else {
                    PictureSelector.create(_mActivity)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are examined; a cancelled gallery pick returns without touching
        // anything.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                    if (list != null && list.size() > 0) {

                    }
                    break;
            }
        }
    }

    private void load() {
        if (App.getConfig().getUid() > 0) {
            // The request body is the JSON object {"uid": ..., "token": ...}, serialized and
            // passed through EncryptUtil.encryptSce before it is sent.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("uid", App.getConfig().getUid());
            jsonObject.put("token", App.getConfig().getToken());
            // enqueue runs the call asynchronously, so the logout label below becomes visible
            // before the response arrives and the header fills in later.
            HttpHelper.getInstance().getService(MeApi.class).index(EncryptUtil.encryptSce(jsonObject.toJSONString())).enqueue(new Callback<Result<User>>() {
                @Override
                public void onResponse(Call<Result<User>> call, Response<Result<User>> response) {
                    // Retrofit gives a null body for unsuccessful HTTP responses, and then the
                    // header keeps what it already shows.
                    if (response.body() == null) {
                        return;
                    }
                    // The real payload is a JSON string inside getAlldata(); only status 1 updates
                    // the header, and any other status leaves it unchanged.
                    JSONObject data = JSON.parseObject(response.body().getAlldata());
                    if (data.getIntValue("status") == 1) {
                        // The nested "data" object is re-serialized and parsed again so fastjson
                        // maps its keys onto User's fields.
                        User user = JSON.parseObject(JSON.toJSONString(data.getJSONObject("data")), User.class);
                        mNickName.setText(user.getDisplay_name());
                        // An empty or null avatar URL keeps whichever image is already in mAvatar.
                        if (!TextUtils.isEmpty(user.getAvatar())) {
                            ImageLoader.loadCircle(user.getAvatar(), mAvatar);
                        }
                    }
                }

                @Override
                public void onFailure(Call<Result<User>> call, Throwable t) {

                }
            });
            mLogout.setVisibility(View.VISIBLE);
        } else {
            // Signed-out path: restore the bundled default avatar and a fixed placeholder
            // nickname, and hide the logout label.
            mAvatar.setImageResource(R.mipmap.icon_avatar);
            mNickName.setText("会员昵称");
            mLogout.setVisibility(View.GONE);
        }
    }

    /**
     * One handler serves all eleven rows; the login check runs first, so no row opens anything
     * without a session.
     */
    @OnClick({R.id.house_layout, R.id.purchase_house_layout, R.id.order_layout, R.id.online_pay_layout, R.id.income_layout, R.id.cart_layout, R.id.feedback_layout, R.id.coupon_layout, R.id.collection_layout, R.id.address_layout, R.id.integral_layout})
    public void onClick(View view) {
        // Without a session the tap only shows a toast and opens the login screen, and the row's
        // own screen is not started.
        if (App.getConfig().getUid() < 1) {
            toast("未登录");
            startActivity(new Intent(_mActivity, LoginActivity.class));
            return;
        }
        switch (view.getId()) {
            case R.id.house_layout:
                startActivity(HouseActivity.class, null);
                break;
            case R.id.purchase_house_layout:
                break;
            case R.id.order_layout:
                startActivity(OrderActivity.class, null);
                break;
            case R.id.online_pay_layout:
                break;
            case R.id.income_layout:
                startActivity(IncomeActivity.class, null);
                break;
            case R.id.cart_layout:
                startActivity(CartActivity.class, null);
                break;
            case R.id.feedback_layout:
                startActivity(FeedbackActivity.class, null);
                break;
            case R.id.coupon_layout:
                startActivity(CouponActivity.class, null);
                break;
            case R.id.collection_layout:
                startActivity(CollectionActivity.class, null);
                break;
            case R.id.address_layout:
                startActivity(AddressActivity.class, null);
                break;
            case R.id.integral_layout:
                startActivity(IntegralActivity.class, null);
                break;
        }
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which load() needs because its
     * signed-out branch updates views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        load();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_me;
    }

    @Override
    protected boolean showToolBar() {
        return false;
    }

    @Override
    protected void initView(View view) {
        // Order matters here: the stored config is cleared before the login screen starts, so that
        // screen sees no session. The intent carries toMain=true, and then every activity except
        // LoginActivity is popped from the stack manager.
        view.findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getConfig().clear();
                mLogout.setVisibility(View.GONE);
                Intent intent = new Intent(_mActivity, LoginActivity.class);
                intent.putExtra("toMain", true);
                startActivity(intent);
                ActivityStackManager.getInstance().popAllActivityExceptOne(LoginActivity.class);
            }
        });
    }

    @Override
    protected void getBundleExtras(Bundle bundle) {

    }

    @Override
    protected void immersionInit() {

    }

}
