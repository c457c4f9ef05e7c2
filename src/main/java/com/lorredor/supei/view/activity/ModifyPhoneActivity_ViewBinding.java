/*
 * Connects the five ModifyPhoneActivity view fields to their layout ids with Butter Knife, and
 * unbind clears them again. Each lookup is "required", so a missing view fails at bind time rather
 * than as a later null.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
    private ModifyPhoneActivity target;

    public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
        // Uses the window's decor view as the root for the view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target, View source) {
        this.target = target;

        target.phone = Utils.findRequiredViewAsType(source, R.id.phone_edt, "field 'phone'", EditText.class);
        target.etPhoneModify = Utils.findRequiredViewAsType(source, R.id.et_phone_modify, "field 'etPhoneModify'", EditText.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
        target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        target.btnConfirmModify = Utils.findRequiredViewAsType(source, R.id.btn_confirm_modify, "field 'btnConfirmModify'", Button.class);
    }

    @Override
    public void unbind() {
        ModifyPhoneActivity target = this.target;
        // A second unbind throws, because the first one has already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.phone = null;
        target.etPhoneModify = null;
        target.etCode = null;
        target.tvGetCode = null;
        target.btnConfirmModify = null;
    }
}
