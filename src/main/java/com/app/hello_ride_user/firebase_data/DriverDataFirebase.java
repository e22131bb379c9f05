/*
 * Plain data holder for one driver's record, with every value kept as a String and exposed through
 * one getter/setter pair per field. Each field except vehicle_color has a matching key string in
 * FirebaseKey, and FireBaseDataChangeInterface passes an instance of this class to its listeners.
 * The class does no parsing, validation or defaulting: any field never set stays null.
 */
package com.app.hello_ride_user.firebase_data;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and an instance starts
 * with all fields null until its setters are called.
 */
public class DriverDataFirebase {
    /**
     * Fields are package-private, so code in firebase_data can read or write them directly without
     * going through the setters. Numbers, flags and coordinates are all Strings here, so callers
     * must parse them (for example Double.parseDouble on latitude) and handle null or non-numeric
     * text themselves.
     */
    String available, car_type, driver_email, driver_firstname, driver_id, driver_image, driver_lastname, driver_licence_number, driver_phone, driver_status, islogin, lastRunningStatusDriver, lastRunningStatusUser, latitude, longitude, rotation, token, vehicle_color, vehicle_model, vehicle_number, isModule, authentication_id;

    /**
     * These two are declared apart from the main group, but both still have keys in FirebaseKey
     * (requestID and ride_miles) and are handled like every other field.
     */
    String requestID, ride_miles;

    /**
     * Getter and setter names keep each field's spelling, underscores included
     * (getAuthentication_id for authentication_id), so a key written against these names has to
     * match that spelling exactly.
     */
    public String getAuthentication_id() {
        return authentication_id;
    }

    public void setAuthentication_id(String authentication_id) {
        this.authentication_id = authentication_id;
    }

    public String getRequestID() {
        return requestID;
    }

    public void setRequestID(String requestID) {
        this.requestID = requestID;
    }

    public String getRide_miles() {
        return ride_miles;
    }

    public void setRide_miles(String ride_miles) {
        this.ride_miles = ride_miles;
    }

    /**
     * isModule and islogin are Strings, not booleans, so a comparison must use the exact text
     * stored, and a missing value comes back as null rather than false.
     */
    public String getIsModule() {
        return isModule;
    }

    public void setIsModule(String isModule) {
        this.isModule = isModule;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }

    public String getDriver_email() {
        return driver_email;
    }

    public void setDriver_email(String driver_email) {
        this.driver_email = driver_email;
    }

    public String getDriver_firstname() {
        return driver_firstname;
    }

    public void setDriver_firstname(String driver_firstname) {
        this.driver_firstname = driver_firstname;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDriver_image() {
        return driver_image;
    }

    public void setDriver_image(String driver_image) {
        this.driver_image = driver_image;
    }

    public String getDriver_lastname() {
        return driver_lastname;
    }

    public void setDriver_lastname(String driver_lastname) {
        this.driver_lastname = driver_lastname;
    }

    public String getDriver_licence_number() {
        return driver_licence_number;
    }

    public void setDriver_licence_number(String driver_licence_number) {
        this.driver_licence_number = driver_licence_number;
    }

    public String getDriver_phone() {
        return driver_phone;
    }

    public void setDriver_phone(String driver_phone) {
        this.driver_phone = driver_phone;
    }

    public String getDriver_status() {
        return driver_status;
    }

    public void setDriver_status(String driver_status) {
        this.driver_status = driver_status;
    }

    public String getIslogin() {
        return islogin;
    }

    public void setIslogin(String islogin) {
        this.islogin = islogin;
    }

    public String getLastRunningStatusDriver() {
        return lastRunningStatusDriver;
    }

    public void setLastRunningStatusDriver(String lastRunningStatusDriver) {
        this.lastRunningStatusDriver = lastRunningStatusDriver;
    }

    public String getLastRunningStatusUser() {
        return lastRunningStatusUser;
    }

    public void setLastRunningStatusUser(String lastRunningStatusUser) {
        this.lastRunningStatusUser = lastRunningStatusUser;
    }

    /**
     * latitude, longitude and rotation are returned as stored text, with no range check or
     * conversion applied.
     */
    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getRotation() {
        return rotation;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getVehicle_color() {
        return vehicle_color;
    }

    public void setVehicle_color(String vehicle_color) {
        this.vehicle_color = vehicle_color;
    }

    public String getVehicle_model() {
        return vehicle_model;
    }

    public void setVehicle_model(String vehicle_model) {
        this.vehicle_model = vehicle_model;
    }

    public String getVehicle_number() {
        return vehicle_number;
    }

    public void setVehicle_number(String vehicle_number) {
        this.vehicle_number = vehicle_number;
    }

}
