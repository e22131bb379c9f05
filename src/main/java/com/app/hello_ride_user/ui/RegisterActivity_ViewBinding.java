/*
 * Wires RegisterActivity's view fields and click handling. The constructor looks up each required
 * view under the given root, casts it and stores it in the activity's package-visible fields. It
 * routes clicks on back, register, forgot-password and login to the activity's onClick through
 * debouncing listeners. It keeps its own references to those clickable views so unbind can detach
 * their listeners, and unbind clears the activity fields and may run only once.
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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View ibBackView;
  private View btnRegisterView;
  private View txtForgotPassView;
  private View txtLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so it works only after setContentView, as in
    // onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from the layout; the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ibBack' and method 'onClick'");
    target.ibBack = Utils.castView(view, R.id.ib_back, "field 'ibBack'", ImageButton.class);
    ibBackView = view;
    // The debouncing listener ignores a repeat click that arrives before the previous one has been
    // handled, so a quick double tap yields one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onClick'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_forgot_pass, "field 'txtForgotPass' and method 'onClick'");
    target.txtForgotPass = Utils.castView(view, R.id.txt_forgot_pass, "field 'txtForgotPass'", TextView.class);
    txtForgotPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_login, "field 'txtLogin' and method 'onClick'");
    target.txtLogin = Utils.castView(view, R.id.txt_login, "field 'txtLogin'", TextView.class);
    txtLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Bound without a listener, matching its disabled state in onCreate.
    target.et_phone_code = Utils.findRequiredViewAsType(source, R.id.et_phone_code, "field 'et_phone_code'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibBack = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etPhone = null;
    target.etEmail = null;
    target.etPassword = null;
    target.btnRegister = null;
    target.txtForgotPass = null;
    target.txtLogin = null;
    target.et_phone_code = null;

    // Removing the listeners drops the views' references to the activity through the anonymous
    // listeners.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    txtForgotPassView.setOnClickListener(null);
    txtForgotPassView = null;
    txtLoginView.setOnClickListener(null);
    txtLoginView = null;
  }
}
