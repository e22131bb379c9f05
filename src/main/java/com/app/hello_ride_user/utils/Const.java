/*
 * Collects the app's fixed strings and its shared mutable state in static fields. The final
 * strings are backend action paths, fixed request values, reply keys, Google web service URL
 * prefixes, preference keys for Pref, and values matched against runtime text. The non-final
 * fields carry the current locations, the ride, the selected driver, autocomplete results and a
 * notification listener between screens. Being plain statics, they last only while the process
 * lives and start as null, empty or the value given here.
 */
package com.app.hello_ride_user.utils;

import com.app.hello_ride_user.firebase_data.DriverDataFirebase;
import com.app.hello_ride_user.interfac.NotificationComing;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * App-wide constants (backend actions, request values, preference keys) and the shared runtime
 * state of the ride screens.
 */
public class Const {

    /**
     * The outcome handed to ResponseListener callbacks together with the action string.
     */
    public enum API_RESULT {SUCCESS, FAIL}

    /* Backend: actions are paths after API_HOST; screens compare them with == */
    public static final String API_HOST = "https://app.service.example/api/";
    /**
     * Each action is the path after API_HOST, so this one addresses API_HOST followed by register.
     * Replies are matched against these same constants.
     */
    public static final String REGISTER_ACTION = "register";
    public static final String LOGIN_ACTION = "login";
    public static final String FORGOT_PASSWORD_ACTION = "forgot_password";
    public static final String CHECK_VERIFICATION_CODE_ACTION = "check_verification_code";
    public static final String VERIFICATION_CODE_ACTION = "verification_code";
    public static final String RESEND_CODE_ACTION = "resend_code";
    public static final String RESET_PASSWORD_ACTION = "reset_password";
    public static final String LOGOUT_ACTION = "logout";
    public static final String UPDATE_USER_INFO = "update_user_info";
    public static final String CheckVersion = "check_version";
    public static final String AddTip = "add_tip";
    public static final String Paypal = "paypal_payment";
    public static final String returnUrl = "return_url";
    public static final String cancelPayment = "cancel_payment";
    public static final String RidePaymentCredit = "ride_payment_credit";
    public static final String RidePaymentCash = "ride_payment_cash";
    public static final String CheckPaymentStatus = "check_payment_status";
    public static final String cancelReasonList = "cancel_reason_list";
    public static final String cancelRideOrDelivery = "cancel_ride";
    public static final String GetVehicleDetail = "vehicle_detail";
    public static final String Ride_Request = "ride_request";
    public static final String Review = "review";
    /**
     * NotificationFragment accepts a reply only when its action is this constant and the result is
     * SUCCESS.
     */
    public static final String API_FOR_NOTIFICATION_PAGE = "notifications";
    public static final String Changepassword = "change_password";
    public static final String ORDER_HISTORY = "order_history";
    public static final String RIDEDELIVERY_ORDER_HISTORY = "ride_history";
    public static final String API_FOR_SINGLE_PAGE_ORDER_HISTORY_PACKAGE_RIDE = "ride_detail";
    public static final String GET_STORE_REVIEW = "get_store_review";
    public static final String GET_DRIVER_REVIEW = "get_driver_review";
    public static final String STORE_REVIEW = "store_review";
    public static final String REVIEW = "driver_review";
    public static final String HELP_SCREEN = "help";

    /* Fixed request values */
    public static final String LANGUAGE_TYPE = "1";
    public static final String USER_TYPE = "1";
    public static final String DEVICE_TYPE = "android";
    /**
     * Unlike the request values around it, this field is not final, so it can be assigned while
     * the app runs.
     */
    public static String DEVICE_ID = "";
    // Sent as values by RegisterApi and getVehicleDetailsFarAndCapacity; LoginApi reads them as pref keys
    public static final String COUNTRY_CODE = "US";
    public static final String ORIGINE_LAT = "0";
    public static final String ORIGINE_LONG = "0";

    /* Response keys */
    public static final String STATUS = "status";
    /**
     * These are the top-level keys of a backend reply; NotificationFragment reads its page object
     * under DATA.
     */
    public static final String MESSAGE = "message";
    public static final String DATA = "data";

    /* Google web services */
    public static final String GOOGLE_MAP_API_KEY = "GOOGLE_MAPS_API_KEY";
    /**
     * The prefix ends with origins=, so the origin coordinates are appended right after it,
     * followed by the other Distance Matrix parameters. units=imperial makes the distance text
     * come in miles.
     */
    public static final String Place_Distance = "https://maps.googleapis.com/maps/api/distancematrix/json?units=imperial&origins=";
    /**
     * The prefix ends with a slash, so the Directions output format and query string are appended
     * directly to it.
     */
    public static final String DirectionApi = "https://maps.googleapis.com/maps/api/directions/";

    /* Preference keys */
    public static final String PREF_USER_ID = "user_id";
    /**
     * These are keys for Pref.getStringValue and setStringValue. Utils.logOut clears the whole
     * preference file, so every value stored under these keys is removed at once.
     */
    public static final String PREF_USER_TOKEN = "user_token";
    public static final String PREF_USER_EMAIL = "user_email";
    public static final String PREF_USER_PHONE = "user_phone";
    public static final String PREF_USER_IMAGE = "user_image";
    public static final String PREF_USER_FIRST_NAME = "user_first_name";
    public static final String PREF_USER_LAST_NAME = "user_last_name";
    public static final String PREF_USER_IMAGE_NAME = "user_image_name";
    public static final String PREF_DRIVER_IMAGE_PATH = "driver_image_path";
    public static final String PREF_RIDE_ID = "ride_id";
    public static final String PREF_user_currency_code = "user_currency_code";
    public static final String PREF_VEHICLE_ID = "vehicle_id";
    public static final String PREF_TRANS_TYPE = "trans_type";
    public static final String PREF_VEHICLE_TYPE = "vehicle_type";
    public static final String PREF_VEHICLE_CAPACITY = "vehicle_capacity";
    public static final String PREF_VEHICLE_FARE = "vehicle_fare";
    public static final String PREF_RATE_PER_MILE = "rate_per_mile";
    public static final String PREF_CANCEL_PENALTY = "cancel_penalty";
    public static final String PREF_CANCEL_PENALTY_LABEL = "cancel_penalty_label";
    public static final String PREF_ORDER_ID = "order_id";
    public static final String TRANSACTIONID = "transaction_id";
    public static final String payment_status = "payment_status";
    public static final String myRequestKey = "my_request_key";
    public static final String rideOrPackage = "ride_or_package";
    public static final String packageFirstName = "package_first_name";
    public static final String packageLastName = "package_last_name";
    public static final String packagePhone = "package_phone";
    public static final String currentAddressName = "current_address_name";
    public static final String destinationAddressName = "destination_address_name";
    public static final String selectDriver = "select_driver";
    public static final String driverphone = "driver_phone";
    public static final String countrCodeKey = "country_code_key";

    /* Values compared with runtime strings */
    public static final String forRide = "ride";
    // Country (Geocoder country name) where rides are offered
    public static final String countryNameKey = "United States";
    // "screen" values of push payloads
    public static final String notificationRideCancel = "ride_cancel";
    public static final String notificationWhileNoDriverAccept = "no_driver_accept";

    /* Runtime state */
    public static String PREF_DEVICE_TOKEN;
    /**
     * Despite the PREF_ prefix, these two and PREF_DEVICE_TOKEN above are not final and hold
     * values, not keys; they start null.
     */
    public static String PREF_USER_ID1;
    public static String PREF_USER_TOKEN1;
    public static String status = "";
    public static String message = "";
    public static String rideType;
    public static String request_id;
    public static String updateText = "";
    public static String updateVersion = "";
    /**
     * Kept as text and starts at "0", so a reader that parses it sees no tip until one is added.
     */
    public static String tipAmountAdded = "0";
    /**
     * Each point is kept both as text coordinates and as a LatLng, in separate fields. Nothing
     * here links them, so each form is assigned on its own.
     */
    public static String Current_lat;
    public static String Current_lang;
    public static LatLng CurrentLatLang;
    public static LatLng ChangedCurrentLocation;
    public static String Destination_lat;
    public static String Destination_lang;
    public static LatLng DestinationLatLang;
    public static String DestinationAddress;
    public static String PlaceId;
    public static String DistanceMiles;
    public static String DistanceWithoutMile;
    public static String TIme;
    public static String selectedDriverIds = "";
    public static String selectedDriverCarType = "";
    public static String UserCuttrntLocation = "";
    public static LatLng driverAndDestination;
    public static DriverDataFirebase driverDataFirebase;
    public static String countrCode;
    public static String mCurrentPhotoPath;
    // Firebase key of the rider's current /RideRequest child
    public static String rideRequest;
    // Module of the running booking; this app books rides
    public static String RunningStatus = RideConstants.moduleRide;
    // Autocomplete results, filled by the place adapters
    public static List<PlaceItem> placeList = new ArrayList<>();
    /**
     * Only one listener is held: setNotificationComingData replaces the previous one, and passing
     * null clears it. The static reference keeps the object reachable until then.
     */
    public static NotificationComing notificationComing;

    public static void setNotificationComingData(NotificationComing notificationComing) {
        Const.notificationComing = notificationComing;
    }

    /** One Places Autocomplete prediction. */
    public static class PlaceItem {
        /**
         * Both fields are final and set only by the constructor, so a prediction cannot change
         * after it is made.
         */
        private final String description, place_id;

        /**
         * There are no checks: a null description or place_id is stored and returned as given.
         */
        public PlaceItem(String description, String place_id) {
            this.description = description;
            this.place_id = place_id;
        }

        public String getDescription() {
            return description;
        }

        public String getPlace_id() {
            return place_id;
        }
    }
}
