/*
 * Base screen fragment that builds its view around a subclass layout, optionally wrapped with a
 * toolbar layout, and drives subclass hooks in a fixed order. onCreateView inflates the layout,
 * then calls initView, sets up the toolbar, binds ButterKnife, passes arguments to
 * getBundleExtras, and finally calls initSetting. EventBus registration in onCreateView is paired
 * with unregistration in onDestroyView. The toolbar helpers work only after initToolBar has found
 * the views, and otherwise do nothing. startActivity passes the current toolbar title under the
 * same key that onCreateView reads back as the back-button text.
 */
package com.velnorio.rzlife.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.event.EmptyEvent;
import com.velnorio.rzlife.entity.event.NetworkEvent;
import com.velnorio.rzlife.widget.ToastHud;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends SupportFragment {
    /**
     * Set only on the toolbar-wrapped path in onCreateView, so it stays null when the content
     * layout is inflated on its own.
     */
    private LinearLayout baseRoot;
    private Unbinder mUnbinder;
    protected View rootView;
    private Toolbar toolbar;
    /**
     * Filled by initToolBar; they stay null when showToolBar is false or the layout has no
     * toolbar, which is why every setter below checks for null.
     */
    private TextView toolbar_title, toolbar_right_text, back_text;
    private ImageView toolbar_right_image;

    public  LinearLayout getBaseRoot() {
        return baseRoot;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //注册EventBus
        EventBus.getDefault().register(this);

        // The view is built only while rootView is null, and later calls reuse it; initView,
        // ButterKnife binding and initSetting still run on every call.
        if (rootView == null) {
            // Overriding getToolBarResId to return 0 skips the wrapper and inflates the content
            // layout on its own, even when showToolBar is true.
            if (showToolBar() && getToolBarResId() != 0) {
                rootView = inflater.inflate(R.layout.common_base, container, false);
                baseRoot = rootView.findViewById(R.id.base_root);
                ViewStub vs_toolbar = rootView.findViewById(R.id.base_toolbar);
                FrameLayout fl_base_container = rootView.findViewById(R.id.base_container);
                // The stub is swapped for the chosen toolbar layout, and the subclass layout is
                // attached inside base_container below it.
                vs_toolbar.setLayoutResource(getToolBarResId());
                vs_toolbar.inflate();
                inflater.inflate(getLayoutResource(), fl_base_container, true);
            } else {
                rootView = inflater.inflate(getLayoutResource(), container, false);
            }
        }

        //初始化View
        initView(rootView);

        // This runs before the argument handling below, so back_text is already looked up when
        // setBackText is called.
        if (showToolBar()) {
            initToolBar();
        }

        mUnbinder = ButterKnife.bind(this, rootView);


        // The back label comes from the "activity_back_title" argument, the same key startActivity
        // writes; when that key is absent it falls back to the literal default.
        if (getArguments() != null) {
            getBundleExtras(getArguments());
            setBackText(getArguments().getString("activity_back_title","返回"));
        }

        //初始化一些东西
        initSetting();

        return rootView;
    }

    public void initToolBar() {
        toolbar = rootView.findViewById(R.id.toolbar);

        // When the inflated layout has no view with the toolbar id, the method returns early and
        // every toolbar field stays null.
        if (toolbar == null) {
            return;
        }

        // The built-in title is blanked so only the custom toolbar_title TextView shows text.
        toolbar.setTitle("");
        back_text = toolbar.findViewById(R.id.back_text);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_right_image = toolbar.findViewById(R.id.toolbar_right_image);
        View back_image = toolbar.findViewById(R.id.back);
        // Both the back icon and the back label close the whole host activity rather than popping
        // a fragment.
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });

        back_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _mActivity.finish();
            }
        });
    }

    public void  showBackButton(){
        if (toolbar!=null) {
            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_32dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pops this fragment while more than one entry is on the back stack; with a
                    // count of 1 the activity finishes instead.
                    if (_mActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        pop();
                    } else {
                        _mActivity.finish();
                    }
                }
            });
        }
    }

    /**
     * Same back behaviour as the default overload, but with a caller-chosen icon.
     */
    public void  showBackButton(@DrawableRes int iconId){
        if (toolbar!=null) {
            toolbar.setNavigationIcon(iconId);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (_mActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                        pop();
                    } else {
                        _mActivity.finish();
                    }
                }
            });
        }
    }

    public void  showBackButton(@DrawableRes int iconId,@Nullable final View.OnClickListener clickListener){
        if (toolbar!=null) {
            toolbar.setNavigationIcon(iconId);
            // A non-null listener replaces the default pop-or-finish handling entirely.
            if(clickListener!=null){
                toolbar.setNavigationOnClickListener(clickListener);
            }else{
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_mActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            pop();
                        } else {
                            _mActivity.finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Drawable variant of the overload above, with the same fallback when the listener is null.
     */
    public void  showBackButton(Drawable drawable,@Nullable final View.OnClickListener clickListener){
        if (toolbar!=null) {
            toolbar.setNavigationIcon(drawable);
            if(clickListener!=null){
                toolbar.setNavigationOnClickListener(clickListener);
            }else{
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (_mActivity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
                            pop();
                        } else {
                            _mActivity.finish();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shows the right-hand text action; it does nothing when the toolbar layout has no such view.
     */
    public void setRightTitle(String title, View.OnClickListener clickListener){
        if(toolbar_right_text!=null) {
            toolbar_right_text.setText(title);
            toolbar_right_text.setVisibility(View.VISIBLE);
            toolbar_right_text.setOnClickListener(clickListener);
        }
    }

    public void setRightImage(@DrawableRes int resId, View.OnClickListener clickListener){
        if(toolbar_right_image!=null) {
            toolbar_right_image.setImageResource(resId);
            toolbar_right_image.setVisibility(View.VISIBLE);
            toolbar_right_image.setOnClickListener(clickListener);
        }
    }

    public void setRightImage(Drawable drawable, View.OnClickListener clickListener){
        if(toolbar_right_image!=null) {
            toolbar_right_image.setImageDrawable(drawable);
            toolbar_right_image.setVisibility(View.VISIBLE);
            toolbar_right_image.setOnClickListener(clickListener);
        }
    }

    public void setTitle(String title){
        if(toolbar_title!=null) {
            toolbar_title.setText(title);
            toolbar_title.setVisibility(View.VISIBLE);
        }
    }

    public void setTitle(int strId){
        if(toolbar_title!=null) {
            toolbar_title.setText(strId);
            toolbar_title.setVisibility(View.VISIBLE);
        }
    }

    public void setBackText(String backText){
        // Null or empty labels are ignored, so the label already set in the layout stays in place.
        if(back_text!=null && backText!=null && !"".equals(backText)){
            back_text.setText(backText);
        }
    }


    /**
     * Default toolbar layout; subclasses can override it to use another layout or return 0.
     */
    public int getToolBarResId() {
        return R.layout.common_toolbar;
    }

    protected Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * Delegates to the abstract getLayoutRes; subclasses may override either method.
     */
    protected int getLayoutResource() {
        return getLayoutRes();
    }

    /**
     * 传入view，初始化View
     */
    protected abstract void initView(View view);

    /**
     * 是否有默认的 ToolBar
     */
    protected abstract boolean showToolBar();


    /**
     * 获取传递过来的参数
     */
    protected abstract void getBundleExtras(Bundle bundles);

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutRes();

    /**
     * 初始化一些东西
     */
    protected abstract void initSetting();

    /**
     * 沉浸式设置
     */
    protected abstract void immersionInit();

    /**
     * 空事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent msg) {

    }

    /**
     * 网络改变事件，网络未连接时只提示一次
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvent event) {
        // Shows the toast only on a disconnect while the shared App.isShow flag is false, then
        // sets that flag, so later disconnect events stay silent while it remains true.
        if (!event.isConnected && !App.isShow) {
            toast("网络未连接!");
            App.isShow = true;
        }
    }

    /**
     * 吐司
     */
    public void toast(String msg) {
        Toast.makeText(_mActivity, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * ToastHud
     */
    public void toastHud(String msg) {
        ToastHud.makeTextLong(_mActivity, msg).show();
    }

    /**
     * A null class is ignored, and a null bundle is replaced with an empty one so the back title
     * can always be added.
     */
    public void startActivity(Class clas, @Nullable Bundle bundle) {
        if (clas == null) {
            return;
        }
        if (bundle == null) {
            bundle = new Bundle();
        }
        Intent intent = new Intent(_mActivity, clas);
        // The current toolbar title becomes the back label on the next screen, with the literal
        // default used when there is no title view.
        if(toolbar_title!=null)
            bundle.putString("activity_back_title",toolbar_title.getText().toString());
        else
            bundle.putString("activity_back_title","返回");
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onDestroyView() {
        // Unregistering here balances the register call in onCreateView, so that a later
        // onCreateView can register again.
        super.onDestroyView();
        // 反注册EventBus
        EventBus.getDefault().unregister(this);
        // 释放butterknife
        mUnbinder.unbind();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Runs on every visibility change, not just once, so immersionInit must be safe to call
        // repeatedly.
        immersionInit();
    }
}
