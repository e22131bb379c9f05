package com.app.hello_ride_user.utils;

/**
 * Values of the ride booking: car types, modules, and the driver fields of /UserDetail in Firebase.
 */
public class RideConstants {

    // vehicle_type / car_type: Taxi, Standard, Premium, Luxury
    public static final String carTypeSmall = "1";
    public static final String carTypeMediam = "2";
    public static final String carTypeLarge = "3";
    public static final String carTypeLuxury = "4";

    /**
     * Aliases of K, so the two classes always agree.
     */
    public static final String moduleRide = K.moduleRide;
    public static final String modulePackage = K.modulePackage;
    /**
     * Same value as moduleRide.
     */
    public static final String storeTypeRide = K.moduleRide;

    // driver_type: 1 rides, 2 packages
    public static final String driverTypeOne = "1";
    public static final String driverTypeTwo = "2";

    // available, driver_status, islogin
    public static final String ststusFree = "0";
    public static final String driverOnline = "1";
    public static final String isLogin = "1";

    // lastRunningStatusDriver: the driver's side of a ride
    public static final String lastRunningStatusDriverFree = "0";
    /**
     * The driver's side moves from 0 to 3 over a ride. A paid ride puts it back to "0"
     * (AddToCardActivity), and AppRun.finishedRide sets both running statuses to 3 for billing.
     */
    public static final String lastRunningStatusDriverBookedButTripNotStart = "1";
    public static final String lastRunningStatusDriverBookedAndStartTrip = "2";
    public static final String lastRunningStatusDriverTripCompleted = "3";
}
