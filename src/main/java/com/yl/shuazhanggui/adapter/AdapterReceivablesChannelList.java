/*
 * Lists the collection channels for a quick payment of one fixed amount. Each row shows the
 * channel's name, its rate as a fixed fee plus a percentage, and the fee it would charge on that
 * amount. Tapping a row opens the quick payment screen with the amount, the channel's partner id
 * and a label combining the channel name and fee. total_fee is given once at construction and is
 * used for every row.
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
import com.yl.shuazhanggui.activity.homePage.quickPayment.QuickPaymentActivity;
import com.yl.shuazhanggui.json.ReceivablesChannelResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 快捷收款 收款渠道列表 - ListView数据适配器
 */

public class AdapterReceivablesChannelList extends BaseAdapter {

    private Context context;
    private ArrayList<ReceivablesChannelResult.Channel> records;
    /**
     * Amount in yuan as a numeric string; it is parsed with Double.valueOf on every bind and
     * passed unchanged to the payment screen.
     */
    private String total_fee;

    public AdapterReceivablesChannelList(Context context, ArrayList<ReceivablesChannelResult.Channel> records, String total_fee) {
        this.context = context;
        this.records = records;
        this.total_fee = total_fee;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_receivables_channel,null);
            holder = new ViewHolder();
            holder.linearLayout = (LinearLayout)convertView.findViewById(R.id.linearLayout);
            holder.channel_mode = (TextView)convertView.findViewById(R.id.channel_mode);
            holder.rate = (TextView)convertView.findViewById(R.id.rate);
            holder.service_charge = (TextView)convertView.findViewById(R.id.service_charge);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.channel_mode.setText(records.get(position).getRate_name()); // 渠道类型
        // An empty rate or base fee is replaced with "0" in the record itself, so the caller's
        // list is changed and later parses see "0" instead of empty text.
        if (records.get(position).getRate().isEmpty()){
            records.get(position).setRate("0");
        }
        if (records.get(position).getBase_fee().isEmpty()){
            records.get(position).setBase_fee("0");
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The rate is a fraction and is shown as a percentage, e.g. "0.006" becomes "0.60".
        String rate = df.format(Double.valueOf(records.get(position).getRate())*100);
        holder.rate.setText(records.get(position).getBase_fee() + "元+" + rate + "%"); // 费率
        // Fee = amount × rate + fixed fee, e.g. amount "100", rate "0.006" and base fee "1" give
        // 1.6, shown as "1.60元".
        double result = (Double.valueOf(total_fee) * Double.valueOf(records.get(position).getRate()) + Double.valueOf(records.get(position).getBase_fee()));
        holder.service_charge.setText(df.format(result) + "元"); // 所需手续费

        // Built from the text just set on this row and captured as final, so the label keeps this
        // position's values even after the views are recycled for another row.
        final String string = holder.channel_mode.getText().toString().trim() + "(所需手续费" + holder.service_charge.getText().toString().trim() + ")";

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, QuickPaymentActivity.class);
                intent.putExtra("total_fee", total_fee); // 金额
                intent.putExtra("partner_id", records.get(position).getPartner_id()); // 渠道ID
                intent.putExtra("service_charge", string); // 渠道类型 + (所需手续费X.XX元)
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder{
        LinearLayout linearLayout; // item布局
        TextView channel_mode; // 渠道类型
        TextView rate; // 费率
        TextView service_charge; // 所需手续费
    }
}
