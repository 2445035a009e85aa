/*
 * List adapter for lease orders. Each row inflates item_list_lease_order once and keeps its five
 * text views in a ViewHolder tag; a recycled row only rebinds the texts from the record at its
 * position. The records list is kept as given, so its size and contents are read on every call.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.LeaseOrderResult;

import java.util.ArrayList;

/**
 * 支付宝租赁订单列表
 */
public class AdapterLeaseOrder extends BaseAdapter {

    private Context context;
    /**
     * The caller's list; changes made to it show after notifyDataSetChanged.
     */
    private ArrayList<LeaseOrderResult.Result_data.Datainfos> records;

    public AdapterLeaseOrder(Context context, ArrayList<LeaseOrderResult.Result_data.Datainfos> records) {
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
        // A new row is inflated only when there is no view to recycle, and with a null parent the
        // layout root's layout params are not applied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_lease_order, null);
            holder = new ViewHolder();
            holder.order_number = (TextView) convertView.findViewById(R.id.order_number);
            holder.order_status = (TextView) convertView.findViewById(R.id.order_status);
            holder.point_name = (TextView) convertView.findViewById(R.id.point_name);
            holder.deposit = (TextView) convertView.findViewById(R.id.deposit);
            holder.order_time = (TextView) convertView.findViewById(R.id.order_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeaseOrderResult.Result_data.Datainfos record = records.get(position);
        // Every field is set on each bind, so a recycled row shows no text left over from an
        // earlier order.
        holder.order_number.setText("订单号：" + record.getOrder_num());
        holder.order_status.setText(record.getPaytypename());
        holder.point_name.setText(record.getPointname());
        // The deposit is shown exactly as returned, prefixed with the yuan sign and not
        // number-formatted.
        holder.deposit.setText("押金：￥" + record.getTotal_deposit());
        holder.order_time.setText("下单时间：" + record.getCreat_time());
        return convertView;
    }

    static class ViewHolder {
        TextView order_number, order_status, point_name, deposit, order_time;//订单号,订单状态,租赁点,押金,下单时间
    }
}
