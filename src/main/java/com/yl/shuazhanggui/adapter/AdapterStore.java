/*
 * Binds a list of store order records to order-management rows: order number, name, time, a price
 * prefixed with the yuan sign, and red or green badges for the paid and sent states. Tapping a row
 * opens the online order details screen with two extras: the popPosition given to the constructor
 * and that row's order id. The adapter keeps the caller's list reference, so getCount and getItem
 * read whatever the list holds when the ListView asks. A caller that changes the list must notify
 * the adapter for rows to refresh.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderDetailsActivity;
import com.yl.shuazhanggui.json.OrderManagementStoreResult;

import java.util.ArrayList;

public class AdapterStore extends BaseAdapter {
    private Context context;
    private ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store;
    /**
     * Never read here except to be copied unchanged into every details Intent.
     */
    private String popPosition;


    public AdapterStore(Context context, String popPosition, ArrayList<OrderManagementStoreResult.OrderManagementStoreListFields> records_store) {
        this.context = context;
        this.popPosition = popPosition;
        this.records_store = records_store;
    }

    @Override
    public int getCount() {
        return records_store.size();
    }

    @Override
    public Object getItem(int position) {
        return records_store.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_management, null);
            holder = new ViewHolder();
            holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            holder.the_name = (TextView) convertView.findViewById(R.id.the_name);
            holder.place_the_order_of_time = (TextView) convertView.findViewById(R.id.place_the_order_of_time);
            holder.have_to_pay = (TextView) convertView.findViewById(R.id.have_to_pay);
            holder.whether_payment = (TextView) convertView.findViewById(R.id.whether_payment);
            holder.whether_dining = (TextView) convertView.findViewById(R.id.whether_dining);
            holder.item_order_management = (LinearLayout) convertView.findViewById(R.id.item_order_management);
            //这个方法调用的是 convertView 的 tag
            convertView.setTag(holder);
        } else {
            //这个方法调用的是 convertView 的 tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture it. Each bind captures the record
        // for the current position, so a recycled row opens the order it now shows.
        final OrderManagementStoreResult.OrderManagementStoreListFields record = (OrderManagementStoreResult.OrderManagementStoreListFields) getItem(position);

        holder.order_no.setText(record.getOrderid());
        holder.the_name.setText(record.getName());
        holder.place_the_order_of_time.setText(record.getTime());
        holder.have_to_pay.setText("￥" + record.getPrice());
        // The padding is read before any background is set, because setBackgroundResource can
        // replace a view's padding with the drawable's own. Re-applying it keeps the badge text
        // inset. The sent badge below reuses these same payment-badge values.
        int paddingBottom = holder.whether_payment.getPaddingBottom();
        int paddingTop = holder.whether_payment.getPaddingTop();
        int paddingRight = holder.whether_payment.getPaddingRight();
        int paddingLeft = holder.whether_payment.getPaddingLeft();
        // Only "0" and "1" are handled. Any other value leaves the text and background the
        // recycled view had for its previous record, and a null value throws NullPointerException.
        if (record.getPaid().equals("0")) {
            holder.whether_payment.setText("未付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_payment.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else if (record.getPaid().equals("1")) {
            holder.whether_payment.setText("已付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_payment.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
        // Same scheme as the paid badge: "0" is red, "1" is green, and any other value leaves the
        // recycled state unchanged.
        if (record.getSent().equals("0")) {
            holder.whether_dining.setText("未发货");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_dining.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        } else if (record.getSent().equals("1")) {
            holder.whether_dining.setText("已发货");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_dining.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }

        holder.item_order_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen reads the extras under the keys "popPosition" and "orderid".
                Intent onLine = new Intent(context, OnlineOrderDetailsActivity.class);
                onLine.putExtra("popPosition", popPosition);
                onLine.putExtra("orderid", record.getOrderid());
                context.startActivity(onLine);
            }
        });
        return convertView;
    }

    /**
     * Static so it holds no reference to the adapter. One instance lives in each inflated row's
     * tag.
     */
    static class ViewHolder {
        TextView order_no;
        TextView the_name;
        TextView place_the_order_of_time;
        TextView have_to_pay;
        TextView whether_payment;
        TextView whether_dining;
        LinearLayout item_order_management;
    }
}
