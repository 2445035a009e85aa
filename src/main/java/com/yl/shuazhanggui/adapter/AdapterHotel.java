/*
 * Lists online orders. Each row shows the order number, name, order time, price with a ￥ prefix,
 * and two status badges for payment and check-in, taken from the string flags paid and isuse.
 * Tapping a row opens OnlineOrderDetailsActivity with the order id, the isuse flag and the
 * popPosition string given to the constructor. Rows are recycled through ViewHolder, so every bind
 * rewrites the texts and badges from the record at that position.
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
import com.yl.shuazhanggui.json.OrderManagementHotelResult;

import java.util.ArrayList;

/**
 * 在线订单 列表 适配器
 */
public class AdapterHotel extends BaseAdapter {

    /**
     * Passed through unchanged to the details screen as the popPosition extra; nothing else in
     * this adapter reads it.
     */
    private String popPosition;
    private Context context;
    private ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel;

    public AdapterHotel(Context context, String popPosition,
            ArrayList<OrderManagementHotelResult.OrderManagementHotelListFields> records_hotel) {
        super();
        this.context = context;
        this.popPosition = popPosition;
        this.records_hotel = records_hotel;
    }

    @Override
    public int getCount() {
        // Reads the list given to the constructor on every call, so changes to that list appear
        // once the caller notifies the adapter.
        return records_hotel.size();
    }

    @Override
    public Object getItem(int position) {
        return records_hotel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    static class ViewHolder {
        TextView order_no; // 订单号
        TextView the_name; // 名称
        TextView place_the_order_of_time; // 下单时间
        TextView have_to_pay; // 需要支付的
        TextView whether_payment; // 是否付款
        TextView whether_dining; // 是否入住
        LinearLayout item_order_management; // 整个Layout

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_order_management, null);

            holder = new ViewHolder();

            holder.order_no = (TextView) convertView
                    .findViewById(R.id.order_no);
            holder.the_name = (TextView) convertView
                    .findViewById(R.id.the_name);
            holder.place_the_order_of_time = (TextView) convertView
                    .findViewById(R.id.place_the_order_of_time);
            holder.have_to_pay = (TextView) convertView
                    .findViewById(R.id.have_to_pay);
            holder.whether_payment = (TextView) convertView
                    .findViewById(R.id.whether_payment);
            holder.whether_dining = (TextView) convertView
                    .findViewById(R.id.whether_dining);
            holder.item_order_management = (LinearLayout) convertView
                    .findViewById(R.id.item_order_management);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Declared final so the click listener created below can capture it; each bind makes a new
        // listener tied to this row's record.
        final OrderManagementHotelResult.OrderManagementHotelListFields record = (OrderManagementHotelResult.OrderManagementHotelListFields) getItem(position);
        holder.order_no.setText(record.getOrderid());
        holder.the_name.setText(record.getName());
        holder.place_the_order_of_time.setText(record.getTime());
        // The price is joined to the yuan sign as a plain string, with no formatting of its own.
        holder.have_to_pay.setText("￥" + record.getPrice());
        //whether_payment，设置文字背景和文字；设置背景后恢复原有内边距
        int padding_bottom_final = holder.whether_payment.getPaddingBottom();
        int padding_top_final = holder.whether_payment.getPaddingTop();
        int padding_right_final = holder.whether_payment.getPaddingRight();
        int padding_left_final = holder.whether_payment.getPaddingLeft();
        // Compared with "0" and "1" only; any other value sets neither text nor background in this
        // bind.
        if (record.getPaid().equals("0")) {// 0未付款，1已付款
            holder.whether_payment.setText("未付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_payment.setPadding(padding_left_final,padding_top_final,padding_right_final,padding_bottom_final);
        } else if (record.getPaid().equals("1")){
            holder.whether_payment.setText("已付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_payment.setPadding(padding_left_final,padding_top_final,padding_right_final,padding_bottom_final);

        }


        //whether_dining，设置文字背景和文字
        if (record.getIsuse().equals("0")) {// 0未入住，1已入住
            holder.whether_dining.setText("未入住");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            // The padding saved from whether_payment is applied here too, so this badge ends up
            // with the same padding as the payment badge.
            holder.whether_dining.setPadding(padding_left_final,padding_top_final,padding_right_final,padding_bottom_final);
        } else if (record.getIsuse().equals("1")){
            holder.whether_dining.setText("已入住");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_dining.setPadding(padding_left_final,padding_top_final,padding_right_final,padding_bottom_final);
        }

        holder.item_order_management
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Extras are keyed popPosition, orderid and isuse and taken from the
                        // record captured at bind time, so a tap opens the order of the row as it
                        // was last bound.
                        Intent intent = new Intent(context,
                                OnlineOrderDetailsActivity.class); // 在线订单详情，点击跳转
                        intent.putExtra("popPosition",
                                popPosition);
                        intent.putExtra("orderid",
                                record.getOrderid());
                        intent.putExtra("isuse",
                                record.getIsuse());
                        context.startActivity(intent);
                    }
                });

        return convertView;
    }
}
