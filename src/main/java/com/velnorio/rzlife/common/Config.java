/*
 * set saves both values from a User, clear removes them, and the getters read them back with
 * defaults. All the state lives in the preferences file, not in this object, so separate Config
 * instances see the same values.
 */
package com.velnorio.rzlife.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.velnorio.rzlife.entity.User;

/**
 * Login state (uid and token), kept in SharedPreferences. uid is 0 and token null when signed out.
 */
public class Config {
    private static final String PREFS_NAME = "config";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";

    private final SharedPreferences mPrefs;

    public Config(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getUid() {
        return mPrefs.getInt(KEY_UID, 0);
    }

    public String getToken() {
        return mPrefs.getString(KEY_TOKEN, null);
    }

    // 登录成功后保存
    public void set(User user) {
        // apply updates memory at once and disk later, so getUid sees the new value right away.
        mPrefs.edit()
                .putInt(KEY_UID, user.getUid())
                .putString(KEY_TOKEN, user.getToken())
                .apply();
    }

    // 退出登录
    public void clear() {
        // Removes both keys, so the getters fall back to their defaults afterwards.
        mPrefs.edit()
                .remove(KEY_UID)
                .remove(KEY_TOKEN)
                .apply();
    }
}
