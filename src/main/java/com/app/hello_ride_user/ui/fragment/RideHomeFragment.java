package com.app.hello_ride_user.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.app.hello_ride_user.R;
import com.app.hello_ride_user.adapter.AdpOfDesinationAddress;
import com.app.hello_ride_user.adapter.PlacesAutoCompleteAdapterForCurrent;
import com.app.hello_ride_user.api.CancelRideOrDelivery;
import com.app.hello_ride_user.api.CancelRideReasonListApi;
import com.app.hello_ride_user.api.MyData;
import com.app.hello_ride_user.api.RideRequestApi;
import com.app.hello_ride_user.api.getVehicleDetailsFarAndCapacity;
import com.app.hello_ride_user.firebase_data.DriverDataFirebase;
import com.app.hello_ride_user.firebase_data.FirebaseKey;
import com.app.hello_ride_user.firebase_data.RequestData;
import com.app.hello_ride_user.interfac.NotificationComing;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.map.LocationManager_check;
import com.app.hello_ride_user.ui.AbaseActivity;
import com.app.hello_ride_user.ui.DashBoardActivity;
import com.app.hello_ride_user.ui.Ride.Help;
import com.app.hello_ride_user.ui.Ride.RideBillingAmt;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.RideConstants;
import com.app.hello_ride_user.utils.Utils;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment receives API results through ResponseListener, fused location through the
 * GoogleApiClient callbacks and LocationListener, and the map through OnMapReadyCallback. Views,
 * markers, Firebase references and trip flags are static so the static methods and nested tasks
 * below can reach them without an instance. Those values persist across fragment instances in the
 * same process, which is why cancel, completion and lifecycle paths reset them explicitly.
 */
@SuppressLint("ValidFragment")
public class RideHomeFragment extends Fragment implements ResponseListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener, OnMapReadyCallback {
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * any other code is ignored there.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    /**
     * Set to 0 in onCreateView and to 1 in onDestroy. Every Firebase listener body checks it first
     * and does nothing when it is 1, because listener callbacks can still arrive after the views
     * they touch are gone.
     */
    static int destroyedState = 0;
    /**
     * Filled only by the one-argument constructor; static helpers use it for preferences, toasts,
     * Glide and AQuery. A fragment built with the no-argument constructor leaves whatever an
     * earlier instance stored here.
     */
    public static Context context;
    public static TextView txt_request_ride, txt_estimatedTime, txt_milesAwayFromDestination;
    public TextView txt_capacity, txt_fare, txt_distance, txt_time;
    public static LinearLayout ll_destination, ll_help, ll_botom_layout, driver_detail, ll_progress, ll_bottom_layout, ll_ride_tracking;
    static LinearLayout headerLayout;
    LinearLayout progressLayout;
    public FrameLayout layFrame;
    public static RelativeLayout rl_top_layout, rl_top;
    public static ImageView img_driver, ic_call;
    public static TextView txt_driver_name, txt_car_name, txt_car_color, btn_request_delivery;
    public static LatLng DestnationLatLng;
    public static String Cur_latlng;
    /**
     * Non-null while a one-minute refresh is pending or blocked. repeateTimer schedules only when
     * this is null, so a fresh Handler with no callbacks stops the refresh loop without a null
     * check failing.
     */
    public static Handler timerForRefresh;
    static boolean isPendingDialog = false;
    static boolean isNoDriverAlertShown = false;
    public static GoogleMap mGoogleMap;
    /**
     * Non-null while a reroute is waiting; reRoute sets it back to null when it runs, and
     * getDriverDetail creates a new one only when it is null, so at most one reroute is pending.
     */
    public static Handler reRouteHandler;
    public static String text;
    static String selectedCarTypeName = null;
    /**
     * Destination coordinates, filled from the ride request snapshot or from the geocoded
     * destination; the trip phase builds latLng1 from them.
     */
    public static double lat, lan;
    ImageView secondImage;
    /**
     * latLng1 is the trip destination built from lat and lan; startTridDriverLatLong is the
     * driver's position while the trip is running, and onLocationChanged places its marker there
     * once it is set.
     */
    public static LatLng latLng1, startTridDriverLatLong;
    /**
     * One-shot and mode flags read by onLocationChanged and the driver scans. needAllTimeCurrent
     * lets GPS fixes overwrite Const.Current_lat and Current_lang, the point drivers' distance is
     * measured from; it is false after a typed pickup. firstTimeSetText, isFirstTimeZoom and
     * setInCurrentLocation each allow one action and are reset to repeat it. firstTimeGetTime and
     * firstTimeGetDistance allow one immediate Distance Matrix call per trip phase.
     */
    public static boolean firstTimeDriver = false, firstAnotherDriver = true, needAllTimeCurrent = true, firstTimeSetText = false, getDriverOfCurrentLocation = false, isFirstTimeZoom = false, firstTimeGetDistance = false, firstTimeGetTime = false;
    /**
     * driverIds and driverCarType grow in step during a scan, each entry prefixed by a comma, for
     * example ",d1,d2" and ",1,3", so position i in both lists names the same driver.
     * GetDifferentTime and GetDifferentMile hold the texts of the last Distance Matrix answer.
     */
    public static String startTripLat, startTripLang, driverLat, driverlong, availableOrNotDriver = "0", driverIds = "", driverCarType = "", GetDifferentTime = "", GetDifferentMile = "";
    /**
     * Each reference here pairs with the listener of the same role in the next line; onDestroy and
     * the completion branch detach them in pairs.
     */
    public static DatabaseReference users, UserDetail, UserDetail_rideReuest, UserDetail_a, databaseReference_dataExists = null, root, users_currentTime, databaseReference_check;
    public static ValueEventListener userdetails = null, userdetails_a = null, databasereferencedataexists = null, user_listener = null, databaseReferncecheck = null, user_currenttime = null, userDetail_riderequest = null;
    static TabLayout tabLayout;
    public static TextView txt_tittle_name;
    TextView cancelRideText;
    public static Activity activity;
    public static boolean setInCurrentLocation;
    public static boolean dataExists = false;
    public static boolean firstTimemarker = false;
    public static LocationRequest mLocationRequest;
    public static LinearLayout ll_forTop;
    public static LatLng driverLatLng, latLngSendingReq;
    public static DataSnapshot databaseReference_check_send_request;
    public static boolean isStartTrip;
    public static boolean isTripStart = false;
    public static boolean isStripStarted = true;
    /**
     * Records reference-to-listener pairs from getDriverDetail, getRequestData and the delayed
     * RideRequest listener so removeValueEventListenerMulty can detach them together.
     */
    private static HashMap<DatabaseReference, ValueEventListener> listnerHashMap = new HashMap<DatabaseReference, ValueEventListener>();
    public static boolean firstTimeSetDialog;
    /**
     * Driver id to the car marker on the map. A driver seen again has its marker moved and rotated
     * instead of a new one being added.
     */
    public static HashMap<String, Marker> hashMapDriverMarker = new HashMap<String, Marker>();
    /**
     * Driver id to "true" or "false" for the latest scan. After a scan, drivers marked "false"
     * lose their markers and every entry is removed, so each scan starts from an empty map.
     */
    public static HashMap<String, String> hashMapValidDriverMarker = new HashMap<String, String>();
    public static DataSnapshot childDataSnapshot_main;
    public static String driverPhone = "";
    public static DriverDataFirebase driverDataFirebase;
    public static String changeedCurrentLocatio = "";
    private TextView txt_main_name;
    static ViewPager viewPager;
    ImageButton backButton;
    /**
     * When true, onLocationChanged does not add its own marker, so the marker of a pickup chosen
     * from the list stays on the map.
     */
    public static boolean isSetLocationFromAutoComplete;
    /**
     * Read by onMapReady: when the map is delivered again, the route to the driver or to the
     * destination is requested again according to these flags.
     */
    public static boolean isNeedToDrawRute = false, isNeedToDrawRute_startTrip = false;
    public static CameraUpdate cameraUpdate = null;
    public static Double lati, lang, distance;
    /**
     * Set true by ParserTask.drawRoute for the phase named by isStartTrip. getDriverDetail
     * requests the route to the driver only while isStartTripRuteDraw is false, so the route is
     * downloaded once per booking unless a request snapshot resets it.
     */
    public static boolean isStartTripRuteDraw, isStopTripRuteDraw;
    public static LatLng latLng;
    public static Marker mCurrLocationMarker, driverMarkers, mCurrLocationMarkerAfterLocationClick, driverMarkerAccept;
    private static Marker desinationMarker;
    public static String distanceKm, time, MainName;
    /**
     * The single route line on the map; drawRoute removes the previous one before adding the next.
     */
    private static Polyline polyLineForRouteDraw;
    /**
     * Last Distance Matrix URL built by getDriverDetail; repeateTimer reuses it every minute.
     */
    private static String urlGetDistanceAndTime;
    private FrameLayout layFrame_a;
    String driverRotation;
    boolean isCurrentLocationSet;
    LatLng driverPosition;
    Float driverRotationValue;
    String driverStatus;
    Location lastLocation;
    /**
     * textChanege, lastLocation and related instance fields hold per-instance values, unlike the
     * static state above.
     */
    public Integer textChanege = 0;
    RelativeLayout currentLocationLayout;
    String rideOrPackage = "";
    SharedPreferences preferences;
    AutoCompleteTextView currentLocationInput;
    @BindView(R.id.at_destination)
    public AutoCompleteTextView atDestination;
    ListView cancelReasonListView;
    Button doneCancelReasonButton;
    RelativeLayout cancelReasonLayout;
    private RelativeLayout bottomProgressBar;
    private boolean isFinishPage;
    private final int SPLASH_DISPLAY_LENGTH = 400;
    private GoogleApiClient mGoogleApiClientForGetLatLongFromAddress;
    GoogleApiClient googleApiClient;
    private ProgressDialog progressDialogForCapacity;
    private EditText et_first_name, et_last_name, et_phone;
    private RideRequestApi rideRequestApi;
    private ProgressDialog progressRequestRide;
    private List<MyData> cancelReasonList = new ArrayList<>();
    AdpOfCancelReason cancelReasonAdapter;
    /**
     * Index of the chosen cancel reason; -1 means nothing is chosen, so no row shows its check
     * mark.
     */
    int cancelReasonIndex = -1;
    MyData selectedCancelReason = null;
    String pendingText = "";
    private Handler handler;
    private int counterOfRepeateTimer = 0;
    /**
     * Set to 1 after a cancel; onMapReady then skips redrawing the route to the driver.
     * onCreateView sets it back to 0.
     */
    int rideCancelFlag = 0;
    /**
     * Static and set true after the first Glide load, and nothing in this class clears it, so the
     * driver photo is loaded once per process.
     */
    private static boolean isDriverPropicLoad = false;
    /**
     * Shared dialog created in onCreateView and filled by displayAlert; displayAlert replaces it
     * when reusing it fails.
     */
    public static Dialog alertDialog = null;
    String lastDisplayedText = "";
    boolean isDestinationSelected;
    private boolean isNeedToShowMarker = true;
    public String Vehicle_fare;
    public String Vehicle_capacity;
    /**
     * Car type code sent with the ride request; the car buttons replace it with their
     * RideConstants value.
     */
    private String selectedCarType = "1";
    Button taxiButton;
    Button standardButton;
    Button premiumButton;
    Button luxuryButton;
    private static boolean isDriverDetailsGet = false;
    /**
     * Reused by displayAlertWhileNoDriverAcceptRequest while it is non-null; a failed setup
     * replaces it.
     */
    Dialog noDriverDialog = null;
    ImageView backImage;

    /**
     * Stores the host activity in the static activity and context fields used by the static
     * methods. The lint suppression covers the non-default constructor; the no-argument
     * constructor below leaves both fields unchanged.
     */
    @SuppressLint("ValidFragment")
    public RideHomeFragment(Activity activity) {
        RideHomeFragment.activity = activity;
        RideHomeFragment.context = activity;
    }

    public RideHomeFragment() {

    }

    /**
     * Follows one driver after a request exists. It saves the driver id in preferences, clears the
     * map, marks the pickup at latLngSendingReq, and attaches a listener on /UserDetail/<driverId>
     * that acts on lastRunningStatusDriver: booked but not started shows the driver panel, routes
     * rider to driver and animates the car; booked and started shows tracking and schedules
     * reroutes to the destination; completed detaches listeners and opens billing. Callers set
     * latLngSendingReq and the map first, and each call attaches a new listener.
     */
    public static void getDriverDetail(String driverId) {
        Pref.setStringValue(context, Const.selectDriver, driverId);
        rl_top_layout.setVisibility(View.GONE);
        UserDetail = FirebaseDatabase.getInstance().getReference("/UserDetail" + "/" + driverId);

        if (driverMarkers != null) {
            driverMarkers.remove();
            driverMarkers.setVisible(false);
        }
        if (mGoogleMap != null) {
            // clear() removes every marker and polyline, so fields still pointing at markers refer
            // to removed ones until they are replaced below.
            mGoogleMap.clear();
            mCurrLocationMarker.remove();
        }
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }

        mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                .position(latLngSendingReq).
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location))
        );

        // A Firebase value listener receives the node's current value once when attached and again
        // after each change, on the main thread.
        userdetails = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("Log", "Read failed");
            }

            @Override
            public void onDataChange(final DataSnapshot dataSnapshot) {
                try {
                    if (destroyedState == 1) {

                    } else {
                        Log.e("userdetails", "" + userdetails);
                        // A missing driver node maps to null; the next getter call then throws and
                        // the inner catch drops the whole update.
                        driverDataFirebase = dataSnapshot.getValue(DriverDataFirebase.class);
                        try {
                            if (driverDataFirebase.getDriver_phone() != null) {
                                driverPhone = driverDataFirebase.getDriver_phone();
                            }
                            Pref.setStringValue(context, Const.driverphone, driverPhone);
                            Log.e("driverPhone", driverPhone);
                            Log.e("driverPhone1223", Pref.getStringValue(context, Const.driverphone, ""));
                            // The three status values come from RideConstants; any other status
                            // skips all three branches but still updates the driver name, car and
                            // photo below.
                            if (driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(RideConstants.lastRunningStatusDriverBookedButTripNotStart)) {
                                if (driverMarkers != null) {
                                    driverMarkers.remove();
                                    driverMarkers.setVisible(false);
                                }
                                isSetLocationFromAutoComplete = false;
                                // A missing or non-numeric rotation throws here, and the catch
                                // skips the rest of this update.
                                Float rotation = Float.parseFloat(driverDataFirebase.getRotation());
                                driverLat = driverDataFirebase.getLatitude();
                                driverlong = driverDataFirebase.getLongitude();
                                driverLatLng = new LatLng(Double.parseDouble(driverLat), Double.parseDouble(driverlong));
                                isStartTrip = true;
                                ll_progress.setVisibility(View.GONE);
                                driver_detail.setVisibility(View.VISIBLE);

                                // Origin is the rider's latLng and destination the driver. For
                                // rider (12.9, 77.6) and driver (12.95, 77.65) the appended part
                                // reads "12.9,77.6&destinations=12.95,77.65&Key=" followed by the
                                // key.
                                urlGetDistanceAndTime = Const.Place_Distance + latLng.latitude + ","
                                        + latLng.longitude + "&destinations=" + driverLatLng.latitude + ","
                                        + driverLatLng.longitude + "&Key=" + Const.GOOGLE_MAP_API_KEY;
                                // Only the first update in the booked phase asks at once; later
                                // answers come from repeateTimer. The text set just after shows
                                // the previous answer, because getDistanceAndTime returns before
                                // its response arrives.
                                if (!firstTimeGetTime) {
                                    firstTimeGetTime = true;
                                    getDistanceAndTime(urlGetDistanceAndTime);
                                    try {
                                        if (GetDifferentMile != null) {
                                            txt_milesAwayFromDestination.setText(GetDifferentMile + " Miles away from destination");
                                        }
                                    } catch (Exception e) {
                                        Log.e("error-->>", e.toString());
                                    }
                                }
                                // Does nothing while a refresh is already pending, so frequent
                                // driver updates do not stack timers.
                                repeateTimer();
                                if (mGoogleMap != null) {

                                    Const.driverAndDestination = driverLatLng;

                                    // The route is downloaded while the booked-phase route is not
                                    // yet drawn; drawRoute sets isStartTripRuteDraw because
                                    // isStartTrip is true here, so later updates skip this block.
                                    if (!isStartTripRuteDraw) {
                                        if (mCurrLocationMarker != null)
                                            mCurrLocationMarker.remove();
                                        // Clearing before the download removes any older route and
                                        // markers; ReadTask draws the new line when its response
                                        // arrives.
                                        mGoogleMap.clear();
                                        isNeedToDrawRute = true;
                                        String acceptUrl = getMapsApiDirectionsUrl(latLng, driverLatLng);
                                        Log.v("acceptUrl", acceptUrl);
                                        ReadTask downloadTask = new ReadTask();
                                        downloadTask.execute(acceptUrl);

                                    }

                                    Log.e("driverLatLng", driverLatLng.latitude + "----" + driverLatLng.longitude);
                                    if (driverMarkers != null) {
                                        driverMarkers.remove();
                                        driverMarkers.setVisible(false);
                                    }
                                    if (driverMarkerAccept != null) {
                                        driverMarkerAccept.remove();
                                    }

                                    // The car is added at the new driver position with the
                                    // reported heading; animateMarker then replaces
                                    // driverMarkerAccept again and animates the passed marker,
                                    // hiding it at the end because isHideMarker is true.
                                    driverMarkerAccept = mGoogleMap.addMarker(new MarkerOptions()
                                            .position(driverLatLng)
                                            .rotation(rotation)
                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker)));
                                    animateMarker(driverMarkerAccept, driverLatLng, rotation, true);
                                }
                            } else if (driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(RideConstants.lastRunningStatusDriverBookedAndStartTrip)) {
                                if (driverMarkers != null) {
                                    driverMarkers.remove();
                                    driverMarkers.setVisible(false);
                                }
                                if (driverMarkerAccept != null)
                                    driverMarkerAccept.remove();
                                isSetLocationFromAutoComplete = false;
                                isTripStart = true;
                                Float rotation = Float.parseFloat(driverDataFirebase.getRotation());
                                startTripLat = driverDataFirebase.getLatitude();
                                startTripLang = driverDataFirebase.getLongitude();
                                startTridDriverLatLong = new LatLng(Double.parseDouble(startTripLat), Double.parseDouble(startTripLang));
                                isStartTrip = false;
                                driver_detail.setVisibility(View.GONE);
                                ll_ride_tracking.setVisibility(View.VISIBLE);
                                // Destination built from lat and lan, which the request listener
                                // filled from the request's destination fields.
                                latLng1 = new LatLng(lat, lan);

                                // Origin rider latLng, destination latLng1; the answer fills the
                                // miles-to-destination text.
                                urlGetDistanceAndTime = Const.Place_Distance + latLng.latitude + "," + latLng.longitude + "&" +
                                        "destinations=" + latLng1.latitude + "," + latLng1.longitude + "&Key=" + Const.GOOGLE_MAP_API_KEY;
                                if (!firstTimeGetDistance) {
                                    firstTimeGetDistance = true;
                                    getDistanceAndTime(urlGetDistanceAndTime);
                                    try {
                                        if (GetDifferentMile != null) {
                                            txt_milesAwayFromDestination.setText(GetDifferentMile + " Miles away from destination");
                                        }
                                    } catch (Exception e) {
                                        Log.e("error-->>", e.toString());
                                    }
                                }

                                repeateTimer();

                                try {
                                    // isTripStart was just set true, so the car marker branch
                                    // runs; it sits where onLocationChanged will later reuse
                                    // startTridDriverLatLong.
                                    if (isTripStart) {
                                        if (mCurrLocationMarker != null)
                                            mCurrLocationMarker.remove();
                                        mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions().position(startTridDriverLatLong).rotation(rotation).icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker)));
                                    } else {
                                        mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions().position(latLng).rotation(rotation).icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)));
                                    }

                                } catch (Exception e) {
                                    Log.e("onLocationError-->>3", e.toString());
                                }

                                if (mGoogleMap != null) {

                                    // A reroute is scheduled only when none is waiting and the
                                    // trip is not completed; since reRoute clears the handler when
                                    // it runs, the next driver update after those five seconds
                                    // schedules the next one.
                                    if (reRouteHandler == null && isStripStarted) {
                                        Log.e("reRouteHandler-->>", "in side");
                                        reRouteHandler = new Handler();
                                        reRoute();
                                    } else {
                                        Log.e("reRouteHandler-->>", "out side");
                                    }

                                }
                                // Set again on each update; each call replaces the previous click
                                // listener. Tapping zooms to level 17 on the destination.
                                ll_destination.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (latLng1 != null) {
                                            cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng1, 17);
                                            mGoogleMap.animateCamera(cameraUpdate);
                                        }
                                    }
                                });

                                // Opens the Help screen from the static context.
                                ll_help.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(context, Help.class);

                                        context.startActivity(intent);
                                    }
                                });
                            } else if (driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(RideConstants.lastRunningStatusDriverTripCompleted)) {


                                // Stopping reroutes, dropping the pending refresh and replacing the
                                // timer handler keeps refreshes from being rescheduled through the
                                // shared field.
                                isStripStarted = false;
                                if (timerForRefresh != null) {
                                    timerForRefresh.removeCallbacksAndMessages(null);
                                }
                                timerForRefresh = new Handler();
                                // Each removeEventListener here passes this listener, the one
                                // registered on UserDetail; the listeners stored in the other
                                // fields are handled by removeValueEventListenerMulty and
                                // onDestroy.
                                if (databaseReference_dataExists != null) {
                                    databaseReference_dataExists.removeEventListener(this);

                                }
                                if (users != null) {
                                    users.removeEventListener(this);
                                }
                                if (users_currentTime != null) {
                                    users_currentTime.removeEventListener(this);
                                }
                                if (UserDetail_a != null) {
                                    UserDetail_a.removeEventListener(this);
                                }
                                if (databaseReference_check != null) {
                                    databaseReference_check.removeEventListener(this);
                                }
                                if (UserDetail_rideReuest != null) {
                                    UserDetail_rideReuest.removeEventListener(this);
                                }
                                if (userdetails != null) {
                                    UserDetail.removeEventListener(userdetails);
                                }


                                // Detaches every recorded pair, including the request listener and
                                // the delayed RideRequest listener, so no listener restarts
                                // tracking after billing opens.
                                removeValueEventListenerMulty(listnerHashMap);

                                // Billing opens and the host activity finishes; the remaining
                                // lines of this listener still run on the finishing screen.
                                Intent intent = new Intent(activity, RideBillingAmt.class);
                                activity.startActivity(intent);
                                activity.finish();

                            }
                            // Runs for every status, so the driver panel keeps the latest name and
                            // car text; a null colour becomes empty to avoid printing "null".
                            txt_driver_name.setText(driverDataFirebase.getDriver_firstname() + " " + driverDataFirebase.getDriver_lastname());
                            String color = driverDataFirebase.getVehicle_color();
                            if (color == null) {
                                color = "";
                            }
                            txt_car_name.setText(driverDataFirebase.getVehicle_model() + " - " + color + "  " + driverDataFirebase.getVehicle_number());
                            // The photo loads only once; the error drawable shows when the image
                            // URL cannot be loaded.
                            if (!isDriverPropicLoad) {
                                isDriverPropicLoad = true;
                                Glide.with(context).load(driverDataFirebase.getDriver_image()).error(context.getResources().getDrawable(R.drawable.ic_user)).into(img_driver);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A second copy is stored in Const because the two-argument animateMarker
                        // checks Const.driverDataFirebase before animating.
                        Const.driverDataFirebase = dataSnapshot.getValue(DriverDataFirebase.class);
                        Log.e("hello123", "" + destroyedState);
                    }
                } catch (Exception e) {
                    Log.e("error-->>", e.toString());
                }
            }
        };
        // Attaching triggers the first callback at once with the current driver node.
        UserDetail.addValueEventListener(userdetails);
        listnerHashMap.put(UserDetail, userdetails);
    }

    /**
     * Called 500 ms after a successful ride request. It listens to
     * /RideRequest/<Const.rideRequest>; each callback attaches a listener on the whole RideRequest
     * node that checks whether the request still exists. If it does, a listener on that request
     * passes its driver to getDriverDetail; if not, the screen returns to choosing and a new scan
     * of UserDetail shows nearby free drivers.
     */
    public static void getRequestData() {
        firstTimeSetDialog = true;
        rl_top_layout.setVisibility(View.GONE);
        UserDetail_rideReuest = FirebaseDatabase.getInstance().getReference("/RideRequest/" + Const.rideRequest);
        userDetail_riderequest = new ValueEventListener() {
            @Override
            public void onCancelled(DatabaseError databaseError) {
                Log.d("Log", "Read failed");
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                try {
                    if (destroyedState != 1) {
                        root = FirebaseDatabase.getInstance().getReference();
                        users_currentTime = root.child("RideRequest");
                        user_currenttime = new ValueEventListener() {
                            @Override
                            public void onCancelled(DatabaseError databaseError) {
                            }

                            @Override
                            public void onDataChange(DataSnapshot requestSnapshot) {
                                if (destroyedState != 1) {
                                    // The whole RideRequest snapshot is kept so the driver scan
                                    // below can tell whether this rider's request key exists.
                                    databaseReference_check_send_request = requestSnapshot;
                                    Log.e("user_currenttime", "" + user_currenttime);
                                    String rideRequest = Const.rideRequest;
                                        if (requestSnapshot.child(rideRequest).exists()) {
                                            // The listener of an earlier change is replaced, not added to.
                                            if (databaseReference_check != null && databaseReferncecheck != null)
                                                databaseReference_check.removeEventListener(databaseReferncecheck);
                                            databaseReference_check = FirebaseDatabase.getInstance().getReference("/RideRequest/" + rideRequest);
                                            databaseReferncecheck = new ValueEventListener() {
                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                    Log.d("Log", "Read failed");
                                                }

                                                @Override
                                                public void onDataChange(DataSnapshot snapshot) {
                                                    if (destroyedState != 1) {
                                                        Log.e("databaseReferncecheck", "" + databaseReferncecheck);
                                                        try {
                                                            RequestData requestData = snapshot.getValue(RequestData.class);
                                                            try {
                                                                ll_progress.setVisibility(View.VISIBLE);
                                                                rl_top_layout.setVisibility(View.GONE);
                                                                ll_bottom_layout.setVisibility(View.GONE);
                                                                String current_position_lat = requestData.getCurrent_location_latitiude();
                                                                String current_position_lang = requestData.getCurrent_location_longitude();
                                                                // The pickup stored in the request becomes
                                                                // latLngSendingReq, where getDriverDetail puts the
                                                                // pickup marker.
                                                                latLngSendingReq = new LatLng(Double.parseDouble(current_position_lat), Double.parseDouble(current_position_lang));
                                                                mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                                                        .position(latLng)
                                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)));
                                                                String destination_location_latitude = requestData.getDestination_location_latitude();
                                                                String destination_location_longitude = requestData.getDestination_location_longitude();
                                                                String driver_id = requestData.getDriver_id();
                                                                // Destination coordinates from the request; a
                                                                // missing field makes parseDouble throw and the
                                                                // catch skips getDriverDetail for this update.
                                                                lat = Double.parseDouble(destination_location_latitude);
                                                                lan = Double.parseDouble(destination_location_longitude);
                                                                // Resets the drawn flag of the current phase so the
                                                                // next driver update downloads the route again.
                                                                if (isStartTrip) {
                                                                    isStartTripRuteDraw = false;
                                                                } else {
                                                                    isStopTripRuteDraw = false;
                                                                }
                                                                getDriverDetail(driver_id);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        } catch (Exception e) {
                                                            Log.e("error-->>13", e.toString());
                                                        }
                                                    }
                                                }
                                            };
                                            databaseReference_check.addValueEventListener(databaseReferncecheck);
                                        } else {
                                            dataExists = false;
                                            firstTimeSetText = false;
                                            ll_progress.setVisibility(View.GONE);
                                            rl_top_layout.setVisibility(View.VISIBLE);
                                            // Back to choosing: the earlier driver listener and
                                            // the accepted driver's car leave.
                                            if (UserDetail_a != null) {
                                                UserDetail_a.removeEventListener(userdetails_a);
                                            }
                                            if (driverMarkerAccept != null) {
                                                driverMarkerAccept.remove();
                                            }
                                            UserDetail_a = FirebaseDatabase.getInstance().getReference("/UserDetail");
                                            userdetails_a = new ValueEventListener() {
                                                @Override
                                                public void onCancelled(DatabaseError databaseError) {
                                                }

                                                @Override
                                                public void onDataChange(DataSnapshot driversSnapshot) {
                                                    if (destroyedState != 1) {
                                                        Log.e("userdetails_a", "" + userdetails_a);
                                                        // With no stored key the lookup uses the child
                                                        // "tmp", which the exists() checks below then test.
                                                        String requestKey = Pref.getStringValue(context, Const.myRequestKey, "tmp");
                                                        // Resetting these makes the next location fix
                                                        // recenter the map, refill the pickup box and write
                                                        // the GPS point back into Const.
                                                        needAllTimeCurrent = true;
                                                        getDriverOfCurrentLocation = false;
                                                        setInCurrentLocation = true;
                                                        firstTimeSetText = false;
                                                        isFirstTimeZoom = false;
                                                        try {
                                                            driverIds = "";
                                                            driverCarType = "";
                                                            Utils.dismissProgress();
                                                            // One pass over every driver node; values are read
                                                            // as strings and each driver is judged on its own.
                                                            Iterator<DataSnapshot> items = driversSnapshot.getChildren().iterator();
                                                            String selectedDriver = "";
                                                            while (items.hasNext()) {
                                                                DataSnapshot item = items.next();
                                                                RequestData requestData = item.getValue(RequestData.class);

                                                                String dirver_lat = item.child("latitude").getValue(String.class);
                                                                String dirver_long = item.child("longitude").getValue(String.class);
                                                                String driver_id = item.child("driver_id").getValue(String.class);
                                                                String available = item.child("available").getValue(String.class);
                                                                String lastRunningStatusDriver = item.child("lastRunningStatusDriver").getValue(String.class);
                                                                String driver_status = item.child("driver_status").getValue(String.class);
                                                                String rotation = item.child("rotation").getValue(String.class);
                                                                String car_type = item.child("car_type").getValue(String.class);
                                                                String driver_type = item.child("driver_type").getValue(String.class);
                                                                String islogin = item.child("islogin").getValue(String.class);

                                                                // Straight-line kilometres from Const.Current_lat
                                                                // and Current_lang to the driver. A driver 0.05° of
                                                                // latitude away is about 5.56 km and passes the 15
                                                                // km test; a missing coordinate makes parseDouble
                                                                // throw, and the catch ends the whole scan before
                                                                // the ids are published.
                                                                distance = getDistanceKm(Const.Current_lat, Const.Current_lang, dirver_lat, dirver_long);
                                                                Log.e("distance123", "---" + Const.Current_lat + "-------" + Const.Current_lang);

                                                                LatLng driverPosition = new LatLng(Double.valueOf(dirver_lat), Double.valueOf(dirver_long));
                                                                Float driverRotationValue = Float.parseFloat(rotation);
                                                                // A request already exists for this rider, so the
                                                                // scan stops; the publish below still runs with the
                                                                // drivers gathered so far.
                                                                if (databaseReference_check_send_request.child(requestKey).exists()) {
                                                                    break;
                                                                }

                                                                String availableOrNot = "false";
                                                                // Only drivers within 15 km are considered; farther
                                                                // drivers keep availableOrNot "false" and lose their
                                                                // markers below.
                                                                if (distance <= 15) {
                                                                    Utils.dismissProgress();
                                                                    // A driver counts as bookable only when all of these
                                                                    // hold: free, online, last status free, and logged
                                                                    // in; a missing islogin counts as not logged in.
                                                                    if (available != null && driver_status != null && lastRunningStatusDriver != null
                                                                            && available.equalsIgnoreCase(RideConstants.ststusFree)
                                                                            && driver_status.equalsIgnoreCase(RideConstants.driverOnline)
                                                                            && lastRunningStatusDriver.equalsIgnoreCase(RideConstants.lastRunningStatusDriverFree)
                                                                            && RideConstants.isLogin.equalsIgnoreCase(islogin)) {

                                                                        availableOrNot = "true";
                                                                        availableOrNotDriver = "1";
                                                                        // Leaves the listener at once, skipping marker
                                                                        // cleanup and the publish, when the request appeared
                                                                        // during this pass.
                                                                        if (databaseReference_check_send_request.child(requestKey).exists()) {
                                                                            return;
                                                                        }
                                                                        if (hashMapDriverMarker.containsKey(driver_id)) {
                                                                            Marker marker = hashMapDriverMarker.get(driver_id);
                                                                            if (marker != null) {
                                                                                marker.setRotation(driverRotationValue);
                                                                                marker.setPosition(driverPosition);
                                                                            }
                                                                        } else {
                                                                            // In ride mode only driver type one gets a car
                                                                            // marker; in package mode a small car of driver type
                                                                            // two gets the smaller icon and the others the car
                                                                            // icon.
                                                                            if (driver_type != null) {
                                                                                if (Const.RunningStatus.equalsIgnoreCase(RideConstants.moduleRide) && driver_type.equalsIgnoreCase(RideConstants.driverTypeOne)) {
                                                                                    driverMarkers = mGoogleMap.addMarker(new MarkerOptions()
                                                                                            .position(driverPosition)
                                                                                            .rotation(driverRotationValue)
                                                                                            .title("Driver")
                                                                                            .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker)));
                                                                                } else if (Const.RunningStatus.equalsIgnoreCase(RideConstants.modulePackage)) {
                                                                                    if (driver_type.equalsIgnoreCase(RideConstants.driverTypeTwo) && car_type.equalsIgnoreCase(RideConstants.carTypeSmall)) {
                                                                                        driverMarkers = mGoogleMap.addMarker(new MarkerOptions()
                                                                                                .position(driverPosition)
                                                                                                .rotation(driverRotationValue)
                                                                                                .title("Driver")
                                                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.resizeimage)));
                                                                                    } else {
                                                                                        driverMarkers = mGoogleMap.addMarker(new MarkerOptions()
                                                                                                .position(driverPosition)
                                                                                                .rotation(driverRotationValue)
                                                                                                .title("Driver")
                                                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker)));
                                                                                    }
                                                                                }
                                                                            }

                                                                            hashMapDriverMarker.put(driver_id, driverMarkers);
                                                                        }

                                                                        // Ids and car types are appended together so
                                                                        // validCarID can pair them by position.
                                                                        if (driver_id != null) {
                                                                            selectedDriver = selectedDriver + "," + driver_id;
                                                                            driverIds = driverIds + "," + driver_id;
                                                                            driverCarType = driverCarType + "," + car_type;
                                                                        }
                                                                    }
                                                                }
                                                                // Every scanned driver gets an entry, so drivers
                                                                // that stopped qualifying are found in the cleanup
                                                                // loop.
                                                                hashMapValidDriverMarker.put(driver_id, availableOrNot);
                                                            }

                                                            // Markers of drivers marked "false" are removed. For
                                                            // {d1:true, d2:false} with both drawn, d2's marker
                                                            // goes and d1's stays; it.remove() then empties the
                                                            // map for the next scan.
                                                            if (!databaseReference_check_send_request.child(requestKey).exists()) {
                                                                Iterator<Map.Entry<String, String>> it = hashMapValidDriverMarker.entrySet().iterator();
                                                                while (it.hasNext()) {
                                                                    Map.Entry<String, String> pair = it.next();
                                                                    System.out.println(pair.getKey() + " = " + pair.getValue());
                                                                    if (hashMapDriverMarker.containsKey(pair.getKey())) {
                                                                        if (pair.getValue().equalsIgnoreCase("false")) {
                                                                            hashMapDriverMarker.get(pair.getKey()).remove();
                                                                            hashMapDriverMarker.remove(pair.getKey());
                                                                        }
                                                                    }
                                                                    it.remove();
                                                                }
                                                            }
                                                            // The ids are published after 1500 ms. Until then
                                                            // the lists of the last scan stay in use.
                                                            Handler handler = new Handler();
                                                            handler.postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    Const.selectedDriverIds = "";
                                                                    Const.selectedDriverCarType = "";
                                                                    // The lists start with a comma only when at least
                                                                    // one driver qualified; substring(1) turns ",d1,d2"
                                                                    // into "d1,d2". With none, both published values
                                                                    // stay empty.
                                                                    if (driverIds.startsWith(",")) {
                                                                        Const.selectedDriverIds = driverIds.substring(1);
                                                                        Const.selectedDriverCarType = driverCarType.substring(1);
                                                                        Log.e("Const.selectedDriver", Const.selectedDriverIds);
                                                                        Log.e("driverIds3", Const.selectedDriverIds);
                                                                    }
                                                                }
                                                            }, 1500);
                                                        } catch (Exception e) {
                                                            Log.e("error-->>14", e.toString());
                                                        }
                                                    }
                                                }
                                            };
                                            UserDetail_a.addValueEventListener(userdetails_a);
                                            // The marker maps are replaced right after the
                                            // listener is attached; the markers recorded before
                                            // leave the map with them.
                                            for (Marker oldMarker : hashMapDriverMarker.values()) {
                                                if (oldMarker != null) {
                                                    oldMarker.remove();
                                                }
                                            }
                                            hashMapDriverMarker = new HashMap<String, Marker>();
                                            hashMapValidDriverMarker = new HashMap<String, String>();
                                            firstTimeSetText = false;
                                            ll_progress.setVisibility(View.GONE);
                                            rl_top_layout.setVisibility(View.VISIBLE);
                                        }
                                }
                            }
                        };
                        // Attached on every callback of the request listener.
                        users_currentTime.addValueEventListener(user_currenttime);
                    }
                } catch (Exception e) {
                    Log.e("error-->>15", e.toString());
                }
            }
        };
        // The pair is recorded so completion can detach it with the others.
        UserDetail_rideReuest.addValueEventListener(userDetail_riderequest);
        listnerHashMap.put(UserDetail_rideReuest, userDetail_riderequest);
    }

    /**
     * After five seconds, downloads the route from the driver's trip position to the destination,
     * slides mCurrLocationMarker toward the driver, and adds a 40 by 40 pixel destination marker.
     * Clearing reRouteHandler at the end lets the next driver update schedule another reroute.
     */
    private static void reRoute() {
        Log.e("latLngaaa", "" + latLng);

        reRouteHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isNeedToDrawRute_startTrip = true;
                // Const.driverAndDestination is the destination here and also sets where the
                // destination marker goes.
                Const.driverAndDestination = latLng1;

                if (driverMarkers != null) {
                    driverMarkers.remove();
                }
                if (driverMarkerAccept != null) {
                    driverMarkerAccept.remove();
                }
                String url = getMapsApiDirectionsUrl(startTridDriverLatLong, latLng1);

                // The two-argument animateMarker moves the marker only when
                // Const.driverDataFirebase has a latitude, which getDriverDetail stores on each
                // update.
                animateMarker(mCurrLocationMarker, startTridDriverLatLong);

                Log.v("startUrl", url);

                ReadTask downloadTask = new ReadTask();
                downloadTask.execute(url);
                BitmapDrawable bitmapdraw;
                Bitmap b;
                Bitmap smallMarker;
                // The circle drawable is scaled to 40 by 40 pixels without filtering before it
                // becomes the marker icon.
                bitmapdraw = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ico_circle);
                b = bitmapdraw.getBitmap();
                smallMarker = Bitmap.createScaledBitmap(b, 40, 40, false);
                // Each run adds a destination marker and keeps only the newest in
                // desinationMarker; map.clear in getDriverDetail removes the older ones.
                desinationMarker = mGoogleMap.addMarker(new MarkerOptions()
                        .position(Const.driverAndDestination)
                        .icon(BitmapDescriptorFactory.fromBitmap(smallMarker)));
                if (driverMarkers != null) {
                    driverMarkers.remove();
                    driverMarkers.setVisible(false);
                }
                reRouteHandler = null;
            }
        }, 5000);

    }

    /**
     * Builds two Location objects and takes distanceTo in metres as a float, then divides by 1000.
     * Two points 0.05° of latitude apart on one meridian give about 5560 m, returned as about
     * 5.56. A null or non-numeric string makes parseDouble throw.
     */
    public static double getDistanceKm(String lat1, String lng1, String lat2, String lng2) {

        Location point1 = new Location("point A");
        point1.setLatitude(Double.parseDouble(lat1));
        point1.setLongitude(Double.parseDouble(lng1));
        Location point2 = new Location("point B");
        point2.setLatitude(Double.parseDouble(lat2));
        point2.setLongitude(Double.parseDouble(lng2));

        float distance = point1.distanceTo(point2);
        return distance / 1000;
    }

    /**
     * Same measurement as getDistanceKm but left in metres; the cancel call sends this value with
     * the reason.
     */
    public static double getDistanceMeter(String lat1, String lng1, String lat2, String lng2) {

        Location point1 = new Location("point A");
        point1.setLatitude(Double.parseDouble(lat1));
        point1.setLongitude(Double.parseDouble(lng1));
        Location point2 = new Location("point B");
        point2.setLatitude(Double.parseDouble(lat2));
        point2.setLongitude(Double.parseDouble(lng2));

        float distance = point1.distanceTo(point2);
        return distance;
    }

    /**
     * Fills the shared alertDialog with the no-car message. An empty text gives the general
     * message; any other text gives a message naming selectedCarTypeName with its line breaks
     * removed. If setup throws, for example because requestWindowFeature cannot follow content
     * already set on a reused dialog, a new Dialog is created and the method tries again.
     */
    @SuppressLint("ResourceType")
    public static void displayAlert(String text) {
        try {
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            alertDialog.setContentView(R.layout.alert_dialog);
            LinearLayout lay = (LinearLayout) alertDialog.findViewById(R.id.layBack);
            // Width comes from the wallpaper's desired minimum width, less 100 pixels.
            int width = context.getWallpaperDesiredMinimumWidth();
            ViewGroup.LayoutParams para = lay.getLayoutParams();

            para.width = width - 100;

            lay.setLayoutParams(para);
            Button btnOkay = (Button) alertDialog.findViewById(R.id.btnOkay);
            btnOkay.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            TextView textDescription = (TextView) alertDialog.findViewById(R.id.tvMsg);
            // The text only selects which message is shown; validCarID passes a non-empty string,
            // so the car-type message appears there.
            if (text.equalsIgnoreCase("")) {
                textDescription.setText("Sorry there are no car available nearest to you at the moment. Please try again in a few minutes.");
            } else {
                selectedCarTypeName = selectedCarTypeName.replace("\n", "");
                textDescription.setText("Sorry there are no " + selectedCarTypeName + " available nearest to you at the moment. Please try again in a few minutes.");
            }

            alertDialog.show();
        } catch (Exception e) {
            alertDialog = new Dialog(context);
            displayAlert(text);

            Log.e("error-->>", e.toString());
        }

    }

    /**
     * Builds a Directions API URL from Const.DirectionApi plus "json?" and the parameters. For
     * start (12.9, 77.6) and destination (13.0, 77.7) the tail reads
     * "json?origin=12.9,77.6&destination=13.0,77.7&sensor=false"; no key parameter is added here.
     */
    public static String getMapsApiDirectionsUrl(LatLng start, LatLng dest) {
        String origin = "origin=" + start.latitude + "," + start.longitude;
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
        String sensor = "sensor=false";

        String parameters = origin + "&" + str_dest + "&" + sensor;
        String out_put = "json";
        String url = Const.DirectionApi + out_put + "?" + parameters;
        Log.e("url1", url);

        return url;
    }

    /**
     * Slides a marker in a straight line from its current spot to toPosition over 500 ms, one
     * frame every 16 ms. At 250 ms elapsed t is 0.5 and the marker sits halfway. A null marker
     * returns at once, and nothing moves unless Const.driverDataFirebase has a latitude.
     */
    public static void animateMarker(final Marker marker, final LatLng toPosition) {
        if (marker == null)
            return;

        final Handler handlerForUpdatePosition = new Handler();

        final long start = SystemClock.uptimeMillis();
        final LatLng startLatLng = marker.getPosition();

        if (Const.driverDataFirebase != null && Const.driverDataFirebase.getLatitude() != null) {
            final long duration = 500;
            final Interpolator interpolator = new LinearInterpolator();

            handlerForUpdatePosition.post(new Runnable() {
                @Override
                public void run() {
                    long elapsed = SystemClock.uptimeMillis() - start;
                    // LinearInterpolator returns its input, so t is elapsed time divided by 500;
                    // frames repeat until t reaches 1, then the marker is shown.
                    float t = interpolator.getInterpolation((float) elapsed
                            / duration);
                    double lng = t * toPosition.longitude + (1 - t)
                            * startLatLng.longitude;
                    double lat = t * toPosition.latitude + (1 - t)
                            * startLatLng.latitude;
                    marker.setPosition(new LatLng(lat, lng));
                    if (t < 1.0) {
                        handlerForUpdatePosition.postDelayed(this, 16);
                    } else {
                        marker.setVisible(true);
                    }
                }
            });
        }
    }

    /**
     * Animates a marker to toPosition over 500 ms and, before starting, replaces
     * driverMarkerAccept with a new car marker at the target with the given rotation. The start
     * point is the marker's position passed through the screen projection, which rounds it to a
     * whole pixel. At the end the animated marker is hidden or shown as isHideMarker says.
     * mGoogleMap and marker must be non-null.
     */
    public static void animateMarker(final Marker marker, final LatLng toPosition, final Float rotation, final boolean isHideMarker) {
        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();
        Projection proj = mGoogleMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;
        final Interpolator interpolator = new LinearInterpolator();
        if (driverMarkerAccept != null)
            driverMarkerAccept.remove();

        driverMarkerAccept = mGoogleMap.addMarker(new MarkerOptions()
                .position(toPosition)
                .rotation(rotation)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker)));
        Log.v("position", "" + toPosition);
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    // Post again 16ms later.
                    handler.postDelayed(this, 16);
                } else {
                    if (isHideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }

                }
            }
        });
    }

    /**
     * Asynchronously reads a Distance Matrix answer and keeps the distance and duration texts of
     * the last element read. A response with "3.2 mi" and "9 mins" sets "Estimated wait for 9
     * mins" and "3.2 mi  away from destination". On a parse error the status field is checked for
     * OVER_QUERY_LIMIT; a null response shows the HTTP status code.
     */
    public static void getDistanceAndTime(String url) {
        AQuery aq = new AQuery(context);
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {
                    String distance = "", timeText = "";
                    try {
                        JSONArray jsonArray = json.getJSONArray("rows");
                        for (int i = 0; i <= jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            JSONArray array = jsonObject.getJSONArray("elements");
                            for (int j = 0; j <= array.length(); j++) {
                                JSONObject object = array.getJSONObject(j);
                                distance = object.getJSONObject("distance").getString("text");
                                timeText = object.getJSONObject("duration").getString("text");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        try {
                            String apiStatus = json.getString("status");
                            if (apiStatus.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                                Toast.makeText(context, "You have exceeded your daily request quota for this API", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e1) {
                            Log.e("error-->>", e.toString());
                        }
                    }
                    // Stored in statics; callers that set text right after calling this read the
                    // previous answer, and the next answer updates the labels here.
                    GetDifferentTime = timeText;
                    GetDifferentMile = distance;

                    try {
                        if (GetDifferentTime != null) {
                            txt_estimatedTime.setText("Estimated wait for " + GetDifferentTime);
                        }
                    } catch (Exception e) {
                        Log.e("error-->>", e.toString());
                    }
                    try {
                        if (GetDifferentMile != null) {
                            // An empty distance leaves the miles label as it was rather than
                            // showing a bare suffix.
                            if (!GetDifferentMile.equalsIgnoreCase("")) {
                                txt_milesAwayFromDestination.setText(GetDifferentMile + "  away from destination");
                            }

                        }

                    } catch (Exception e) {
                        Log.e("error-->>", e.toString());
                    }

                } else {
                    Toast.makeText(context, "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
     * needed; any failure is shown as a toast.
     */
    public static void makeCall(Context context, String phoneNumber) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("phoneerror", e.toString());
            Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Detaches every recorded listener from its reference; the map keeps its entries afterwards.
     */
    public static void removeValueEventListenerMulty(HashMap<DatabaseReference, ValueEventListener> hashMap) {
        for (Map.Entry<DatabaseReference, ValueEventListener> entry : hashMap.entrySet()) {
            entry.getKey().removeEventListener(entry.getValue());
        }
    }

    /**
     * Schedules one refresh 60,000 ms ahead when none is pending. The run refreshes distance and
     * time with the last URL, clears the field and calls itself, forming a one-minute loop that
     * ends when the handler's callbacks are removed in onDestroy or the completion branch.
     */
    private static void repeateTimer() {

        try {
            if (timerForRefresh == null) {
                timerForRefresh = new Handler();
                timerForRefresh.postDelayed(new Runnable() {
                    public void run() {
                        getDistanceAndTime(urlGetDistanceAndTime);
                        try {
                            if (GetDifferentMile != null) {
                                txt_milesAwayFromDestination.setText(GetDifferentMile + " Miles away from destination");
                            }
                        } catch (Exception e) {
                            Log.e("error-->>", e.toString());
                        }
                        timerForRefresh = null;
                        repeateTimer();

                    }
                }, 60000 * 1);


            }

        } catch (Exception e) {
            Log.v("error..?", e.toString());

        }
    }

    /**
     * Hides the cancel-reason panel when it is showing and, in ride mode, restores the Ride title.
     */
    private void manageTitle() {
        if (cancelReasonLayout.getVisibility() == View.VISIBLE) {
            cancelReasonLayout.setVisibility(View.GONE);
            if (rideOrPackage.equalsIgnoreCase(Const.forRide)) {
                txt_tittle_name.setText(getString(R.string.ride));
            }
        }
    }

    /**
     * Detaches and reattaches the fragment found by the given tag, resets the trip flags, then
     * starts the dashboard in a fresh task and finishes the current activity.
     */
    private void refreshPage1() {
        Fragment frg = getFragmentManager().findFragmentByTag("");
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.detach(frg);
        ft.attach(frg);
        ft.commit();
        Intent intent = new Intent(getContext(), DashBoardActivity.class);
        needAllTimeCurrent = true;
        getDriverOfCurrentLocation = false;
        setInCurrentLocation = true;
        firstTimeSetText = false;
        isFirstTimeZoom = false;
        isStartTripRuteDraw = false;
        isStopTripRuteDraw = false;
        isStartTrip = false;
        isNeedToDrawRute = false;
        isNeedToDrawRute_startTrip = false;
        isStripStarted = true;
        isTripStart = false;
        // NEW_TASK with CLEAR_TASK leaves the dashboard as the only activity in its task;
        // NO_HISTORY keeps it off the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Turns a Distance Matrix answer into the trip distance and time shown in the bottom panel,
     * stores them in Const and preferences, and selects Taxi again. Feet become miles with 15
     * decimals: "500 ft" gives about 0.094697. A text such as "1,234 mi" becomes "1234" once the
     * suffix and the comma are removed.
     */
    public void dest(final JSONObject json) {
        String distance = "", timeText = "", displayText = "";
        try {
            JSONArray jsonArray = json.getJSONArray("rows");
            for (int i = 0; i <= jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray array = jsonObject.getJSONArray("elements");
                for (int j = 0; j <= array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    JSONObject distance_obj = object.getJSONObject("distance");
                    distance = distance_obj.getString("text");
                    displayText = distance_obj.getString("text");
                    JSONObject time_obj = object.getJSONObject("duration");
                    timeText = time_obj.getString("text");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String distanceKmText;
        // feet are converted to miles
        if (distance.endsWith("ft")) {
            distance = distance.replace(" ft", "");
            Double d = Double.parseDouble(distance);
            d = d * 0.000189394;
            distanceKmText = String.format("%.15f", d);
        } else {
            distanceKmText = String.valueOf(distance);
        }
        String distanceWithoutMile = distanceKmText.replace(" mi", "");

        Const.DistanceMiles = distanceWithoutMile.replace(",", "");
        Const.DistanceWithoutMile = distanceWithoutMile.replace(",", "");
        Log.e("DistanceWithoutMile", Const.DistanceWithoutMile);
        Const.TIme = timeText;

        // Saved under the "pref" file; onCreateView reads displayText and time back into
        // distanceKm and time.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("distanceKm", distanceKmText);
        editor.putString("time", timeText);
        editor.putString("displayText", displayText);
        editor.apply();
        ll_bottom_layout.setVisibility(View.VISIBLE);
        Utils.dismissProgress();
        // A new destination starts again from Taxi, as its button does.
        taxiButton.callOnClick();

        txt_distance.setText(displayText);
        txt_time.setText(timeText);
    }

    /**
     * Shows a non-cancellable progress dialog and starts the fare and capacity lookup;
     * onResponseWithObj dismisses it when GetVehicleDetail answers.
     */
    private void getInitDataOfVehicleType(getVehicleDetailsFarAndCapacity getVehicleDetailsFarAndCapacity) {
        progressDialogForCapacity = new ProgressDialog(getActivity());

        progressDialogForCapacity.setMessage("Please Wait....");
        progressDialogForCapacity.setCanceledOnTouchOutside(false);
        progressDialogForCapacity.setCancelable(false);
        progressDialogForCapacity.show();
        getVehicleDetailsFarAndCapacity.execute(RideConstants.storeTypeRide);
    }

    /**
     * Sends the cancel with the rider-to-driver distance in metres. If latLng or driverLatLng is
     * missing the measurement throws and 0 is sent. Offline, nothing happens and no message
     * appears.
     */
    private void callCaneclRideService(String reason) {
        if (Utils.isOnline(getActivity())) {
            double distanceMeter;
            try {
                distanceMeter = getDistanceMeter(latLng.latitude + "", latLng.longitude + "", driverLatLng.latitude + "", driverLatLng.longitude + "");
            } catch (Exception e) {
                distanceMeter = 0;
            }

            Utils.showProgress(getActivity());
            new CancelRideOrDelivery(getActivity(), this).execute(distanceMeter + "", reason);
        }

    }

    /**
     * Keeps the full published id list, lets validCarID narrow Const.selectedDriverIds to drivers
     * of carType, and runs the request only when some remain.
     */
    public void callApiOFRequest(String carType) {
        String allDriverIds = Const.selectedDriverIds;
        validCarID(carType);
        RideRequestApi rideRequestApi = new RideRequestApi(getActivity(), this, carType, RideConstants.moduleRide);

        if (!Const.selectedDriverIds.equalsIgnoreCase("")) {
            rideRequestApi.execute();
        }
        // The request has taken the filtered ids; the full list stays paired with the car types.
        Const.selectedDriverIds = allDriverIds;
    }

    // keeps only the drivers whose car type matches the selected one
    private void validCarID(String carType) {
        // Null means no car type list was published; the log just below then throws inside its try
        // and the loop is skipped.
        String carTypeArray[] = null;
        Log.e("Const.selectedDriver", "nothing" + Const.selectedDriverIds);

        String driverIdArray[];
        if (Const.selectedDriverIds != null) {
            driverIdArray = Const.selectedDriverIds.split(",");
        } else {
            driverIdArray = null;
        }

        if (Const.selectedDriverCarType != null) {
            carTypeArray = Const.selectedDriverCarType.split(",");
        }

        String matchingDriverIds = "";
        try {

            Log.e("ConstselectedDriverIds", carTypeArray + "final" + carTypeArray.length);
        } catch (Exception e) {
            Log.e("ExceptionException", e.toString());
        }
        // Ids and car types pair by position. With ids "d1,d2,d3", types "1,3,1" and carType "1",
        // the result is "d1,d3". An empty type list splits into one empty entry, which matches no
        // real car type, so the result stays empty.
        if (carTypeArray != null && carTypeArray.length > 0) {
            for (int i = 0; i < carTypeArray.length; i++) {
                if (carTypeArray[i].equalsIgnoreCase(carType)) {
                    if (matchingDriverIds.equals("")) {

                        matchingDriverIds += driverIdArray[i];
                    } else {
                        matchingDriverIds += "," + driverIdArray[i];
                    }

                }
            }
        }

        Const.selectedDriverIds = matchingDriverIds;
        if (Const.selectedDriverIds.equalsIgnoreCase("")) {
            // An empty result means no driver of that type is nearby; the non-empty text makes the
            // alert name the selected car type.
            displayAlert("Hello Ride Taxi");
        }


    }

    /**
     * Fetches the URL asynchronously and hands a non-null answer to dest; a null answer shows the
     * HTTP status code.
     */
    public void Destination(String url) {
        AQuery aq = new AQuery(getActivity());
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject json, AjaxStatus status) {
                if (json != null) {

                    dest(json);

                } else {
                    Toast.makeText(getActivity(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Geocodes a typed pickup address and uses the first result's location. The point is accepted
     * only when Utils.getCountryName matches Const.countryNameKey; then it becomes the rider point
     * in latLng, Cur_latlng and Const, its address line is stored, and the map recentres with a
     * marker. Otherwise the pickup box is cleared with a message.
     */
    private void afterClickOnCurrentPlace(final String addrss) {
        String url = "https://maps.google.com/maps/api/geocode/json?address=" + addrss + "&Key=" + Const.GOOGLE_MAP_API_KEY;
        Utils.showProgress(getActivity());
        AQuery aq = new AQuery(getActivity());
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (object != null) {
                    try {
                        // Only the first geocoding result is used. A missing result, a parse
                        // failure or a null response asks the rider to try again.
                        JSONObject json = new JSONObject(object.getJSONArray("results").get(0).toString());
                        json = json.getJSONObject("geometry").getJSONObject("location");
                        String lat_ = json.getString("lat");
                        String lon_ = json.getString("lng");
                        Log.e("location-->>", lat_ + "<<>>" + lon_);
                        LatLng latLng = new LatLng(Double.parseDouble(lat_), Double.parseDouble(lon_));
                        if (latLng != null) {
                            String countryName = Utils.getCountryName(context, latLng.latitude, latLng.longitude, false);
                            if (countryName.equalsIgnoreCase(Const.countryNameKey)) {
                                isCurrentLocationSet = true;
                                RideHomeFragment.latLng = new LatLng(latLng.latitude, latLng.longitude);
                                Cur_latlng = RideHomeFragment.latLng.latitude + "," + RideHomeFragment.latLng.longitude;
                                // Stops later GPS fixes from overwriting Const.Current_lat and
                                // Current_lang, so the driver scan measures from the typed pickup.
                                needAllTimeCurrent = false;
                                Const.CurrentLatLang = RideHomeFragment.latLng;
                                Const.ChangedCurrentLocation = latLng;

                                lati = RideHomeFragment.latLng.latitude;
                                lang = RideHomeFragment.latLng.longitude;

                                MarkerOptions markerOptions = new MarkerOptions();
                                markerOptions.position(RideHomeFragment.latLng);
                                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));

                                if (mCurrLocationMarker != null)
                                    mCurrLocationMarker.remove();
                                if (mCurrLocationMarkerAfterLocationClick != null)
                                    mCurrLocationMarkerAfterLocationClick.remove();
                                // Reverse geocoding may throw IOException or find no address; both
                                // leave the stored address name unchanged and the flow continues.
                                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                                List<Address> addresses = null;
                                try {
                                    addresses = geocoder.getFromLocation(latLng.latitude,
                                            latLng.longitude, 1);
                                    String addressLine = addresses.get(0).getAddressLine(0);
                                    Pref.setStringValue(getActivity(), Const.currentAddressName, addressLine);

                                } catch (IOException | IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }
                                // The camera moves first, then zooms to level 15 with an
                                // animation.
                                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(RideHomeFragment.latLng));
                                mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

                                mCurrLocationMarkerAfterLocationClick = mGoogleMap.addMarker(markerOptions);

                                Const.Current_lat = "" + latLng.latitude;
                                Const.Current_lang = "" + latLng.longitude;
                                Log.e("Cur", Const.Current_lat + "-----" + Const.Current_lang + "---All---" + RideHomeFragment.latLng);
                            } else {
                                currentLocationInput.setText("");
                                Toast.makeText(context, "Ride service not available for selected address", Toast.LENGTH_LONG).show();

                            }
                        } else {
                            Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("json1-->>", e.toString());
                        Utils.dismissProgress();
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.dismissProgress();
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Geocodes the chosen destination from MainName, whose spaces were already replaced with %20.
     * The coordinates are stored in Const.DestinationLatLang and lat, lan before the country
     * check. When the country matches, the address line and destination fields are saved and the
     * distance lookup starts after 500 ms; otherwise the destination box is cleared and the bottom
     * panel hidden.
     */
    private void afterClickOnDestinationPlace() {
        final String url = "https://maps.google.com/maps/api/geocode/json?address=" + MainName + "&Key=" + Const.GOOGLE_MAP_API_KEY;

        AQuery aq = new AQuery(getActivity());
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (object != null) {
                    try {
                        JSONObject json = new JSONObject(object.getJSONArray("results").get(0).toString());
                        json = json.getJSONObject("geometry").getJSONObject("location");
                        String lat_ = json.getString("lat");
                        String lon_ = json.getString("lng");
                        Log.e("location-->>", lat_ + "<<>>" + lon_);
                        LatLng destinationLatLng = new LatLng(Double.parseDouble(lat_), Double.parseDouble(lon_));
                        if (destinationLatLng != null) {
                            Const.DestinationLatLang = destinationLatLng;
                            lat = destinationLatLng.latitude;
                            lan = destinationLatLng.longitude;
                            String countryName = Utils.getCountryName(getActivity(), lat, lan, false);

                            String prefCountyName = Const.countryNameKey;
                            Log.e("countryName12", countryName);
                            Log.e("prefCountyName", prefCountyName);

                            if (countryName.equalsIgnoreCase(prefCountyName)) {
                                Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                                List<Address> addresses = null;
                                try {
                                    addresses = geocoder.getFromLocation(destinationLatLng.latitude, destinationLatLng.longitude, 1);
                                    String addressLine = addresses.get(0).getAddressLine(0);
                                    Pref.setStringValue(getActivity(), Const.destinationAddressName, addressLine);

                                } catch (IOException | IndexOutOfBoundsException e) {
                                    e.printStackTrace();
                                }

                                final Double destinationLat = destinationLatLng.latitude;
                                final Double destinationLng = destinationLatLng.longitude;

                                DestnationLatLng = new LatLng(destinationLat, destinationLng);
                                Const.Destination_lat = "" + DestnationLatLng.latitude;
                                Const.Destination_lang = "" + DestnationLatLng.longitude;


                                // The 500 ms delay runs the lookup later on the main thread;
                                // isDestinationSelected is read when it runs, not when it is
                                // posted.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // isDestinationSelected is true after the pickup box is
                                        // filled from GPS or a pickup is chosen from the list, and
                                        // false while the pickup box has focus.
                                        if (isDestinationSelected) {
                                            // Origin is Cur_latlng as "lat,lng" text; destination
                                            // the geocoded point. For Cur_latlng "12.9,77.6" and
                                            // destination 13.0, 77.7 the tail reads
                                            // "12.9,77.6&destinations=13.0,77.7&key=" plus the
                                            // key.
                                            String url = Const.Place_Distance + Cur_latlng + "&destinations="
                                                    + String.valueOf(destinationLat) + "," + String.valueOf(destinationLng) + "&key=" + Const.GOOGLE_MAP_API_KEY;
                                            getDestinationFromGoogle(url);
                                        } else {
                                            Toast.makeText(getActivity(), "Please select current location..", Toast.LENGTH_SHORT).show();

                                        }

                                    }
                                }, 500);
                            } else {
                                atDestination.setText("");
                                ll_bottom_layout.setVisibility(View.GONE);
                                Toast.makeText(getActivity(), "Ride service not available for selected address", Toast.LENGTH_LONG).show();
                                Utils.dismissProgress();
                            }
                        } else {
                            Toast.makeText(getActivity(), "Sorry", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e("json-->>", e.toString());
                        Utils.dismissProgress();
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Utils.dismissProgress();
                    Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An OVER_QUERY_LIMIT status gives a quota message; any other status goes to
     * parseDestinationResponse. Errors thrown while handling are swallowed.
     */
    public void getDestinationFromGoogle(String url) {
        AQuery aq = new AQuery(getActivity());
        aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {
            @Override
            public void callback(String url, JSONObject object, AjaxStatus status) {
                if (object != null) {
                    try {
                        String errorMessage = object.getString("status");
                        if (errorMessage.equalsIgnoreCase("OVER_QUERY_LIMIT")) {
                            Toast.makeText(getActivity(), "You have exceeded your daily request quota for this API", Toast.LENGTH_LONG).show();
                        } else {

                            parseDestinationResponse(object, url);
                        }

                    } catch (Exception e) {
                    }


                } else {
                    Toast.makeText(getContext(), "Error:" + status.getCode(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Same parsing as dest, but an empty rows array triggers another request with the same URL and
     * returns. Feet become miles the same way, while commas are kept: "1,234 mi" becomes "1,234".
     */
    public void parseDestinationResponse(JSONObject json, String url) {
        String distance = "", timeText = "", displayText = "";
        try {
            JSONArray jsonArray = json.getJSONArray("rows");
            if (jsonArray.length() == 0) {
                getDestinationFromGoogle(url);
                return;
            }
            for (int i = 0; i <= jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                JSONArray array = jsonObject.getJSONArray("elements");
                for (int j = 0; j <= array.length(); j++) {
                    JSONObject object = array.getJSONObject(j);
                    JSONObject distance_obj = object.getJSONObject("distance");
                    distance = distance_obj.getString("text");
                    displayText = distance_obj.getString("text");
                    JSONObject time_obj = object.getJSONObject("duration");
                    timeText = time_obj.getString("text");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String distanceKmText;
        // feet are converted to miles
        if (distance.endsWith("ft")) {
            distance = distance.replace(" ft", "");
            Double d = Double.parseDouble(distance);
            d = d * 0.000189394;
            distanceKmText = String.format("%.15f", d);
        } else {
            distanceKmText = String.valueOf(distance);
        }
        String distanceWithoutMile = distanceKmText.replace(" mi", "");
        // Unlike dest, commas stay in the stored distance.
        Const.DistanceMiles = distanceWithoutMile;

        Const.DistanceWithoutMile = distanceWithoutMile;
        Const.TIme = timeText;

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("distanceKm", distanceKmText);
        editor.putString("time", timeText);
        editor.putString("displayText", displayText);
        editor.apply();
        ll_bottom_layout.setVisibility(View.VISIBLE);
        Utils.dismissProgress();
        // A new destination starts again from Taxi, as its button does.
        taxiButton.callOnClick();
        txt_distance.setText(displayText);

        txt_time.setText(timeText);
    }

    /**
     * Nothing happens when fine location is granted. Otherwise the permission dialog opens, after
     * an explanation dialog when the platform says one is due; the answer arrives in
     * onRequestPermissionsResult with MY_PERMISSIONS_REQUEST_LOCATION.
     */
    private void checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION)) {

                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                new AlertDialog.Builder(getActivity())
                        .setTitle("Location Permission Needed")
                        .setMessage("This app needs the Location permission, please accept to use location functionality")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                //Prompt the user once explanation has been shown
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        })
                        .create()
                        .show();


            } else {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }
        }
    }

    /**
     * Handles ride request results. url is compared by reference, so it must be the same Const
     * string instance the API class passes. On success the driver scan stops, the waiting panel
     * shows, and after 500 ms the old driver listener is detached, markers removed and
     * getRequestData starts tracking.
     */
    @Override
    public void onResponse(String url, Const.API_RESULT result, Object object) {
        Utils.dismissProgress();
        if (progressRequestRide != null) {
            progressRequestRide.dismiss();
        }

        if (url == Const.Ride_Request && result == Const.API_RESULT.SUCCESS) {
            if (user_listener != null)
                users.removeEventListener(user_listener);
            // UserDetail_a was set when the scan started; its listener is detached so drivers are
            // no longer drawn while waiting.
            UserDetail_a.removeEventListener(userdetails_a);
            ll_bottom_layout.setVisibility(View.GONE);
            ll_progress.setVisibility(View.VISIBLE);
            rl_top_layout.setVisibility(View.GONE);

            Handler handlerForRefreshScreen = new Handler();
            handlerForRefreshScreen.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (UserDetail != null) {
                        if (userdetails != null) {
                            UserDetail.removeEventListener(userdetails);
                        }
                    }
                    isNeedToShowMarker = false;
                    if (mCurrLocationMarker != null) {
                        mCurrLocationMarker.remove();
                    }
                    if (driverMarkers != null) {
                        driverMarkers.remove();
                    }
                    getRequestData();

                }
            }, 500);

        } else if (url == Const.Ride_Request && result == Const.API_RESULT.FAIL) {
            Toast.makeText(getActivity(), getString(R.string.error_server_not_responding), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Handles the cancel reason list, the cancel result and the vehicle details, each matched by
     * reference on url and by result. A reason list rebuilds cancelReasonList and a new adapter; a
     * successful cancel resets driver flags on Firebase, removes this rider's request node, and
     * returns the screen and flags to choosing.
     */
    @Override
    public void onResponseWithObj(String url, Const.API_RESULT result, JSONObject jsonObject) {
        if (url == Const.cancelReasonList && result == Const.API_RESULT.SUCCESS) {
            try {
                Utils.dismissProgress();
                cancelReasonList = new ArrayList<>();
                JSONArray jArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jArray.length(); i++) {
                    MyData myData = new MyData();
                    JSONObject responsedata = new JSONObject(jArray.get(i).toString());
                    myData.setReason_detail(responsedata.getString("reason_detail"));
                    myData.setReason_id(responsedata.getString("reason_id"));
                    cancelReasonList.add(myData);
                }
                cancelReasonAdapter = new AdpOfCancelReason();
                cancelReasonListView.setAdapter(cancelReasonAdapter);
            } catch (Exception e) {
                Log.e("error-->>16", e.toString());
            }


        } else if (url == Const.cancelReasonList && result == Const.API_RESULT.FAIL) {
            Utils.dismissProgress();
        } else if (url == Const.cancelRideOrDelivery && result == Const.API_RESULT.FAIL) {
            Utils.dismissProgress();
        } else if (url == Const.cancelRideOrDelivery && result == Const.API_RESULT.SUCCESS) {
            try {
                Utils.dismissProgress();

                Toast.makeText(getActivity(), getString(R.string.rideCancelSuccessfully), Toast.LENGTH_LONG).show();
                // Each call writes "0" to one driver field through AbaseActivity before the
                // request node is removed.
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.available, "0");
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.isModule, "0");
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusUser, "0");
                AbaseActivity.updateDriverDataOnFirebase(getActivity(), FirebaseKey.lastRunningStatusDriver, "0");
                // Removing the request is seen by this class's RideRequest listeners, which also
                // reset parts of the screen.
                AbaseActivity.databaseReferenceRideRequest.child(Pref.getStringValue(getActivity(), Const.myRequestKey, "")).removeValue();
                rideCancelFlag = 1;
                cancelReasonLayout.setVisibility(View.GONE);
                driver_detail.setVisibility(View.GONE);
                rl_top_layout.setVisibility(View.VISIBLE);
                currentLocationInput.setText(Const.UserCuttrntLocation);
                atDestination.setText("");

                needAllTimeCurrent = true;
                getDriverOfCurrentLocation = false;
                setInCurrentLocation = true;
                firstTimeSetText = false;
                isFirstTimeZoom = false;
                isStartTripRuteDraw = false;
                isStopTripRuteDraw = false;
                isStartTrip = false;
                isNeedToDrawRute = false;
                isNeedToDrawRute_startTrip = false;
                isStripStarted = true;
                isTripStart = false;


            } catch (Exception e) {

            }
        } else if (url == Const.cancelRideOrDelivery && result == Const.API_RESULT.FAIL) {
            Utils.dismissProgress();
        }

        // Fare and capacity come from the response's vehicle_fare and vehicle_capacity; a failure
        // disables the request button.
        if (url == Const.GetVehicleDetail && result == Const.API_RESULT.SUCCESS) {
            progressDialogForCapacity.dismiss();
            if (jsonObject != null) {
                try {
                    txt_fare.setText(jsonObject.getString("vehicle_fare"));
                    txt_capacity.setText(jsonObject.getString("vehicle_capacity"));

                } catch (Exception e) {

                }
            }
        } else if (url == Const.GetVehicleDetail && result == Const.API_RESULT.FAIL) {
            Toast.makeText(getActivity(), "There is some server issue for get vehicle details", Toast.LENGTH_SHORT).show();
            txt_request_ride.setEnabled(false);

        }

        // The progress dialog is dismissed after every response, including those for other URLs.
        if (progressDialogForCapacity != null) {
            progressDialogForCapacity.dismiss();
        }
    }

    /**
     * Hides the cancel-reason panel and restores the title when it is showing.
     */
    @Override
    public void onBackPressed() {
        if (cancelReasonLayout.getVisibility() == View.VISIBLE) {
            manageTitle();
        } else {
            cancelReasonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a client with the location API and connects; the connection is asynchronous, and
     * onConnected then asks for updates.
     */
    protected synchronized void connectGoogleApi() {
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * Only MY_PERMISSIONS_REQUEST_LOCATION is handled. A grant connects the client if none exists
     * and enables the map's location layer; a refusal or an empty result shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted, yay! Do the
                    // location-related task you need to do.
                    if (ContextCompat.checkSelfPermission(getActivity(),
                            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

                        if (googleApiClient == null) {
                            connectGoogleApi();
                        }
                        mGoogleMap.setMyLocationEnabled(true);
                    }

                } else {

                    // permission denied, boo! Disable the
                    // functionality that depends on this permission.
                    Toast.makeText(getActivity(), "permission denied", Toast.LENGTH_LONG).show();
                }
                return;
            }
        }
    }

    /**
     * Builds the screen in this order: Firebase and the Places client, resets destroyedState and
     * rideCancelFlag, warns when location services are off, inflates and binds the views, wires
     * the car, request, cancel and search controls, asks for the map, watches RideRequest
     * removals, and after 2500 ms starts the main RideRequest listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FirebaseApp.initializeApp(getActivity());
        mGoogleApiClientForGetLatLongFromAddress = new GoogleApiClient
                .Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        destroyedState = 0;
        rideCancelFlag = 0;
        // A new shared alert dialog for this view, reused by displayAlert.
        alertDialog = new Dialog(getActivity());

        rideOrPackage = Pref.getStringValue(getActivity(), Const.rideOrPackage, "");
        LocationManager_check locationManager = new LocationManager_check(getActivity());
        boolean isLocationServiceOnOff = locationManager.isLocationServiceAvailable();
        if (!isLocationServiceOnOff) {
            locationManager.createLocationServiceError(getActivity());
        }

        View v = inflater.inflate(R.layout.activity_ride_home, container, false);

        super.onCreate(savedInstanceState);
        ButterKnife.bind(v);
        Const.countrCode = Pref.getStringValue(getActivity(), Const.countrCodeKey, "");
        Utils.applyFontFace(getActivity(), v);

        // Only removals act: any removed request resets the one-shot location flags, and removal
        // of Const.rideRequest also resets the screen and trip flags to choosing again.
        FirebaseDatabase.getInstance().getReference("RideRequest").addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
                String key = dataSnapshot.getKey();
                Log.e("datest", "" + Const.rideRequest);
                needAllTimeCurrent = true;
                getDriverOfCurrentLocation = false;
                setInCurrentLocation = true;
                firstTimeSetText = false;
                isFirstTimeZoom = false;
                if (key.equals(Const.rideRequest)) {

                    Log.e("datest", "same");
                    rideCancelFlag = 1;
                    driver_detail.setVisibility(View.GONE);
                    atDestination.setText("");
                    currentLocationInput.setText(Const.UserCuttrntLocation);
                    needAllTimeCurrent = true;
                    isSetLocationFromAutoComplete = false;
                    getDriverOfCurrentLocation = false;
                    setInCurrentLocation = true;
                    firstTimeSetText = false;
                    isFirstTimeZoom = false;
                    isStartTripRuteDraw = false;
                    isStopTripRuteDraw = false;
                    isStartTrip = false;
                    isNeedToDrawRute = false;
                    isNeedToDrawRute_startTrip = false;
                    isStripStarted = true;
                    isTripStart = false;
                } else {
                    Log.e("datest", "no save");
                }

            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        txt_request_ride = (TextView) v.findViewById(R.id.txt_request_ride);
        bottomProgressBar = (RelativeLayout) v.findViewById(R.id.bottomProgressBar);
        headerLayout = (LinearLayout) v.findViewById(R.id.ll_header);
        progressLayout = (LinearLayout) v.findViewById(R.id.ll_prg);

        layFrame_a = (FrameLayout) v.findViewById(R.id.layFrame);
        SharedPreferences sp = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // Restores the last distance and time saved by dest or parseDestinationResponse.
        distanceKm = sp.getString("displayText", "");
        time = sp.getString("time", "");

        txt_capacity = (TextView) v.findViewById(R.id.txt_capacity);
        txt_fare = (TextView) v.findViewById(R.id.txt_fare);
        txt_distance = (TextView) v.findViewById(R.id.txt_distance);
        txt_time = (TextView) v.findViewById(R.id.txt_time);

        taxiButton = (Button) v.findViewById(R.id.helloridetexi);
        standardButton = (Button) v.findViewById(R.id.helloridestandard);
        premiumButton = (Button) v.findViewById(R.id.helloridepremium);
        luxuryButton = (Button) v.findViewById(R.id.hellorideluxury);

        // first time set selected  car type on texi button
        selectedCarTypeName = taxiButton.getText().toString();


        // Each car button stores its name for alerts and its RideConstants code for the request,
        // highlights itself, and fetches that type's fare and capacity.
        taxiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCarTypeName = taxiButton.getText().toString();
                selectedCarType = RideConstants.carTypeSmall;
                Log.e("selectedCarType3", RideConstants.carTypeSmall);
                selectedCarTypeButtonBack(taxiButton);
                getInitDataOfVehicleType(new getVehicleDetailsFarAndCapacity(getActivity(), RideHomeFragment.this, RideConstants.carTypeSmall));

            }
        });

        standardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("selectedCarType2", RideConstants.carTypeMediam);
                selectedCarTypeName = standardButton.getText().toString();
                selectedCarType = RideConstants.carTypeMediam;
                selectedCarTypeButtonBack(standardButton);
                getInitDataOfVehicleType(new getVehicleDetailsFarAndCapacity(getActivity(), RideHomeFragment.this, RideConstants.carTypeMediam));

            }
        });

        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCarTypeName = premiumButton.getText().toString();
                selectedCarType = RideConstants.carTypeLarge;
                Log.e("selectedCarType1", RideConstants.carTypeLarge);
                selectedCarTypeButtonBack(premiumButton);
                getInitDataOfVehicleType(new getVehicleDetailsFarAndCapacity(getActivity(), RideHomeFragment.this, RideConstants.carTypeLarge));
            }
        });

        luxuryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCarTypeName = luxuryButton.getText().toString();
                selectedCarType = RideConstants.carTypeLuxury;
                Log.e("selectedCarType", RideConstants.carTypeLuxury);
                selectedCarTypeButtonBack(luxuryButton);
                getInitDataOfVehicleType(new getVehicleDetailsFarAndCapacity(getActivity(), RideHomeFragment.this, RideConstants.carTypeLuxury));
            }
        });

        // Requests a ride for the car type selected most recently, Taxi's code by default after a
        // destination is chosen.
        txt_request_ride.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callApiOFRequest(selectedCarType);
            }
        });


        ll_botom_layout = (LinearLayout) v.findViewById(R.id.ll_botom_layout);


        et_first_name = (EditText) v.findViewById(R.id.et_first_name);
        et_last_name = (EditText) v.findViewById(R.id.et_last_name);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        btn_request_delivery = (TextView) v.findViewById(R.id.btn_request_delivery);

        currentLocationInput = (AutoCompleteTextView) v.findViewById(R.id.at_current_location);


        atDestination = (AutoCompleteTextView) v.findViewById(R.id.at_destination);
        rl_top_layout = (RelativeLayout) v.findViewById(R.id.rl_top_layout);
        rl_top = (RelativeLayout) v.findViewById(R.id.rl_top);
        preferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);
        // The map arrives later through onMapReady; until then mGoogleMap is null.
        SupportMapFragment mapFrag = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFrag.getMapAsync(this);

        ll_progress = (LinearLayout) v.findViewById(R.id.ll_progress);
        driver_detail = (LinearLayout) v.findViewById(R.id.driver_detail);
        ll_ride_tracking = (LinearLayout) v.findViewById(R.id.ll_ride_tracking);
        layFrame = (FrameLayout) v.findViewById(R.id.layFrames);
        ll_bottom_layout = (LinearLayout) v.findViewById(R.id.ll_bottom_layout);

        currentLocationLayout = (RelativeLayout) v.findViewById(R.id.ll_current_location);


        ll_destination = (LinearLayout) v.findViewById(R.id.ll_destination);
        ll_help = (LinearLayout) v.findViewById(R.id.ll_help);
        txt_main_name = (TextView) v.findViewById(R.id.txt_main_name);
        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

        backButton = (ImageButton) v.findViewById(R.id.textViewBack);
        secondImage = (ImageView) v.findViewById(R.id.scnd_ig);

        txt_estimatedTime = (TextView) v.findViewById(R.id.txt_estimatedTime);
        txt_milesAwayFromDestination = (TextView) v.findViewById(R.id.txt_milesAwayFromDestination);

        cancelRideText = (TextView) v.findViewById(R.id.tvCancelRide);
        cancelReasonListView = (ListView) v.findViewById(R.id.lvCancelReasonList);
        doneCancelReasonButton = (Button) v.findViewById(R.id.btnDoneCancelReason);
        cancelReasonLayout = (RelativeLayout) v.findViewById(R.id.layCancelReason);
        backImage = (ImageView) v.findViewById(R.id.ib_back);
        // Same behaviour as onBackPressed: hides the cancel-reason panel when it is showing.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelReasonLayout.getVisibility() == View.VISIBLE) {
                    manageTitle();
                } else {
                    cancelReasonLayout.setVisibility(View.GONE);
                }

            }
        });

        cancelRideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog();
            }
        });

        // A reason must be chosen; the one equal to the "other" string resource asks for free
        // text, the rest cancel with the reason's text.
        doneCancelReasonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedCancelReason == null) {
                    Toast.makeText(getActivity(), getString(R.string.pleaseSelectCancelReason), Toast.LENGTH_LONG).show();
                } else {
                    if (selectedCancelReason.getReason_detail().equalsIgnoreCase(getString(R.string.other))) {
                        askReasonDialog();
                    } else {
                        callCaneclRideService(selectedCancelReason.getReason_detail());
                    }

                }
            }
        });

        tabLayout = (TabLayout) v.findViewById(R.id.tab_layout);

        // The four car tabs are added only in ride mode.
        if (Pref.getStringValue(getActivity(), Const.rideOrPackage, "").equalsIgnoreCase(Const.forRide)) {
            txt_main_name.setText("Ride");
            tabLayout.addTab(tabLayout.newTab().setText(R.string.HelloRideTaxi));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.HelloRideStandard));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.HelloRidePremium));
            tabLayout.addTab(tabLayout.newTab().setText(R.string.HelloRideLuxury));
        }

        // After 2500 ms a listener on the whole RideRequest node decides the screen's mode: if
        // this rider's request key exists it follows that request to its driver, otherwise it
        // scans UserDetail for nearby free drivers. The pair is recorded for bulk removal.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                users = FirebaseDatabase.getInstance().getReference().child("RideRequest");
                user_listener = new ValueEventListener() {

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }

                    @Override
                    public void onDataChange(final DataSnapshot dataSnapshot) {
                        if (destroyedState == 1) {

                        } else {
                            Log.e("user_listener", "" + user_listener);
                            childDataSnapshot_main = dataSnapshot;
                            try {
                                // The key defaults to "tmp" when none is stored.
                                final String requestKey = Pref.getStringValue(getActivity(), Const.myRequestKey, "tmp");

                                // dataExists becomes true when the key child exists and false only
                                // when RideRequest has no children; when other requests exist but
                                // not this one, it keeps its previous value.
                                if (dataSnapshot.exists()) {
                                    if (dataSnapshot.child(requestKey).exists()) {
                                        dataExists = true;
                                    }
                                } else {
                                    dataExists = false;
                                }

                                if (dataExists) {
                                    // The listener of an earlier change is replaced, not added to.
                                    if (databaseReference_dataExists != null && databasereferencedataexists != null)
                                        databaseReference_dataExists.removeEventListener(databasereferencedataexists);
                                    // Each change replaces the request listener and attaches a new
                                    // one on this rider's request.
                                    databaseReference_dataExists = FirebaseDatabase.getInstance().getReference("/RideRequest/" + requestKey);

                                    databasereferencedataexists = new ValueEventListener() {
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                            Log.d("Log", "Read failed");
                                        }

                                        @Override
                                        public void onDataChange(DataSnapshot dataSnapshot) {
                                            if (destroyedState == 1) {

                                            } else {
                                                try {
                                                    RequestData requestData = dataSnapshot.getValue(RequestData.class);
                                                    Log.e("databasereferencedataex", "" + databasereferencedataexists);
                                                    try {
                                                        if (mCurrLocationMarker != null)
                                                            mCurrLocationMarker.remove();
                                                        // This marker uses Const.CurrentLatLang and is
                                                        // replaced a few lines on by one at latLng.
                                                        mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                                                .position(Const.CurrentLatLang)
                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)));
                                                        ll_progress.setVisibility(View.VISIBLE);
                                                        rl_top_layout.setVisibility(View.GONE);
                                                        ll_bottom_layout.setVisibility(View.GONE);
                                                        String current_position_lat = requestData.getCurrent_location_latitiude();
                                                        String current_position_lang = requestData.getCurrent_location_longitude();
                                                        // The request's pickup becomes latLngSendingReq for
                                                        // getDriverDetail; a missing coordinate throws and
                                                        // the catch skips this update.
                                                        latLngSendingReq = new LatLng(Double.parseDouble(current_position_lat), Double.parseDouble(current_position_lang));
                                                        if (mCurrLocationMarker != null)
                                                            mCurrLocationMarker.remove();
                                                        mCurrLocationMarker = mGoogleMap.addMarker(new MarkerOptions()
                                                                .position(latLng)
                                                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)));

                                                        String destination_location_latitude = requestData.getDestination_location_latitude();
                                                        String destination_location_longitude = requestData.getDestination_location_longitude();
                                                        String driver_id = requestData.getDriver_id();
                                                        lat = Double.parseDouble(destination_location_latitude);
                                                        lan = Double.parseDouble(destination_location_longitude);
                                                        if (isStartTrip) {
                                                            isStartTripRuteDraw = false;
                                                        } else {
                                                            isStopTripRuteDraw = false;
                                                        }
                                                        getDriverDetail(driver_id);


                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                } catch (Exception e) {
                                                    Log.e("error-->>6", e.toString());
                                                }
                                            }
                                        }
                                    };
                                    databaseReference_dataExists.addValueEventListener(databasereferencedataexists);
                                } else {
                                    // Returning to choosing: the marker map is emptied and the
                                    // one-shot location flags reset so the next fix recentres and
                                    // refills the pickup.
                                    hashMapDriverMarker.clear();
                                    needAllTimeCurrent = true;
                                    getDriverOfCurrentLocation = false;
                                    setInCurrentLocation = true;
                                    firstTimeSetText = false;
                                    isFirstTimeZoom = false;
                                    firstTimeSetText = false;
                                    ll_progress.setVisibility(View.GONE);
                                    rl_top_layout.setVisibility(View.VISIBLE);

                                    // Same scan as in getRequestData with differences: one
                                    // combined eligibility test, a car icon for every driver type,
                                    // driver values kept in instance fields, and the ids published
                                    // after 500 ms instead of 1500.
                                    UserDetail_a = FirebaseDatabase.getInstance().getReference("/UserDetail");
                                    userdetails_a = new ValueEventListener() {
                                        @Override
                                        public void onCancelled(DatabaseError databaseError) {
                                        }

                                        @Override
                                        public void onDataChange(final DataSnapshot dataSnapshot) {
                                            if (destroyedState == 1) {

                                            } else {
                                                Log.v("datata", dataSnapshot.toString());

                                                Log.v("userdetails_a", "" + userdetails_a);
                                                try {
                                                    String currentRideKey = Pref.getStringValue(getActivity(), Const.myRequestKey, "tmp");
                                                    Log.e("currentRideKey", currentRideKey);
                                                    driverIds = "";
                                                    driverCarType = "";
                                                    Utils.dismissProgress();


                                                    Iterator<DataSnapshot> items = dataSnapshot.getChildren().iterator();

                                                    String selectedDriver = "";
                                                    while (items.hasNext()) {
                                                        DataSnapshot item = items.next();
                                                        RequestData requestData = item.getValue(RequestData.class);

                                                        String dirver_lat = item.child("latitude").getValue(String.class);
                                                        String dirver_long = item.child("longitude").getValue(String.class);
                                                        String driver_id = item.child("driver_id").getValue(String.class);
                                                        String available = item.child("available").getValue(String.class);
                                                        String lastRunningStatusDriver = item.child("lastRunningStatusDriver").getValue(String.class);
                                                        driverStatus = item.child("driver_status").getValue(String.class);
                                                        driverRotation = item.child("rotation").getValue(String.class);
                                                        String car_type = item.child("car_type").getValue(String.class);
                                                        String driver_type = item.child("driver_type").getValue(String.class);
                                                        String islogin = item.child("islogin").getValue(String.class);
                                                        String driver_phone = item.child("driver_phone").getValue(String.class);

                                                        // Kilometres from the published rider point to the
                                                        // driver; 15 km is the limit, as in the other scan.
                                                        distance = getDistanceKm(Const.Current_lat, Const.Current_lang, dirver_lat, dirver_long);

                                                        driverPosition = new LatLng(Double.valueOf(dirver_lat), Double.valueOf(dirver_long));
                                                        driverRotationValue = Float.parseFloat(driverRotation);
                                                        // childDataSnapshot_main is the RideRequest snapshot
                                                        // saved by the outer listener; if this rider's
                                                        // request is in it, the scan stops and the ids
                                                        // gathered so far are published.
                                                        if (childDataSnapshot_main.child(currentRideKey).exists()) {
                                                            break;
                                                        }

                                                        String availableOrNot;
                                                        if (distance <= 15 && available != null && driverStatus != null && lastRunningStatusDriver != null
                                                                && available.equalsIgnoreCase(RideConstants.ststusFree)
                                                                && driverStatus.equalsIgnoreCase(RideConstants.driverOnline)
                                                                && lastRunningStatusDriver.equalsIgnoreCase(RideConstants.lastRunningStatusDriverFree)
                                                                && RideConstants.isLogin.equalsIgnoreCase(islogin)) {

                                                            availableOrNot = "true";
                                                            availableOrNotDriver = "1";

                                                            if (childDataSnapshot_main.child(requestKey).exists()) {
                                                                return;
                                                            }
                                                            if (hashMapDriverMarker.containsKey(driver_id)) {
                                                                Marker marker = hashMapDriverMarker.get(driver_id);
                                                                if (marker != null) {
                                                                    marker.setRotation(driverRotationValue);
                                                                    marker.setPosition(driverPosition);
                                                                }
                                                            } else {
                                                                driverMarkers = mGoogleMap.addMarker(new MarkerOptions()
                                                                        .position(driverPosition)
                                                                        .rotation(driverRotationValue)
                                                                        .title("Driver")
                                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker)));

                                                                hashMapDriverMarker.put(driver_id, driverMarkers);
                                                            }

                                                            if (driver_id != null) {
                                                                selectedDriver = selectedDriver + "," + driver_id;
                                                                driverIds = driverIds + "," + driver_id;
                                                                driverCarType = driverCarType + "," + car_type;
                                                            }
                                                        } else {
                                                            availableOrNot = "false";
                                                        }
                                                        // Every scanned driver records whether it qualified,
                                                        // so the loop below can remove markers of drivers
                                                        // that stopped qualifying.
                                                        hashMapValidDriverMarker.put(driver_id, availableOrNot);
                                                    }
                                                    Log.e("driverIds1", driverIds);

                                                    if (childDataSnapshot_main.child(currentRideKey).exists()) {
                                                    } else {
                                                        Iterator<Map.Entry<String, String>> it = hashMapValidDriverMarker.entrySet().iterator();
                                                        while (it.hasNext()) {
                                                            Map.Entry<String, String> pair = it.next();
                                                            System.out.println(pair.getKey() + " = " + pair.getValue());
                                                            if (hashMapDriverMarker.containsKey(pair.getKey())) {
                                                                if (pair.getValue().equalsIgnoreCase("false")) {
                                                                    hashMapDriverMarker.get(pair.getKey()).remove();
                                                                    hashMapDriverMarker.remove(pair.getKey());
                                                                }
                                                            }
                                                            it.remove();
                                                        }

                                                    }
                                                    // Publishes "d1,d2" from ",d1,d2" after 500 ms, or
                                                    // empty strings when no driver qualified.
                                                    Handler handler = new Handler();
                                                    handler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Const.selectedDriverIds = "";
                                                            Const.selectedDriverCarType = "";
                                                            if (driverIds.startsWith(",")) {
                                                                Log.e("driverIds", driverIds);
                                                                Const.selectedDriverIds = driverIds.substring(1);
                                                                Const.selectedDriverCarType = driverCarType.substring(1);
                                                                Log.e("driverIds2", Const.selectedDriverIds);
                                                            }
                                                        }
                                                    }, 500);

                                                } catch (Exception e) {
                                                    Log.e("error-->>7", e.toString());
                                                }
                                            }
                                        }
                                    };

                                    UserDetail_a.addValueEventListener(userdetails_a);
                                }
                            } catch (NullPointerException e) {
                                Log.e("error:", e.toString());
                            }
                        }
                    }
                };
                users.addValueEventListener(user_listener);
                listnerHashMap.put(users, user_listener);
            }
        }, 2500);


        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        viewPager = (ViewPager) v.findViewById(R.id.pager);


        img_driver = (ImageView) v.findViewById(R.id.img_driver);
        ic_call = (ImageView) v.findViewById(R.id.ic_call);
        txt_driver_name = (TextView) v.findViewById(R.id.txt_driver_name);
        txt_car_name = (TextView) v.findViewById(R.id.txt_car_name);
        txt_car_color = (TextView) v.findViewById(R.id.txt_car_color);

        // Tapping the pickup box clears both boxes and hides the fare panel until a new
        // destination is chosen.
        currentLocationInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentLocationInput.setText("");
                atDestination.setText("");
                ll_bottom_layout.setVisibility(View.GONE);
            }
        });
        Utils.addActivities("RideHomeFragment", getActivity());

        // Both boxes show place suggestions; the item handlers read the chosen entry from
        // Const.placeList by position, so that list must match the dropdown.
        atDestination.setAdapter(new AdpOfDesinationAddress(getActivity(), R.layout.autocomplete_list_item, android.R.id.text1));

        currentLocationInput.setAdapter(new PlacesAutoCompleteAdapterForCurrent(getActivity(), R.layout.autocomplete_list_item, android.R.id.text1));
        // Gaining focus clears both boxes and marks the pickup as not chosen, so a delayed
        // distance lookup asks for a pickup instead of running.
        currentLocationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    isDestinationSelected = false;
                    currentLocationInput.setText("");
                    atDestination.setText("");
                    ll_bottom_layout.setVisibility(View.GONE);
                }
            }
        });
        currentLocationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The destination box stays disabled while the pickup box is empty.
                if (currentLocationInput.getText().toString().equalsIgnoreCase("")) {
                    atDestination.setEnabled(false);
                } else {
                    atDestination.setEnabled(true);
                }

            }
        });

        // Clears the published drivers so a stale list is not used. A pick equal to the GPS
        // address reuses latLng directly; any other address is geocoded and sets
        // isSetLocationFromAutoComplete so GPS fixes keep its marker.
        currentLocationInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                Const.selectedDriverIds = "";
                Const.selectedDriverCarType = "";
                Utils.hideKeyBoardFromView(getActivity());
                changeedCurrentLocatio = Const.placeList.get(i).getDescription();
                Log.e("changeedCurrentLocatio", changeedCurrentLocatio);
                isDestinationSelected = true;
                getDriverOfCurrentLocation = true;
                isCurrentLocationSet = true;
                if (changeedCurrentLocatio.equalsIgnoreCase(Const.UserCuttrntLocation)) {
                    // With the GPS point chosen, isCurrentLocationSet is false, so a later
                    // destination pick stores the GPS address name.
                    isCurrentLocationSet = false;
                    LatLng location = new LatLng(latLng.latitude, latLng.longitude);
                    if (location != null) {
                        RideHomeFragment.latLng = new LatLng(location.latitude, location.longitude);
                        Cur_latlng = RideHomeFragment.latLng.latitude + "," + RideHomeFragment.latLng.longitude;
                        Const.CurrentLatLang = RideHomeFragment.latLng;

                        lati = RideHomeFragment.latLng.latitude;
                        lang = RideHomeFragment.latLng.longitude;
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(RideHomeFragment.latLng);
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));

                        if (mCurrLocationMarker != null)
                            mCurrLocationMarker.remove();
                        if (mCurrLocationMarkerAfterLocationClick != null)
                            mCurrLocationMarkerAfterLocationClick.remove();

                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(RideHomeFragment.latLng));
                        mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

                        mCurrLocationMarkerAfterLocationClick = mGoogleMap.addMarker(markerOptions);

                        Const.Current_lat = "" + location.latitude;
                        Const.Current_lang = "" + location.longitude;
                        Utils.dismissProgress();
                        Log.v("Curlatlonggg", Const.Current_lat + "-----" + Const.Current_lang + "---All---" + RideHomeFragment.latLng);
                    } else {
                        Toast.makeText(getActivity(), "Please try again", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    isSetLocationFromAutoComplete = true;
                    afterClickOnCurrentPlace(changeedCurrentLocatio);
                }
            }
        });

        // Needs a pickup first. It stores the current address name when the pickup came from GPS,
        // takes the chosen destination text, replaces spaces with %20 ("Main St" becomes
        // "Main%20St") and geocodes it.
        atDestination.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (currentLocationInput.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(getActivity(), "Please enter your location", Toast.LENGTH_LONG).show();
                } else {
                    if (!isCurrentLocationSet) {
                        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
                        List<Address> addresses = null;
                        try {
                            addresses = geocoder.getFromLocation(latLng.latitude,
                                    latLng.longitude, 1);
                            String addressLine = addresses.get(0).getAddressLine(0);
                            Pref.setStringValue(getActivity(), Const.currentAddressName, addressLine);

                        } catch (IOException | IndexOutOfBoundsException e) {
                            e.printStackTrace();
                        }
                    }
                    Utils.hideKeyBoardFromView(getActivity());
                    MainName = Const.placeList.get(i).getDescription();
                    Const.PlaceId = Const.placeList.get(i).getPlace_id();
                    Const.DestinationAddress = MainName;
                    MainName = MainName.replace(" ", "%20");
                    Utils.showProgress(getActivity());
                    afterClickOnDestinationPlace();
                }
            }
        });

        // After 100 ms the phone is read from the latest driver data and the dialer opens; with no
        // driver data yet, the read throws.
        ic_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        driverPhone = driverDataFirebase.getDriver_phone();
                        makeCall(getActivity(), driverPhone);
                    }
                }, 100);
            }
        });


        // Restores the GPS address as pickup and resets the one-shot flags, so the next fix
        // recentres and writes the GPS point back; the published drivers are cleared until the
        // next scan.
        secondImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                currentLocationInput.setText(Const.UserCuttrntLocation);
                needAllTimeCurrent = true;
                getDriverOfCurrentLocation = false;
                setInCurrentLocation = true;
                firstTimeSetText = false;
                isFirstTimeZoom = false;
                Const.selectedDriverIds = "";
                Const.selectedDriverCarType = "";

            }
        });


        // Notifications are routed by their "screen" field: a cancel reloads the fragment, and a
        // no-driver notice shows its "alert" text in a dialog.
        Const.setNotificationComingData(new NotificationComing() {
            @Override
            public void onNotificationCome(JSONObject jsonObject) {
                if (jsonObject != null) {
                    try {
                        if (jsonObject.getString("screen").equalsIgnoreCase(Const.notificationRideCancel)) {
                            refreshPage(RideHomeFragment.this);
                        } else if (jsonObject.getString("screen").equalsIgnoreCase(Const.notificationWhileNoDriverAccept)) {
                            displayAlertWhileNoDriverAcceptRequest(jsonObject.getString("alert"));
                        }
                    } catch (Exception e) {
                        Log.e("errorInterface-->>", e.toString());
                    }
                }
            }
        });

        return v;
    }

    /**
     * Asks for a free-text reason; empty text shows a prompt and leaves the dialog open, any other
     * text sends the cancel and closes it.
     */
    public void askReasonDialog() {
        try {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            dialog.setContentView(R.layout.cancel_dialog_for_ask_reason);
            LinearLayout lay = (LinearLayout) dialog.findViewById(R.id.layBack);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            // Dialog width is the display width less 100 pixels.
            int width = display.getWidth();
            ViewGroup.LayoutParams para = lay.getLayoutParams();

            para.width = width - 100;
            lay.setLayoutParams(para);
            final EditText cancel_reason = (EditText) dialog.findViewById(R.id.etCancelReason);
            TextView doneText = (TextView) dialog.findViewById(R.id.tvDone);
            doneText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String cancelReason = cancel_reason.getText().toString();
                    if (cancelReason.equalsIgnoreCase("")) {
                        Toast.makeText(getActivity(), getString(R.string.pleaseEnterCancelReason), Toast.LENGTH_LONG).show();
                    } else {
                        callCaneclRideService(cancelReason);
                        dialog.dismiss();
                    }

                }
            });
            dialog.show();
        } catch (Exception e) {
            Log.e("error-->>5", e.toString());
        }
    }

    /**
     * Resets all four buttons to the plain background and grey text, then highlights the given
     * one, so exactly one button looks selected.
     */
    private void selectedCarTypeButtonBack(Button button) {
        luxuryButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_four_no_tab));
        premiumButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_four_no_tab));
        standardButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_four_no_tab));
        taxiButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_four_no_tab));
        luxuryButton.setTextColor(getResources().getColor(R.color.gray));
        premiumButton.setTextColor(getResources().getColor(R.color.gray));
        standardButton.setTextColor(getResources().getColor(R.color.gray));
        taxiButton.setTextColor(getResources().getColor(R.color.gray));
        button.setBackgroundDrawable(getResources().getDrawable(R.drawable.menu_four_tab));
        button.setTextColor(getResources().getColor(R.color.colorPrimaryDark));

    }


    /**
     * Stops location updates when a client exists and resets the one-shot flags, so after resume
     * the map recentres and the pickup box refills.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (googleApiClient != null) {
            needAllTimeCurrent = true;
            getDriverOfCurrentLocation = false;
            setInCurrentLocation = true;
            firstTimeSetText = false;
            isFirstTimeZoom = false;
            try {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            } catch (Exception e) {
                Log.e("error-->>267", e.toString());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onPause stopped the location updates; a client that is still connected asks for them again.
        if (googleApiClient != null && googleApiClient.isConnected()) {
            onConnected(null);
        }

    }

    /**
     * Marks the fragment destroyed first so late Firebase callbacks do nothing, cancels the
     * refresh timer, then detaches the recorded and field-held listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyedState = 1;
        if (timerForRefresh != null) {
            timerForRefresh.removeCallbacksAndMessages(null);
            timerForRefresh = null;
        }
        if (listnerHashMap != null) {
            removeValueEventListenerMulty(listnerHashMap);
        }
        if (UserDetail != null) {
            if (userdetails != null) {
                UserDetail.removeEventListener(userdetails);
            }
        }
        if (users_currentTime != null) {
            if (user_currenttime != null) {
                users_currentTime.removeEventListener(user_currenttime);
            }
        }
        if (databaseReference_check != null) {
            if (databaseReferncecheck != null) {
                databaseReference_check.removeEventListener(databaseReferncecheck);
            }
        }
        if (UserDetail_a != null) {
            if (userdetails_a != null) {
                UserDetail_a.removeEventListener(userdetails_a);
            }
        }
        if (databaseReference_dataExists != null) {
            if (databasereferencedataexists != null) {
                databaseReference_dataExists.removeEventListener(databasereferencedataexists);
            }
        }
    }

    /**
     * Asks for updates every 2000 ms; the later setPriority call stays in effect, so balanced
     * power accuracy applies. Updates start only when fine location is granted.
     */
    @Override
    public void onConnected(Bundle bundle) {


        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(2000);
        mLocationRequest.setFastestInterval(2000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, mLocationRequest, this);

        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Each fix updates latLng and Const.CurrentLatLang, and the driver-distance point when
     * needAllTimeCurrent allows. One-shot flags recentre the map and fill the pickup box from a
     * reverse-geocoded address. The marker goes at the driver's trip position once known, drawn as
     * a car while the trip runs and as a pin otherwise, and is skipped when the pickup came from
     * the list.
     */
    @Override
    public void onLocationChanged(Location location) {

        lastLocation = location;
        if (mCurrLocationMarker != null) {
            mCurrLocationMarker.remove();
        }
        latLng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        Const.CurrentLatLang = latLng;

        Double currentLat = latLng.latitude;
        Double currentLng = latLng.longitude;
        lati = latLng.latitude;
        lang = latLng.longitude;
        if (needAllTimeCurrent) {
            Const.Current_lat = "" + currentLat;
            Const.Current_lang = "" + currentLng;
        }

        if (setInCurrentLocation) {
            setInCurrentLocation = false;
            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);

            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));

            if (mCurrLocationMarker != null)
                mCurrLocationMarker.remove();
            if (mCurrLocationMarkerAfterLocationClick != null)
                mCurrLocationMarkerAfterLocationClick.remove();


            try {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
                mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15));

                mCurrLocationMarkerAfterLocationClick = mGoogleMap.addMarker(markerOptions);


                isFirstTimeZoom = false;
                Cur_latlng = currentLat.toString() + "," + currentLng.toString();
            } catch (IndexOutOfBoundsException e1) {

                Log.e("tryCatchError-->>1", e1.toString());
            } catch (Exception e1) {
                Log.e("tryCatchError-->>2", e1.toString());
            }

        }


        Geocoder geocoder = new Geocoder(getActivity(), Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude,
                    latLng.longitude, 1);
            // The address line also becomes Const.UserCuttrntLocation, which the pickup handler
            // and the cancel paths compare against and restore.
            String addressLine = addresses.get(0).getAddressLine(0);
            Const.UserCuttrntLocation = addressLine;
            if (!firstTimeSetText) {
                isDestinationSelected = true;

                firstTimeSetText = true;
                currentLocationInput.setText(addressLine);
                atDestination.requestFocus();
                Log.e("Cur", Const.Current_lat + "-----" + Const.Current_lang);
                Cur_latlng = currentLat.toString() + "," + currentLng.toString();

            }
        } catch (IOException | IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        MarkerOptions markerOptions = new MarkerOptions();
        // Once a trip has started the marker follows the driver's reported position instead of the
        // rider's GPS.
        if (startTridDriverLatLong == null)
            markerOptions.position(latLng);
        else
            markerOptions.position(startTridDriverLatLong);
        Log.e("Curltlg", latLng.latitude + "--" + latLng.longitude);
        Log.e("latLngabade", latLng + "");

        try {
            if (driverDataFirebase != null && driverDataFirebase.getLastRunningStatusDriver() != null
                    && driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(RideConstants.lastRunningStatusDriverBookedAndStartTrip)) {

                if (mCurrLocationMarkerAfterLocationClick != null)
                    mCurrLocationMarkerAfterLocationClick.remove();
                if (mCurrLocationMarker != null)
                    mCurrLocationMarker.remove();
                if (driverMarkerAccept != null)
                    driverMarkerAccept.remove();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker));

            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));
            }
        } catch (Exception e) {
            Log.e("onLocationError-->>", e.toString());
            if (driverDataFirebase != null && driverDataFirebase.getLastRunningStatusDriver() != null
                    && driverDataFirebase.getLastRunningStatusDriver().equalsIgnoreCase(RideConstants.lastRunningStatusDriverBookedAndStartTrip)) {

                if (mCurrLocationMarkerAfterLocationClick != null)
                    mCurrLocationMarkerAfterLocationClick.remove();
                if (mCurrLocationMarker != null)
                    mCurrLocationMarker.remove();
                if (driverMarkerAccept != null)
                    driverMarkerAccept.remove();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.car_marker));

            } else {
                if (mCurrLocationMarkerAfterLocationClick != null)
                    mCurrLocationMarkerAfterLocationClick.remove();
                if (mCurrLocationMarker != null)
                    mCurrLocationMarker.remove();
                markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location));
            }

        }


        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // A pickup chosen from the list keeps its own marker, so GPS fixes do not draw over it.
        if (!isSetLocationFromAutoComplete) {
            if (mCurrLocationMarker != null) {
                mCurrLocationMarker.remove();
            }
            mCurrLocationMarker = mGoogleMap.addMarker(markerOptions);
        }
        if (!isFirstTimeZoom) {
            isFirstTimeZoom = true;
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
            mGoogleMap.animateCamera(CameraUpdateFactory.zoomTo(15));
        }
        Utils.dismissProgress();

        if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Turns off the built-in location layer, leaving the app's own marker.
            mGoogleMap.setMyLocationEnabled(false);
        }

    }

    /**
     * Stores the map, connects location when permission allows or asks for it on API 23 and later,
     * and on older versions connects directly. If a route was being shown, it is downloaded again
     * for the new map.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        Utils.showProgress(getActivity());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                connectGoogleApi();
                mGoogleMap.setMyLocationEnabled(true);
            } else {
                checkLocationPermission();
            }
        } else {
            connectGoogleApi();
            mGoogleMap.setMyLocationEnabled(true);
        }

        //function to route for user
        if (isNeedToDrawRute && rideCancelFlag == 0) {
            String acceptUrl = getMapsApiDirectionsUrl(latLng, driverLatLng);
            ReadTask downloadTask = new ReadTask();
            downloadTask.execute(acceptUrl);
        }
        if (isNeedToDrawRute_startTrip) {
            String strturl = getMapsApiDirectionsUrl(latLng, latLng1);
            ReadTask downloadTask = new ReadTask();
            downloadTask.execute(strturl);
        }
        Utils.dismissProgress();
    }

    /**
     * Downloads the route JSON on a background thread and passes the text to a ParserTask; a
     * failed download yields an empty string, which the parser cannot read.
     */
    public static class ReadTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] urls) {
            String data = "";
            try {
                MapHttpConnection http = new MapHttpConnection();
                data = http.readUr((String) urls[0]);
            } catch (Exception e) {
                Log.d("Background Task", e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(Object object) {
            super.onPostExecute(object);
            ParserTask parserTask = new ParserTask();
            parserTask.execute(new String[]{(String) object});
        }
    }

    /**
     * Reads the whole response into one string, joining lines without separators, which keeps JSON
     * intact.
     */
    public static class MapHttpConnection {
        public String readUr(String mapsApiDirectionsUrl) throws IOException {
            String data = "";
            InputStream iStream = null;
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(mapsApiDirectionsUrl);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                iStream = urlConnection.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        iStream));
                StringBuffer sb = new StringBuffer();
                String line = "";
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                data = sb.toString();
                br.close();
            } catch (Exception e) {
                Log.d("Exception", e.toString());
            } finally {
                iStream.close();
                urlConnection.disconnect();
            }
            return data;
        }
    }

    /**
     * Parses the downloaded JSON into routes on a background thread, then draws them on the main
     * thread in onPostExecute.
     */
    public static class ParserTask extends AsyncTask {

        protected List<List<HashMap<String, String>>> parseInBackground(
                String... jsonData) {
            JSONObject object;
            List<List<HashMap<String, String>>> routes = null;

            try {
                object = new JSONObject(jsonData[0]);
                PathJSONParser parser = new PathJSONParser();
                routes = parser.parse(object);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return routes;
        }

        @Override
        protected Object doInBackground(Object[] jsonData) {
            return parseInBackground((String[]) jsonData);
        }

        /**
         * Builds one polyline per route but keeps only the options of the last one, 9 pixels wide
         * in the primary colour, replacing the previous route line. It then marks the current
         * phase's route as drawn.
         */
        protected void drawRoute(List<List<HashMap<String, String>>> result) {
            ArrayList points;
            PolylineOptions lineOptions = null;
            if (result == null) {
                // The download or its parse failed: nothing is drawn, and the route is asked for again later.
                Utils.dismissProgress();
                return;
            }

            for (int i = 0; i < result.size(); i++) {
                points = new ArrayList();
                lineOptions = new PolylineOptions();
                List<HashMap<String, String>> path = result.get(i);
                for (int j = 0; j < path.size(); j++) {
                    HashMap<String, String> point = path.get(j);
                    double lat = Double.parseDouble(point.get("lat"));
                    double lng = Double.parseDouble(point.get("lng"));
                    LatLng position = new LatLng(lat, lng);
                    points.add(position);
                }
                lineOptions.addAll(points);
                lineOptions.width(9);
                lineOptions.visible(true);
                lineOptions.color(context.getResources().getColor(R.color.colorPrimary));
            }
            if (lineOptions != null) {
                if (polyLineForRouteDraw != null) {
                    polyLineForRouteDraw.remove();
                }
                polyLineForRouteDraw = mGoogleMap.addPolyline(lineOptions);
            }
            Utils.dismissProgress();
            if (isStartTrip) {
                isStartTripRuteDraw = true;
            } else {
                isStopTripRuteDraw = true;
            }
        }

        @Override
        protected void onPostExecute(Object o) {
            drawRoute((List<List<HashMap<String, String>>>) o);
        }
    }

    /**
     * For each route, each leg's step polylines are decoded and their points appended in order to
     * one path of "lat" and "lng" entries; with the usual single leg, each route yields one path.
     * A parse error keeps the routes collected so far.
     */
    public static class PathJSONParser {
        public List<List<HashMap<String, String>>> parse(JSONObject jObject) {
            List<List<HashMap<String, String>>> routes = new ArrayList<List<HashMap<String, String>>>();
            JSONArray jRoutes = null;
            JSONArray jLegs = null;
            JSONArray jSteps = null;
            try {
                jRoutes = jObject.getJSONArray("routes");
                for (int i = 0; i < jRoutes.length(); i++) {
                    jLegs = ((JSONObject) jRoutes.get(i)).getJSONArray("legs");
                    List path = new ArrayList<HashMap<String, String>>();
                    for (int j = 0; j < jLegs.length(); j++) {
                        jSteps = ((JSONObject) jLegs.get(j)).getJSONArray("steps");
                        for (int k = 0; k < jSteps.length(); k++) {
                            String polyline = "";
                            polyline = (String) ((JSONObject) ((JSONObject) jSteps.get(k)).get("polyline")).get("points");
                            List<LatLng> list = decodePoly(polyline);

                            for (int l = 0; l < list.size(); l++) {
                                HashMap<String, String> hm = new HashMap<String, String>();
                                hm.put("lat",
                                        Double.toString(list.get(l).latitude));
                                hm.put("lng",
                                        Double.toString(list.get(l).longitude));
                                path.add(hm);
                            }
                        }
                        routes.add(path);
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return routes;
        }

        // decodes an encoded polyline string into points
        private List<LatLng> decodePoly(String encoded) {
            // Each value is split into 5-bit chunks, each stored as a character offset by 63; a
            // chunk with 0x20 set means more follow. The lowest bit of the result marks a negative
            // value, and values are deltas scaled by 100000. For example "A" is 65 minus 63,
            // giving 2 and a delta of +1, or 0.00001 degrees; "@" gives 1 and a delta of -1.
            List poly = new ArrayList<LatLng>();
            int index = 0, len = encoded.length();
            int lat = 0, lng = 0;

            while (index < len) {
                int b, shift = 0, result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlat = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                lat += dlat;

                shift = 0;
                result = 0;
                do {
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                int dlng = (((result & 1) != 0) ? ~(result >> 1) : (result >> 1));
                lng += dlng;

                LatLng p = new LatLng((((double) lat / 1E5)),
                        (((double) lng / 1E5)));
                poly.add(p);
            }

            return poly;
        }
    }

    /**
     * Confirms the cancel. Yes shows the reason panel and loads the reasons when online, and no
     * dismisses any progress. Button colours are set after show, because getButton returns the
     * buttons only after the dialog is created.
     */
    public void customDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.msg);
        builder.setMessage(R.string.msgdes);
        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {

                        cancelReasonLayout.setVisibility(View.VISIBLE);
                        if (Utils.isOnline(getActivity())) {
                            Utils.showProgress(getActivity());
                            new CancelRideReasonListApi(getActivity(), RideHomeFragment.this).execute();
                        }

                    }
                });
        builder.setNegativeButton(R.string.no,

                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        Utils.dismissProgress();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
        Button nButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        Button pButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        nButton.setTextColor(Color.BLUE);
        pButton.setTextColor(Color.BLUE);
    }

    /**
     * Shows the no-driver message on the main thread's looper, reusing one dialog. OK returns to
     * the dashboard and finishes this screen. If setup throws, for example when a reused dialog
     * cannot take requestWindowFeature again, a new dialog is built and the method tries again.
     */
    public void displayAlertWhileNoDriverAcceptRequest(final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ll_progress.setVisibility(View.GONE);
                    if (noDriverDialog == null) {
                        noDriverDialog = new Dialog(getActivity());
                    }
                    noDriverDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    noDriverDialog.setCanceledOnTouchOutside(false);
                    noDriverDialog.setCancelable(false);
                    noDriverDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                            Color.TRANSPARENT));
                    noDriverDialog.setContentView(R.layout.alert_dialog);
                    LinearLayout lay = (LinearLayout) noDriverDialog.findViewById(R.id.layBack);
                    int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
                    ViewGroup.LayoutParams para = lay.getLayoutParams();
                    para.width = width - 100;
                    lay.setLayoutParams(para);
                    Button btnOkay = (Button) noDriverDialog.findViewById(R.id.btnOkay);
                    btnOkay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            noDriverDialog.dismiss();
                            startActivity(new Intent(getActivity(), DashBoardActivity.class));
                            getActivity().finish();
                        }
                    });
                    TextView textDescription = (TextView) noDriverDialog.findViewById(R.id.tvMsg);
                    textDescription.setText(message);
                    noDriverDialog.show();
                } catch (Exception e) {
                    noDriverDialog = new Dialog(getActivity());
                    displayAlertWhileNoDriverAcceptRequest(message);
                    Log.e("error-->>", e.toString());
                }
            }
        });
    }

    /**
     * Detaching and reattaching the fragment rebuilds its view, so onCreateView runs again and
     * re-registers its listeners.
     */
    public void refreshPage(Fragment frag) {
        if (frag instanceof RideHomeFragment) {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.detach(frag);
            ft.attach(frag);
            ft.commit();
            Log.e("", "reloading fragment finish");
        } else
            Log.e("", "fragment reloading failed");

    }

    /**
     * Lists cancelReasonList. Tapping a row records it as the selected reason and its index, then
     * refreshes so only that row shows the check mark.
     */
    public class AdpOfCancelReason extends BaseAdapter {

        @Override
        public int getCount() {
            return cancelReasonList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the reason; selection reads cancelReasonList
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;
            LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adp_of_cancel_ride_reason_list, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvHandoverDetails1.setText(cancelReasonList.get(position).getReason_detail() + "");

            holder.tvHandoverDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCancelReason = cancelReasonList.get(position);
                    cancelReasonIndex = position;
                    cancelReasonAdapter.notifyDataSetChanged();
                }
            });

            if (position == cancelReasonIndex) {
                holder.ckCheck.setVisibility(View.VISIBLE);
            } else {
                holder.ckCheck.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Caches the row views so recycled rows skip the findViewById lookups.
     */
    private class ViewHolder {
        private TextView tvHandoverDetails1;
        private LinearLayout tvHandoverDetails;
        private ImageView ckCheck;

        public ViewHolder(View v) {
            tvHandoverDetails1 = (TextView) v.findViewById(R.id.tvHandoverDetails1);
            tvHandoverDetails = (LinearLayout) v.findViewById(R.id.tvHandoverDetails);
            ckCheck = (ImageView) v.findViewById(R.id.ckCheck);
        }
    }
}
