/*
 * Binds each billing record to a ListView row showing a one-based sequence number, the trace
 * number, the net amount and the start time. Rows are reused through a ViewHolder kept in the
 * view's tag. The net amount is the total fee less the refund fee, formatted to two decimals.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 打印交易明细 - ListView数据适配器
 */

public class AdapterPrintAllBilling extends BaseAdapter {

    private Context context;
    private ArrayList<RecordsResult.Lists> records;

    public AdapterPrintAllBilling(Context context, ArrayList<RecordsResult.Lists> records) {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflate the layout and cache its child views only when no recycled row is offered.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_print_all_billing,null);
            holder = new ViewHolder();
            holder.numbering = (TextView)convertView.findViewById(R.id.numbering);
            holder.order_id = (TextView)convertView.findViewById(R.id.order_id);
            holder.item_price = (TextView)convertView.findViewById(R.id.item_price);
            holder.item_time = (TextView)convertView.findViewById(R.id.item_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 金额减去退款金额
        RecordsResult.Lists trading = (RecordsResult.Lists)getItem(position);
        DecimalFormat df = new DecimalFormat("0.00");
        // Both fees go through Double.valueOf, which throws NumberFormatException on text that is
        // not a number. For example, a total of "50" and a refund of "20.5" give 29.5, shown as
        // "29.50元". trading is the same record as records.get(position).
        double result = Double.valueOf(records.get(position).getTotal_fee()) - Double.valueOf(records.get(position).getRefund_fee());

        holder.numbering.setText((position+1) + ".");// 序号
        holder.order_id.setText(trading.getTrace_num()); // 订单号
        holder.item_price.setText(df.format(result) + "元"); // 金额
        holder.item_time.setText(trading.getTrans_begin()); // 时间
        return convertView;
    }

    static class ViewHolder{
        TextView numbering; // 序号
        TextView order_id; // 订单号
        TextView item_price; // 金额
        TextView item_time; // 时间
    }
}
