/*
 * Binds each order of the online ordering dining sub-list to a ListView row. Each row shows the
 * order number, name, order time and price, plus two colored badges for payment and dining state.
 * Rows are reused through a ViewHolder in the tag. Tapping a row opens the order details screen
 * with the order id and the popPosition string given at construction, which this adapter only
 * passes along.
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
import com.yl.shuazhanggui.json.OrderManagementRepastResult;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

/**
 * 在线点餐中，就餐子列表ListView适配器
 */

public class AdapterRepast extends BaseAdapter {

    private Context context;
    private ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields> records_repast;
    /**
     * Sent unchanged to the details screen on every click; it is the same for all rows of this
     * adapter.
     */
    private String popPosition;

    public AdapterRepast(Context context, String popPosition, ArrayList<OrderManagementRepastResult.OrderManagementRepastListFields> records_repast) {
        this.context = context;
        this.popPosition = popPosition;
        this.records_repast = records_repast;
    }

    @Override
    public int getCount() {
        return records_repast.size();
    }

    @Override
    public Object getItem(int position) {
        return records_repast.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_management,null);
            holder = new ViewHolder();
            holder.order_no = (TextView)convertView.findViewById(R.id.order_no);
            holder.the_name = (TextView)convertView.findViewById(R.id.the_name);
            holder.place_the_order_of_time = (TextView)convertView.findViewById(R.id.place_the_order_of_time);
            holder.have_to_pay = (TextView)convertView.findViewById(R.id.have_to_pay);
            holder.whether_payment = (TextView)convertView.findViewById(R.id.whether_payment);
            holder.whether_dining = (TextView)convertView.findViewById(R.id.whether_dining);
            holder.item_order_management = (LinearLayout)convertView.findViewById(R.id.item_order_management);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the click listener below can capture the record of this bind.
        final OrderManagementRepastResult.OrderManagementRepastListFields record = (OrderManagementRepastResult.OrderManagementRepastListFields)getItem(position);

        holder.order_no.setText(record.getOrderid()); // 订单号
        holder.the_name.setText(record.getName()); // 名称
        // A use time of "0" is shown as blank; any other value is handed to TimeStamp.getStrTime
        // and its result is shown.
        if (record.getUsetime().equals("0")){
            holder.place_the_order_of_time.setText(""); // 订单时间
        }else {
            String result = TimeStamp.getStrTime(record.getUsetime());
            holder.place_the_order_of_time.setText(result); // 订单时间
        }

        // The price is shown as it comes after a ￥ sign, with no decimal formatting.
        holder.have_to_pay.setText("￥" + record.getPrice()); // 实付价格

        // 记下padding，换背景后再设回去
        int bottom = holder.whether_payment.getPaddingBottom();
        int top = holder.whether_payment.getPaddingTop();
        int right = holder.whether_payment.getPaddingRight();
        int left = holder.whether_payment.getPaddingLeft();

        // 是否支付
        if (record.getPaid().equals("0")){
            // Reached for "0"; a paid value other than "0" or "1" sets neither text nor background
            // on this badge.
            holder.whether_payment.setText("未付款"); // 0未付款
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_payment.setPadding(left,top,right,bottom);// 重新设置padding
        }else if (record.getPaid().equals("1")){
            holder.whether_payment.setText("已付款"); // 1已付款
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_payment.setPadding(left,top,right,bottom);// 重新设置padding
        }

        // 是否就餐
        if (record.getIsuse().equals("0")){
            // The dining badge follows the same rule with isuse: only "0" and "1" change its text
            // and background.
            holder.whether_dining.setText("未就餐");// 0未就餐
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_dining.setPadding(left,top,right,bottom);// 重新设置padding
        }else if (record.getIsuse().equals("1")){
            holder.whether_dining.setText("已就餐");// 1已就餐
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_dining.setPadding(left,top,right,bottom);// 重新设置padding
        }

        // 订单数据
        holder.item_order_management.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The details screen receives only popPosition and the order id, and it is started
                // from the adapter's context.
                Intent intent = new Intent(context,OnlineOrderDetailsActivity.class);
                intent.putExtra("popPosition",popPosition);
                intent.putExtra("orderid",record.getOrderid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Holds the views of one inflated row in its tag so a recycled row is refilled without
     * repeated lookups.
     */
    static class ViewHolder{
        LinearLayout item_order_management; // 整个Item布局
        TextView order_no; // 订单号
        TextView the_name; // 名称
        TextView place_the_order_of_time; // 订单时间
        TextView have_to_pay; // 实付价格
        TextView whether_payment;// 是否支付
        TextView whether_dining; // 是否就餐
    }
}
