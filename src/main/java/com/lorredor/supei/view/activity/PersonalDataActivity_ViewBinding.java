/*
 * Binds the views of PersonalDataActivity by id into its fields and clears them again on unbind.
 * The one-argument constructor uses the window's decor view as the root, so the content view must
 * already be set. Each lookup fails, citing the quoted field name, if the id is absent or the view
 * has another type.
 */
package com.lorredor.supei.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorredor.supei.R;
import com.lorredor.supei.view.widget.CircleImageView;

public class PersonalDataActivity_ViewBinding implements Unbinder {
    private PersonalDataActivity target;

    public PersonalDataActivity_ViewBinding(PersonalDataActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PersonalDataActivity_ViewBinding(PersonalDataActivity target, View source) {
        this.target = target;

        target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circleImageView, "field 'circleImageView'", CircleImageView.class);
        target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", EditText.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.llHead = Utils.findRequiredViewAsType(source, R.id.ll_head, "field 'llHead'", LinearLayout.class);
        target.llDate = Utils.findRequiredViewAsType(source, R.id.ll_date, "field 'llDate'", LinearLayout.class);
        target.tvRightButton = Utils.findRequiredViewAsType(source, R.id.txt_right_btn, "field 'tvRightButton'", TextView.class);
    }

    @Override
    public void unbind() {
        PersonalDataActivity target = this.target;
        // A second unbind throws because the first one clears target; the fields are nulled so the
        // activity no longer holds its views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.circleImageView = null;
        target.editText = null;
        target.tvDate = null;
        target.llHead = null;
        target.llDate = null;
        target.tvRightButton = null;
    }
}
