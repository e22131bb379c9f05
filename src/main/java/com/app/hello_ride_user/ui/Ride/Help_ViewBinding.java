/*
 * ButterKnife binding for Help. The constructor finds the two labels by id in the given view,
 * which by default is the window's decor view, and assigns them to the target's fields. unbind
 * sets them back to null. A second unbind throws IllegalStateException because target is already
 * null.
 */
package com.app.hello_ride_user.ui.Ride;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

public class Help_ViewBinding implements Unbinder {
  private Help target;

  @UiThread
  public Help_ViewBinding(Help target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Help_ViewBinding(Help target, View source) {
    this.target = target;

    target.txtemail = Utils.findRequiredViewAsType(source, R.id.txtemail, "field 'txtemail'", TextView.class);
    target.txttollfree = Utils.findRequiredViewAsType(source, R.id.txttollfree, "field 'txttollfree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Help target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtemail = null;
    target.txttollfree = null;
  }
}
