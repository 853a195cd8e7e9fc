/*
 * Binds the register button and the password field of PasswordSetActivity onto its fields, and
 * clears both fields again on unbind.
 */
package com.prilalio.cartools.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.EditTextView;

public class PasswordSetActivity_ViewBinding implements Unbinder {
  private PasswordSetActivity target;

  public PasswordSetActivity_ViewBinding(PasswordSetActivity target) {
    // Views are looked up under the window's decor view, so the activity's content must already be
    // set when this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordSetActivity_ViewBinding(PasswordSetActivity target, View source) {
    this.target = target;

    target.mBtnRegister = Utils.findRequiredViewAsType(source, R.id.btn_register, "field 'mBtnRegister'", Button.class);
    target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditTextView.class);
  }

  @Override
  public void unbind() {
    PasswordSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields are, so a second unbind call hits the check above
    // and throws.
    this.target = null;

    target.mBtnRegister = null;
    target.mEtPassword = null;
  }
}
