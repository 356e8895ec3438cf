/*
 * A BaseActivity subclass whose hooks are all empty: no setup, no extras read, layout id 0 and no
 * toolbar.
 */
package com.velnorio.rzlife.activity.me;

import android.os.Bundle;

import com.velnorio.rzlife.base.BaseActivity;

public class OnlinePayActivity extends BaseActivity {

  @Override
  protected void initSetting() {

  }

  @Override
  protected void getBundleExtras(Bundle extras) {

  }

  @Override
  public int getContentViewResId() {
    return 0;
  }

  @Override
  public boolean showToolBar() {
    return false;
  }

}
