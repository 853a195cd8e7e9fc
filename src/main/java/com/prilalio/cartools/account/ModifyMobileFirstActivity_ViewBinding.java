/*
 * Binds the four views of ModifyMobileFirstActivity by id and clears them again, in the
 * ButterKnife binder form.
 */
package com.prilalio.cartools.account;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.EditTextView;

public class ModifyMobileFirstActivity_ViewBinding implements Unbinder {
    private ModifyMobileFirstActivity target;

    public ModifyMobileFirstActivity_ViewBinding(ModifyMobileFirstActivity target) {
        // With no explicit root, views are looked up in the window's decor view, so setContentView
        // must already have been called.
        this(target, target.getWindow().getDecorView());
    }

    public ModifyMobileFirstActivity_ViewBinding(ModifyMobileFirstActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all four views.
        target.mTvCurrentMobile = Utils.findRequiredViewAsType(source, R.id.tv_current_mobile, "field 'mTvCurrentMobile'", TextView.class);
        target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'mBtnGetCode'", Button.class);
        target.mBtnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'mBtnNext'", Button.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'mEtVerifyCode'", EditTextView.class);
    }

    @Override
    public void unbind() {
        ModifyMobileFirstActivity target = this.target;
        // A second call to unbind throws instead of silently running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected while the activity object lives on.
        target.mTvCurrentMobile = null;
        target.mBtnGetCode = null;
        target.mBtnNext = null;
        target.mEtVerifyCode = null;
    }
}
