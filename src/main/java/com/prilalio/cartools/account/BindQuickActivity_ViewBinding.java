/*
 * Connects BindQuickActivity's two text inputs and two buttons to its package-visible fields by
 * view id, searching the given view or by default the window's decor view. unbind nulls all four
 * fields and clears target, so a second call finds target null and throws IllegalStateException.
 */
package com.prilalio.cartools.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.EditTextView;

public class BindQuickActivity_ViewBinding implements Unbinder {
  private BindQuickActivity target;

  public BindQuickActivity_ViewBinding(BindQuickActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BindQuickActivity_ViewBinding(BindQuickActivity target, View source) {
    this.target = target;

    // The EditTextView fields are looked up and cast like the buttons; findRequiredViewAsType
    // throws if an id is missing or the view has a different type.
    target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_bind_phone_num, "field 'mEtPhoneNum'", EditTextView.class);
    target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'mBtnGetCode'", Button.class);
    target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'mEtVerifyCode'", EditTextView.class);
    target.mBtnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'mBtnBind'", Button.class);
  }

  @Override
  public void unbind() {
    BindQuickActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhoneNum = null;
    target.mBtnGetCode = null;
    target.mEtVerifyCode = null;
    target.mBtnBind = null;
  }
}
