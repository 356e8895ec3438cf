package com.velnorio.rzlife.common;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the application context and the login config for static access.
 */
public class App extends Application {
    private static Context mContext;
    private static Config mConfig;

    // 是否已提示过"网络未连接"
    public static boolean isShow;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        // 新的 Application 读自己的登录配置（Robolectric 每个测试一个 Application）
        mConfig = null;
    }

    public static Context getContext() {
        return mContext;
    }

    public static synchronized Config getConfig() {
        if (mConfig == null) {
            mConfig = new Config(mContext);
        }
        return mConfig;
    }
}
