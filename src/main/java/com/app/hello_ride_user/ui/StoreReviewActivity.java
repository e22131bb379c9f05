/*
 * Shows a rating screen for a ride request, where the user can view and submit a star rating and
 * comment for a driver; store-review variants of the fetch and submit follow the same pattern.
 * onCreate copies the intent extras into fields, and when the "activity" extra is "driverReview"
 * it fetches any existing review at once. Each request builds a JSON body wrapped under "data" and
 * posts it on a new worker thread. The worker parses "status" and "message", then posts view
 * updates back with runOnUiThread. Fields such as imageUrl, isReviewed and status are written on
 * worker threads and read later on the UI thread; SendHttpRequestTask loads the profile picture
 * from imageUrl once a fetch has set it.
 */
package com.app.hello_ride_user.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.K;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreReviewActivity extends AppCompatActivity {

    /**
     * storePoint holds the store fetch's "point" value, and ratingValue holds the rating bar value
     * read just before a submit.
     */
    double storePoint, ratingValue;
    String orderId = "";
    String driverId = "";
    String storeId = "";
    /**
     * Written by the worker thread of either fetch and then read by SendHttpRequestTask.loadImage,
     * which takes the address from this field rather than from its task parameters.
     */
    String imageUrl;
    String storeComment = "";
    String reviewText = "";
    /**
     * Holds the "activity" intent extra; onCreate and onClick compare it with "driverReview" to
     * decide whether the driver fetch runs and whether the submit button does anything.
     */
    String activity = "";
    String message = "";

    int moduleType = 0;
    /**
     * Boxed Integer written by the worker threads of getStoreReview, storeReview and driverReview;
     * the comparisons with 1 and 0 unbox it.
     */
    Integer status = 0;
    String requestId = "";
    /**
     * Set from the server's "is_review" value; 1 disables the submit button, 0 enables it, and any
     * other value leaves the button as it was.
     */
    int isReviewed = 0;

    /**
     * Shows the server's message when a request returns status 0 and is hidden on status 1; the
     * disable layout is always toggled the opposite way.
     */
    @BindView(R.id.status_list)
    TextView status_list;
    @BindView(R.id.disable)
    RelativeLayout disable;
    @BindView(R.id.homepage)
    TextView homepage;
    /**
     * Receives the bitmap that SendHttpRequestTask downloads from imageUrl.
     */
    @BindView(R.id.order_receipt)
    CircleImageView order_receipt;
    @BindView(R.id.txt_order_id)
    TextView txt_order_id;
    @BindView(R.id.rating)
    RatingBar rating;
    @BindView(R.id.btnreview)
    Button btnreview;
    @BindView(R.id.review)
    EditText review;
    @BindView(R.id.txt_amt)
    TextView txt_amt;
    @BindView(R.id.txt_review)
    TextView txt_review;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_review);
        ButterKnife.bind(this);

        // getStringExtra returns null for any extra the caller did not put, so these fields can
        // end up null despite their empty-string initial values.
        orderId = getIntent().getStringExtra("order_id");
        requestId= getIntent().getStringExtra("req_id");
        activity=getIntent().getStringExtra("activity");
        storeId=getIntent().getStringExtra("store_id");
        driverId=getIntent().getStringExtra("driver_id");
        Log.e("driverid",driverId);

        // A missing extra yields 0, which matches none of the branches below, so the homepage
        // label keeps its layout text.
        moduleType=getIntent().getIntExtra("module_type",0);

        // Only the exact value "driverReview" loads existing data; with any other value the form
        // shows its layout defaults.
        if (activity.equals("driverReview")){
            txt_review.setText("Share Your Experience With Driver");
            getDriverReview();
        }

        // Maps the module number to the header label, for example module_type 3 gives "Ride";
        // numbers outside 1 to 5 leave the label unchanged.
        if (moduleType==1){
            homepage.setText("Food");
        }else if (moduleType==2){
            homepage.setText("Delivery");
        }
        else if (moduleType==3){
            homepage.setText("Ride");
        }else if (moduleType==4){
            homepage.setText("Laundry");
        }else if (moduleType==5){
            homepage.setText("Grocery");
        }


    }
    /**
     * Fetches the store's details and any earlier review for this request, then fills the name,
     * comment, rating and image, and enables or disables submitting based on "is_review".
     */
    public void getStoreReview(){
        // When the device is offline the method returns without showing progress or sending
        // anything.
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.GET_STORE_REVIEW);
            // The request body is an outer object whose only key "data" holds the fields put into
            // object1.
            JSONObject object = new JSONObject();
            try {
                JSONObject object1 = new JSONObject();
                object1.put("lang_type", Const.LANGUAGE_TYPE);
                // Token and user id come from saved preferences, defaulting to empty strings when
                // they were never stored.
                object1.put("token", Pref.getStringValue(this, Const.PREF_USER_TOKEN, ""));
                object1.put("user_id", Pref.getStringValue(this, Const.PREF_USER_ID, ""));
                object1.put("req_id", requestId);
                object1.put("store_id", storeId);
                object1.put("module_type", moduleType);
                object1.put("app_type", Const.USER_TYPE);



                object.put("data", object1);
                // Building the entity can throw UnsupportedEncodingException, handled by the outer
                // catch, in which case no thread is started and the progress indicator stays up.
                StringEntity params = new StringEntity(object.toString());
                httpPost.setEntity(params);

                // The blocking HTTP call runs on a separate thread because Android forbids network
                // access on the main thread; every view change below is posted back with
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            HttpEntity httpEntity = httpResponse.getEntity();
                            String response = EntityUtils.toString(httpEntity);
                            Log.e("responseReview", response.toString());
                            JSONObject responsebj = new JSONObject(response);

                                 // Assigns the shared status field, so the last request to finish
                                 // decides its value.
                                 status=responsebj.getInt("status");
                              String message=responsebj.getString("message");

                            if (status==1){
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Skips touching views once finish has been requested,
                                        // since the response can arrive after the user has left.
                                        if(!isFinishing()) {
                                            status_list.setVisibility(View.GONE);
                                            disable.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });


                                // The getX calls whose results are discarded still throw
                                // JSONException if their key is missing, which sends control to
                                // the catch below, so none of the UI update is posted.
                                JSONObject dataObject = responsebj.getJSONObject("data");
                                dataObject.getInt("store_id");
                                dataObject.getString("store_type");
                                String storename=dataObject.getString("store_name");
                                dataObject.getString("store_email");
                                dataObject.getString("store_address");
                                imageUrl = dataObject.getString("store_image");

                                storePoint = dataObject.getInt("point");
                                storeComment = dataObject.getString("comment");
                                isReviewed=dataObject.getInt("is_review");

                                // Queued after the visibility update above; both run on the main
                                // thread in posting order.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            if (isReviewed == 1) {
                                                btnreview.setEnabled(false);
                                                btnreview.setBackgroundColor(ContextCompat.getColor(StoreReviewActivity.this, R.color.grayLight));
                                            } else if (isReviewed == 0) {
                                                btnreview.setEnabled(true);
                                                btnreview.setBackgroundColor(ContextCompat.getColor(StoreReviewActivity.this, R.color.blue));
                                            }
                                            txt_amt.setText(storename);
                                            review.setText(storeComment);
                                            rating.setRating(Float.parseFloat("" + storePoint));
                                            // The image download is started only here, after
                                            // imageUrl has been assigned by this response.
                                            new SendHttpRequestTask().execute(imageUrl);
                                        }
                                        // Dismissed even when the activity is finishing, so the
                                        // progress indicator does not outlive the screen.
                                        Utils.dismissProgress();
                                    }
                                });



                            }else if (status==0){
                                // Status 0 means the server refused the request; its message is
                                // shown in status_list in place of the form.
                                Log.e("demo", "demo");
                                Utils.dismissProgress();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            Log.e("demo", "demo");
                                            status_list.setVisibility(View.VISIBLE);
                                            disable.setVisibility(View.GONE);
                                            status_list.setText("" + message);
                                            Log.e("demo", "demo");
                                        }
                                    }
                                });


                            }



                        } catch (IOException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Driver counterpart of getStoreReview: sends driver_id instead of store_id to
     * GET_DRIVER_REVIEW and shows the driver's name, photo and any earlier rating and comment.
     */
    public void getDriverReview(){
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.GET_DRIVER_REVIEW);
            JSONObject object = new JSONObject();
            try {
                JSONObject object1 = new JSONObject();
                object1.put("lang_type", Const.LANGUAGE_TYPE);
                object1.put("token", Pref.getStringValue(this, Const.PREF_USER_TOKEN, ""));
                object1.put("user_id", Pref.getStringValue(this, Const.PREF_USER_ID, ""));
                object1.put("req_id", requestId);
                object1.put("driver_id", driverId);
                object1.put("module_type", moduleType);
                object1.put("app_type", Const.USER_TYPE);



                object.put("data", object1);
                StringEntity params = new StringEntity(object.toString());
                httpPost.setEntity(params);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            HttpEntity httpEntity = httpResponse.getEntity();
                            String response = EntityUtils.toString(httpEntity);
                            Log.e("responseReviewDriver", response.toString());
                            JSONObject responsebj = new JSONObject(response);

                            // This local status shadows the field, so the driver fetch leaves the
                            // shared status field untouched.
                            Integer status = responsebj.getInt("status");
                            String message = responsebj.getString("message");

                            if (status == 1) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            status_list.setVisibility(View.GONE);
                                            disable.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });


                                // As in the store fetch, a missing "driver_id" throws even though
                                // its value is unused, and no part of the form is filled.
                                JSONObject dataObject = responsebj.getJSONObject("data");
                                dataObject.getInt("driver_id");
                               String driverFname = dataObject.getString("driver_firstname");
                                String driverlname = dataObject.getString("driver_lastname");
                                imageUrl = dataObject.getString("driver_image");

                                String point = dataObject.getString("point");
                                String comment = dataObject.getString("comment");
                                isReviewed=dataObject.getInt("is_review");
                                // Joins the two name parts with a single space, for example "Sam"
                                // and "Lee" give "Sam Lee".
                                String drivername=driverFname+" "+driverlname;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            // For an existing review this branch also locks the
                                            // comment field and makes the rating bar display-only,
                                            // so the loaded values cannot be edited; the store
                                            // fetch only disables the button.
                                            if (isReviewed == 1) {
                                                Log.e("demo", "" + isReviewed);
                                                btnreview.setEnabled(false);
                                                review.setEnabled(false);
                                                rating.setIsIndicator(true);

                                                btnreview.setBackgroundColor(ContextCompat.getColor(StoreReviewActivity.this, R.color.grayLight));
                                            } else if (isReviewed == 0) {
                                                Log.e("demo", "" + isReviewed);
                                                btnreview.setEnabled(true);

                                                btnreview.setBackgroundColor(ContextCompat.getColor(StoreReviewActivity.this, R.color.blue));
                                            }
                                            txt_amt.setText(drivername);
                                            review.setText(comment);
                                            rating.setRating(Float.parseFloat("" + point));

                                            new SendHttpRequestTask().execute(imageUrl);
                                        }
                                        Utils.dismissProgress();
                                    }
                                });



                            }else if (status==0){
                                Log.e("demo", "demo");
                                Utils.dismissProgress();


                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            Log.e("demo", "demo");
                                            disable.setVisibility(View.GONE);
                                            status_list.setVisibility(View.VISIBLE);
                                            status_list.setText("" + message);
                                            Log.e("demo", "demo");
                                        }
                                    }
                                });


                            }



                        } catch (IOException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends the entered rating and comment to STORE_REVIEW with a review_type of "1", then on
     * success opens DashBoardActivity and closes this screen.
     */
    public void storeReview() {
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            // The form values are read here on the UI thread, before the worker thread starts,
            // because views must not be read from other threads.
            reviewText = review.getText().toString();
            // getRating returns a float that is widened into the double field, so four stars are
            // sent as 4.0.
            ratingValue = rating.getRating();

            HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.STORE_REVIEW);
            JSONObject object = new JSONObject();
            try {
                JSONObject object1 = new JSONObject();
                object1.put("lang_type", Const.LANGUAGE_TYPE);
                object1.put("token", Pref.getStringValue(this, Const.PREF_USER_TOKEN, ""));
                object1.put("user_id", Pref.getStringValue(this, Const.PREF_USER_ID, ""));
                object1.put("req_id", requestId);
                object1.put("review_type", "1");
                object1.put("point", ratingValue);
                object1.put("comment", reviewText);
                object1.put("module_type", moduleType);

                object1.put("app_type", Const.USER_TYPE);

                Log.e("comm", reviewText);
                Log.e("rating", String.valueOf(ratingValue));

                object.put("data", object1);
                StringEntity params = new StringEntity(object.toString());
                httpPost.setEntity(params);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            HttpEntity httpEntity = httpResponse.getEntity();
                            String response = EntityUtils.toString(httpEntity);
                            Log.e("response", response.toString());
                            JSONObject responsebj = new JSONObject(response);

                            status=responsebj.getInt("status");
                         String message=responsebj.getString("message");

                            // On success two tasks are posted: the first swaps the message area
                            // for the form, the second navigates to the dashboard.
                            if (status==1){

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            status_list.setVisibility(View.GONE);
                                            disable.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(!isFinishing()) {
                                    // The progress indicator is dismissed only inside the
                                    // isFinishing check, so it stays up if the activity is already
                                    // finishing when this runs.
                                    Utils.dismissProgress();
                                    Intent intent = new Intent(StoreReviewActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(getApplicationContext(), "review successfully done", Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            }
                        });
                            }else if (status==0){
                                Log.e("demo", "demo");
                                Utils.dismissProgress();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            Log.e("demo", "demo");
                                            disable.setVisibility(View.GONE);
                                            status_list.setVisibility(View.VISIBLE);
                                            status_list.setText("" + message);
                                            Log.e("demo", "demo");
                                        }
                                    }
                                });


                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Submits the driver rating and comment to the REVIEW endpoint with review_type set from
     * K.driverReview; it is the submit action the button uses.
     */
    public void driverReview() {
        if (Utils.isOnline(this)) {
            Utils.showProgress(this);
            // The comment and rating are captured on the UI thread before the request is built.
            reviewText = review.getText().toString();
            ratingValue = rating.getRating();

            HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.REVIEW);
            JSONObject object = new JSONObject();
            try {
                JSONObject object1 = new JSONObject();
                object1.put("lang_type", Const.LANGUAGE_TYPE);
                object1.put("token", Pref.getStringValue(this, Const.PREF_USER_TOKEN, ""));
                object1.put("user_id", Pref.getStringValue(this, Const.PREF_USER_ID, ""));
                object1.put("req_id", requestId);
                object1.put("review_type", K.driverReview);
                object1.put("point", ratingValue);
                object1.put("comment", reviewText);
                object1.put("module_type", moduleType);

                object1.put("app_type", Const.USER_TYPE);

                object.put("data", object1);
                StringEntity params = new StringEntity(object.toString());
                httpPost.setEntity(params);

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            HttpEntity httpEntity = httpResponse.getEntity();
                            String response = EntityUtils.toString(httpEntity);
                            Log.e("response", response.toString());
                            JSONObject responsebj = new JSONObject(response);
                            status = responsebj.getInt("status");
                            // Declared final because the status-0 Runnable below reads it after
                            // this method's frame has moved on.
                            final String message = responsebj.getString("message");
                            Log.e("status::", status + "");


                            if (status == 1) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            status_list.setVisibility(View.GONE);
                                            disable.setVisibility(View.VISIBLE);
                                        }
                                    }
                                });

                                // Opens the dashboard and shows a confirmation toast, then
                                // finishes so that going back does not return to the submitted
                                // form.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            Intent intent = new Intent(StoreReviewActivity.this, DashBoardActivity.class);
                                            startActivity(intent);
                                            Toast.makeText(getApplicationContext(), "review successfully done", Toast.LENGTH_SHORT).show();
                                            finish();
                                        }
                                        // Dismissed outside the isFinishing check, so it runs
                                        // whether or not the navigation happened.
                                        Utils.dismissProgress();
                                    }
                                });
                            }else if (status==0){
                                Log.e("demo", "demo");
                                Utils.dismissProgress();

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if(!isFinishing()) {
                                            Log.e("demo", "demo");
                                            status_list.setVisibility(View.VISIBLE);
                                            disable.setVisibility(View.GONE);
                                            status_list.setText("" + message);
                                            Log.e("demo", "demo");
                                        }
                                    }
                                });


                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        }
                    }
                }).start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * ButterKnife routes clicks on the three bound views here.
     */
    @OnClick({R.id.homepage, R.id.txt_order_id, R.id.btnreview})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.btnreview:
               // The submit button triggers only the driver submission; with any other activity
               // value a click does nothing.
               if (activity.equals("driverReview")){
                   driverReview();
               }

                break;
            case R.id.homepage:
                // Both header views behave the same way: hide the keyboard, start
                // DashBoardActivity, and end this screen.
                Utils.hideKeyBoardFromView(StoreReviewActivity.this);
                finish();
                Intent intent1 = new Intent(StoreReviewActivity.this,DashBoardActivity.class);
                startActivity(intent1);
                finish();
                break;
            case R.id.txt_order_id:
                Utils.hideKeyBoardFromView(StoreReviewActivity.this);
                finish();
                Intent ii = new Intent(StoreReviewActivity.this,DashBoardActivity.class);
                startActivity(ii);
                finish();
                break;
        }
    }
    /**
     * doInBackground runs loadImage off the main thread, and onPostExecute hands the result to
     * showImage on the main thread, where views can be touched.
     */
    private class SendHttpRequestTask extends AsyncTask< String, Void, Bitmap> {

        // Downloads the bitmap from imageUrl; the passed parameters are not used
        protected Bitmap loadImage(String... params) {
            Bitmap bm = null;
            try {
                // The address is read from the field when the task runs, so if a second fetch
                // replaced imageUrl first, that newer address is used.
                URL aURL = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
                conn.setDoInput(true);
                conn.connect();
                InputStream is = conn.getInputStream();
                // decodeStream returns null when the stream is not a decodable image.
                bm = BitmapFactory.decodeStream(is);

            } catch (Exception e) {
                Log.d("image:", e.getMessage());
            }

            return bm;
        }

        protected void showImage(Bitmap bmp) {

            // A null bitmap clears the image view, so a failed download leaves the picture empty.
            order_receipt.setImageBitmap(bmp);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadImage(params);

        }

        protected void onPostExecute(Bitmap bmp) {
            showImage(bmp);

        }
    }

    /**
     * Hides the soft keyboard when the user taps or drags outside the focused text field, then
     * lets the event continue as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        View v = getCurrentFocus();
        // Acts only while an EditText has focus and the event is an up or move, skipping
        // android.webkit views.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // Converts screen coordinates into the coordinate space of the field's parent: a field
            // at screen x 100 with left 20, touched at raw x 150, gives x = 150 + 20 - 100 = 70,
            // which lies inside the range from 20 to 20 plus the field's width.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];

            // Hide the keyboard when the touch lands outside the focused field
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom())

                ((InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
        }
        // The event is always passed on, so hiding the keyboard never swallows the touch.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Back hides the keyboard and just closes this screen without starting DashBoardActivity,
     * unlike the header clicks.
     */
    @Override
    public void onBackPressed() {
        Utils.hideKeyBoardFromView(StoreReviewActivity.this);
        finish();
    }
}
