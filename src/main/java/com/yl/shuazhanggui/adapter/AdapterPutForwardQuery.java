/*
 * Binds each withdrawal record to a ListView row with its order number, amount in yuan, arrival
 * time and a status label, and makes the whole row open the withdrawal details screen. The click
 * listener is replaced on each bind and reads the record at the position captured then, so the
 * values it sends come from the list as it stands when the row is tapped. One Intent held by the
 * adapter is reused for every click and refilled with the same extras before each launch.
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
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryDetailsActivity;
import com.yl.shuazhanggui.json.PresentQueryResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 兴业微聚合 提现流水 - ListView数据适配器
 */

public class AdapterPutForwardQuery extends BaseAdapter {

    private Context context;
    private ArrayList<PresentQueryResult.RespBody> records;
    /**
     * Shared by all rows; each click overwrites the same eight keys, so no extra from an earlier
     * row survives into a new launch.
     */
    private Intent intent = new Intent();

    public AdapterPutForwardQuery(Context context, ArrayList<PresentQueryResult.RespBody> records) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_present_query,null);
            holder = new ViewHolder();
            holder.item_linearlayout = (LinearLayout)convertView.findViewById(R.id.item_linearlayout);
            holder.put_forward_id = (TextView)convertView.findViewById(R.id.put_forward_id);
            holder.put_forward_amount = (TextView)convertView.findViewById(R.id.put_forward_amount);
            holder.put_forward_time = (TextView)convertView.findViewById(R.id.put_forward_time);
            holder.put_forward_status = (TextView)convertView.findViewById(R.id.put_forward_status);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.put_forward_id.setText(records.get(position).getOrd_no()); // 提现订单号

        DecimalFormat df = new DecimalFormat("0.00");
        // txn_amt is treated as an amount in cents and divided by 100, e.g. "12345" becomes 123.45
        // and is shown as "123.45".
        holder.put_forward_amount.setText(df.format(Double.valueOf(records.get(position).getTxn_amt())/100.0)); // 提现金额

        // upt_tm is read as a yyyyMMddHHmmss string of at least 14 characters and reformatted as
        // "yyyy-MM-dd HH:mm:ss". A null or empty value clears the time text.
        if (records.get(position).getUpt_tm() != null && !records.get(position).getUpt_tm().isEmpty()){
            String time = records.get(position).getUpt_tm(); // 时间
            // Characters 0-3, 4-5 and 6-7 form the date, and 8-9, 10-11 and 12-13 form the time; a
            // value shorter than 14 characters throws StringIndexOutOfBoundsException.
            holder.put_forward_time.setText("到账时间：" + time.substring(0,4) + "-" + time.substring(4,6) + "-" + time.substring(6,8) + " "
                    + time.substring(8,10) + ":" + time.substring(10,12) + ":" + time.substring(12,14)); // 提现时间
        }else {
            holder.put_forward_time.setText("");
        }

        // "S" maps to success and "F" to failure; every other status code is shown as still
        // processing.
        if (records.get(position).getSts().equals("S")){
            holder.put_forward_status.setText("提现成功"); // 成功
        }else if (records.get(position).getSts().equals("F")){
            holder.put_forward_status.setText("提现失败"); // 失败
        }else {
            holder.put_forward_status.setText("处理中..."); // 处理中
        }

        holder.item_linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amounts and time are sent as the record's own unformatted values, not the
                // formatted text shown in the row.
                intent.setClass(context, PutForwardQueryDetailsActivity.class);
                intent.putExtra("Cash_Method",0); // 0:兴业微聚合
                intent.putExtra("txn_amt",records.get(position).getTxn_amt()); // 到账金额
                intent.putExtra("transfer_amt",records.get(position).getTransfer_amt()); // 提现金额
                intent.putExtra("corg_fee",records.get(position).getCorg_fee()); // 充值手续费
                intent.putExtra("opn_bnk_desc",records.get(position).getOpn_bnk_desc()); // 提现银行
                intent.putExtra("stl_crp_no",records.get(position).getStl_crp_no()); // 账户
                intent.putExtra("ord_no",records.get(position).getOrd_no()); // 订单号
                intent.putExtra("upt_tm",records.get(position).getUpt_tm()); // 到账时间
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    static class ViewHolder{
        LinearLayout item_linearlayout; // 整个Item布局
        TextView put_forward_id; // 提现订单号
        TextView put_forward_amount; // 提现金额
        TextView put_forward_time; // 提现时间
        TextView put_forward_status; // 提现状态
    }
}
