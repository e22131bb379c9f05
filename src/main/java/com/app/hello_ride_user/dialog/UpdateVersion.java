package com.app.hello_ride_user.dialog;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.hello_ride_user.R;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UpdateVersion extends BlurDialogFragment {

    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";

    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";

    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";

    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";
    private static final String BUNDLE_KEY_MSG = "bundle_key_msg";

    private static final String BUNDLE_KEY_VERSION = "bundle_key_version";

    private static final String BUNDLE_KEY_PACKAGE_NAME = "bundle_key_package_name";

    /**
     * Kept in the arguments Bundle with the blur settings, so a dialog restored by the fragment
     * manager shows its own text.
     */
    private String msg;
    private String version;
    private String packageName;

    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;


    /**
     * Retrieve a new instance of UpdateVersion with custom configuration.
     *
     * @param radius      the radius to blur.
     * @param downScale   the down scaling factor. Warning : radius and down scaling
     *                    are optional but if both are used to change blur effect, you will have to
     *                    change them both, to avoid visual issue.
     * @param useDimming  whether or not dimming is used.
     * @param debug       whether or not debug are displayed.
     * @param msg         the HTML message shown in the dialog.
     * @param version     the version text shown in the dialog.
     * @param packageName the package opened in the store on update.
     * @return a new instance of UpdateVersion with custom configuration.
     */
    public static UpdateVersion newInstance(int radius, float downScale, boolean useDimming, boolean debug,
                                            String msg, String version, String packageName) {
        UpdateVersion fragment = new UpdateVersion();

        Bundle args = new Bundle();

        // Everything goes into the arguments, and onAttach reads it back from the Bundle.
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScale);
        args.putBoolean(BUNDLE_KEY_DIMMING, useDimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);

        args.putString(BUNDLE_KEY_MSG, msg);
        args.putString(BUNDLE_KEY_VERSION, version);
        args.putString(BUNDLE_KEY_PACKAGE_NAME, packageName);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    @Override
    protected boolean isActionBarBlurred() {
        return true;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle args = getArguments();
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
        msg = args.getString(BUNDLE_KEY_MSG);
        version = args.getString(BUNDLE_KEY_VERSION);
        packageName = args.getString(BUNDLE_KEY_PACKAGE_NAME);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The message is rendered as HTML, so markup in msg is interpreted. A null msg makes
        // Html.fromHtml fail.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.update_version, null);
        ((TextView) view.findViewById(R.id.tvMsg)).setText(Html.fromHtml(msg));
        ((TextView) view.findViewById(R.id.tvVersion)).setText(version);

        view.findViewById(R.id.tvUpdate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Tries the market: scheme first. If no app handles it,
                    // ActivityNotFoundException triggers the https fallback below.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException anfe) {
                    // No store app installed: open the store page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                }
            }
        });
        view.findViewById(R.id.tvExit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                try {
                    // If exit succeeds, the finish() call below never runs. It only matters when
                    // exit throws.
                    System.exit(0);
                } catch (Exception e) {
                }
                try {
                    getActivity().finish();
                } catch (Exception e) {
                }
            }
        });
        mBuilder.setView(view);
        return mBuilder.create();
    }
}
