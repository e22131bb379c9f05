/*
 * Help screen that posts the language and app type to the help endpoint on a background thread and
 * fills the toll-free number and email labels from the reply. onCreate binds the views with
 * ButterKnife before calling help(), because the worker thread writes to the bound labels through
 * runOnUiThread. A status of 2 shows the server message and opens the login screen, and a status
 * of 1 reads the two settings. When the device is offline no request is made and the labels keep
 * what the layout gave them.
 */
package com.app.hello_ride_user.ui.Ride;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.ui.LoginActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Help extends AppCompatActivity {
    private TextView txt_tittle_name;
    private ImageView img_back;

    /**
     * ButterKnife.bind in onCreate fills these fields through Help_ViewBinding. They are null
     * until it runs.
     */
    @BindView(R.id.txttollfree)
    TextView txttollfree;
    @BindView(R.id.txtemail)
    TextView txtemail;

    /**
     * Sends a request only when Utils.isOnline reports a connection. The method returns as soon as
     * the worker thread starts, before any reply arrives.
     */
    public void help() {

        if (Utils.isOnline(getApplicationContext())) {
            // The progress indicator is dismissed on every answer and on an IO or JSON error.
            Utils.showProgress(getApplicationContext());

            // The client and request are final so the anonymous Runnable below can use them.
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.HELP_SCREEN);


            try {


                // The body has the shape {"data": {"lang_type": ..., "app_type": ...}} and is sent
                // as one string entity.
                JSONObject jsonObject_one = new JSONObject();

                jsonObject_one.put("lang_type", Const.LANGUAGE_TYPE);
                jsonObject_one.put("app_type",Const.USER_TYPE);
                JSONObject jsonObjectparent = new JSONObject();
                jsonObjectparent.put("data",jsonObject_one);

                // StringEntity can throw UnsupportedEncodingException, and the puts above can
                // throw JSONException. Both are caught at the end of this block, and then no
                // thread is started.
                httpPost.setEntity(new StringEntity(jsonObjectparent.toString()));

                // The network call runs here because Android rejects network I/O on the main
                // thread. Every view change is posted back with runOnUiThread.
                Thread thread = new Thread(new Runnable() {
                    @SuppressLint("NewApi")
                    @Override
                    public void run() {
                        try {
                            HttpResponse response = httpClient.execute(httpPost);

                            HttpEntity httpEntity = response.getEntity();
                            String responseString = EntityUtils.toString(httpEntity);
                            Log.e("Help :",responseString);

                            final JSONObject jsonObject = new JSONObject(responseString);

                           // getInt and getString throw JSONException when a key is missing or has
                           // the wrong type. That lands in the catch below, which closes the
                           // progress indicator.
                           final Integer status = jsonObject.getInt("status");

                             final String message= jsonObject.getString("message");

                            // Status 2 shows the server message and starts LoginActivity. finish
                            // is not called, so this screen stays beneath it.
                            if (status == 2) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.dismissProgress();
                                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();

                                        final Intent intent = new Intent(Help.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            }

                            // The data field holds a JSON array in string form. Its element 0
                            // gives the toll-free number and element 1 gives the email, both read
                            // from setting_value. An array with fewer than two elements throws a
                            // JSONException, which closes the progress like any other failure.
                            if(status==1)
                            {
                                String data=jsonObject.getString("data");
                                JSONArray dataarray=new JSONArray(data);

                                JSONObject jsonobjfirrst=dataarray.getJSONObject(0);
                                JSONObject jsonobjsecond=dataarray.getJSONObject(1);

                                final String tollFreeNumber= jsonobjfirrst.getString("setting_value");
                                final String email= jsonobjsecond.getString("setting_value");

                                Log.e("no",tollFreeNumber);
                                Log.e("noemail",email);


                                // Labels may only be written on the UI thread. The final locals
                                // carry the values into the Runnable.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {

                                        txtemail.setText(email);
                                        txttollfree.setText(tollFreeNumber);
                                        Utils.dismissProgress();
                                    }
                                });


                            }
                            else
                            {
                                // This branch is reached for every status other than 1, including
                                // 2. On status 2, dismissProgress runs both here and in the posted
                                // UI task.
                                Utils.dismissProgress();
                            }




                        } catch (IOException e) {
                            e.printStackTrace();
                            Utils.dismissProgress();
                        } catch (JSONException e) {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        // The bind must come before help(), since the worker thread writes to txtemail and
        // txttollfree.
        ButterKnife.bind(this);
        txt_tittle_name=(TextView)findViewById(R.id.txt_tittle_name);
        img_back=(ImageView)findViewById(R.id.img_back);
        txt_tittle_name.setText(R.string.help);


        help();
        // The back arrow finishes only this activity. A request thread that is already running is
        // not stopped.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Help.this.finish();
            }
        });
    }
}
