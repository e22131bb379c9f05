/*
 * Profile screen that fills the user's picture, first and last name, phone and email from stored
 * preferences each time the fragment resumes. Tapping the password row opens
 * UpdatePasswordActivity. When its view is created, it detaches two event listeners from
 * references held statically by AbaseActivity. The Context-taking constructor and onCreateView
 * both set the context field, and onResume reads every value through it.
 */
package com.app.hello_ride_user.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.AbaseActivity;
import com.app.hello_ride_user.ui.UpdatePasswordActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

@SuppressLint("ValidFragment")
public class ProfileFragment extends Fragment {
    @BindView(R.id.profile_image)
    CircleImageView profileImage;
    @BindView(R.id.txt_first_name)
    TextView txtFirstName;
    @BindView(R.id.txt_last_name)
    TextView txtLastName;
    @BindView(R.id.txt_phone)
    TextView txtPhone;
    @BindView(R.id.txt_email_address)
    TextView txtEmailAddress;
    @BindView(R.id.ll_password)
    LinearLayout llPassword;
    Context context;

    /**
     * Wired by the generated binding through a debounced click listener on the ll_password view.
     */
    @OnClick(R.id.ll_password)
    public void onClick() {
        startActivity(new Intent(getActivity(), UpdatePasswordActivity.class));
    }

    /**
     * The framework uses this no-argument constructor when it recreates the fragment.
     */
    public ProfileFragment() {
    }

    /**
     * The context kept here is used for every preference read and image load; onCreateView sets
     * it to the activity, also after the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public ProfileFragment(Context context) {
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_profile, container, false);
        super.onCreate(savedInstanceState);
        // Views must be bound here, because onResume writes to them right after the view is
        // created.
        ButterKnife.bind(this, mRoot);
        // A fragment the framework recreated through the empty constructor has no context yet.
        context = getActivity();
        Utils.applyFontFace(getActivity(), mRoot);
        // AbaseActivity's static references and listeners must be non-null by now, or creating
        // this view throws a NullPointerException.
        AbaseActivity.mDatabase.removeEventListener(AbaseActivity.postListener1);
        AbaseActivity.databaseReferenceRideRequest.removeEventListener(AbaseActivity.postListener);
        return mRoot;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        //set data
        if (!Pref.getStringValue(context, Const.PREF_USER_IMAGE, "").isEmpty()) {
            // Picasso loads the image asynchronously, so the dismiss at the end of this method
            // runs without waiting for the image to arrive.
            Utils.showProgress(context);
            Picasso.with(context)
                    .load(Pref.getStringValue(context, Const.PREF_USER_IMAGE, ""))
                    .placeholder(R.drawable.ic_user)
                    .into(profileImage);
        }
        else{
            profileImage.setImageResource(R.drawable.ic_user);
        }
        // Any preference that has no stored value shows as empty text.
        txtFirstName.setText(Pref.getStringValue(context, Const.PREF_USER_FIRST_NAME, ""));
        txtLastName.setText(Pref.getStringValue(context, Const.PREF_USER_LAST_NAME, ""));
        txtPhone.setText(Pref.getStringValue(context, Const.PREF_USER_PHONE, ""));
        txtEmailAddress.setText(Pref.getStringValue(context, Const.PREF_USER_EMAIL, ""));
        Utils.dismissProgress();
    }
}
