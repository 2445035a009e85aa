/*
 * Lists stores with their paid-in amount and transaction count on rows whose backgrounds alternate
 * between two colors. Tapping a row opens the store's trading-data details screen, passing that
 * store's merchant number. The background is set on every bind, so a recycled row never keeps the
 * color from its old position. The caller's list is held by reference and read by position.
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
import com.yl.shuazhanggui.activity.homePage.shopIncome.StoresTradingDataDetailsActivity;
import com.yl.shuazhanggui.json.StoresTradingResult;

import java.util.ArrayList;

public class AdapterStoresTradingData extends BaseAdapter {
    /**
     * Two opaque ARGB colors, cycled by row position.
     */
    private int[] colors = new int[]{0xffffffff, 0xfffafafa};// 颜色集
    private ArrayList<StoresTradingResult.Lists> records;
    private Context context;

    public AdapterStoresTradingData(Context context, ArrayList<StoresTradingResult.Lists> records) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_stores_trading_data, null);
            holder = new ViewHolder();
            holder.item_data = (LinearLayout) convertView.findViewById(R.id.item_data);
            holder.store_name = (TextView) convertView.findViewById(R.id.store_name);
            holder.paid_in_amount = (TextView) convertView.findViewById(R.id.paid_in_amount);
            holder.transaction_pen_number = (TextView) convertView.findViewById(R.id.transaction_pen_number);
            //这个方法调用的是 convertView 的 tag
            convertView.setTag(holder);
        } else {
            //这个方法调用的是 convertView 的 tag
            holder = (ViewHolder) convertView.getTag();
        }
        final StoresTradingResult.Lists record = records.get(position);

        //条目交替颜色
        int colorPos = position % colors.length;
        // position % 2 picks the color: row 3 gives 1, the second color, and row 4 gives 0, the
        // first. The color is set on every bind because recycled rows arrive with the color of
        // their previous position.
        holder.item_data.setBackgroundColor(colors[colorPos]);
        holder.store_name.setText(record.getMerchant_name());
        // An empty fee string is shown as 0.00 rather than as a bare label. A null fee throws
        // NullPointerException here.
        if (!record.getTotal_fee().equals("")) {
            holder.paid_in_amount.setText("实收金额：" + record.getTotal_fee());
        } else {
            holder.paid_in_amount.setText("实收金额：0.00");
        }
        // The count is appended as it is, with no empty-value fallback like the one the amount
        // has.
        holder.transaction_pen_number.setText("交易笔数：" + record.getTotal_count());

        holder.item_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The details screen reads the store under the "merchant_num" extra. The record is
                // captured per bind, so a recycled row opens its current store.
                Intent itemData = new Intent(context, StoresTradingDataDetailsActivity.class);
                itemData.putExtra("merchant_num", record.getMerchant_num());
                context.startActivity(itemData);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        LinearLayout item_data;
        TextView store_name;
        TextView paid_in_amount;
        TextView transaction_pen_number;
    }

}
