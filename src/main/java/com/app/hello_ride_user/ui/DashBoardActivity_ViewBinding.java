/*
 * Connects DashBoardActivity's layout views to its fields and sends their clicks to its onClick,
 * in ButterKnife's binding pattern. The constructor finds each required view under a source root,
 * the window's decor view in the one-argument form, and casts it to the field's type. For each of
 * the ten clickable views it also keeps the View and installs a debouncing listener that calls
 * target.onClick. unbind reverses this by nulling every field and detaching each kept listener,
 * and it can run only once.
 */
package com.app.hello_ride_user.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.app.hello_ride_user.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Implementing Unbinder lets the owner drop every view reference and click listener through a
 * single unbind call.
 */
public class DashBoardActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null means the bindings are already released.
   */
  private DashBoardActivity target;

  /**
   * The ten clickable views are kept so unbind can remove their listeners without looking them up
   * again.
   */
  private View imgMenuView;
  private View imgNotificationView;
  private View imgEditUserProfileView;
  private View profileImageView;
  private View llHomeView;
  private View llOrderHistoryView;
  private View llNotificationView;
  private View llMyAddressesView;
  private View llSettingsView;
  private View llSignOutView;

  @UiThread
  public DashBoardActivity_ViewBinding(DashBoardActivity target) {
    // Uses the decor view as root so the lookup covers the whole window; it must run after
    // setContentView, which DashBoardActivity's onCreate ensures before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DashBoardActivity_ViewBinding(final DashBoardActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field and method when the id is absent from the layout,
    // and castView fails likewise when the view has a different type.
    view = Utils.findRequiredView(source, R.id.img_menu, "field 'imgMenu' and method 'onClick'");
    target.imgMenu = Utils.castView(view, R.id.img_menu, "field 'imgMenu'", ImageView.class);
    imgMenuView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap on a drawer item
    // swaps the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_notification, "field 'imgNotification' and method 'onClick'");
    target.imgNotification = Utils.castView(view, R.id.img_notification, "field 'imgNotification'", ImageView.class);
    imgNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_edit_user_profile, "field 'imgEditUserProfile' and method 'onClick'");
    target.imgEditUserProfile = Utils.castView(view, R.id.img_edit_user_profile, "field 'imgEditUserProfile'", ImageView.class);
    imgEditUserProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_image, "field 'profileImage' and method 'onClick'");
    target.profileImage = Utils.castView(view, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // No click handler is bound to the name text, so it is fetched straight as a TextView and not
    // kept for unbind.
    target.txtUserName = Utils.findRequiredViewAsType(source, R.id.txt_user_name, "field 'txtUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_home, "field 'llHome' and method 'onClick'");
    target.llHome = Utils.castView(view, R.id.ll_home, "field 'llHome'", LinearLayout.class);
    llHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_order_history, "field 'llOrderHistory' and method 'onClick'");
    target.llOrderHistory = Utils.castView(view, R.id.ll_order_history, "field 'llOrderHistory'", LinearLayout.class);
    llOrderHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_notification, "field 'llNotification' and method 'onClick'");
    target.llNotification = Utils.castView(view, R.id.ll_notification, "field 'llNotification'", LinearLayout.class);
    llNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_addresses, "field 'llMyAddresses' and method 'onClick'");
    target.llMyAddresses = Utils.castView(view, R.id.ll_my_addresses, "field 'llMyAddresses'", LinearLayout.class);
    llMyAddressesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings, "field 'llSettings' and method 'onClick'");
    target.llSettings = Utils.castView(view, R.id.ll_settings, "field 'llSettings'", LinearLayout.class);
    llSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_out, "field 'llSignOut' and method 'onClick'");
    target.llSignOut = Utils.castView(view, R.id.ll_sign_out, "field 'llSignOut'", LinearLayout.class);
    llSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // These three views have no click handler and are only assigned to fields.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'linearLayout'", LinearLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerLayout, "field 'drawerLayout'", DrawerLayout.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
  }

  /**
   * A second call throws IllegalStateException instead of silently doing nothing.
   */
  @Override
  @CallSuper
  public void unbind() {
    DashBoardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any later call fail the check above.
    this.target = null;

    target.imgMenu = null;
    target.imgNotification = null;
    target.imgEditUserProfile = null;
    target.profileImage = null;
    target.txtUserName = null;
    target.llHome = null;
    target.llOrderHistory = null;
    target.llNotification = null;
    target.llMyAddresses = null;
    target.llSettings = null;
    target.llSignOut = null;
    target.linearLayout = null;
    target.drawerLayout = null;
    target.txt_title = null;

    // Removing each listener drops the anonymous listener and its captured reference to the
    // activity.
    imgMenuView.setOnClickListener(null);
    imgMenuView = null;
    imgNotificationView.setOnClickListener(null);
    imgNotificationView = null;
    imgEditUserProfileView.setOnClickListener(null);
    imgEditUserProfileView = null;
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    llHomeView.setOnClickListener(null);
    llHomeView = null;
    llOrderHistoryView.setOnClickListener(null);
    llOrderHistoryView = null;
    llNotificationView.setOnClickListener(null);
    llNotificationView = null;
    llMyAddressesView.setOnClickListener(null);
    llMyAddressesView = null;
    llSettingsView.setOnClickListener(null);
    llSettingsView = null;
    llSignOutView.setOnClickListener(null);
    llSignOutView = null;
  }
}
