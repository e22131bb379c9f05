/*
 * When the activity is created, it loads activity_main and starts a background fetch of the INR to
 * USD rate from a currency converter web service. fetchConversionRate builds an HTTP GET for the
 * pair and runs it on a new Thread. It parses results.INR_USD.val from the JSON reply into
 * conversionRate and logs each step. I/O and JSON errors are printed and leave conversionRate
 * unchanged.
 */
package com.app.hello_ride_user.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

import com.app.hello_ride_user.R;

import java.io.IOException;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity
{

    private EditText editTextAmount;
    private Button buttonPay;
    private String paymentAmount;

    String fromCurrency ="INR";
    String toCurrency = "USD";
    String conversionRate;

    public void fetchConversionRate(){
        HttpClient httpClient = new DefaultHttpClient();
        // The q parameter is fromCurrency + "_" + toCurrency, which is "INR_USD" with the
        // defaults. The parsing below reads that same key by its literal name, so the two must
        // match.
        HttpGet httpGet = new HttpGet("https://free.currencyconverterapi.com/api/v5/convert?q="+fromCurrency+"_"+toCurrency);
        // Android rejects network calls on the main thread, so the execute call runs on this
        // separate thread.
        new Thread (new Runnable() {
            @Override
            public void run(){
                try{
                    String resF = EntityUtils.toString(httpClient.execute(httpGet).getEntity());
                    Log.e("response:",resF);
                    JSONObject JO = new JSONObject(resF);
                    JSONObject results = JO.getJSONObject("results");
                    JSONObject currency = results.getJSONObject("INR_USD");
                    String val = currency.getString("val");
                    // Reads the same val again by its full path, so conversionRate ends up equal
                    // to val.
                    conversionRate = JO.getJSONObject("results").getJSONObject("INR_USD").getString("val");
                    Log.e("response", results.toString());
                    Log.e("response", currency.toString());
                    Log.e("response",val);
                    Log.e("response1", conversionRate);
                    // Throws JSONException if the reply has no "status" key. That exception is
                    // caught below and only logged, after conversionRate has already been set.
                    JO.getString("status");
                }catch(IOException e){
                    e.printStackTrace();
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        fetchConversionRate();
    }
}
