/*
 * Binds each pre-authorization record in the supplied list to one row of a ListView, reusing
 * inflated rows through a ViewHolder kept in the row's tag. getView picks a type label from the
 * record's client type and transaction status, and shows or hides the cancellation and completion
 * amount views to match. It then fills in the frozen and cancelled amounts, a net completion
 * amount, the serial number, a masked card number and the time. The list is held by reference, so
 * changes the caller makes show up once the adapter is notified.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.PreLicensingRecordResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 预授权流水 - ListView数据适配器
 */

public class AdapterPreLicensingRecord extends BaseAdapter {

    private Context context;
    /**
     * Read by position on every call; getCount reports its size, so an empty list shows no rows.
     */
    private ArrayList<PreLicensingRecordResult.Items> records;

    public AdapterPreLicensingRecord(Context context, ArrayList<PreLicensingRecordResult.Items> records) {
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
        // The id is the row position, so it does not follow a record when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no row is offered for reuse: the layout is inflated and its
        // child views are looked up once and cached in the tag, while a recycled row skips the
        // lookups.
        if (convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_pre_licensing_record,null);
            holder = new ViewHolder();
            holder.numbering = (TextView)convertView.findViewById(R.id.numbering);
            holder.thawing_amount_text = (TextView)convertView.findViewById(R.id.thawing_amount_text);
            holder.payment_amount_text = (TextView)convertView.findViewById(R.id.payment_amount_text);
            holder.merchant_name = (TextView)convertView.findViewById(R.id.merchant_name);
            holder.cashier = (TextView)convertView.findViewById(R.id.cashier);
            holder.type_transaction = (TextView)convertView.findViewById(R.id.type_transaction);
            holder.freezing_amount = (TextView)convertView.findViewById(R.id.freezing_amount);
            holder.thawing_amount = (TextView)convertView.findViewById(R.id.thawing_amount);
            holder.payment_amount = (TextView)convertView.findViewById(R.id.payment_amount);
            holder.serial_number = (TextView)convertView.findViewById(R.id.serial_number);
            holder.transaction_card_number = (TextView)convertView.findViewById(R.id.transaction_card_number);
            holder.trading_time = (TextView)convertView.findViewById(R.id.trading_time);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Numbering is one-based, so position 0 reads "1.".
        holder.numbering.setText((position+1) + ".");// 序号
        holder.merchant_name.setText(records.get(position).getMerchant_name()); // 商户名称
        holder.cashier.setText(records.get(position).getCashier_num()); // 收银员
        // For "freeze_1", status 0 (and any status other than 3) is a plain pre-authorization and
        // hides the cancellation and completion amounts, while status 3 is completed and shows them.
        // "freeze_3" always shows them.
        if (records.get(position).getClient_type().equals("freeze_1")){ // 预授权
            if (records.get(position).getTrans_status() == 0){
                holder.type_transaction.setText("预授权");
                holder.thawing_amount_text.setVisibility(View.GONE);
                holder.payment_amount_text.setVisibility(View.GONE);

                holder.thawing_amount.setVisibility(View.GONE);
                holder.payment_amount.setVisibility(View.GONE);
            }else if (records.get(position).getTrans_status() == 3){
                holder.type_transaction.setText("预授权完成");
                holder.thawing_amount_text.setVisibility(View.VISIBLE);
                holder.payment_amount_text.setVisibility(View.VISIBLE);

                holder.thawing_amount.setVisibility(View.VISIBLE);
                holder.payment_amount.setVisibility(View.VISIBLE);
            }else {
                holder.type_transaction.setText("预授权");
                holder.thawing_amount_text.setVisibility(View.GONE);
                holder.payment_amount_text.setVisibility(View.GONE);

                holder.thawing_amount.setVisibility(View.GONE);
                holder.payment_amount.setVisibility(View.GONE);
            }
        }else if (records.get(position).getClient_type().equals("freeze_3")){ // 预授权撤销
            holder.type_transaction.setText("预授权撤销");
            holder.thawing_amount_text.setVisibility(View.VISIBLE);
            holder.payment_amount_text.setVisibility(View.VISIBLE);

            holder.thawing_amount.setVisibility(View.VISIBLE);
            holder.payment_amount.setVisibility(View.VISIBLE);
        }
        // For a client type other than "freeze_1" or "freeze_3", the type label and the visibility
        // of the four amount views are left as they already were on this view. The frozen and
        // cancelled amounts are shown raw with 元 appended, without the two-decimal pattern used
        // for the net amount.
        holder.freezing_amount.setText(records.get(position).getTotal_fee() + "元"); // 预授权金额
        holder.thawing_amount.setText(records.get(position).getRefund_fee() + "元"); // 预授权撤销金额
        DecimalFormat df = new DecimalFormat("0.00");
        // Net completion amount is the frozen amount minus the cancelled amount, e.g. 100 frozen
        // and 30.5 cancelled gives 69.5, shown as "69.50元" by the "0.00" pattern.
        double payment_amount = records.get(position).getTotal_fee() - records.get(position).getRefund_fee();
        holder.payment_amount.setText(df.format(payment_amount) + "元"); // 预授权完成金额

        holder.serial_number.setText(records.get(position).getOut_trans_no()); // 流水号

        // 处理交易卡号
        String trans = records.get(position).getTrans_card_num();
        // The card number needs at least four characters, because head and tail are its first and
        // last four; they overlap when it is shorter than eight.
        String head = trans.substring(0,4);
        String tail = trans.substring(trans.length()-4,trans.length());
        // Exactly 16 characters gives two masked groups, e.g. head ABCD and tail WXYZ show as
        // "ABCD **** **** WXYZ". Any other length adds a third group "***", whatever the number of
        // hidden characters.
        if (trans.length() == 16){
            holder.transaction_card_number.setText(head + " **** **** " + tail); // 交易卡号
        }else {
            holder.transaction_card_number.setText(head + " **** **** *** " + tail); // 交易卡号
        }

        holder.trading_time.setText(records.get(position).getTrans_time()); // 交易时间
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so a recycled row is refilled without repeated
     * findViewById calls; it is stored in the row's tag.
     */
    static class ViewHolder{
        TextView numbering; // 序号
        TextView thawing_amount_text; // 预授权撤销金额 - text
        TextView payment_amount_text; // 预授权完成金额 - text
        TextView merchant_name; // 商户名称
        TextView cashier; // 收银员
        TextView type_transaction; // 类型
        TextView freezing_amount; // 预授权金额
        TextView thawing_amount; // 预授权撤销金额
        TextView payment_amount; // 预授权完成金额
        TextView serial_number; // 流水号
        TextView transaction_card_number; // 交易卡号
        TextView trading_time; // 交易时间
    }
}
