/*
 * Runs the main screen after launch: a navigation drawer beside a frame that swaps among the ride
 * home, notifications, order history, profile and settings fragments. onCreate binds the views,
 * starts a version check whose JSON reply lands in onResponseWithObj, and shows the home fragment.
 * onResume then reloads the stored profile image and name from Pref and unlocks the drawer only
 * when a user id is stored. Every bound view's tap goes through onClick, which sets the header
 * icons, closes the drawer and swaps the fragment; sign-out goes through callApi to the logout
 * request, whose result in onResponse clears the session and returns to login. clearListner is a
 * static hook that detaches database listeners held in static fields of AbaseActivity and
 * RideHomeFragment.
 */
package com.app.hello_ride_user.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.CheckVersionApi;
import com.app.hello_ride_user.api.LogoutApi;
import com.app.hello_ride_user.dialog.UpdateVersion;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.ui.fragment.NotificationFragment;
import com.app.hello_ride_user.ui.fragment.OrderHistoryFragment;
import com.app.hello_ride_user.ui.fragment.ProfileFragment;
import com.app.hello_ride_user.ui.fragment.RideHomeFragment;
import com.app.hello_ride_user.ui.fragment.SettingsFragment;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Const.API_RESULT;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;
import com.bumptech.glide.Glide;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResponseListener because the API helpers are built with this activity as listener:
 * plain results come back through onResponse and JSON results through onResponseWithObj.
 */
public class DashBoardActivity extends AbaseActivity implements ResponseListener {

    @BindView(R.id.img_menu)
    ImageView imgMenu;
    @BindView(R.id.img_notification)
    ImageView imgNotification;
    @BindView(R.id.img_edit_user_profile)
    ImageView imgEditUserProfile;
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.txt_user_name)
    TextView txtUserName;
    @BindView(R.id.ll_home)
    LinearLayout llHome;
    @BindView(R.id.ll_order_history)
    LinearLayout llOrderHistory;
    @BindView(R.id.ll_notification)
    LinearLayout llNotification;
    @BindView(R.id.ll_my_addresses)
    LinearLayout llMyAddresses;
    @BindView(R.id.ll_settings)
    LinearLayout llSettings;
    @BindView(R.id.ll_sign_out)
    LinearLayout llSignOut;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    /**
     * Built in onCreate; its open and close overrides only call super, so it adds no drawer
     * behaviour of its own beyond the toggle sync.
     */
    ActionBarDrawerToggle drawerToggle;
    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;
    @BindView(R.id.txt_title)
    TextView txt_title;
    public static ImageView img_menu, img_notification;
    /**
     * Captured from the layout's title text before replaceHome overwrites it with the app name.
     */
    String originalTitle = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or Android throws; the fullscreen
        // flag then hides the status bar for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_dash_board);
        // Must run after setContentView, because the binding looks views up in the inflated
        // layout; every @BindView field is null until then.
        ButterKnife.bind(this);
        Utils.addActivities("DashBoardActivity", this);
        Utils.applyFontFace(this, findViewById(android.R.id.content).getRootView());

        // The check runs asynchronously with this activity as listener; any update dialog appears
        // later from onResponseWithObj, not here.
        CheckVersionApi checkVersionApi = new CheckVersionApi(
                DashBoardActivity.this, this);
        checkVersionApi.execute();

        drawerToggle = new ActionBarDrawerToggle(DashBoardActivity.this, drawerLayout, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        originalTitle = txt_title.getText().toString();
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Locked closed so a swipe cannot open the drawer before login; openDrawer from the menu
        // tap still works, and onResume unlocks it once a user id is stored.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // Home is the first fragment and is not put on the back stack, so Back from it leaves the
        // activity.
        replaceHome();

    }

    /**
     * Static so it can run without this activity instance. Each reference is null-checked, so the
     * call does nothing for a reference that was never set, and it can be repeated.
     */
    public static void clearListner() {
        if (AbaseActivity.mDatabase != null) {
            AbaseActivity.mDatabase.removeEventListener(postListener1);
        }

        if (AbaseActivity.databaseReferenceRideRequest != null) {
            AbaseActivity.databaseReferenceRideRequest.removeEventListener(AbaseActivity.postListener);
        }

        if (RideHomeFragment.UserDetail != null)
       {
           RideHomeFragment.UserDetail.removeEventListener(RideHomeFragment.userdetails);
       }

        if (RideHomeFragment.UserDetail_rideReuest != null)
            RideHomeFragment.UserDetail_rideReuest.removeEventListener(RideHomeFragment.userDetail_riderequest);

        if (RideHomeFragment.users_currentTime != null)
            RideHomeFragment.users_currentTime.removeEventListener(RideHomeFragment.user_currenttime);

        if (RideHomeFragment.databaseReference_check != null)
            RideHomeFragment.databaseReference_check.removeEventListener(RideHomeFragment.databaseReferncecheck);

        if (RideHomeFragment.UserDetail_a != null)
            RideHomeFragment.UserDetail_a.removeEventListener(RideHomeFragment.userdetails_a);

        if (RideHomeFragment.users != null)
            RideHomeFragment.users.removeEventListener(RideHomeFragment.user_listener);

        if(RideHomeFragment.databaseReference_dataExists != null)
            RideHomeFragment.databaseReference_dataExists.removeEventListener(RideHomeFragment.databasereferencedataexists);

    }


    /**
     * All replace* methods follow one pattern: new fragment, set the header title, add then
     * replace in R.id.frameLayout under a string tag, commit. Only this one skips addToBackStack,
     * so choosing Home does not create an entry Back can return to.
     */
    private void replaceHome() {
        RideHomeFragment fragment = new RideHomeFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        txt_title.setText(R.string.app_name);
        fragmentTransaction.add(R.id.frameLayout, fragment, getResources().getString(R.string.home));
        fragmentTransaction.replace(R.id.frameLayout, fragment, getResources().getString(R.string.home));
        fragmentTransaction.commit();
    }

    private void replaceNotification() {
        NotificationFragment fragment = new NotificationFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        txt_title.setText(R.string.Notifications);
        fragmentTransaction.add(R.id.frameLayout, fragment, getResources().getString(R.string.Notifications));
        fragmentTransaction.replace(R.id.frameLayout, fragment, getResources().getString(R.string.Notifications));
        // Pushing the transaction lets Back return to the previous fragment before onBackPressed
        // falls through to finishing the activity.
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    private void replaceOrderHistory() {
        OrderHistoryFragment fragment = new OrderHistoryFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        txt_title.setText(R.string.Order_History);
        txt_title.setGravity(66);
        // The tag comes from Order_History1 while the title uses Order_History, so a lookup by tag
        // must use the former string.
        fragmentTransaction.add(R.id.frameLayout, fragment, getResources().getString(R.string.Order_History1));
        fragmentTransaction.replace(R.id.frameLayout, fragment, getResources().getString(R.string.Order_History1));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();

    }

    private void replaceProfile() {
        ProfileFragment fragment = new ProfileFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        txt_title.setText(R.string.Profile);
        fragmentTransaction.add(R.id.frameLayout, fragment, getResources().getString(R.string.Profile));
        fragmentTransaction.replace(R.id.frameLayout, fragment, getResources().getString(R.string.Profile));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    private void replaceSettings() {
        SettingsFragment fragment = new SettingsFragment(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        txt_title.setText(R.string.Settings);
        fragmentTransaction.add(R.id.frameLayout, fragment, getResources().getString(R.string.Settings));
        fragmentTransaction.replace(R.id.frameLayout, fragment, getResources().getString(R.string.Settings));
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Holds the last logout request started by callApi.
     */
    LogoutApi logoutApi = null;

    /**
     * Action 1 starts the logout request; any other value shows the progress indicator but starts
     * no request. When the device is offline nothing is shown or sent, so a sign-out tap then has
     * no visible effect.
     */
    private void callApi(int action) {
        if (Utils.isOnline(DashBoardActivity.this)) {
            Utils.showProgress(DashBoardActivity.this);
            switch (action) {
                case 1:
                    logoutApi = new LogoutApi(DashBoardActivity.this, DashBoardActivity.this);
                    logoutApi.execute();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Glide shows ic_user if the image fails to load; an exception thrown while building the
     * request is printed instead of propagated, leaving the view unchanged.
     */
    public static void loadImageFromUrl(Context context, String imageUrl, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .error(R.drawable.ic_user)
                    .into(imageView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An open drawer takes the first Back press; only with it closed does Back pop the fragment
     * back stack or finish.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else
            super.onBackPressed();
    }

    /**
     * One handler serves all ten bound clickable views; the binding class forwards each debounced
     * click here.
     */
    @OnClick({R.id.img_menu, R.id.img_notification, R.id.img_edit_user_profile, R.id.profile_image, R.id.ll_home, R.id.ll_order_history, R.id.ll_notification, R.id.ll_my_addresses, R.id.ll_settings, R.id.ll_sign_out})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_menu:
                Utils.hideKeyBoardFromView(DashBoardActivity.this);
                // With no stored user id the menu icon opens the login screen instead of the
                // drawer, so a signed-out user never sees the drawer.
                if (Pref.getStringValue(DashBoardActivity.this, Const.PREF_USER_ID, "").equals("")) {
                    startActivity(new Intent(DashBoardActivity.this, LoginActivity.class));
                } else {
                    if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    } else {
                        drawerLayout.openDrawer(GravityCompat.START);
                    }
                }
                break;
            case R.id.img_notification:
                // Only the profile screen shows the edit icon and only home the notification
                // icon; every other destination hides both header icons.
                imgNotification.setVisibility(View.GONE);
                imgEditUserProfile.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                replaceNotification();
                break;
            // Opens a separate activity and leaves the drawer and current fragment as they are;
            // onResume refreshes the header on return.
            case R.id.img_edit_user_profile:
                startActivity(new Intent(DashBoardActivity.this, UpdateUserDetailActivity.class));
                break;
            case R.id.profile_image:
                imgNotification.setVisibility(View.GONE);
                imgEditUserProfile.setVisibility(View.VISIBLE);
                drawerLayout.closeDrawers();
                replaceProfile();
                break;
            case R.id.ll_home:
                imgNotification.setVisibility(View.VISIBLE);
                imgEditUserProfile.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                replaceHome();
                break;
            case R.id.ll_order_history:
                imgNotification.setVisibility(View.GONE);
                imgEditUserProfile.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                replaceOrderHistory();

                break;
            case R.id.ll_notification:
                imgNotification.setVisibility(View.GONE);
                imgEditUserProfile.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                replaceNotification();
                break;
            // Closes the drawer and hides both icons but swaps no fragment, so the current screen
            // stays with its header icons hidden.
            case R.id.ll_my_addresses:
                imgNotification.setVisibility(View.GONE);
                imgEditUserProfile.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                break;
            case R.id.ll_settings:
                imgNotification.setVisibility(View.GONE);
                imgEditUserProfile.setVisibility(View.GONE);
                drawerLayout.closeDrawers();
                replaceSettings();
                break;
            case R.id.ll_sign_out:
                // The drawer is not closed here; on a successful logout onResponse closes and
                // relocks it.
                callApi(1);
                break;
        }
    }

    @Override
    public void onResponse(String tag, API_RESULT result, Object data) {
        Utils.dismissProgress();
        if (tag == Const.LOGOUT_ACTION && result == API_RESULT.SUCCESS && (int) data == 1) {
            Utils.logOut(DashBoardActivity.this);
            drawerLayout.closeDrawers();
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            startActivity(new Intent(DashBoardActivity.this, LoginActivity.class));
            // Other screens are closed and this one finished after starting login, so Back from
            // the login screen does not return to the dashboard.
            Utils.closeAllScreens();
            finish();
        } else if (tag == Const.LOGOUT_ACTION && result == API_RESULT.FAIL && (int) data == 2) {
            Utils.logOut(DashBoardActivity.this);
            startActivity(new Intent(DashBoardActivity.this, LoginActivity.class));
            Utils.closeAllScreens();
            finish();
        }
    }

    @Override
    public void onResponseWithObj(String tag, API_RESULT result, JSONObject data) {

        // Copies the server's version text and number into static Const fields that the update
        // dialog receives. If a key is missing, the JSONException is printed and the fields keep
        // earlier values, possibly with only version_text updated.
        if (tag == Const.CheckVersion && result == API_RESULT.SUCCESS) {

            try {
                Const.updateText = data.getString("version_text");
                Const.updateVersion = data.getString("current_version");
                Log.e("Const.updateText", Const.updateText);
                Log.e("Const.updateText1", Const.updateVersion);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The running version is a literal compared case-insensitively with current_version.
            // Example: server "1.2.3" shows the dialog, "1.2.2" does not; a null
            // Const.updateVersion also shows it, since equalsIgnoreCase(null) is false.
            String runningVersion = "1.2.2";

            if (runningVersion == null) {
                runningVersion = "";
            }
            // Ask for an update when the server reports a different version
            if (!runningVersion.equalsIgnoreCase("") && !runningVersion.equalsIgnoreCase(Const.updateVersion)) {
                UpdateVersion newFragment = UpdateVersion.newInstance(8, 4f, true, true, Const.updateText,Const.updateVersion,getPackageName());
                // Not cancelable, so Back or an outside touch cannot dismiss the dialog; it is
                // shown through the platform fragment manager, not the support one.
                newFragment.setCancelable(false);
                newFragment.show(getFragmentManager(), "blur_sample");
            }
        }
    }

    /**
     * Runs after onCreate and again on every return, such as from UpdateUserDetailActivity, so the
     * drawer header shows the latest stored image and name.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("image id page", "data  " + Pref.getStringValue(getApplicationContext(), Const.PREF_USER_IMAGE, ""));

        // Picasso's into returns before the download finishes, and ic_user stays as placeholder
        // until it does.
        if (!Pref.getStringValue(getApplicationContext(), Const.PREF_USER_IMAGE, "").isEmpty()) {
            Utils.showProgress(getApplicationContext());
            Picasso.with(getApplicationContext())
                    .load(Pref.getStringValue(getApplicationContext(), Const.PREF_USER_IMAGE, ""))
                    .placeholder(R.drawable.ic_user)
                    .into(profileImage);
            Utils.dismissProgress();
        } else {
            profileImage.setImageResource(R.drawable.ic_user);
        }
        // With no stored first or last name the header shows a single space.
        txtUserName.setText(Pref.getStringValue(DashBoardActivity.this, Const.PREF_USER_FIRST_NAME, "") + " " + Pref.getStringValue(DashBoardActivity.this, Const.PREF_USER_LAST_NAME, ""));

        // A stored user id unlocks the drawer; a token without a user id sends the user to login;
        // with neither the drawer stays locked on the home fragment.
        if (!Pref.getStringValue(DashBoardActivity.this, Const.PREF_USER_ID, "").equals("")) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else if (!Pref.getStringValue(DashBoardActivity.this, Const.PREF_USER_TOKEN, "").equals("")) {
            startActivity(new Intent(DashBoardActivity.this, LoginActivity.class));
        }
    }

}
