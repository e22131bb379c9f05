/*
 * Shows the details of one past ride by posting its request id to the order history API, filling
 * the screen from the JSON reply, and marking pickup and drop with a route on an embedded map.
 * onCreate reads the id from the launching intent, starts the MapView and its async map load, then
 * calls apiforpackage_ride. That method does the HTTP call on a worker thread and hands all view
 * work back to the UI thread. From there DrawRoutAsync downloads a route from the Directions web
 * service and passes the text to ParserTask, which draws a polyline. The map handle, the
 * coordinates and the driver and request ids are shared between these steps and the click
 * handlers.
 */
package com.app.hello_ride_user.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.map.DataParser;
import com.app.hello_ride_user.ui.fragment.RideHomeFragment;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class RideHistroryDetailsActivity extends AppCompatActivity {
    @BindView(R.id.ib_back)
    ImageView ib_back;
    @BindView(R.id.orderdate)
    TextView orderdate;
    @BindView(R.id.ordermeter)
    TextView ordermeter;
    @BindView(R.id.payment_sucess)
    TextView payment_sucess;
    @BindView(R.id.cancelled)
    TextView cancelled;
    @BindView(R.id.ordertotalprice)
    TextView ordertotalprice;
    @BindView(R.id.estimatedtotal)
    TextView estimatedtotal;
    @BindView(R.id.orderandcancelleddate)
    TextView ordertdate;
    @BindView(R.id.desci)
    TextView desci;
    @BindView(R.id.order_mile)
    TextView order_mile;

    @BindView(R.id.order_date1)
    TextView order_date1;
    @BindView(R.id.order_time)
    TextView order_time;
    @BindView(R.id.item_name)
    TextView item_name;
    @BindView(R.id.order_orgin1)
    TextView order_orgin1;

    @BindView(R.id.item_name1)
    TextView item_name1;
    @BindView(R.id.order_time1)
    TextView order_time1;
    @BindView(R.id.txt_estimated)
    TextView txt_estimated;
    @BindView(R.id.txt_estimatedtotal)
    TextView txt_estimatedtotal;
    @BindView(R.id.txt_tax)
    TextView txt_tax;
    @BindView(R.id.net_banking_payment)
    TextView net_banking_payment;
    @BindView(R.id.ralative_cancle_order)
    RelativeLayout ralative_cancle_order;
    @BindView(R.id.google_map)
    MapView mapView;

    @BindView(R.id.transaction_id)
    TextView transaction_id;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.btnreview)
    Button btnreview;
    @BindView(R.id.tax)
    TextView tax;
    @BindView(R.id.paymentamt)
    TextView paymentamt;
    @BindView(R.id.l2)
    LinearLayout l2;
    @BindView(R.id.l1)
    LinearLayout l1;

    @BindView(R.id.main_linear1)
    LinearLayout main_linear1;

    @BindView(R.id.order_no_date)
    TextView order_no_date;
    @BindView(R.id.orderidnumber)
    TextView orderidnumber;
    @BindView(R.id.paypalorderno)
    LinearLayout paypalorderno;
    @BindView(R.id.order_no_text)
    TextView order_no_text;
    @BindView(R.id.transaction_no_text)
    TextView transaction_no;
    @BindView(R.id.driver_image)
    CircleImageView driver_image;
    @BindView(R.id.view_cod)
    View view_cod;
    @BindView(R.id.driverReview)
    TextView driverReview;

    /**
     * Null until onMapReady runs. The response handler and ParserTask both draw on it, so drawing
     * attempted before the map is ready either fails into a catch or is skipped.
     */
    GoogleMap googleMap;


    /**
     * Taken from the launching intent's "request_id" extra and sent as req_id. If the extra is
     * absent, getStringExtra gives null and the string concatenation sends the text "null".
     */
    String orderRequestId = "";
    /**
     * driverId, rideRequestId and moduleType are set only by a successful response and are passed
     * on to StoreReviewActivity. Until then they are null, null and 0.
     */
    String driverId;
    String rideRequestId;
    int moduleType;

    /**
     * Written on the worker thread before the UI runnable is posted, then read there to place the
     * markers and build the route URL.
     */
    double pickupLat = 0.0;
    double pickupLng = 0.0;
    double dropLat = 0.0;
    double dropLng = 0.0;
    String orderNumber = "";
    String orderDate = "";
    String transactionNumber = "";
    String statusName = "";


    /**
     * Does nothing at all when Utils.isOnline is false. Otherwise it shows the progress dialog and
     * builds a body that nests the parameters under "data", e.g.
     * {"data":{"lang_type":…,"token":…,"user_id":…,"req_id":"42","app_type":…}}. A JSONException
     * or UnsupportedEncodingException while building it is only printed, and then no thread is
     * started.
     */
    public void apiforpackage_ride() {
        if (Utils.isOnline(this)) {
            Utils.showProgress(RideHistroryDetailsActivity.this);
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.API_FOR_SINGLE_PAGE_ORDER_HISTORY_PACKAGE_RIDE);
            try {
                JSONObject jsonObject = new JSONObject();

                jsonObject.put("lang_type", Const.LANGUAGE_TYPE);
                // token and user_id fall back to "" when Pref has no value, so a signed-out user
                // still sends the request and the returned status decides what happens next.
                jsonObject.put("token", Pref.getStringValue(RideHistroryDetailsActivity.this, Const.PREF_USER_TOKEN, ""));
                jsonObject.put("user_id", Pref.getStringValue(RideHistroryDetailsActivity.this, Const.PREF_USER_ID, ""));

                jsonObject.put("req_id", "" + orderRequestId);
                jsonObject.put("app_type", Const.USER_TYPE);

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("data", jsonObject);
                // the request carries the user token, so only the request id is logged
                Log.e("datafromapi", "" + orderRequestId);
                httpPost.setEntity(new StringEntity(jsonObj.toString()));


                // The blocking execute call runs on a new thread because Android rejects network
                // I/O on the main thread. Every view change inside it is posted back with
                // runOnUiThread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final HttpResponse response = httpClient.execute(httpPost);
                            String responseData = EntityUtils.toString(response.getEntity());
                            Log.e("Http Card :", responseData.toString());
                            // status picks the branch: 1 fills the screen, 0 only dismisses the
                            // progress, and 2 sends the user to LoginActivity. A missing or
                            // non-integer status throws JSONException, which is handled by the
                            // catch at the end.
                            Integer status = new JSONObject(responseData).getInt("status");
                            if (status == 1) {

                                JSONObject data = new JSONObject(responseData).getJSONObject("data");

                                // Each getString below throws JSONException when its key is
                                // absent, so one missing field abandons the whole load and leaves
                                // the screen at its layout defaults.
                                moduleType = data.getInt("module_type");
                                String orderType = data.getString("status_number");
                                String statusName = data.getString("status_name");
                                rideRequestId = data.getString("request_id");
                                String vehicleModel = data.getString("vehicle_model");
                                String vehicleNumber = data.getString("vehicle_number");
                                String driverName = data.getString("driver_name");
                                driverId = data.getString("driver_id");
                                String driverImage = data.getString("driver_image");
                                String paymentType = data.getString("payment_type");
                                String transactionNumber = data.getString("transaction_number");
                                String orderNumber = data.getString("order_number");
                                String orderDate = data.getString("order_date");
                                // The server sends coordinates as strings. One that does not parse
                                // as a double ends the load in the catch below.
                                pickupLat = Double.parseDouble(data.getString("pickup_lat"));
                                pickupLng = Double.parseDouble(data.getString("pickup_lng"));
                                dropLat = Double.parseDouble(data.getString("drop_lat"));
                                dropLng = Double.parseDouble(data.getString("drop_lag"));
                                String pickupTime = data.getString("pickup_time");
                                String dropTime = data.getString("drop_time");
                                String miles = data.getString("miles");
                                String requestTime = data.getString("request_time");
                                String originAddress = data.getString("origin_add");
                                String originTime = data.getString("origin_time");
                                String destinationAddress = data.getString("destination_add");
                                String destinationTime = data.getString("destination_time");
                                String rideCharge = data.getString("ride_charge");
                                // The "tip" value is held in toll and shown in txt_estimatedtotal,
                                // while pay_amt is shown in txt_tax.
                                String toll = data.getString("tip");
                                String payAmount = data.getString("pay_amt");
                                String isCancel = data.getString("is_cancel");
                                String cancelReson = data.getString("cancel_reason");
                                String cancelDate = data.getString("cancel_date");
                                Log.e("click",""+payAmount);

                                // Views, the map and Picasso must be used on the UI thread, so the
                                // parsed values are captured as effectively final locals and read
                                // inside this runnable.
                                runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {

                                        // Skips every update once the activity is finishing, so
                                        // the views of a closing screen are not touched.
                                        if (!isFinishing()) {
                                            // A map failure, for example googleMap still being
                                            // null because onMapReady has not run, is caught and
                                            // logged so the text fields below are still filled.
                                            // The route task is started before the markers are
                                            // added, so it runs even then, and ParserTask checks
                                            // the map again before drawing.
                                            try {
                                                LatLng pickup = new LatLng(pickupLat,pickupLng);
                                                LatLng drop = new LatLng(dropLat,dropLng);

                                                String url=getUrl(pickup,drop);
                                                DrawRoutAsync drawRoutAsync = new DrawRoutAsync();
                                                drawRoutAsync.execute(url);

                                                // Centres on the pickup point at zoom 10, replacing
                                                // the zoom 5 that onMapReady applied.
                                                CameraUpdate center =
                                                        CameraUpdateFactory.newLatLngZoom(new LatLng(pickupLat, pickupLng), 10);
                                                googleMap.addMarker(new MarkerOptions().position(pickup)
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)));
                                                googleMap.addMarker(new MarkerOptions().position(drop)

                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_location)));

                                                googleMap.animateCamera(center);
                                            }catch (Exception e){
                                                Log.e("error-->>","google map-->>"+e.toString());
                                            }

                                            // is_cancel "1" paints the header red, shows the
                                            // cancel date and reason, and hides main_linear1. "0"
                                            // paints it green and shows the status name and pickup
                                            // time. Any other value leaves the header and the
                                            // fields untouched, though the progress is still
                                            // dismissed below.
                                            if (isCancel.equals("1")) {
                                                ralative_cancle_order.setBackgroundColor(ContextCompat.getColor(RideHistroryDetailsActivity.this, R.color.red));
                                                desci.setVisibility(View.VISIBLE);
                                                ordertdate.setText(cancelDate);
                                                desci.setText(cancelReson);
                                                cancelled.setText("Cancelled");
                                                // Only the cancelled branch hides main_linear1 and
                                                // makes desci visible. The "0" branch leaves both in
                                                // their layout state.
                                                main_linear1.setVisibility(View.GONE);
                                                orderdate.setText(driverName);
                                                ordermeter.setText(vehicleModel);
                                                ordertotalprice.setText(vehicleNumber);
                                                // With miles "5.2" and request_time "10:30" the
                                                // label reads "Ride Charge( 5.2, 10:30 )".
                                                estimatedtotal.setText("Ride Charge( " + miles + ", " + requestTime + " )");
                                                order_mile.setText(miles);
                                                order_date1.setText(dropTime);
                                                order_time.setText(originTime);
                                                item_name.setText(originAddress);
                                                item_name1.setText(destinationAddress);
                                                order_time1.setText(destinationTime);
                                                txt_estimated.setText(rideCharge);
                                                txt_estimatedtotal.setText(toll);
                                                txt_tax.setText(payAmount);

                                                // An empty driver_image falls back to the bundled
                                                // ic_user drawable. Otherwise the URL is loaded
                                                // through Picasso with RideHomeFragment.context, and
                                                // any exception from that call is logged while the
                                                // image view keeps what it showed before.
                                                if (driverImage.equals("")) {
                                                    Picasso.with(getApplicationContext()).load(R.drawable.ic_user).into(driver_image);
                                                }
                                                else {
                                                    try {
                                                        Picasso.with(RideHomeFragment.context).load(driverImage).into(driver_image);
                                                    } catch (Exception e) {
                                                        Log.e("image not load", e.toString());
                                                    }
                                                }
                                            } else if (isCancel.equals("0")) {
                                                // payment_type "1" shows the COD label with the
                                                // order number and date. "3" additionally reveals
                                                // the transaction number rows and fills
                                                // transaction_id. Any other type leaves all of these
                                                // rows as the layout defines them.
                                                if (paymentType.equals("1")) {
                                                    net_banking_payment.setText(R.string.COD);
                                                    view_cod.setVisibility(View.VISIBLE);
                                                    order_no_text.setVisibility(View.VISIBLE);
                                                    paypalorderno.setVisibility(View.VISIBLE);
                                                    orderidnumber.setText(orderNumber);
                                                    order_no_date.setText(orderDate);

                                                } else if (paymentType.equals("3")) {
                                                    transaction_no.setVisibility(View.VISIBLE);
                                                    paypalorderno.setVisibility(View.VISIBLE);
                                                    order_no_text.setVisibility(View.VISIBLE);
                                                    transaction_no.setVisibility(View.VISIBLE);
                                                    transaction_id.setVisibility(View.VISIBLE);
                                                    transaction_id.setText(transactionNumber);
                                                    orderidnumber.setText(orderNumber);
                                                    order_no_date.setText(orderDate);


                                                    net_banking_payment.setText(R.string.paypal);
                                                }
                                                // From here on the fields match the cancelled
                                                // branch. Only the header colour, the status text
                                                // and the date shown differ: pickup time here,
                                                // cancel date there.
                                                ralative_cancle_order.setBackgroundColor(ContextCompat.getColor(RideHistroryDetailsActivity.this, R.color.green));
                                                cancelled.setText(statusName);
                                                ordertdate.setText(pickupTime);
                                                orderdate.setText(driverName);
                                                ordermeter.setText(vehicleModel);
                                                ordertotalprice.setText(vehicleNumber);
                                                estimatedtotal.setText("Ride Charge( " + miles + ", " + requestTime + " )");
                                                order_mile.setText(miles);
                                                order_date1.setText(dropTime);
                                                order_time.setText(originTime);
                                                item_name.setText(originAddress);
                                                item_name1.setText(destinationAddress);
                                                order_time1.setText(destinationTime);
                                                txt_estimated.setText(rideCharge);
                                                txt_estimatedtotal.setText(toll);
                                                txt_tax.setText(payAmount);

                                                if (driverImage.equals("")) {
                                                    Picasso.with(getApplicationContext()).load(R.drawable.ic_user).into(driver_image);
                                                }
                                                else {
                                                    try {
                                                        Picasso.with(RideHomeFragment.context).load(driverImage).into(driver_image);
                                                    } catch (Exception e) {
                                                        Log.e("image not load", e.toString());
                                                    }
                                                }

                                            }

                                            // Dismissed only after the views are filled, and only
                                            // inside the isFinishing check.
                                            Utils.dismissProgress();
                                        }
                                    }

                                });

                            } else if (status == 0) {
                                Utils.dismissProgress();
                            } else if (status == 2) {
                                // Status 2 opens LoginActivity on the UI thread. This activity is
                                // not finished, so it stays on the back stack.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.dismissProgress();
                                        Intent in = new Intent(getApplicationContext(), LoginActivity.class);
                                        startActivity(in);
                                    }
                                });
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        }
                    }
                });
                thread.start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds a Directions web service query from two points. For example, origin (12.5, 77.6) and
     * dest (12.9, 77.7) give the query origin=12.5,77.6&destination=12.9,77.7&sensor=false.
     * Coordinates use Double's default string form with no rounding.
     */
    private String getUrl(LatLng origin, LatLng dest) {
        String str_origin = "origin=" + origin.latitude + "," + origin.longitude;

        //Destination parameters
        String str_dest = "destination=" + dest.latitude + "," + dest.longitude;

        String parameters = str_origin +"&" + str_dest +"&sensor=false";

        //Building the url to the web service
        String url = "https://maps.googleapis.com/maps/api/directions/json?" + parameters;

        return url;
    }

    /**
     * Downloads the Directions reply off the UI thread. It then starts ParserTask from
     * onPostExecute, which runs on the UI thread where AsyncTask.execute is called.
     */
    private class DrawRoutAsync extends AsyncTask<String,Void,String>
    {

        @Override
        protected String doInBackground(String... strings) {
            // Starts as "" so that a failed download still passes a string on. ParserTask then
            // fails to parse that string and draws nothing.
            String data="";
            try {

                data=downloadUrl(strings[0]);
                Log.d("Background Task data",data.toString());
            }catch (Exception e)
            {
                Log.d("Background Task",e.toString());
            }
            return data;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
           new ParserTask().execute(s);


        }
    }
    /**
     * Parses the Directions JSON with DataParser in the background and draws the result on the UI
     * thread. Each route is a list of point maps whose "lat" and "lng" entries hold decimal
     * strings.
     */
    private class ParserTask extends AsyncTask<String, Integer, List<List<HashMap<String,String>>> >
    {
        @Override
        protected List<List<HashMap<String, String>>> doInBackground(String... strings) {
            JSONObject jsonObject;
            // Stays null when the JSON or DataParser fails, and onPostExecute treats null as
            // nothing to draw.
            List<List<HashMap<String,String>>> routes=null;
            try {
                jsonObject=new JSONObject(strings[0]);
                Log.d("ParserTask",strings[0].toString());
                DataParser parser=new DataParser();
                Log.d("ParserTask",parser.toString());
                routes=parser.parse(jsonObject);
                Log.d("ParserTask","Executing routes");
                Log.d("ParserTask",routes.toString());
            }catch (Exception e){
                Log.d("ParserTask",e.toString());
                e.printStackTrace();
            }

            return routes;
        }

        @Override
        protected void onPostExecute(List<List<HashMap<String, String>>> result) {
            ArrayList<LatLng> points;
            PolylineOptions polylineOptions = null;
                if (result != null) {
                    for (int i = 0; i < result.size(); i++) {
                        points = new ArrayList<LatLng>();
                        // A fresh PolylineOptions is built for each route, but each pass
                        // overwrites the variable. An empty route list leaves it null, which takes
                        // the logging branch below.
                        polylineOptions = new PolylineOptions();
                        // Fetching i-th route
                        List<HashMap<String, String>> path = result.get(i);
                        // Fetching all the points in i-th route
                        for (int j = 0; j < path.size(); j++) {
                            HashMap<String, String> point = path.get(j);

                            double lat = Double.parseDouble(point.get("lat"));
                            double lng = Double.parseDouble(point.get("lng"));
                            LatLng position = new LatLng(lat, lng);

                            points.add(position);
                        }
                        // Adding all the points in the route to LineOptions
                        polylineOptions.addAll(points);
                        polylineOptions.width(10);
                        polylineOptions.color(getResources().getColor(R.color.blue));

                        Log.d("onPostExecute", "onPostExecute lineoptions decoded");

                    }

                    // Drawing the polyline of the last route in the Google Map
                    if (polylineOptions != null) {
                        // When onMapReady has not yet set googleMap, the finished route is dropped
                        // without drawing.
                        if (googleMap != null)
                            googleMap.addPolyline(polylineOptions);
                    } else {
                        Log.d("onPostExecute", "without Polylines drawn");
                    }
                }

        }
    }

    /**
     * Reads the whole response body into one string, joining lines without separators, which JSON
     * parsing tolerates. Any exception while connecting or reading is logged and yields "", so
     * callers never see it. Only an IOException from closing the stream in finally can escape.
     */
    private String downloadUrl(String loca) throws IOException
    {
        String data="";
        InputStream iStream=null;
        HttpURLConnection urlConnection=null;
        try {
            URL url=new URL(loca);

            urlConnection=(HttpURLConnection)url.openConnection();

            urlConnection.connect();

            iStream=urlConnection.getInputStream();

            BufferedReader br=new BufferedReader(new InputStreamReader(iStream));

            StringBuffer sb=new StringBuffer();

            String line="";
            while ((line=br.readLine())!=null)
            {
                sb.append(line);
            }

            data=sb.toString();
            Log.d("downloadUrl",data.toString());

            br.close();
        }catch (Exception e)
        {
            Log.d("Exception",e.toString());
        }finally
        {
            // The stream and the connection are released in finally whether or not the read
            // succeeded. The null checks cover a failure that happened before either was opened.
            if (iStream != null) {
                iStream.close();
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }

        return data;
    }

    /**
     * The back button hides the soft keyboard, then finishes to return to the previous screen.
     */
    @OnClick({R.id.ib_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                Utils.hideKeyBoardFromView(this);
                finish();
                break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the @BindView fields find their views.
        // Every later step in this method uses them.
        setContentView(R.layout.activity_ride_histrory_details);
        ButterKnife.bind(this);


        orderRequestId = getIntent().getStringExtra("request_id");

        // MapView needs its host's lifecycle calls forwarded to it, starting with onCreate before
        // getMapAsync. onResume, onLowMemory and onDestroy below continue that forwarding.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                googleMap = map;
                googleMap.animateCamera(CameraUpdateFactory.zoomTo(5));
            }
        });
        // The request starts right away and may finish before onMapReady has run. The map steps in
        // the response handler cope with that, as noted there.
        apiforpackage_ride();

        // btnreview shows l1 and l2 together, and cancel hides both again.
        btnreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l2.setVisibility(View.VISIBLE);
                l1.setVisibility(View.VISIBLE);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                l2.setVisibility(View.GONE);
                l1.setVisibility(View.GONE);
            }
        });

        // Passes on the values read from the response. If this is tapped before the load finishes,
        // the extras carry null ids and module type 0.
        driverReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RideHistroryDetailsActivity.this,StoreReviewActivity.class);
                intent.putExtra("module_type",moduleType);
                intent.putExtra("req_id",rideRequestId);
                intent.putExtra("driver_id",driverId);
                intent.putExtra("activity","driverReview");
                startActivity(intent);
            }
        });

    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Forwarded after super so the embedded map is torn down together with the activity.
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onResume() {
        // Forwarding onResume lets the MapView resume rendering; here it is called before
        // super.onResume.
        mapView.onResume();
        super.onResume();
    }
}
