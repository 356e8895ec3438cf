/*
 * Base class for the app's screens that fixes the startup order: register on the activity stack,
 * build the layout, register on the EventBus, bind ButterKnife views, set up the toolbar, pass
 * intent extras to the subclass, then call initSetting. When a toolbar is wanted, setContentView
 * wraps the subclass layout in a shared frame with a toolbar stub, and the toolbar helpers write
 * into views found there. Screens started through startActivity(Class, Bundle) receive the current
 * title as their back-button text, and all starts and finishes use slide transitions unless asked
 * otherwise. Network events posted by the HTTP layer trigger a one-time offline toast.
 */
package com.velnorio.rzlife.base;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.r0adkll.slidr.Slidr;
import com.velnorio.rzlife.R;
import com.velnorio.rzlife.common.ActivityStackManager;
import com.velnorio.rzlife.common.App;
import com.velnorio.rzlife.entity.event.EmptyEvent;
import com.velnorio.rzlife.entity.event.NetworkEvent;
import com.velnorio.rzlife.widget.ToastHud;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends SupportActivity {
    protected View rootView;
    protected Toolbar toolbar;
    private Unbinder unbinder;
    private TextView back_text;
    private TextView toolbar_title;
    private TextView toolbar_right_text;
    private ImageView toolbar_right_image;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, which looks up views in the content,
        // and before initToolBar, which needs rootView or the layout's toolbar.
        super.onCreate(savedInstanceState);
        // Paired with popActivity in onDestroy.
        ActivityStackManager.getInstance().pushActivity(this);
        setContentView(getContentViewResId());
        EventBus.getDefault().register(this);
        this.unbinder = ButterKnife.bind(this);
        if(showToolBar()){
            initToolBar();
        }
        Bundle extras = getIntent().getExtras();
        // The back text comes from the caller's activity_back_title extra and defaults to 返回 when
        // the key is absent. getBundleExtras runs before initSetting so the settings step can use
        // the extras.
        if(getIntent().getExtras()!=null){
            getBundleExtras(extras);
            setBackText(extras.getString("activity_back_title", "返回"));
        }
        initSetting();
    }



    @Override
    public void setContentView(@LayoutRes int resId) {
        // A zero layout id is rejected before anything is inflated.
        if(resId==0){
            throw new RuntimeException("layoutResID==-1 have u create your layout?");
        }
        if (showToolBar() && getToolBarResId() != 0) {
            // Wrapped path: common_base supplies a ViewStub for the toolbar and a FrameLayout
            // container. The subclass layout is inflated into the container, and the whole tree is
            // installed through the single-View overload, which this class leaves open.
            rootView = LayoutInflater.from(BaseActivity.this).inflate(R.layout.common_base, null, false);
            ViewStub viewStub = rootView.findViewById(R.id.base_toolbar);
            FrameLayout frameLayout = rootView.findViewById(R.id.base_container);

            viewStub.setLayoutResource(getToolBarResId());
            viewStub.inflate();

            LayoutInflater.from(BaseActivity.this)
                    .inflate(resId, frameLayout, true);
            setContentView(rootView);
        } else {
            // Here rootView stays null, so initToolBar looks for R.id.toolbar inside the
            // subclass's own layout.
            super.setContentView(resId);
        }

        // Swipe-to-close is attached on each call unless a subclass returns false from
        // getOpenSlide.
        if(getOpenSlide()){
            Slidr.attach(this);
        }
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        // Blocks the two-argument View form so layouts go through the resource-id path above.
        throw new RuntimeException("please use setContentView(@LayoutRes int layoutResID) instead");
    }

    /**
     * get resource layout Id
     * @return layout Id
     */
    public abstract
    @LayoutRes
    int getContentViewResId();

    /**
     * if show toolbar
     * @return true/false
     */
    public abstract boolean showToolBar();

    /**
     * get default toolbar layout Id, override " getToolBarResId " is allowed.
     * @return toolbar layout Id
     */
    public int getToolBarResId() {
        return R.layout.common_toolbar;
    }

    /**
     * init toolbar
     */
    public void initToolBar() {
        // 工具栏布局为 0 时没有 rootView, 在自己的布局里找
        toolbar = rootView != null ? rootView.findViewById(R.id.toolbar) : findViewById(R.id.toolbar);
        // If no toolbar view exists, every toolbar field stays null and the title, right-item and
        // back-button setters do nothing.
        if (toolbar != null ) {
            toolbar.setTitle("");
            back_text = toolbar.findViewById(R.id.back_text);
            toolbar_title = toolbar.findViewById(R.id.toolbar_title);
            toolbar_right_text = toolbar.findViewById(R.id.toolbar_right_text);
            toolbar_right_image = toolbar.findViewById(R.id.toolbar_right_image);
            // The toolbar layout must contain back and back_text views, since both get click
            // listeners without a null check; each one closes the screen through the animated
            // finish.
            toolbar.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            back_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * show default back button in toolbar
     */
    public void showBackButton(){
        if (toolbar != null ) {
            toolbar.setNavigationIcon(R.drawable.icon_arrow_back_32dp);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * show custom back button in toolbar
     */
    public void showBackButton(@DrawableRes int id){
        if (toolbar != null ) {
            toolbar.setNavigationIcon(id);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * show custom back button in toolbar
     */
    public void showBackButton(@DrawableRes int id, @Nullable final View.OnClickListener listener){
        if (toolbar != null ) {
            toolbar.setNavigationIcon(id);
            // A null listener falls back to finishing the screen.
            if(listener!=null) {
                toolbar.setNavigationOnClickListener(listener);
            } else {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * show custom back button in toolbar
     */
    public void showBackButton(Drawable drawable, @Nullable final View.OnClickListener listener){
        if (toolbar != null ) {
            toolbar.setNavigationIcon(drawable);
            if(listener!=null) {
                toolbar.setNavigationOnClickListener(listener);
            } else {
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
            }
        }
    }

    /**
     * set right title
     */
    public void setRightTitle(String txt, View.OnClickListener listener){
        // The right text stays hidden until this makes it visible; the same holds for the right
        // image below.
        if(toolbar_right_text != null) {
            toolbar_right_text.setText(txt);
            toolbar_right_text.setVisibility(View.VISIBLE);
            toolbar_right_text.setOnClickListener(listener);
        }
    }

    /**
     * set right image
     */
    public void setRightImage(@DrawableRes int resId, View.OnClickListener listener){
        if(toolbar_right_image != null) {
            toolbar_right_image.setImageResource(resId);
            toolbar_right_image.setVisibility(View.VISIBLE);
            toolbar_right_image.setOnClickListener(listener);
        }
    }

    /**
     * set right image
     */
    public void setRightImage(Drawable drawable, View.OnClickListener listener){
        if(toolbar_right_image != null) {
            toolbar_right_image.setImageDrawable(drawable);
            toolbar_right_image.setVisibility(View.VISIBLE);
            toolbar_right_image.setOnClickListener(listener);
        }
    }

    /**
     * set toolbar title
     */
    public void setTitle(String title) {
        if(toolbar_title!=null) {
            toolbar_title.setText(title);
            toolbar_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes only the custom title view and does not call the Activity's own setTitle.
     */
    @Override
    public void setTitle(int resId) {
        if(toolbar_title!=null) {
            toolbar_title.setText(resId);
            toolbar_title.setVisibility(View.VISIBLE);
        }
    }

    protected boolean getOpenSlide(){
        return true;
    }

    /**
     * set back text, ignored when null or empty
     */
    public void setBackText(String txt){
        if(back_text != null && txt != null && !"".equals(txt)) {
            back_text.setText(txt);
        }
    }

    /**
     * show long toast
     */
    public void toast(String msg) {
        Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * show long text toast
     */
    public void toastHud(String msg) {
        ToastHud.makeTextLong(BaseActivity.this, msg).show();
    }

    /**
     * update data when activity load, before initSetting()
     */
    protected abstract void getBundleExtras(Bundle extras);

    /**
     * setting
     */
    protected abstract void initSetting();

    /**
     * start activity with default transition animation
     */
    public void startActivity(@NonNull Class target, Bundle bundle) {
        // A null bundle is replaced so the back title can always be added.
        if(bundle==null)
            bundle = new Bundle();
        Intent intent = new Intent(this,target);
        // Example: a screen titled Cart starts another, and the new screen's back_text reads Cart;
        // with no toolbar title it reads 返回.
        if(toolbar_title!=null)
            bundle.putString("activity_back_title", toolbar_title.getText().toString());
        else
            bundle.putString("activity_back_title", "返回");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void startActivity(Intent intent) {
        // Every plain startActivity, including the one above, slides the new screen in from the
        // right.
        startActivity(intent, true);
    }

    /**
     * @see {@link #startActivity(Intent, int, int)}
     */
    public void startActivity(Intent intent, boolean animated) {
        if(animated)
            startActivity(intent, R.anim.act_right_in, R.anim.act_left_out);
        else
            super.startActivity(intent);
    }

    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        super.startActivity(intent);
        // overridePendingTransition applies to the start or finish just made, so it has to follow
        // that call.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void finish() {
        // finish with no arguments, as used by the back buttons, plays the reverse slide: left in,
        // right out.
        finish(true);
    }

    /**
     * @see {@link #finish(int, int)}
     */
    public void finish(boolean animated) {
        if(animated)
            finish(R.anim.act_left_in, R.anim.act_right_out);
        else
            super.finish();
    }

    public void finish(int enterAnim, int exitAnim) {
        super.finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * Because subscriber methods are declared here, register in onCreate finds at least one for
     * every subclass, even a subclass that subscribes to nothing itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EmptyEvent event) {
    }

    /**
     * Delivered on the main thread, so the toast can be shown even when the event is posted from a
     * background thread. The static App.isShow flag limits the toast to the first offline event,
     * and nothing here clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvent event) {
        if(!event.isConnected && !App.isShow) {
            toast("网络未连接!");
            App.isShow = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering and unbinding here stop events and view references from reaching a
        // destroyed screen; rootView is cleared for the same reason.
        super.onDestroy();
        rootView = null;
        ActivityStackManager.getInstance().popActivity(this);
        EventBus.getDefault().unregister(this);
        this.unbinder.unbind();
    }
}
