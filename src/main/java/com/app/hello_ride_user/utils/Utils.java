/*
 * Static helpers used by many screens: logging, a connectivity check, keyboard and font handling,
 * form checks, dialogs, a Geocoder lookup and logout. Two pieces of shared state live here. One is
 * the single progress dialog and the activity showing it, kept consistent by showProgress and
 * dismissProgress. The other is a name-to-activity map that addActivities fills and
 * closeAllScreens empties.
 */
package com.app.hello_ride_user.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.customController.FiraSansBoldButton;
import com.app.hello_ride_user.customController.FiraSansBoldTextView;
import com.app.hello_ride_user.customController.FiraSansRegularButton;
import com.app.hello_ride_user.customController.FiraSansRegularTextView;
import com.app.hello_ride_user.ui.DashBoardActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shared helpers: logging, connectivity, the app-wide progress dialog, the registry of open
 * screens, keyboard, fonts, form checks and logout.
 */
public class Utils {

    private static final String TAG = "hello_ride_user";
    private static ProgressDialog progressDialog;
    private static Activity progressActivity;
    // Screens registered by name so that closeAllScreens can finish them
    private static final Map<String, Activity> activities = new HashMap<>();

    public static void print(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }

    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void print(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline. A network that is present but
        // still connecting also counts as offline.
        return info != null && info.isConnected();
    }

    /** Shows the single app-wide progress dialog; needs an Activity, other contexts are ignored. */
    public static void showProgress(Context context) {
        // Example: a second call from the same activity while its dialog is showing returns here.
        // A call from another activity closes the old dialog and shows a new one.
        if (!(context instanceof Activity) || (progressDialog != null && progressDialog.isShowing() && progressActivity == context)) {
            return;
        }
        // Clears the old dialog and its activity first, so at most one dialog is tracked at a
        // time.
        dismissProgress();
        progressActivity = (Activity) context;
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please Wait....");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /** Closes the progress dialog if one is showing; may be called from any thread. */
    public static void dismissProgress() {
        // Dialogs must be handled on the main thread. Off that thread, the method posts itself to
        // the main looper and returns, so the dialog closes later rather than before this call
        // returns.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress();
                }
            });
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when nothing was showing, so the next showProgress starts fresh.
        progressDialog = null;
        progressActivity = null;
    }

    public static void addActivities(String name, Activity activity) {
        // A second activity under the same name replaces the first in the map without finishing
        // it.
        activities.put(name, activity);
    }

    public static void closeAllScreens() {
        for (Activity activity : activities.values()) {
            activity.finish();
        }
        // Emptied after finishing, so a later call does not finish the same activities again.
        activities.clear();
    }

    public static void closeAllScreens(String name) {
        // Only the named screen is finished; an unknown name does nothing.
        Activity activity = activities.remove(name);
        if (activity != null) {
            activity.finish();
        }
    }

    /** Ends the local session: detaches the Firebase listeners and clears the stored preferences. */
    public static void logOut(Activity activity) {
        // Listeners are detached before the preference file is cleared. Open screens and the
        // fields of Const are left as they are.
        DashBoardActivity.clearListner();
        activity.getSharedPreferences(Pref.PREF_FILE, Context.MODE_PRIVATE).edit().clear().apply();
    }

    /** Sets the app font on the plain text views under root; the FiraSans views set their own. */
    public static void applyFontFace(Context context, View root) {
        // Both typefaces are loaded from the app's assets on every call.
        applyFont(root, Typeface.createFromAsset(context.getAssets(), "FiraSans-Regular.ttf"),
                Typeface.createFromAsset(context.getAssets(), "FiraSans-Bold.otf"));
    }

    /**
     * Walks the tree depth-first: each ViewGroup passes its children down. Each other TextView,
     * which includes buttons and edit fields, gets bold FiraSans when its current face is bold and
     * the regular face otherwise.
     */
    private static void applyFont(View view, Typeface regular, Typeface bold) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyFont(((ViewGroup) view).getChildAt(i), regular, bold);
            }
        } else if (view instanceof TextView && !(view instanceof FiraSansRegularTextView || view instanceof FiraSansBoldTextView
                || view instanceof FiraSansRegularButton || view instanceof FiraSansBoldButton)) {
            TextView textView = (TextView) view;
            textView.setTypeface(textView.getTypeface() != null && textView.getTypeface().isBold() ? bold : regular);
        }
    }

    public static void hideKeyBoardFromView(Activity activity) {
        // With no focused view, the decor view supplies the window token, so the keyboard is still
        // hidden.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftKeyboard(Activity activity) {
        hideKeyBoardFromView(activity);
    }

    public static boolean isEmpty(EditText editText) {
        // The text is trimmed first, so a field holding only spaces counts as empty.
        return editText.getText().toString().trim().isEmpty();
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void showErrorDialog(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** Country name of a coordinate from the platform Geocoder; "" when it has none. */
    public static String getCountryName(Context context, double latitude, double longitude, boolean flag) {
        try {
            // The Geocoder lookup is synchronous and asks for at most one result. Any exception is
            // logged and falls through to the empty answer.
            List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty() && addresses.get(0).getCountryName() != null) {
                return addresses.get(0).getCountryName();
            }
        } catch (Exception e) {
            print("getCountryName", e);
        }
        return "";
    }
}
