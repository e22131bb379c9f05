/*
 * Binds LoginActivity's views. Both text fields are looked up and cast. The login,
 * forgot-password, register and skip views also get a DebouncingOnClickListener, which calls
 * target.onClick with the clicked view; onClick then switches on its id. The four view fields hold
 * those clickable views only so unbind can remove their listeners. unbind clears every bound field
 * and listener, and throws if called again.
 */
package com.app.hello_ride_user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the bindings as cleared.
     */
    private LoginActivity target;

    private View view2131296320;

    private View view2131296848;

    private View view2131296864;

    private View view2131296868;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // The decor view as root covers the whole window of the activity.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // Both EditTexts are plain lookups with no listener. findRequiredViewAsType throws if the
        // id is missing or the view is not an EditText.
        target.edtEmailId = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'edtEmailId'", EditText.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'edtPassword'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
        view2131296320 = view;
        // Each listener forwards the view it received, so onClick tells the four sources apart by
        // getId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_forgot_pass, "field 'txtForgotPass' and method 'onClick'");
        target.txtForgotPass = Utils.castView(view, R.id.txt_forgot_pass, "field 'txtForgotPass'", TextView.class);
        view2131296848 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_register, "field 'txtRegister' and method 'onClick'");
        target.txtRegister = Utils.castView(view, R.id.txt_register, "field 'txtRegister'", TextView.class);
        view2131296864 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The description uses the field name as declared, txt_skip, which shows in the error
        // message if the view is missing.
        view = Utils.findRequiredView(source, R.id.txt_skip, "field 'txt_skip' and method 'onClick'");
        target.txt_skip = Utils.castView(view, R.id.txt_skip, "field 'txt_skip'", TextView.class);
        view2131296868 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // target is cleared first, so a repeated unbind fails here instead of touching fields that
        // are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtEmailId = null;
        target.edtPassword = null;
        target.btnLogin = null;
        target.txtForgotPass = null;
        target.txtRegister = null;
        target.txt_skip = null;

        // Detaching each listener removes that listener's reference to the target activity.
        view2131296320.setOnClickListener(null);
        view2131296320 = null;
        view2131296848.setOnClickListener(null);
        view2131296848 = null;
        view2131296864.setOnClickListener(null);
        view2131296864 = null;
        view2131296868.setOnClickListener(null);
        view2131296868 = null;
    }
}
