/*
 * Shows the drawer's Settings screen. It inflates fragment_settings against the container without
 * attaching it, because the fragment manager adds the returned view itself. Both constructors are
 * empty.
 */
package com.app.hello_ride_user.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hello_ride_user.R;

/**
 * The Settings page of the drawer. It has no settings yet, only its title.
 */
@SuppressLint("ValidFragment")
public class SettingsFragment extends Fragment {

    public SettingsFragment() {
    }

    @SuppressLint("ValidFragment")
    public SettingsFragment(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }
}
