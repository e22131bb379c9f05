/*
 * Binds RideHistroryDetailsActivity to its layout with ButterKnife. The constructor looks up each
 * required view by id, casts it to its field's type, assigns it to the activity and hooks the back
 * button to the activity's onClick. unbind reverses this by clearing every field and the back
 * button's listener, and it may run only once per binding.
 */
package com.app.hello_ride_user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;
import com.google.android.gms.maps.MapView;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wires the RideHistroryDetailsActivity views by id and its back button to onClick.
 */
public class RideHistroryDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled; unbind sets this to null, which is how a second unbind
     * is detected.
     */
    private RideHistroryDetailsActivity target;

    /**
     * The back button, kept so unbind can detach its click listener.
     */
    private View view2131296418;

    @UiThread
    public RideHistroryDetailsActivity_ViewBinding(RideHistroryDetailsActivity target) {
        // Uses the window's decor view as the root, so every id is looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RideHistroryDetailsActivity_ViewBinding(final RideHistroryDetailsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method in that error message.
        view = Utils.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'onClick'");
        // castView checks that the found view is an ImageView and fails with a similar message
        // otherwise.
        target.ib_back = Utils.castView(view, R.id.ib_back, "field 'ib_back'", ImageView.class);
        view2131296418 = view;
        // DebouncingOnClickListener drops clicks that arrive right after one already handled, so a
        // double tap on back calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining fields are bound the same way with the type check folded in; a missing id
        // or a wrong view type throws here, during construction.
        target.orderdate = Utils.findRequiredViewAsType(source, R.id.orderdate, "field 'orderdate'", TextView.class);
        target.ordermeter = Utils.findRequiredViewAsType(source, R.id.ordermeter, "field 'ordermeter'", TextView.class);
        target.payment_sucess = Utils.findRequiredViewAsType(source, R.id.payment_sucess, "field 'payment_sucess'", TextView.class);
        target.cancelled = Utils.findRequiredViewAsType(source, R.id.cancelled, "field 'cancelled'", TextView.class);
        target.ordertotalprice = Utils.findRequiredViewAsType(source, R.id.ordertotalprice, "field 'ordertotalprice'", TextView.class);
        target.estimatedtotal = Utils.findRequiredViewAsType(source, R.id.estimatedtotal, "field 'estimatedtotal'", TextView.class);
        // Field and id names differ here: ordertdate takes the view with id orderandcancelleddate.
        target.ordertdate = Utils.findRequiredViewAsType(source, R.id.orderandcancelleddate, "field 'ordertdate'", TextView.class);
        target.desci = Utils.findRequiredViewAsType(source, R.id.desci, "field 'desci'", TextView.class);
        target.order_mile = Utils.findRequiredViewAsType(source, R.id.order_mile, "field 'order_mile'", TextView.class);
        target.order_date1 = Utils.findRequiredViewAsType(source, R.id.order_date1, "field 'order_date1'", TextView.class);
        target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
        target.item_name = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'item_name'", TextView.class);
        target.order_orgin1 = Utils.findRequiredViewAsType(source, R.id.order_orgin1, "field 'order_orgin1'", TextView.class);
        target.item_name1 = Utils.findRequiredViewAsType(source, R.id.item_name1, "field 'item_name1'", TextView.class);
        target.order_time1 = Utils.findRequiredViewAsType(source, R.id.order_time1, "field 'order_time1'", TextView.class);
        target.txt_estimated = Utils.findRequiredViewAsType(source, R.id.txt_estimated, "field 'txt_estimated'", TextView.class);
        target.txt_estimatedtotal = Utils.findRequiredViewAsType(source, R.id.txt_estimatedtotal, "field 'txt_estimatedtotal'", TextView.class);
        target.txt_tax = Utils.findRequiredViewAsType(source, R.id.txt_tax, "field 'txt_tax'", TextView.class);
        target.net_banking_payment = Utils.findRequiredViewAsType(source, R.id.net_banking_payment, "field 'net_banking_payment'", TextView.class);
        target.ralative_cancle_order = Utils.findRequiredViewAsType(source, R.id.ralative_cancle_order, "field 'ralative_cancle_order'", RelativeLayout.class);
        // The map field binds the view with id google_map; the binding only assigns it, and
        // nothing here forwards lifecycle calls to the MapView.
        target.mapView = Utils.findRequiredViewAsType(source, R.id.google_map, "field 'mapView'", MapView.class);
        target.transaction_id = Utils.findRequiredViewAsType(source, R.id.transaction_id, "field 'transaction_id'", TextView.class);
        target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
        // btnreview is bound as a Button but gets no listener here, so any click handling for it
        // is set up outside this binding.
        target.btnreview = Utils.findRequiredViewAsType(source, R.id.btnreview, "field 'btnreview'", Button.class);
        target.tax = Utils.findRequiredViewAsType(source, R.id.tax, "field 'tax'", TextView.class);
        target.paymentamt = Utils.findRequiredViewAsType(source, R.id.paymentamt, "field 'paymentamt'", TextView.class);
        target.l2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l2'", LinearLayout.class);
        target.l1 = Utils.findRequiredViewAsType(source, R.id.l1, "field 'l1'", LinearLayout.class);
        target.main_linear1 = Utils.findRequiredViewAsType(source, R.id.main_linear1, "field 'main_linear1'", LinearLayout.class);
        target.order_no_date = Utils.findRequiredViewAsType(source, R.id.order_no_date, "field 'order_no_date'", TextView.class);
        target.orderidnumber = Utils.findRequiredViewAsType(source, R.id.orderidnumber, "field 'orderidnumber'", TextView.class);
        target.paypalorderno = Utils.findRequiredViewAsType(source, R.id.paypalorderno, "field 'paypalorderno'", LinearLayout.class);
        target.order_no_text = Utils.findRequiredViewAsType(source, R.id.order_no_text, "field 'order_no_text'", TextView.class);
        // transaction_no binds the view with id transaction_no_text.
        target.transaction_no = Utils.findRequiredViewAsType(source, R.id.transaction_no_text, "field 'transaction_no'", TextView.class);
        // driver_image must be a CircleImageView; a plain ImageView at that id fails the type
        // check.
        target.driver_image = Utils.findRequiredViewAsType(source, R.id.driver_image, "field 'driver_image'", CircleImageView.class);
        // view_cod is bound as a plain View, so no cast or type check applies.
        target.view_cod = Utils.findRequiredView(source, R.id.view_cod, "field 'view_cod'");
        target.driverReview = Utils.findRequiredViewAsType(source, R.id.driverReview, "field 'driverReview'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before the field is cleared, so the rest of unbind can still reach the
        // activity.
        RideHistroryDetailsActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing every field drops the activity's references to the views, so they can be freed
        // along with the layout.
        target.ib_back = null;
        target.orderdate = null;
        target.ordermeter = null;
        target.payment_sucess = null;
        target.cancelled = null;
        target.ordertotalprice = null;
        target.estimatedtotal = null;
        target.ordertdate = null;
        target.desci = null;
        target.order_mile = null;
        target.order_date1 = null;
        target.order_time = null;
        target.item_name = null;
        target.order_orgin1 = null;
        target.item_name1 = null;
        target.order_time1 = null;
        target.txt_estimated = null;
        target.txt_estimatedtotal = null;
        target.txt_tax = null;
        target.net_banking_payment = null;
        target.ralative_cancle_order = null;
        target.mapView = null;
        target.transaction_id = null;
        target.cancel = null;
        target.btnreview = null;
        target.tax = null;
        target.paymentamt = null;
        target.l2 = null;
        target.l1 = null;
        target.main_linear1 = null;
        target.order_no_date = null;
        target.orderidnumber = null;
        target.paypalorderno = null;
        target.order_no_text = null;
        target.transaction_no = null;
        target.driver_image = null;
        target.view_cod = null;
        target.driverReview = null;

        // Detaching the listener drops its hold on the activity, which the listener calls through
        // target.
        view2131296418.setOnClickListener(null);
        view2131296418 = null;
    }
}
