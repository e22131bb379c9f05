/*
 * Binds RideHomeFragment's atDestination field to the AutoCompleteTextView with id at_destination,
 * throwing at bind time if that view is missing or has the wrong type. unbind sets the field back
 * to null.
 */
package com.app.hello_ride_user.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

public class RideHomeFragment_ViewBinding implements Unbinder {
  private RideHomeFragment target;

  @UiThread
  public RideHomeFragment_ViewBinding(RideHomeFragment target, View source) {
    this.target = target;

    target.atDestination = Utils.findRequiredViewAsType(source, R.id.at_destination, "field 'atDestination'", AutoCompleteTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RideHomeFragment target = this.target;
    // Because target is nulled on the first call, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.atDestination = null;
  }
}
