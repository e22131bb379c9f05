package com.app.hello_ride_user.utils;

/**
 * Request values for payments, reviews and modules.
 */
public class K {

    // payment_type: 1 cash, 3 PayPal
    public static final String cashPayment = "1";
    // review_type: 1 store, 2 driver
    public static final String driverReview = "2";
    // module_type: 2 delivery (package), 3 ride
    public static final String moduleRide = "3";
    /**
     * RideConstants.moduleRide and modulePackage point here, so a change here changes both.
     */
    public static final String modulePackage = "2";
}
