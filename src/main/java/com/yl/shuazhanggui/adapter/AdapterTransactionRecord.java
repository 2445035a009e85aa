/*
 * getView rebinds each recycled row: it hides the heading and separator, compares this record's
 * month with the previous record's month through month_one, then sets memo, date, amount and a
 * click listener. Only records with transType "14" open TransactionDetailsActivity, which gets
 * transType and bussSeqNo.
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
import com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao.TransactionDetailsActivity;
import com.yl.shuazhanggui.json.TurnOutRecordResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Rows show amounts in cents as yuan. A month header appears where the month changes from the row
 * just before it in the list.
 */
public class AdapterTransactionRecord extends BaseAdapter {

    private Context context;
    /**
     * Same list object the caller passed; getCount and getView read it directly, so caller changes
     * show once the adapter is notified.
     */
    private ArrayList<TurnOutRecordResult.TransHisList> records;

    public AdapterTransactionRecord(Context context, ArrayList<TurnOutRecordResult.TransHisList> records) {
        this.context = context;
        this.records = records;
    }

    /**
     * Month of the row before the one being bound, or 0 for the first row. It is set again on each
     * getView call, so it does not depend on the order rows are bound.
     */
    private int month_one;


    public void setMonth_one(int month_one) {
        this.month_one = month_one;
    }

    public int getMonth_one() {
        return month_one;
    }

    @Override
    public int getCount() {
        return records.size();
    }

    @Override
    public Object getItem(int i) {
        return records.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // 第一次创建Item布局
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_turn_out_record, null);
            // 得到各个控件
            viewHolder.view = convertView.findViewById(R.id.view);
            viewHolder.month = (TextView) convertView.findViewById(R.id.month);
            viewHolder.transaction_details = (LinearLayout) convertView.findViewById(R.id.transaction_details);
            viewHolder.state_text = (TextView) convertView.findViewById(R.id.state_text);
            viewHolder.turn_out_time = (TextView) convertView.findViewById(R.id.turn_out_time);
            viewHolder.transfer_amount = (TextView) convertView.findViewById(R.id.transfer_amount);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Both are hidden first so a recycled row does not keep a heading from its last position.
        viewHolder.view.setVisibility(View.GONE);
        viewHolder.month.setVisibility(View.GONE);
        // The month is taken from characters 4 and 5 of doneDate, so it needs at least six
        // characters; a substring of "03" gives the heading 3月.
        String month = records.get(position).getDoneDate().substring(4, 6);
        setMonth_one(position == 0 ? 0 : Integer.valueOf(records.get(position - 1).getDoneDate().substring(4, 6)));

        // Example: previous row month 4 and this row month 3 shows 3月 with the separator; the
        // first row compares with 0, so it shows its heading without the separator; an equal month
        // shows no heading.
        if (getMonth_one() != Integer.valueOf(month)) {
            if (month_one == 0) {
                viewHolder.view.setVisibility(View.GONE);
            } else {
                viewHolder.view.setVisibility(View.VISIBLE);
            }
            viewHolder.month.setVisibility(View.VISIBLE);
            viewHolder.month.setText(Integer.valueOf(month) + "月");
            // Holds this row's month; the next getView call overwrites it before reading it.
            setMonth_one(Integer.valueOf(month));
        }

        viewHolder.transaction_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A tap on any other transaction type does nothing; getTransType must be non-null
                // because equals is called on it.
                if (records.get(position).getTransType().equals("14")) {

                    Intent intent = new Intent();
                    intent.setClass(context, TransactionDetailsActivity.class);
                    intent.putExtra("transType", records.get(position).getTransType());
                    intent.putExtra("bussSeqNo", records.get(position).getBussSeqNo());
                    context.startActivity(intent);

                }
            }
        });

        viewHolder.state_text.setText(records.get(position).getMemo());
        viewHolder.turn_out_time.setText(records.get(position).getDate());
        DecimalFormat df = new DecimalFormat("0.00");
        // The amount is a string of cents: "12345" becomes 123.45 and shows "+123.45"; the "0.00"
        // pattern always keeps two decimals, and "+" is always prefixed.
        double transfer_amount = Double.valueOf(records.get(position).getAmount()) / 100.0;


        viewHolder.transfer_amount.setText("+" + df.format(transfer_amount));

        return convertView;
    }

    static class ViewHolder {
        View view;
        TextView month;
        LinearLayout transaction_details;
        TextView state_text;
        TextView turn_out_time;
        TextView transfer_amount;
    }
}
