/*
 * Callback that receives a DriverDataFirebase object whenever the driver's data changes.
 */
package com.app.hello_ride_user.firebase_data;

public interface FireBaseDataChangeInterface {
    void onUpdateDriverDataFirebase(DriverDataFirebase data);
}
