/*
 * Binds the four views of ModifyMobileSecondActivity by id and clears them again, in the
 * ButterKnife binder form.
 */
package com.prilalio.cartools.account;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.prilalio.cartools.R;
import com.prilalio.cartools.widget.EditTextView;

public class ModifyMobileSecondActivity_ViewBinding implements Unbinder {
    private ModifyMobileSecondActivity target;

    public ModifyMobileSecondActivity_ViewBinding(ModifyMobileSecondActivity target) {
        // Looks views up in the decor view, which holds the content set by setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public ModifyMobileSecondActivity_ViewBinding(ModifyMobileSecondActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view has another type, so the layout must
        // contain all four views.
        target.mEtPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_bind_phone_num, "field 'mEtPhoneNum'", EditTextView.class);
        target.mBtnGetCode = Utils.findRequiredViewAsType(source, R.id.btn_getcode, "field 'mBtnGetCode'", Button.class);
        target.mEtVerifyCode = Utils.findRequiredViewAsType(source, R.id.et_verifycode, "field 'mEtVerifyCode'", EditTextView.class);
        target.mBtnBind = Utils.findRequiredViewAsType(source, R.id.btn_bind, "field 'mBtnBind'", Button.class);
    }

    @Override
    public void unbind() {
        ModifyMobileSecondActivity target = this.target;
        // Refuses to unbind twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields releases the view references held by the activity.
        target.mEtPhoneNum = null;
        target.mBtnGetCode = null;
        target.mEtVerifyCode = null;
        target.mBtnBind = null;
    }
}
