/*
 * Shows one store order per row from a list of Item, filling six text views from the item's
 * getters. It also pages: when the last row is drawn and OrderHistoryFragment's static pagenum has
 * not reached total_page, it copies forsizeofary into forautoscroll, advances pagenum and asks the
 * fragment to fetch more through orderHistory, so the list grows as the user scrolls to its end.
 */
package com.app.hello_ride_user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.bean.Item;
import com.app.hello_ride_user.ui.fragment.OrderHistoryFragment;

import java.util.List;

/**
 * Store order history rows; drawing the last row loads the next page through the fragment.
 */
public class OrderHistoryAdapter extends ArrayAdapter<Item> {
    /**
     * Fragment whose orderHistory loads the next page; the paging state itself lives in that
     * fragment's static fields.
     */
    OrderHistoryFragment fragment;

    public OrderHistoryAdapter(Context context, int resourceId, List<Item> items, OrderHistoryFragment fragment) {
        super(context, resourceId, items);
        this.fragment = fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Item item = getItem(position);
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.row_order_history, parent, false);
        ((TextView) row.findViewById(R.id.txt_store_name)).setText(item.getstorenm());
        ((TextView) row.findViewById(R.id.txt_order_no)).setText(item.getorderno());
        ((TextView) row.findViewById(R.id.txt_order_date)).setText(item.getorderdate());
        ((TextView) row.findViewById(R.id.txt_order_status)).setText(item.getorderstatus());
        ((TextView) row.findViewById(R.id.txt_total_items)).setText(item.gettotalitem());
        ((TextView) row.findViewById(R.id.txt_total_price)).setText(item.gettotalprice());

        // Only the last position triggers a load, and only while pagenum differs from total_page;
        // with 3 pages, reaching pagenum 3 stops further loads.
        if (position == getCount() - 1 && !OrderHistoryFragment.pagenum.equals(OrderHistoryFragment.total_page)) {
            OrderHistoryFragment.forautoscroll = OrderHistoryFragment.forsizeofary;
            OrderHistoryFragment.pagenum++;
            fragment.orderHistory();
        }
        return row;
    }
}
