/*
 * Lists the rider's notifications page by page in a ListView whose adapter reads the notifications
 * list directly. onCreateView resets the static page number and requests page 1. onResponseWithObj
 * records the page count, fills the list and refreshes the adapter. getView requests the next page
 * when the last row is drawn. The loading flag, set in callApi and cleared by each reply, keeps
 * getView from asking again while a page is pending.
 */
package com.app.hello_ride_user.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.api.NotificationListApi;
import com.app.hello_ride_user.listener.ResponseListener;
import com.app.hello_ride_user.utils.Const;
import com.app.hello_ride_user.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The rider's notifications, one page at a time: drawing the last row asks for the next page.
 * A page answers data.total_page and data.notifications[] with title, message and date.
 */
@SuppressLint("ValidFragment")
public class NotificationFragment extends Fragment implements ResponseListener {
    /**
     * 1-based page that NotificationListApi sends.
     */
    public static int currentpage = 1;
    /**
     * Starts at 1 so that, before the first reply, currentpage < totalPage is false and drawing
     * the last row requests nothing.
     */
    int totalPage = 1;
    boolean loading;
    /**
     * The adapter is built over this very list, so replies change it in place and
     * notifyDataSetChanged is enough to show the change.
     */
    final List<JSONObject> notifications = new ArrayList<>();
    ArrayAdapter<JSONObject> adapter;
    TextView txtNoNotification;

    public NotificationFragment() {
    }

    @SuppressLint("ValidFragment")
    public NotificationFragment(Context context) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.fragment_notification, container, false);
        Utils.applyFontFace(getActivity(), mRoot);
        txtNoNotification = mRoot.findViewById(R.id.txt_no_notification);
        adapter = new ArrayAdapter<JSONObject>(getActivity(), R.layout.row_notification, notifications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.row_notification, parent, false);
                JSONObject notification = getItem(position);
                ((TextView) row.findViewById(R.id.txt_notification_title)).setText(notification.optString("title"));
                ((TextView) row.findViewById(R.id.txt_notification_message)).setText(notification.optString("message"));
                ((TextView) row.findViewById(R.id.txt_notification_date)).setText(notification.optString("date"));
                // Example: total_page is 3 and page 1 brought 10 rows, so drawing position 9 moves
                // currentpage to 2 and requests it. Once page 3 arrives, currentpage equals
                // totalPage and the last row requests nothing more.
                if (position == getCount() - 1 && currentpage < totalPage && !loading) {
                    currentpage++;
                    callApi();
                }
                return row;
            }
        };
        ((ListView) mRoot.findViewById(R.id.lv_notification)).setAdapter(adapter);
        // currentpage is static and keeps the value left by an earlier instance, so it is reset
        // before the first request. The reply handler treats page 1 as a fresh list.
        currentpage = 1;
        callApi();
        return mRoot;
    }

    /**
     * Nothing is sent while offline.
     */
    private void callApi() {
        if (Utils.isOnline(getActivity())) {
            loading = true;
            Utils.showProgress(getActivity());
            new NotificationListApi(getActivity(), this).execute();
        }
    }

    @Override
    public void onResponse(String action, Const.API_RESULT result, Object response) {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onResponseWithObj(String action, Const.API_RESULT result, JSONObject response) {
        // This runs before the action check, so a failed or unrelated reply still closes the
        // dialog and frees the loading guard.
        Utils.dismissProgress();
        loading = false;
        if (action == Const.API_FOR_NOTIFICATION_PAGE && result == Const.API_RESULT.SUCCESS) {
            try {
                JSONObject data = response.getJSONObject(Const.DATA);
                totalPage = data.getInt("total_page");
                JSONArray list = data.getJSONArray("notifications");
                // Page 1 replaces the list; later pages append to it.
                if (currentpage == 1) notifications.clear();
                for (int i = 0; i < list.length(); i++) {
                    notifications.add(list.getJSONObject(i));
                }
            } catch (JSONException e) {
                // A malformed reply stops parsing here. Rows added before the error stay, and the
                // adapter is still refreshed.
                e.printStackTrace();
            }
            adapter.notifyDataSetChanged();
        }
        // This runs for every reply, so a failed first page that leaves no rows shows the empty
        // text.
        txtNoNotification.setVisibility(notifications.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
