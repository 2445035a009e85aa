/*
 * Adapter for refundable orders: each row shows the trace number, the amount and the refunded
 * amount to two decimals, the trade time, and a refund button. A click on the button, gated by
 * ClickIntervalUtils, takes one of two paths. On model P2000L with dynamic type 7, it builds a
 * card RefundRequest and passes it to the hosting RefundActivity. Otherwise it opens
 * ConfirmRefundActivity for result with request code 666, carrying the order's fields. The context
 * must be a RefundActivity for the first path and an Activity for the second.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.dallanex.payplugin.bean.RefundRequest;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.RefundActivity;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 退款列表：每行一笔可退款订单，点“退款”进入确认退款，返回后（请求码 666）列表刷新；P2000L 的刷卡订单直接由刷卡插件退款
 */
public class AdapterListRefund extends BaseAdapter {

    private Context context;
    private ArrayList<RecordsResult.Lists> records;

    public AdapterListRefund(Context context, ArrayList<RecordsResult.Lists> records) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_refund, null);
            holder = new ViewHolder();
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.refund_amount = (TextView) convertView.findViewById(R.id.refund_amount);
            holder.trading_time = (TextView) convertView.findViewById(R.id.trading_time);
            holder.refund = (Button) convertView.findViewById(R.id.refund);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final RecordsResult.Lists record = records.get(position);
        // Always two decimals: 12.5 gives "12.50" and 0 gives "0.00".
        final DecimalFormat format = new DecimalFormat("0.00");
        holder.order_number.setText(record.getTrace_num());
        holder.amount.setText("￥" + format.format(record.getTotal_fee()));
        holder.refund_amount.setText("已退款：￥" + format.format(record.getRefund_fee()));
        holder.trading_time.setText("交易时间：" + record.getTrans_begin());
        // A new listener is set on every bind, so a recycled button always acts on the record of
        // its current row.
        holder.refund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click goes on only when isFastClick() returns true.
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                // P2000L 的刷卡订单由刷卡插件原路退回，结果由 RefundActivity 上报
                if ("P2000L".equals(CacheInstance.getmodel()) && record.getDynamic_type() == 7) {
                    RefundRequest request = new RefundRequest();
                    // The amount is sent in cents: total 20.00 with 5.50 refunded gives 14.50 ×
                    // 100 = 1450, sent as "1450". Math.round removes floating error such as
                    // 1449.9999.
                    request.amount = String.valueOf(Math.round((record.getTotal_fee() - record.getRefund_fee()) * 100));
                    request.orderId = record.getOut_trans_no();
                    request.tradeNo = record.getOut_transaction_id();
                    request.payType = RefundRequest.IC;
                    ((RefundActivity) context).out_transaction_id = record.getTrace_num();
                    ((RefundActivity) context).refund(request);
                    return;
                }
                // 可退款金额 = 实付款 - 已退款
                Intent intent = new Intent(context, ConfirmRefundActivity.class);
                intent.putExtra("trace_num", record.getTrace_num());
                intent.putExtra("total_fee", format.format(record.getTotal_fee()));
                // For example, total 20.00 with 5.50 already refunded is sent as "14.50", and
                // total 100 with nothing refunded is sent as "100.00".
                intent.putExtra("refundable_amount", format.format(record.getTotal_fee() - record.getRefund_fee()));
                intent.putExtra("merchant_num", record.getMerchant_num());
                intent.putExtra("orderType", record.getOrderType());
                intent.putExtra("client_type", record.getClient_type());
                intent.putExtra("token", record.getToken());
                intent.putExtra("orderTitle", record.getOrderTitle());
                intent.putExtra("start_trading_time", record.getTrans_begin());
                intent.putExtra("transTime", record.getTrans_time());
                ((Activity) context).startActivityForResult(intent, 666);
            }
        });
        return convertView;
    }

    static class ViewHolder {
        TextView order_number, amount, refund_amount, trading_time;//订单号,金额,已退款,交易时间
        Button refund;//退款
    }
}
