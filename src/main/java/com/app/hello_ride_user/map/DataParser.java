package com.app.hello_ride_user.map;

import com.app.hello_ride_user.ui.fragment.RideHomeFragment;

/**
 * Directions JSON to routes of "lat"/"lng" points; the same parsing the ride screen uses.
 */
public class DataParser extends RideHomeFragment.PathJSONParser {
}
