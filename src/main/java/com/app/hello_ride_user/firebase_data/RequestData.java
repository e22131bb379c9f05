/*
 * Plain data holder for one ride request, with every value kept as a String and read or written
 * through getter/setter pairs. FbDataChangeInterfaceOfRideRequest passes an instance to its
 * listeners when request data changes. The class does no parsing, validation or defaulting, so any
 * field never set stays null.
 */
package com.app.hello_ride_user.firebase_data;

public class RequestData {
    /**
     * Fields are package-private, so code in firebase_data can access them directly. Coordinates,
     * amounts, miles and times are all text, and callers must parse them and handle null or
     * non-numeric values themselves.
     */
    String current_location_latitiude, current_location_longitude, customer_id, destination_address, destination_location_latitude, destination_location_longitude, driver_id,
            drop_user_phone, drop_username, dropoff_time, miles, module_type, pickup_time, rate_per_mile, request_id, request_time, status, store_address, total_amt, type,
            user_currency_code, user_firstname, user_lastname, user_phone, placeId, reqId;


    /**
     * These accessors are named ReqID while the field is reqId, so by JavaBeans naming the
     * property they expose is reqID, not the field's own spelling.
     */
    public String getReqID() {
        return reqId;
    }

    public void setReqID(String reqID) {
        this.reqId = reqID;
    }

    /**
     * Likewise getPlace_Id/setPlace_Id expose the field placeId under the property name place_Id.
     */
    public String getPlace_Id() {
        return placeId;
    }

    public void setPlace_Id(String place_Id) {
        this.placeId = place_Id;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_lastname() {
        return user_lastname;
    }

    public void setUser_lastname(String user_lastname) {
        this.user_lastname = user_lastname;
    }

    public String getUser_firstname() {
        return user_firstname;
    }

    public void setUser_firstname(String user_firstname) {
        this.user_firstname = user_firstname;
    }

    public String getUser_currency_code() {
        return user_currency_code;
    }

    public void setUser_currency_code(String user_currency_code) {
        this.user_currency_code = user_currency_code;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * total_amt and rate_per_mile are stored as given. Nothing here computes one from the other or
     * from miles, and no currency is applied; user_currency_code is a separate field.
     */
    public String getTotal_amt() {
        return total_amt;
    }

    public void setTotal_amt(String total_amt) {
        this.total_amt = total_amt;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    /**
     * The status field matches the key FirebaseKey.statusRequest ("status"), not a key named after
     * the field.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRequest_time() {
        return request_time;
    }

    public void setRequest_time(String request_time) {
        this.request_time = request_time;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public String getRate_per_mile() {
        return rate_per_mile;
    }

    public void setRate_per_mile(String rate_per_mile) {
        this.rate_per_mile = rate_per_mile;
    }

    public String getPickup_time() {
        return pickup_time;
    }

    public void setPickup_time(String pickup_time) {
        this.pickup_time = pickup_time;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    /**
     * miles is a free-form String, so a value like "3.5" must be parsed before any arithmetic.
     */
    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public String getDropoff_time() {
        return dropoff_time;
    }

    public void setDropoff_time(String dropoff_time) {
        this.dropoff_time = dropoff_time;
    }

    public String getDrop_username() {
        return drop_username;
    }

    public void setDrop_username(String drop_username) {
        this.drop_username = drop_username;
    }

    public String getDrop_user_phone() {
        return drop_user_phone;
    }

    public void setDrop_user_phone(String drop_user_phone) {
        this.drop_user_phone = drop_user_phone;
    }

    public String getDriver_id() {
        return driver_id;
    }

    public void setDriver_id(String driver_id) {
        this.driver_id = driver_id;
    }

    public String getDestination_location_longitude() {
        return destination_location_longitude;
    }

    public void setDestination_location_longitude(String destination_location_longitude) {
        this.destination_location_longitude = destination_location_longitude;
    }

    public String getDestination_location_latitude() {
        return destination_location_latitude;
    }

    public void setDestination_location_latitude(String destination_location_latitude) {
        this.destination_location_latitude = destination_location_latitude;
    }

    public String getDestination_address() {
        return destination_address;
    }

    public void setDestination_address(String destination_address) {
        this.destination_address = destination_address;
    }

    public String getCustomer_id() {
        return customer_id;
    }

    public void setCustomer_id(String customer_id) {
        this.customer_id = customer_id;
    }

    public String getCurrent_location_longitude() {
        return current_location_longitude;
    }

    public void setCurrent_location_longitude(String current_location_longitude) {
        this.current_location_longitude = current_location_longitude;
    }

    /**
     * The getter and setter keep the field's spelling current_location_latitiude, so any key
     * mapped onto this property has to use that exact spelling.
     */
    public String getCurrent_location_latitiude() {
        return current_location_latitiude;
    }

    public void setCurrent_location_latitiude(String current_location_latitiude) {
        this.current_location_latitiude = current_location_latitiude;
    }
}
