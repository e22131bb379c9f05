/*
 * Binds OrderHistoryFragment's list and empty-state text to views in the inflated layout, and
 * clears them on unbind. The lookup throws at bind time if either id is missing or has the wrong
 * view type.
 */
package com.app.hello_ride_user.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  private OrderHistoryFragment target;

  @UiThread
  public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
    this.target = target;

    target.order_history = Utils.findRequiredViewAsType(source, R.id.order_history, "field 'order_history'", ListView.class);
    target.datanotfound = Utils.findRequiredViewAsType(source, R.id.datanotfound, "field 'datanotfound'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderHistoryFragment target = this.target;
    // target is nulled first, so an unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_history = null;
    target.datanotfound = null;
  }
}
