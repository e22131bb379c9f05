/*
 * Connects ForgotActivity's layout to its fields and click handler. The constructor looks up each
 * required view by id and casts it to the field's type. For the four clickable views it also sets
 * a DebouncingOnClickListener that forwards to target.onClick. unbind reverses this by nulling the
 * fields and removing the listeners, and it may be called only once.
 */
package com.app.hello_ride_user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

public class ForgotActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null after unbind; that null is how a second unbind call is detected.
     */
    private ForgotActivity target;

    /**
     * Holds the back button only so unbind can detach its listener; the next three fields do the
     * same for send, register and login.
     */
    private View view2131296488;

    private View view2131296323;

    private View view2131296864;

    private View view2131296852;

    @UiThread
    public ForgotActivity_ViewBinding(ForgotActivity target) {
        // Uses the window's decor view as the search root, so any view in the activity's window
        // can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgotActivity_ViewBinding(final ForgotActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the source view. The description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
        target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
        view2131296488 = view;
        // DebouncingOnClickListener ignores clicks that arrive before a re-enable it posts to the
        // main thread has run. A quick double tap on send therefore reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // et_email has no click handler, so only the field is set and no view reference is kept
        // for unbind.
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'onClick'");
        target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", TextView.class);
        view2131296323 = view;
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
        view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onClick'");
        target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
        view2131296852 = view;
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
        ForgotActivity target = this.target;
        // The first unbind already set target to null, so a repeated call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ibBack = null;
        target.etEmail = null;
        target.btnSend = null;
        target.txtRegister = null;
        target.txtLogin = null;

        // Clearing each listener drops the anonymous class's reference to target, so the views no
        // longer keep the activity reachable.
        view2131296488.setOnClickListener(null);
        view2131296488 = null;
        view2131296323.setOnClickListener(null);
        view2131296323 = null;
        view2131296864.setOnClickListener(null);
        view2131296864 = null;
        view2131296852.setOnClickListener(null);
        view2131296852 = null;
    }
}
