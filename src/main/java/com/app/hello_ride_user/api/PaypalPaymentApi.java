/*
 * Sends a card payment for the current ride to the Const.Paypal endpoint and reports the outcome
 * to a ResponseListener on the UI thread. execute builds the request body from the stored user and
 * ride preferences, the static RideBillingAmt.finalstring amount, the card fields given to the
 * constructor and the static tip value, then posts it through WebInterface. Every response and
 * failure path ends in doCallBack, either directly or through parse, which saves the transaction
 * id when the payment succeeds. The context must be an Activity, because doCallBack casts it in
 * order to post work to the UI thread.
 */
package com.app.hello_ride_user.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.app.hello_ride_user.backend.WebInterface;
import com.app.hello_ride_user.listener.DataResponseListener;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.ui.Ride.RideBillingAmt;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaypalPaymentApi {
    Context context;
    ResponseListener responseListener;
    /**
     * Both objects are rebuilt on every execute call, so a reused instance keeps only the last
     * request it built.
     */
    private JSONObject request, data;
    String  cardNumber,cvv,expDate,cardHolderName;

    public PaypalPaymentApi(Context context, ResponseListener responseListener,String cardNumber,String cvv,String expDate,String cardHolderName) {
        this.context = context;
        this.responseListener = responseListener;
        this.cardNumber = cardNumber;
        this.cvv = cvv;
        this.expDate = expDate;
        this.cardHolderName = cardHolderName;
    }

    /**
     * Only a status of "1", in any letter case, gives SUCCESS; anything else gives FAIL, including
     * null. The object is passed on unchanged and is null on transport failures. The message
     * argument is never forwarded to the listener.
     */
    private void doCallBack(final String status, final String message, final JSONObject object) {

        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                try {


                    // Calling equalsIgnoreCase on the literal keeps a null status from throwing,
                    // so a null status simply falls into the FAIL branch.
                    if ("1".equalsIgnoreCase(status)) {
                        responseListener.onResponseWithObj(Const.Paypal, Const.API_RESULT.SUCCESS, object);

                    } else {

                        responseListener.onResponseWithObj(Const.Paypal, Const.API_RESULT.FAIL, object);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                    Utils.print(getClass() + " ::doCallBack:: Exception :: ", e);
                }
            }
        });
    }

    /**
     * If the text is not valid JSON or lacks status or message, the exception is caught and
     * doCallBack still runs with whatever was read so far. For example, invalid JSON leaves obj
     * and status null, which reports FAIL with a null object.
     */
    private void parse(String result) {

        JSONObject obj = null;
        String status = null;
        String message = null;
        try {

            Utils.print("result",result);
            obj = new JSONObject(result);
            Log.e("result",result);
            status = obj.getString("status");
            message = obj.getString("message");

            // On status "1" the server's TRANSACTIONID is saved before the listener is told. A
            // missing TRANSACTIONID throws and is caught, which skips the save but not the
            // callback. Status values other than "1" and "0" show no toast.
            if (status.equalsIgnoreCase("1")) {

                String TRANSACTIONID = obj.getString("TRANSACTIONID");
                Pref.setStringValue(context,Const.TRANSACTIONID,TRANSACTIONID);


            } else if (status.equalsIgnoreCase("0")) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        doCallBack(status, message, obj);
    }

    /**
     * Always returns null; the outcome arrives only later through the listener. A JSONException
     * while building the body is logged, no request is sent and the listener is never called.
     */
    public Void execute() {

        request = new JSONObject();
        data = new JSONObject();
        try {
            request.put("lang_type", Const.LANGUAGE_TYPE);
            request.put("customer_id", Pref.getStringValue(context, Const.PREF_USER_ID, ""));
            request.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN, ""));
            request.put("req_id", Pref.getStringValue(context, Const.PREF_RIDE_ID, ""));
            request.put("app_type", Const.USER_TYPE);
            // The amount is read from a static field, so other code must set it before execute
            // runs.
            request.put("amount", RideBillingAmt.finalstring);
            request.put("card_number", cardNumber);
            request.put("cvv", cvv);
            request.put("card_holder_name", cardHolderName);
            request.put("exp_date", expDate);
            // Const.tipAmountAdded must not be null here. A value of "0" sends the literal "0";
            // any other value is sent as it stands.
            if (Const.tipAmountAdded.equals("0"))
            {
                Log.e("oktnx","if");
                request.put("tip", "0");

            }else {
                Log.e("oktnx","else");
                request.put("tip", Const.tipAmountAdded);
            }

            data.put("data", request);

            WebInterface.doPostRequest(Const.Paypal, data.toString(), new DataResponseListener() {

                @Override
                public void onResponse(String response) {

                    // A null or empty body is treated like a failure with status "-2", so the
                    // listener gets FAIL with a null object.
                    if (response != null && !response.equals("")) {

                        parse(response);
                    } else {
                        doCallBack("-2", "", null);
                    }

                }

                @Override
                public void onFailure(String error) {
                    doCallBack("-2", "", null);
                }

                @Override
                public void onFailure(String error, Exception e) {
                    // A timeout gives status "2" and any other error gives "-2". Both reach the
                    // FAIL branch, because only "1" succeeds, and neither the status nor the
                    // message is forwarded to the listener.
                    String status = null;
                    String msg = null;
                    if (error.equalsIgnoreCase("SocketTimeoutException")) {
                        status = "2";
                        msg = "Temporary Server Down.Please Try Again Later.";
                    } else {
                        status = "-2";
                        msg = "Temporary Server Down.Please Try Again Later.";
                    }
                    doCallBack(status, msg, null);
                }
            });
        } catch (JSONException e) {
            Utils.print(getClass() + " ::execute:: Exception :: ", e);
            e.printStackTrace();
        }
        return null;
    }
}
