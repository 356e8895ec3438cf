/*
 * Fills PurchaseHouseRegisterActivity's form fields with the views found under a root view, one
 * required lookup per field, and empties them again in unbind. No listeners are installed, so
 * binding and unbinding only write the activity's fields, and the activity can read them only
 * between the two calls.
 */
package com.velnorio.rzlife.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnorio.rzlife.R;
import com.velnorio.rzlife.widget.ClearEditText;

/**
 * Binds the registration form's fields and the two sex check boxes by id; unbind() clears them.
 */
public class PurchaseHouseRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Held between the constructor and unbind; null afterwards marks the binding as spent.
   */
  private PurchaseHouseRegisterActivity target;

  /**
   * Searches from the decor view, which holds the layout only after the activity's content view
   * has been set.
   */
  @UiThread
  public PurchaseHouseRegisterActivity_ViewBinding(PurchaseHouseRegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PurchaseHouseRegisterActivity_ViewBinding(PurchaseHouseRegisterActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is absent under source or the view is not of the stated class,
    // naming the field in the message; a failure partway leaves the earlier fields already
    // assigned.
    target.mNickName = Utils.findRequiredViewAsType(source, R.id.nick_name, "field 'mNickName'", ClearEditText.class);
    target.mIdentity = Utils.findRequiredViewAsType(source, R.id.identity, "field 'mIdentity'", ClearEditText.class);
    // The ids button1 and button2 must be CheckBox views; any other class makes the type check
    // throw here.
    target.mCheckBox1 = Utils.findRequiredViewAsType(source, R.id.button1, "field 'mCheckBox1'", CheckBox.class);
    target.mCheckBox2 = Utils.findRequiredViewAsType(source, R.id.button2, "field 'mCheckBox2'", CheckBox.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhone'", ClearEditText.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddress'", ClearEditText.class);
    target.mEmail = Utils.findRequiredViewAsType(source, R.id.email, "field 'mEmail'", ClearEditText.class);
    target.mFamily_num = Utils.findRequiredViewAsType(source, R.id.family_num, "field 'mFamily_num'", ClearEditText.class);
    target.mFamily_jg = Utils.findRequiredViewAsType(source, R.id.family_jg, "field 'mFamily_jg'", ClearEditText.class);
    target.mZhiye = Utils.findRequiredViewAsType(source, R.id.zhiye, "field 'mZhiye'", ClearEditText.class);
    target.mIncome = Utils.findRequiredViewAsType(source, R.id.income, "field 'mIncome'", ClearEditText.class);
    target.mZy_num = Utils.findRequiredViewAsType(source, R.id.zy_num, "field 'mZy_num'", ClearEditText.class);
    target.mMedias = Utils.findRequiredViewAsType(source, R.id.medias, "field 'mMedias'", ClearEditText.class);
    target.mBudget = Utils.findRequiredViewAsType(source, R.id.budget, "field 'mBudget'", ClearEditText.class);
    target.mPurpose = Utils.findRequiredViewAsType(source, R.id.purpose, "field 'mPurpose'", ClearEditText.class);
    target.mAspects = Utils.findRequiredViewAsType(source, R.id.aspects, "field 'mAspects'", ClearEditText.class);
    target.mYt_demand = Utils.findRequiredViewAsType(source, R.id.yt_demand, "field 'mYt_demand'", ClearEditText.class);
    target.mHx_demand = Utils.findRequiredViewAsType(source, R.id.hx_demand, "field 'mHx_demand'", ClearEditText.class);
    target.mCw_demand = Utils.findRequiredViewAsType(source, R.id.cw_demand, "field 'mCw_demand'", ClearEditText.class);
    target.mArea_demand = Utils.findRequiredViewAsType(source, R.id.area_demand, "field 'mArea_demand'", ClearEditText.class);
    target.mOwner = Utils.findRequiredViewAsType(source, R.id.owner, "field 'mOwner'", ClearEditText.class);
    target.mAdviser = Utils.findRequiredViewAsType(source, R.id.adviser, "field 'mAdviser'", ClearEditText.class);
    // The field mDes is bound to the id description, so field and id names differ here.
    target.mDes = Utils.findRequiredViewAsType(source, R.id.description, "field 'mDes'", ClearEditText.class);
  }

  /**
   * Nulls every field the constructor set, the same twenty-three in the same order.
   */
  @Override
  @CallSuper
  public void unbind() {
    PurchaseHouseRegisterActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the check above trips on any later call.
    this.target = null;

    target.mNickName = null;
    target.mIdentity = null;
    target.mCheckBox1 = null;
    target.mCheckBox2 = null;
    target.mPhone = null;
    target.mAddress = null;
    target.mEmail = null;
    target.mFamily_num = null;
    target.mFamily_jg = null;
    target.mZhiye = null;
    target.mIncome = null;
    target.mZy_num = null;
    target.mMedias = null;
    target.mBudget = null;
    target.mPurpose = null;
    target.mAspects = null;
    target.mYt_demand = null;
    target.mHx_demand = null;
    target.mCw_demand = null;
    target.mArea_demand = null;
    target.mOwner = null;
    target.mAdviser = null;
    target.mDes = null;
  }
}
