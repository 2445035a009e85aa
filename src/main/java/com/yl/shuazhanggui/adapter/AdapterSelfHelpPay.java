/*
 * Shows scan-payment transaction records as rows with a serial number, a time and a net amount,
 * and can add a totals block under a row. Each row's net amount is its total fee minus its refund
 * fee, both parsed from the record's strings. The totals block appears only on rows whose record
 * returns true from getAccording_hidden. It uses the total and refund amounts the caller pushes in
 * through the setters, so those should be set before the list is redrawn.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.RecordsResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

/*
扫一扫支付-右侧固定列表
 */
public class AdapterSelfHelpPay extends BaseAdapter {
    private Context context;
    private ArrayList<RecordsResult.Lists> records;
    /**
     * These summary figures are supplied from outside through the setters; the adapter never
     * computes them from the records.
     */
    private double total_amount;
    private double refund_amount;

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setRefund_amount(double refund_amount) {
        this.refund_amount = refund_amount;
    }

    public double getRefund_amount() {
        return refund_amount;
    }

    public AdapterSelfHelpPay(Context context, ArrayList<RecordsResult.Lists> records) {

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
        ViewHolder holder = null;
        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_self_help_pay, null);
            holder = new ViewHolder();

            holder.order_no = (TextView) convertView.findViewById(R.id.order_no);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.time = (TextView) convertView.findViewById(R.id.time);

            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.total_amount_transactions = (TextView) convertView.findViewById(R.id.total_amount_transactions);
            holder.refund_amount = (TextView) convertView.findViewById(R.id.refund_amount);
            holder.paid_amount = (TextView) convertView.findViewById(R.id.paid_amount);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //设置单号编号
        holder.order_no.setText(records.get(position).getTrace_num());
        //设置支付时间
        holder.time.setText("交易时间：" + records.get(position).getTrans_time());
        //设置交易金额
        DecimalFormat format = new DecimalFormat("0.00");

        // Example: total_fee "10.00" and refund_fee "2.5" give 7.5, shown as 7.50 by the
        // two-decimal format. A non-numeric string makes Double.valueOf throw
        // NumberFormatException.
        double money = Double.valueOf(records.get(position).getTotal_fee()) - Double.valueOf(records.get(position).getRefund_fee());
        holder.price.setText(format.format(money));


        /*设置合计样式*/
        holder.linearLayout.setVisibility(View.GONE);
        // The block was hidden just above, so a recycled row that showed totals does not keep them
        // when its new record's flag is false.
        boolean according_hidden = records.get(position).getAccording_hidden();
        if (according_hidden) {
            holder.linearLayout.setVisibility(View.VISIBLE);

            // Total and refund are shown with String.valueOf, while the paid amount goes through
            // the format. For example, total 12.5 and refund 2 show as 12.5, 2.0 and 10.50.
            holder.total_amount_transactions.setText(String.valueOf(total_amount));
            holder.refund_amount.setText(String.valueOf(refund_amount));
            holder.paid_amount.setText(format.format(total_amount - refund_amount));
        }


        return convertView;
    }

    static class ViewHolder {
        TextView order_no;
        TextView price;
        TextView time;

        LinearLayout linearLayout;
        TextView total_amount_transactions;
        TextView refund_amount;
        TextView paid_amount;
    }

}
