/*
 * Supplies address suggestions from the Places Autocomplete web service. Typing runs the Filter:
 * performFiltering calls autocomplete on the filter's worker thread, which builds a request URL
 * from the text and Const.GOOGLE_MAP_API_KEY, reads the JSON and turns each prediction into a
 * Const.PlaceItem of description and place id. publishResults then replaces the shared static
 * Const.placeList. getCount and getItem read straight from that list rather than from the
 * ArrayAdapter's own storage, so other code reading Const.placeList sees the same rows in the same
 * order.
 */
package com.app.hello_ride_user.adapter;

import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import com.app.hello_ride_user.utils.Const;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Address suggestions for an AutoCompleteTextView from the Places Autocomplete web service. The
 * rows are Const.placeList in order, so a clicked position indexes that list.
 */
public class PlacesAutoCompleteAdapterForCurrent extends ArrayAdapter<String> {

    private static final String PLACES_AUTOCOMPLETE_URL = "https://maps.googleapis.com/maps/api/place/autocomplete/json";

    public PlacesAutoCompleteAdapterForCurrent(Context context, int resource, int textViewResourceId) {
        super(context, resource, textViewResourceId);
    }

    /**
     * Counts the shared list, not the adapter's own items, which this constructor leaves empty.
     */
    @Override
    public int getCount() {
        return Const.placeList.size();
    }

    @Override
    public String getItem(int position) {
        // Row text is the prediction's description; the place id stays on the PlaceItem for
        // whoever handles the click.
        return Const.placeList.get(position).getDescription();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null constraint leaves values null, which publishResults answers with
                // notifyDataSetInvalidated while keeping the old list.
                if (constraint != null) {
                    List<Const.PlaceItem> places = autocomplete(constraint.toString());
                    results.values = places;
                    results.count = places.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The list is swapped here, on the main thread, so the rows and the click
                // handlers always see the same list.
                if (results.values != null) {
                    Const.placeList = (List<Const.PlaceItem>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Runs on the filter's worker thread. Any failure gives an empty list.
     */
    private static List<Const.PlaceItem> autocomplete(String input) {
        List<Const.PlaceItem> places = new ArrayList<>();
        HttpURLConnection connection = null;
        try {
            // The typed text is URL-encoded, so spaces or an '&' cannot break the query; "Main St"
            // is sent as "Main+St".
            URL url = new URL(PLACES_AUTOCOMPLETE_URL + "?input=" + URLEncoder.encode(input, "utf8")
                    + "&key=" + Const.GOOGLE_MAP_API_KEY);
            connection = (HttpURLConnection) url.openConnection();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                json.append(line);
            }
            reader.close();
            // A response without a predictions array throws and falls to the catch, giving an
            // empty list; if a later prediction lacks a field, the entries parsed before it are
            // still returned.
            JSONArray predictions = new JSONObject(json.toString()).getJSONArray("predictions");
            for (int i = 0; i < predictions.length(); i++) {
                JSONObject prediction = predictions.getJSONObject(i);
                places.add(new Const.PlaceItem(prediction.getString("description"), prediction.getString("place_id")));
            }
        } catch (Exception e) {
            Log.e("autocomplete", e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return places;
    }
}
