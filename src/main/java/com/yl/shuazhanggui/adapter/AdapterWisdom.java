/*
 * ListView adapter for the online order list. Each row shows an order number, dish name, order
 * time, price, and payment and dining status badges. Tapping a row opens
 * OnlineOrderDetailsActivity with the order id and the popPosition string supplied at
 * construction. Rows are recycled through a ViewHolder kept in the view's tag, so every bind
 * rewrites the row's text and listener.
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
import com.yl.shuazhanggui.json.OrderManagementWisdomResult;

import java.util.ArrayList;

public class AdapterWisdom extends BaseAdapter {

    private Context context;
    /**
     * Passed through unchanged to the detail screen under "popPosition". The adapter does not read
     * it otherwise.
     */
    private String popPosition;
    private ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields> records_wisdom;

    public AdapterWisdom(Context context,String popPosition,ArrayList<OrderManagementWisdomResult.OrderManagementWisdomListFields> records_wisdom) {
        this.context = context;
        this.popPosition = popPosition;
        this.records_wisdom = records_wisdom;
    }

    @Override
    public int getCount() {
        return records_wisdom.size();
    }

    @Override
    public Object getItem(int position) {
        return records_wisdom.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_management, null);
            holder = new ViewHolder();
            holder.order_no = (TextView) convertView.findViewById(R.id.order_no);//订单号
            holder.the_name = (TextView) convertView.findViewById(R.id.the_name);//菜品名称
            holder.place_the_order_of_time = (TextView) convertView.findViewById(R.id.place_the_order_of_time);//下单时间
            holder.have_to_pay = (TextView) convertView.findViewById(R.id.have_to_pay);//付款金额
            holder.whether_payment = (TextView) convertView.findViewById(R.id.whether_payment);//是否付款
            holder.whether_dining = (TextView) convertView.findViewById(R.id.whether_dining);//是否就餐
            holder.item_order_management = (LinearLayout) convertView.findViewById(R.id.item_order_management);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, so the record is cast back. It is final so the click listener
        // can capture it.
        final OrderManagementWisdomResult.OrderManagementWisdomListFields record = (OrderManagementWisdomResult.OrderManagementWisdomListFields)getItem(position);

        holder.order_no.setText(record.getOrderid());
        holder.the_name.setText(record.getName());
        // A time of "0" is shown as empty text. Any other value is shown as given.
        if(record.getTime().equals("0")){
            holder.place_the_order_of_time.setText("");
        }else{
            holder.place_the_order_of_time.setText(record.getTime());
        }

        // The price is concatenated as-is after the yuan sign, so "12.5" becomes "￥12.5". No
        // rounding or formatting is done.
        holder.have_to_pay.setText("￥"+record.getPrice());


        //获取控件的内边距
        int paddingbottom = holder.whether_payment.getPaddingBottom();
        int paddingtop = holder.whether_payment.getPaddingTop();
        int paddingright = holder.whether_payment.getPaddingRight();
        int paddingleft = holder.whether_payment.getPaddingLeft();

        // Only "0" and "1" update the badge. Any other paid value leaves whatever text and
        // background the recycled view or layout already had.
        if(record.getPaid().equals("0")){
            holder.whether_payment.setText("未付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_payment.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
        }
        if(record.getPaid().equals("1")){
            holder.whether_payment.setText("已付款");
            holder.whether_payment.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_payment.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
        }

        // The dining badge follows the same rule using isuse, and it borrows the payment badge's
        // padding values.
        if(record.getIsuse().equals("0")){
            holder.whether_dining.setText("未就餐");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_red_background);
            holder.whether_dining.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
        }
        if(record.getIsuse().equals("1")){
            holder.whether_dining.setText("已就餐");
            holder.whether_dining.setBackgroundResource(R.drawable.rounded_green_background);
            holder.whether_dining.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
        }

        // The listener is set on the whole row and replaced on each bind, so a recycled row opens
        // the record it currently shows.
        holder.item_order_management.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,OnlineOrderDetailsActivity.class);
                intent.putExtra("popPosition",popPosition);
                // The detail screen looks up the order by this orderid extra.
                intent.putExtra("orderid",record.getOrderid());
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    static class ViewHolder {
        TextView order_no,the_name,place_the_order_of_time,have_to_pay,whether_payment,whether_dining;
        LinearLayout item_order_management;
    }

}
