/*
 * Shows the user's ride history in a list that is filled from a paged server request.
 * rideOrdeliveryHistory, started from onCreateView, posts a JSON request on a worker thread and
 * parses the rows into parallel string lists. It then posts to the main thread to build Item
 * objects and a new adapter. orderHistory follows the same path for store orders and reuses
 * several of the same lists. Page numbers, scroll targets and totals are static, so they survive
 * view recreation and are shared by all instances. A row click opens the detail screen with the
 * request id stored at that row's position.
 */
package com.app.hello_ride_user.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.adapter.OrderHistoryAdapter;
import com.app.hello_ride_user.adapter.RideDeliveryOrderHistoryAdapter;
import com.app.hello_ride_user.bean.Item;
import com.app.hello_ride_user.ui.LoginActivity;
import com.app.hello_ride_user.ui.RideHistroryDetailsActivity;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.K;
import com.app.hello_ride_user.utils.Pref;
import com.app.hello_ride_user.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The ValidFragment lint check fails on a fragment with a constructor that takes arguments, and
 * this annotation suppresses it for the whole class.
 */
@SuppressLint("ValidFragment")
public class OrderHistoryFragment extends Fragment
{
    /**
     * order_history and datanotfound are set by the generated binding during ButterKnife.bind and
     * are null before it runs.
     */
    @BindView(R.id.order_history)
    ListView order_history;
    @BindView(R.id.datanotfound)
    TextView datanotfound;

    LinearLayout llUnselectedTag;

    /**
     * items is replaced with a new list on every successful response; currentItem only holds the
     * last Item built in that loop.
     */
    Item currentItem;
    List<Item> items;
    Context context;
    public static int add_id=0;

    /**
     * Starts at 0. orderHistory sends it as store_type, and a row click passes it as the
     * module_type extra.
     */
    int storeType = 0;

    /**
     * Static, so store order ids collected by orderHistory are shared across fragment instances
     * and outlive the view.
     */
    public static ArrayList<String> order_id=new ArrayList<String>();
    /**
     * These lists run in parallel, so index i in each one belongs to the same row. The two fetch
     * methods put different fields in the same lists: the ride path stores driver_image in
     * orderNumbers, miter in storeNames, amount in totalItems and pickup_time in orderAmounts.
     */
    ArrayList<String> orderNumbers=new ArrayList<String>();
    ArrayList<String> storeNames=new ArrayList<String>();
    ArrayList<String> totalItems=new ArrayList<String>();
    ArrayList<String> orderAmounts=new ArrayList<String>();
    ArrayList<String> orderDates=new ArrayList<String>();
    ArrayList<String> orderStatuses=new ArrayList<String>();
    ArrayList<String> unusedStrings=new ArrayList<String>();
    /**
     * The ride path appends each response's status code here; it is never cleared, so it grows
     * with every request.
     */
    ArrayList<Integer> statusCodes = new ArrayList<Integer>();
    /**
     * A row click reads this list by adapter position, so it must stay in the same order as the
     * ride items given to the adapter.
     */
    final ArrayList<String> requestIds = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View mRoot = inflater.inflate(R.layout.fragment_order_history, container, false);
        super.onCreate(savedInstanceState);
        // The binding must run before any use of order_history or datanotfound, including the
        // listener set below.
        ButterKnife.bind(this, mRoot);
        // A fragment the framework recreated through the empty constructor has no context yet.
        context = getActivity();
        Utils.applyFontFace(getActivity(), mRoot);
        llUnselectedTag = (LinearLayout)mRoot.findViewById(R.id.ll_uselectedtag2);
        // The page counters are static and can hold a later page from an earlier view. Resetting
        // them to 1 makes the next response clear the lists instead of appending to stale rows.
        pagenum = 1;
        pagenumforride = 1;
        // Only starts the request; the list is filled later, after the response is posted back to
        // the main thread.
        rideOrdeliveryHistory();

        order_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position comes from the adapter and indexes requestIds directly. A row click on
                // data loaded by orderHistory would read requestIds, not order_id.
                Intent intent = new Intent(context, RideHistroryDetailsActivity.class);
                // The empty-string prefix turns the id into a String extra, so the detail screen
                // must read request_id with getStringExtra.
                intent.putExtra("request_id", "" +requestIds.get(position));
                intent.putExtra("module_type", storeType);
                intent.putExtra("activity", "ride");
                startActivity(intent);
            }
        });

        return mRoot;
    }

    /**
     * This constructor keeps the given Context for requests and intents; onCreateView sets it to
     * the activity, also for a fragment that the framework recreates through the empty
     * constructor. The ValidFragment lint check is suppressed for this constructor.
     */
    public OrderHistoryFragment(Context context)
    {
        this.context = context;
    }

    /**
     * The framework uses this no-argument constructor when it recreates the fragment; context
     * stays null until onCreateView sets it.
     */
    public OrderHistoryFragment()
    {}
    /**
     * Set from the total_page field of each successful store or ride response; they stay null
     * until the first success.
     */
    public static Integer total_page;
    public static Integer total_pageforride;

    /**
     * Page sent in the request. Page 1 clears the lists first and any other page appends. For
     * example, 10 rows on page 1 and then 10 on page 2 leave 20 rows, and the adapter is rebuilt
     * from all 20.
     */
    public static Integer pagenum=1;
    public static Integer pagenumforride=1;

    /**
     * Row index given to setSelectionFromTop after each rebuild, so an appended page can keep the
     * list near where the user was; 0 scrolls to the top.
     */
    public static Integer forautoscroll=0;
    public static Integer forautoscrollride=0;

    /**
     * Set to the number of rows after each rebuild of the store or ride list.
     */
    public static Integer forsizeofary=0;
    public static Integer forsizeofaryride=0;

    /**
     * Loads one page of store orders for storeType and pagenum and shows them in order_history.
     * When Utils.isOnline returns false it returns at once, with no progress indicator and no
     * message.
     */
    public void orderHistory()
    {
        // Local list that only collects the status of this one response.
        final ArrayList<Integer> statusList = new ArrayList<Integer>();
        if(Utils.isOnline(getActivity())){
            // Shown before the request; the status 0, 1 and 2 branches and the worker's catch each
            // dismiss it.
            Utils.showProgress(getActivity());
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.ORDER_HISTORY);
            try {
                // The server expects the fields wrapped as {"data": {...}}. limit is sent as an
                // empty string, and user_id and token fall back to empty strings when no
                // preference is stored.
                JSONObject object = new JSONObject();
                object.put("lang_type", Const.LANGUAGE_TYPE);
                object.put("store_type", "" + storeType);
                object.put("page",""+pagenum);
                object.put("limit","");
                object.put("user_id", Pref.getStringValue(getActivity(), Const.PREF_USER_ID, ""));
                object.put("token", Pref.getStringValue(getActivity(), Const.PREF_USER_TOKEN, ""));
                object.put("app_type", Const.USER_TYPE);

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("data", object);

                // The StringEntity constructor declares UnsupportedEncodingException, which is why
                // the second catch below exists.
                StringEntity entity = new StringEntity(jsonObj.toString());
                httpPost.setEntity(entity);

                // The network call runs off the main thread, and every view change is posted back
                // to the main thread.
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Blocking network call, so it runs only on this worker thread; doing
                            // it on the main thread would stall or crash the UI.
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            String response = EntityUtils.toString(httpResponse.getEntity());

                            JSONObject json = new JSONObject(response);
                            // getInt throws when status is missing or not numeric, and control
                            // jumps to the catch at the end of run.
                            final Integer status = json.getInt("status");
                            statusList.add(status);

                            if(status == 1) {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        datanotfound.setVisibility(View.GONE);
                                        order_history.setVisibility(View.VISIBLE);

                                    }
                                });
                                // getInt throws when total_page is missing. The outer catch then
                                // only dismisses the progress dialog.
                                total_page=json.getInt("total_page");
                                String data = json.getString("data");
                                JSONArray jsonArray = new JSONArray(data);

                                // Only page 1 clears the store lists, so a repeated request for
                                // page 1 replaces the rows instead of duplicating them.
                                if(pagenum==1)
                                {
                                    order_id.clear();
                                    orderNumbers.clear();
                                    storeNames.clear();
                                    totalItems.clear();
                                    orderAmounts.clear();
                                    orderDates.clear();
                                    orderStatuses.clear();
                                }
                                for(int i=0; i<jsonArray.length(); i++){
                                    Pref.setStringValue(context,Const.PREF_ORDER_ID,json.optString("order_id"));
                                    Log.e("or_id",Pref.getStringValue(context,Const.PREF_ORDER_ID,""));

                                    // getString throws if a row lacks any of these keys. The rows
                                    // parsed before it stay in the lists, but the rebuild below is
                                    // never posted, so the list on screen keeps its previous
                                    // adapter.
                                    String order_ID = jsonArray.getJSONObject(i).getString("order_id");
                                    order_id.add(order_ID);
                                    String orderNumber = jsonArray.getJSONObject(i).getString("order_no");
                                    orderNumbers.add(orderNumber);
                                    String storeName = jsonArray.getJSONObject(i).getString("store_name");
                                    storeNames.add(storeName);
                                    String totalItem = jsonArray.getJSONObject(i).getString("total_items");
                                    totalItems.add(totalItem);
                                    String orderAmount = jsonArray.getJSONObject(i).getString("order_amount");
                                    orderAmounts.add(orderAmount);
                                    String orderDate = jsonArray.getJSONObject(i).getString("order_date");
                                    orderDates.add(orderDate);
                                    String orderStatus = jsonArray.getJSONObject(i).getString("order_status");
                                    orderStatuses.add(orderStatus);
                                }
                                Log.e("allresponse::",""+storeNames);
                                // The lists are read on the main thread only after this worker has
                                // finished adding to them, because posting to the Handler orders
                                // the two threads.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        items = new ArrayList<Item>();


                                        // Items are built from storeNames.size() rows, with the
                                        // six strings passed as store name, order number, date,
                                        // status, amount and item count.
                                        for(int i=0; i<storeNames.size(); i++){
                                            currentItem = new Item(storeNames.get(i),
                                                    orderNumbers.get(i),
                                                    orderDates.get(i),
                                                    orderStatuses.get(i),
                                                    orderAmounts.get(i),
                                                    totalItems.get(i));

                                            items.add(currentItem);
                                        }
                                        // A new adapter is built from the full list each time, so
                                        // earlier pages stay visible after a later page is
                                        // appended.
                                        OrderHistoryAdapter objOrderHostoryAdapter=new OrderHistoryAdapter(getActivity(), android.R.layout.simple_list_item_1, items,OrderHistoryFragment.this);
                                        order_history.setAdapter(objOrderHostoryAdapter);
                                        forsizeofary=storeNames.size();
                                        // Any exception from the scroll call is ignored so that
                                        // the progress indicator below is still dismissed.
                                        try{
                                            order_history.setSelectionFromTop(forautoscroll,0);

                                        }catch (Exception e)
                                        {

                                        }

                                        Utils.dismissProgress();

                                    }
                                });
                            }
                            else if (status == 2)
                            {
                                // Status 2 shows a token-expired toast and starts LoginActivity
                                // through context. The fragment itself is left in place.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.dismissProgress();
                                        Toast.makeText(context, "Token Expired....!", Toast.LENGTH_SHORT).show();
                                        final Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                });
                            }
                            else if(status == 0)
                            {
                                // Status 0 swaps the list for the fixed "Order not found" text.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("ST_ID:",""+String.valueOf(status));
                                        datanotfound.setVisibility(View.VISIBLE);
                                        datanotfound.setText("Order not found...");
                                        order_history.setVisibility(View.GONE);
                                        Utils.dismissProgress();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Any failure in the request, the response reading or the parsing ends
                            // here. The only effect is dismissing the progress indicator, and the
                            // list keeps its old content.
                            Utils.dismissProgress();
                        }

                    }
                });
                t.start();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Loads one page of the user's ride history for module K.moduleRide and page pagenumforride,
     * and shows it in order_history. It follows the same worker-thread and main-thread steps as
     * orderHistory, but it also expects a message field and shows that message when there are no
     * rows.
     */
    public void rideOrdeliveryHistory()
    {
        // this.context is used rather than getActivity(); onCreateView sets it to the activity.
        if(Utils.isOnline(this.context))
        {
            // Dismissed by the status 0, 1 and 2 branches and by the worker's catch.
            Utils.showProgress(this.context);
            final HttpClient httpClient = new DefaultHttpClient();
            final HttpPost httpPost = new HttpPost(Const.API_HOST + Const.RIDEDELIVERY_ORDER_HISTORY);
            try {

                JSONObject object = new JSONObject();
                object.put("lang_type", Const.LANGUAGE_TYPE);
                object.put("module_type", K.moduleRide);
                object.put("page",""+pagenumforride);
                object.put("limit","");
                object.put("user_id",Pref.getStringValue(context, Const.PREF_USER_ID,""));
                object.put("token", Pref.getStringValue(context, Const.PREF_USER_TOKEN, ""));
                object.put("app_type", Const.USER_TYPE);

                JSONObject jsonObj = new JSONObject();
                jsonObj.put("data", object);


                StringEntity entity = new StringEntity(jsonObj.toString());
                httpPost.setEntity(entity);

                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            HttpResponse httpResponse = httpClient.execute(httpPost);
                            // The whole raw response is logged before parsing, which includes the
                            // user's ride data.
                            final String response = EntityUtils.toString(httpResponse.getEntity());
                            Log.e("Order History :", response.toString());

                            JSONObject json = new JSONObject(response);
                            final Integer status = json.getInt("status");
                            // Read before the status check, so a response without message fails in
                            // every case, a successful one included.
                            final String message = json.getString("message");
                            statusCodes.add(status);
                            // ride history
                            if(status == 1) {

                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        datanotfound.setVisibility(View.GONE);
                                        order_history.setVisibility(View.VISIBLE);
                                    }
                                });
                                Log.e("demo","demo");
                                total_pageforride = json.getInt("total_page");
                                String data = json.getString("data");
                                JSONArray jsonArray = new JSONArray(data);

                                // Only the five lists this method fills are cleared; orderDates
                                // and orderStatuses are left unchanged.
                                if(pagenumforride == 1)
                                {
                                    requestIds.clear();
                                    orderNumbers.clear();
                                    storeNames.clear();
                                    totalItems.clear();
                                    orderAmounts.clear();
                                }

                                for(int i=0; i<jsonArray.length(); i++){

                                    // A missing key throws and aborts the rest of the page, as in
                                    // orderHistory.
                                    String orderID = jsonArray.getJSONObject(i).getString("req_id");
                                    requestIds.add(orderID);
                                    String orderNumber = jsonArray.getJSONObject(i).getString("driver_image");
                                    orderNumbers.add(orderNumber);
                                    String storeName = jsonArray.getJSONObject(i).getString("miter");
                                    storeNames.add(storeName);
                                    String totalItem = jsonArray.getJSONObject(i).getString("amount");
                                    totalItems.add(totalItem);
                                    String orderAmount = jsonArray.getJSONObject(i).getString("pickup_time");
                                    orderAmounts.add(orderAmount);

                                }
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        items = new ArrayList<Item>();
                                        // Loops over requestIds.size(); the other four lists grow
                                        // in step with it. Each Item gets driver_image,
                                        // pickup_time, miter and amount, in that order. A failure
                                        // on one row skips only that row.
                                        for(int i=0; i<requestIds.size(); i++){
                                            try {
                                                currentItem = new Item(orderNumbers.get(i),
                                                        orderAmounts.get(i),
                                                        storeNames.get(i),
                                                        totalItems.get(i));

                                                items.add(currentItem);
                                            }catch (Exception e)
                                            {

                                            }

                                        }
                                        // Uses the context field rather than getActivity();
                                        // onCreateView has set it to the activity.
                                        RideDeliveryOrderHistoryAdapter orderHistoryAdapter = new RideDeliveryOrderHistoryAdapter(context, android.R.layout.simple_list_item_1, items, OrderHistoryFragment.this);
                                        order_history.setAdapter(orderHistoryAdapter);
                                        // Stores the total number of ride rows after this rebuild.
                                        forsizeofaryride = storeNames.size();
                                        try{
                                            order_history.setSelectionFromTop(forautoscrollride,0);
                                        }catch (Exception e)
                                        {
                                        }
                                        // The adapter was just set with the full list, so this
                                        // call only asks the list to redraw from it.
                                        orderHistoryAdapter.notifyDataSetChanged();
                                        Utils.dismissProgress();
                                    }
                                });

                            }
                            else if (status == 2) {
                                // Status 2 goes to LoginActivity without the toast that
                                // orderHistory shows.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Utils.dismissProgress();
                                        final Intent intent = new Intent(context, LoginActivity.class);
                                        context.startActivity(intent);
                                    }
                                });

                            }
                            else if(status == 0)
                            {
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Log.e("ST_ID:",""+String.valueOf(status));
                                        datanotfound.setVisibility(View.VISIBLE);
                                        // Status 0 shows the server's own message rather than
                                        // fixed text.
                                        datanotfound.setText(message);
                                        order_history.setVisibility(View.GONE);
                                        Utils.dismissProgress();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            // Only the exception text is logged, without the stack trace, and the
                            // list keeps its old content.
                            Log.e("printStackTrace",e.toString());
                            Utils.dismissProgress();
                        }
                    }

                });
                t.start();
            }
            catch (JSONException e)
            {
                // Failure while building the request body; no request is sent.
                e.printStackTrace();
                Log.e("printStackTrace",e.toString());
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                Log.e("printStackTrace",e.toString());

            }
        }
    }
}
