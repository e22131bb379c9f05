/*
 * Central list of key strings, each mirroring a field name in DriverDataFirebase or RequestData,
 * so that lookups and writes share one spelling.
 */
package com.app.hello_ride_user.firebase_data;

public class FirebaseKey {
    /**
     * These fields are public static but not final, so any code can reassign a key at runtime, and
     * every later reader will see the new value.
     */
    public static String authentication_id = "authentication_id";
    public static String available = "available";
    public static String car_type = "car_type";
    public static String driver_email = "driver_email";
    public static String driver_firstname = "driver_firstname";
    public static String driver_id = "driver_id";
    public static String driver_image = "driver_image";
    public static String driver_lastname = "driver_lastname";
    public static String driver_licence_number = "driver_licence_number";
    public static String driver_phone = "driver_phone";
    public static String driver_status = "driver_status";
    public static String isModule = "isModule";
    public static String islogin = "islogin";
    public static String lastRunningStatusDriver = "lastRunningStatusDriver";
    public static String lastRunningStatusUser = "lastRunningStatusUser";
    public static String latitude = "latitude";
    public static String longitude = "longitude";
    public static String requestID = "requestID";
    public static String rotation = "rotation";
    public static String token = "token";
    public static String vehicle_model = "vehicle_model";
    public static String vehicle_number = "vehicle_number";
    /**
     * The Java name statusRequest differs from its value: it holds "status", which matches the
     * status field of RequestData, not a DriverDataFirebase field.
     */
    public static String statusRequest = "status";
    public static String ride_miles = "ride_miles";
    /**
     * "close" matches no field in DriverDataFirebase or RequestData.
     */
    public static String close = "close";

}
