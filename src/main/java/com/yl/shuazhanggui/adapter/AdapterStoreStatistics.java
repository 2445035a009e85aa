/*
 * Shows per-merchant statistics rows: the merchant name, the total fee collected and the number of
 * transactions. It has no click handling. Rows are recycled through a holder cached in each view's
 * tag. The caller's list is read directly on every call, so changes to it show after the adapter
 * is notified.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.StoreStatisticsResult;

import java.util.ArrayList;

public class AdapterStoreStatistics extends BaseAdapter {
    private Context context;
    private ArrayList<StoreStatisticsResult.Lists> records;

    public AdapterStoreStatistics(Context context, ArrayList<StoreStatisticsResult.Lists> records) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_store_statistics, null);
            holder = new ViewHolder();
            holder.merchant_name = (TextView) convertView.findViewById(R.id.merchant_name);
            holder.amount_collected = (TextView) convertView.findViewById(R.id.amount_collected);
            holder.number_pens = (TextView) convertView.findViewById(R.id.number_pens);
            //这个方法调用的是 convertView 的 tag
            convertView.setTag(holder);
        } else {
            //这个方法调用的是 convertView 的 tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Reads straight from the list by position rather than through getItem. Both return the
        // same element.
        holder.merchant_name.setText(records.get(position).getMerchant_name());

        // Concatenating with "" makes any value type into a String. A bare int passed to setText
        // would instead be taken as a string resource id.
        holder.amount_collected.setText("" + records.get(position).getTotal_fee());
        holder.number_pens.setText("" + records.get(position).getTotal_count());

        return convertView;
    }

    static class ViewHolder {
        TextView merchant_name;
        TextView amount_collected;
        TextView number_pens;
    }
}
