/*
 * Connects a StoreReviewActivity to the views in its layout. The constructor looks up each
 * required view under a root, casts it to the field's type and stores it on the activity. For
 * three clickable views it also installs a listener that forwards to the activity's onClick, and
 * keeps each view in a field of its own. unbind must come after construction and only once,
 * because it clears the target and refuses any later call.
 */
package com.app.hello_ride_user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StoreReviewActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled in; unbind sets it to null, and that null marks the bindings as
   * already cleared.
   */
  private StoreReviewActivity target;

  /**
   * Kept only so unbind can detach this view's click listener; the two fields below serve the same
   * role.
   */
  private View view2131296856;

  private View view2131296326;

  private View view2131296484;

  @UiThread
  public StoreReviewActivity_ViewBinding(StoreReviewActivity target) {
    // Uses the window's decor view as the search root, so each id is looked up across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StoreReviewActivity_ViewBinding(final StoreReviewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at once if the id is absent or the view has another type, and the quoted
    // text names the field in that error.
    target.rating = Utils.findRequiredViewAsType(source, R.id.rating, "field 'rating'", RatingBar.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", EditText.class);
    view = Utils.findRequiredView(source, R.id.txt_order_id, "field 'txt_order_id' and method 'onClick'");
    target.txt_order_id = Utils.castView(view, R.id.txt_order_id, "field 'txt_order_id'", TextView.class);
    view2131296856 = view;
    // The debouncing listener drops a repeat click that arrives before the first has been
    // dispatched; all three clickable views share one onClick, which must tell them apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnreview, "field 'btnreview' and method 'onClick'");
    target.btnreview = Utils.castView(view, R.id.btnreview, "field 'btnreview'", Button.class);
    view2131296326 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.homepage, "field 'homepage' and method 'onClick'");
    target.homepage = Utils.castView(view, R.id.homepage, "field 'homepage'", TextView.class);
    view2131296484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_review = Utils.findRequiredViewAsType(source, R.id.txt_review, "field 'txt_review'", TextView.class);
    target.txt_amt = Utils.findRequiredViewAsType(source, R.id.txt_amt, "field 'txt_amt'", TextView.class);
    target.order_receipt = Utils.findRequiredViewAsType(source, R.id.order_receipt, "field 'order_receipt'", CircleImageView.class);
    target.disable = Utils.findRequiredViewAsType(source, R.id.disable, "field 'disable'", RelativeLayout.class);
    target.status_list = Utils.findRequiredViewAsType(source, R.id.status_list, "field 'status_list'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreReviewActivity target = this.target;
    // A second call fails here instead of touching fields that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rating = null;
    target.review = null;
    target.txt_order_id = null;
    target.btnreview = null;
    target.homepage = null;
    target.txt_review = null;
    target.txt_amt = null;
    target.order_receipt = null;
    target.disable = null;
    target.status_list = null;

    // Each listener holds the activity, so removing it keeps the activity from staying reachable
    // through these views.
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296326.setOnClickListener(null);
    view2131296326 = null;
    view2131296484.setOnClickListener(null);
    view2131296484 = null;
  }
}
