/*
 * Binds UpdateUserDetailActivity to its layout with ButterKnife. The constructor finds each
 * required view by id, type-checks it into the activity's field and, for nine of them, installs a
 * debouncing click listener that forwards to the activity's single onClick, which must tell the
 * views apart by id. The clickable views are also kept in this binding, so unbind can remove their
 * listeners after clearing all fourteen fields; unbind may run only once.
 */
package com.app.hello_ride_user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Wires the UpdateUserDetailActivity views and click handlers by id.
 */
public class UpdateUserDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity being filled; it is null after unbind, which guards against a second call.
     */
    private UpdateUserDetailActivity target;

    /**
     * Each of these nine fields holds one clickable view so unbind can detach its listener; they
     * are set in the same order the views are bound.
     */
    private View view2131296423;

    private View view2131296439;

    private View view2131296410;

    private View view2131296432;

    private View view2131296544;

    private View view2131296545;

    private View view2131296546;

    private View view2131296490;

    private View view2131296543;

    @UiThread
    public UpdateUserDetailActivity_ViewBinding(UpdateUserDetailActivity target) {
        // Looks up ids from the window's decor view, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UpdateUserDetailActivity_ViewBinding(final UpdateUserDetailActivity target, View source) {
        this.target = target;

        View view;
        // A missing id throws here; the description names the field and the onClick method in the
        // error message.
        view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onClick'");
        target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageButton.class);
        view2131296423 = view;
        // Debounced: a click arriving right after one already handled is dropped, so a double tap
        // does not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // btnUpdate must be a TextView in the layout, not a Button; castView checks exactly that
        // type.
        view = Utils.findRequiredView(source, R.id.btn_update, "field 'btnUpdate' and method 'onClick'");
        target.btnUpdate = Utils.castView(view, R.id.btn_update, "field 'btnUpdate'", TextView.class);
        view2131296439 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The profile picture is clickable and must be a CircleImageView.
        view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onClick'");
        target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
        view2131296410 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The first-name EditText also forwards clicks to onClick, unlike the other three text
        // fields below, which are bound without a listener.
        view = Utils.findRequiredView(source, R.id.et_first_name, "field 'etFirstName' and method 'onClick'");
        target.etFirstName = Utils.castView(view, R.id.et_first_name, "field 'etFirstName'", EditText.class);
        view2131296432 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These three EditTexts are only looked up and type-checked, with no listener.
        target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
        target.l1 = Utils.findRequiredViewAsType(source, R.id.l1, "field 'l1'", LinearLayout.class);
        target.l2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l2'", LinearLayout.class);
        // takepic, choosephoto, deletepic, cancel and transparentid each forward to onClick too;
        // the activity tells them apart only by view id.
        view = Utils.findRequiredView(source, R.id.takepic, "field 'takepic' and method 'onClick'");
        target.takepic = Utils.castView(view, R.id.takepic, "field 'takepic'", TextView.class);
        view2131296544 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.choosephoto, "field 'choosephoto' and method 'onClick'");
        target.choosephoto = Utils.castView(view, R.id.choosephoto, "field 'choosephoto'", TextView.class);
        view2131296545 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.deletepic, "field 'deletepic' and method 'onClick'");
        target.deletepic = Utils.castView(view, R.id.deletepic, "field 'deletepic'", TextView.class);
        view2131296546 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "field 'cancel' and method 'onClick'");
        target.cancel = Utils.castView(view, R.id.cancel, "field 'cancel'", TextView.class);
        view2131296490 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // transparentid is a RelativeLayout whose clicks also reach onClick.
        view = Utils.findRequiredView(source, R.id.transparentid, "field 'transparentid' and method 'onClick'");
        target.transparentid = Utils.castView(view, R.id.transparentid, "field 'transparentid'", RelativeLayout.class);
        view2131296543 = view;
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
        // Kept in a local so the fields can still be cleared after this.target is set to null.
        UpdateUserDetailActivity target = this.target;
        // A second unbind throws, since the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are cleared before listeners, so the activity holds no view references once
        // unbind returns.
        target.imgBack = null;
        target.btnUpdate = null;
        target.profileImage = null;
        target.etFirstName = null;
        target.etLastName = null;
        target.etEmail = null;
        target.etPhone = null;
        target.l1 = null;
        target.l2 = null;
        target.takepic = null;
        target.choosephoto = null;
        target.deletepic = null;
        target.cancel = null;
        target.transparentid = null;

        // Removing each listener drops its reference to the activity; a view left out here would
        // keep the activity reachable for as long as the view lives.
        view2131296423.setOnClickListener(null);
        view2131296423 = null;
        view2131296439.setOnClickListener(null);
        view2131296439 = null;
        view2131296410.setOnClickListener(null);
        view2131296410 = null;
        view2131296432.setOnClickListener(null);
        view2131296432 = null;
        view2131296544.setOnClickListener(null);
        view2131296544 = null;
        view2131296545.setOnClickListener(null);
        view2131296545 = null;
        view2131296546.setOnClickListener(null);
        view2131296546 = null;
        view2131296490.setOnClickListener(null);
        view2131296490 = null;
        view2131296543.setOnClickListener(null);
        view2131296543 = null;
    }
}
