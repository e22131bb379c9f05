package com.app.hello_ride_user.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hello_ride_user.R;
import com.app.hello_ride_user.bean.Item;
import com.app.hello_ride_user.ui.fragment.OrderHistoryFragment;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * List adapter for ride and delivery order history rows; reaching the last row triggers loading of
 * the next page through the owning fragment.
 */
public class RideDeliveryOrderHistoryAdapter extends ArrayAdapter
{
    Context context;
    List<Item> items;
    ViewHolder holder = null;
    OrderHistoryFragment fragment;
    /** Each loaded page gets a new adapter, which asks for the next page once. */
    boolean nextPageRequested;
    public RideDeliveryOrderHistoryAdapter(Context context, int resourceId,
                       List<Item> items, OrderHistoryFragment fragment)
    {
        super(context, resourceId, items);
        this.context = context;
        this.items = items;
        this.fragment = fragment;
    }

    @Override
    public int getCount()
    {
        return items.size();
    }

    @Override
    public Item getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // Returns the index of the first equal item, so duplicate items share the id of their
        // first occurrence.
        return items.indexOf(getItem(position));
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        Item item=getItem(position);
        // A new row view is inflated for every position; convertView is not reused
        holder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View vi = inflater.inflate(R.layout.fragment_ridedelivery_order_history,null);
        holder.orderDate = (TextView) vi.findViewById(R.id.orderdate);
        holder.orderMeter=(TextView)vi.findViewById(R.id.ordermeter);
        holder.orderTotalPrice=(TextView)vi.findViewById(R.id.ordertotalprice);
        holder.driverImage = (CircleImageView) vi.findViewById(R.id.driver_image);

        vi.setTag(holder);

        holder.orderDate.setText(item.geto_date());
        holder.orderMeter.setText(item.getorder_meter());
        holder.orderTotalPrice.setText(item.getordertotalprice());

        // An empty image string shows the bundled placeholder; a null string would throw here
        // before reaching Picasso.
        if(item.getdriver_image().equals(""))
        {
            Picasso.with(context).load(R.drawable.ic_user).into(holder.driverImage);
        }
        else
        {
            try
            {
                Picasso.with(context).load(item.getdriver_image()).into(holder.driverImage);
            }
            catch ( Exception e)
            {
                Log.e("image not load",e.toString());
            }
        }


        // When the last row is first drawn and more pages remain, the page counter advances and
        // the next page is requested; e.g. page 2 of 5 on its last row asks for page 3. Drawing it
        // again asks for nothing more, and once page equals total, no request is made.
        if (position == getCount() - 1 && OrderHistoryFragment.pagenumforride != OrderHistoryFragment.total_pageforride && !nextPageRequested)
        {
            nextPageRequested = true;
            // Records the current list size before the page is fetched, so the fragment can scroll
            // back to this position after new items arrive.
            OrderHistoryFragment.forautoscrollride = OrderHistoryFragment.forsizeofaryride;
            OrderHistoryFragment.pagenumforride++;

            fragment.rideOrdeliveryHistory();
        }



        return vi;
    }
    private  static  class ViewHolder
    {
        TextView orderDate;
        TextView orderMeter;
        TextView orderTotalPrice;
        public ImageView imageView2;
        ImageView driverImage;
    }
}
