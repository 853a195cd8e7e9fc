/*
 * Binds AccountBindActivity's two buttons. The constructors look each button up by id in the given
 * view, or by default the window's decor view, and assign it to the activity's package-visible
 * fields. unbind nulls those fields and clears target, so a second call throws.
 */
package com.prilalio.cartools.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AccountBindActivity_ViewBinding(AccountBindActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
    // Button.
    target.mBtnChangePhoneNum = Utils.findRequiredViewAsType(source, R.id.btn_change_phone_num, "field 'mBtnChangePhoneNum'", Button.class);
    target.mBtnBindWeiXin = Utils.findRequiredViewAsType(source, R.id.btn_bind_weixin, "field 'mBtnBindWeiXin'", Button.class);
  }

  @Override
  public void unbind() {
    AccountBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnChangePhoneNum = null;
    target.mBtnBindWeiXin = null;
  }
}
