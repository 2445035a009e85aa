/*
 * Binds each transaction record to a ListView row with its trace number, raw total fee, start time
 * and a status label. Rows are reused through a ViewHolder kept in the tag. The status is turned
 * into a string before showStatus maps it to a label.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.RecordsResult;

import java.util.ArrayList;

/**
 * 打印 - 退款列表 - ListView适配器
 */

public class AdapterRefundList extends BaseAdapter {

    private Context context;
    private ArrayList<RecordsResult.Lists> records;

    public AdapterRefundList(Context context, ArrayList<RecordsResult.Lists> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_refund_list,null);
            holder = new ViewHolder();
            holder.order_number = (TextView)convertView.findViewById(R.id.order_number);
            holder.amount = (TextView)convertView.findViewById(R.id.amount);
            holder.trading_time = (TextView)convertView.findViewById(R.id.trading_time);
            holder.trading_state = (TextView)convertView.findViewById(R.id.trading_state);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.order_number.setText(records.get(position).getTrace_num());
        // The total fee is shown as is, with no currency sign or decimal formatting.
        holder.amount.setText(records.get(position).getTotal_fee()+"");
        holder.trading_time.setText("交易时间：" + records.get(position).getTrans_begin());
        // Appending "" gives the status its string form, so status 3 becomes "3" for the switch.
        holder.trading_state.setText(showStatus(records.get(position).getTrans_status()+""));
        return convertView;
    }

    /**
     * Maps "1" to "4" to paid, cancelled, refunded and awaiting payment; any other value yields an
     * empty string. The caller always passes a concatenated string, so the switch never receives
     * null.
     */
    private String showStatus(String trans_status){
        String status = "";
        switch (trans_status){
            case "1":
                status = "支付成功";
                break;
            case "2":
                status = "订单取消";
                break;
            case "3":
                status = "退款成功";
                break;
            case "4":
                status = "待付款";
                break;
        }
        return status;
    }


    static class ViewHolder{
        TextView order_number; // 订单号
        TextView amount; // 金额
        TextView trading_time; // 交易时间
        TextView trading_state; // 交易状态
    }
}
