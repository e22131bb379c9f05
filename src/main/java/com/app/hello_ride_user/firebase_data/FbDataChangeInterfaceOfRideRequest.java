/*
 * Callback that receives an updated RequestData whenever a ride-request change is reported.
 */
package com.app.hello_ride_user.firebase_data;

public interface FbDataChangeInterfaceOfRideRequest {
    void onUpdateFirebaseRequestData(RequestData requestData);
}
