/*
 * Connects ProfileFragment's five display views and its password row to views in the inflated
 * layout, and sends taps on that row to the fragment's onClick. Each lookup throws at bind time if
 * its id is missing or has the wrong type. unbind nulls every bound field and removes the click
 * listener. After unbind, the fragment's view fields are null, so they must not be touched again.
 */
package com.app.hello_ride_user.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  /**
   * The password row is kept here so that unbind can remove its click listener after the target's
   * fields are cleared.
   */
  private View llPasswordView;

  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    this.target = target;

    View view;
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txt_first_name, "field 'txtFirstName'", TextView.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txt_last_name, "field 'txtLastName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtEmailAddress = Utils.findRequiredViewAsType(source, R.id.txt_email_address, "field 'txtEmailAddress'", TextView.class);
    // A single lookup serves both the field and the click listener. The description names both so
    // that a missing view gives an error message covering both uses.
    view = Utils.findRequiredView(source, R.id.ll_password, "field 'llPassword' and method 'onClick'");
    target.llPassword = Utils.castView(view, R.id.ll_password, "field 'llPassword'", LinearLayout.class);
    llPasswordView = view;
    // The debouncing listener ignores further clicks until the first one has been handled, so a
    // quick double tap opens the password screen only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // target is nulled first, so a second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileImage = null;
    target.txtFirstName = null;
    target.txtLastName = null;
    target.txtPhone = null;
    target.txtEmailAddress = null;
    target.llPassword = null;

    // Removing the listener drops the view's reference to the fragment, held through the anonymous
    // listener.
    llPasswordView.setOnClickListener(null);
    llPasswordView = null;
  }
}
