/*
 * Renders coupon records as recycled list rows, reading the same list the activity fills and
 * clears. Each row shows the verify token, title, an amount parsed from a JSON string, the
 * verification time, and a status text. The remark under the status depends on the coupon state
 * and on whether the verification time is within the last hour.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.mytools.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class DykqListAdapter extends BaseAdapter {

    static class ViewHolder {
        ImageView icon;
        TextView order_number;
        TextView name;
        TextView amount;
        TextView trading_time;
        TextView trading_state;
        TextView remark;
    }

    /**
     * Replaced in the constructor by the caller's list, so getCount and getView read the
     * activity's current rows.
     */
    private ArrayList<HexiaoListResult.Data.Kq> records = new ArrayList<>();
    private Context context;

    public DykqListAdapter(Context context, ArrayList<HexiaoListResult.Data.Kq> records) {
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
        // The row id is just the position; rows have no stable ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Child views are looked up only when a new row is inflated; a recycled row reuses the
        // ViewHolder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.dykq_item_list, null);
            holder = new ViewHolder();
            holder.icon = ((ImageView) convertView.findViewById(R.id.ic));
            holder.order_number = ((TextView) convertView
                    .findViewById(R.id.order_number));
            holder.name = ((TextView) convertView.findViewById(R.id.name));
            holder.amount = ((TextView) convertView.findViewById(R.id.amount));
            holder.trading_time = ((TextView) convertView
                    .findViewById(R.id.trading_time));
            holder.trading_state = ((TextView) convertView
                    .findViewById(R.id.trading_state));
            holder.remark = (TextView) convertView.findViewById(R.id.t);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        HexiaoListResult.Data.Kq item = records.get(position);

        holder.order_number.setText(item.getVerifyToken());
        holder.name.setText(item.getTitle());
        String amount = item.getAmount();

        // amount is a JSON object string whose coupon_pay_amount is divided by 100 and shown with
        // two decimals, so 1990 becomes 19.90; a missing or unparsable value blanks the field.
        try {
            JSONObject json = new JSONObject(amount);
            String coupon_pay_amount = json.getString("coupon_pay_amount");
            holder.amount.setText(String.valueOf(new DecimalFormat("0.00").format(Double.parseDouble(coupon_pay_amount) / 100)));
        } catch (Exception e) {
            holder.amount.setText("");
            e.printStackTrace();
        }

        String state = String.valueOf(item.getCouponState());

        // reversal is only offered within one hour of the verification time
        boolean show_rob = true;
        String create_time = item.getCouponTime();
        // show_rob stays true when the time is empty, fails to parse, or parses to null. Example:
        // a verification 90 minutes ago is 5,400,000 ms old, above 3,600,000, so show_rob becomes
        // false.
        if (create_time != null && create_time.length() > 0) {
            try {
                Date create = DateUtils.strToDateLong(create_time);
                if (create != null) {
                    long time = create.getTime();
                    if ((System.currentTimeMillis() - time) > 1000 * 60 * 60) {
                        show_rob = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // State 0 clears the remark, state 1 offers a new verification, and state 2 picks its
        // remark from show_rob.
        if ("0".equals(state)) {
            holder.trading_state.setText("初始状态");
            holder.remark.setText("");
        } else if ("1".equals(state)) {
            holder.trading_state.setText("已核销撤销");
            holder.remark.setText("备注:已撤销核销，可再次发起核销");
        } else if ("2".equals(state)) {
            holder.trading_state.setText("已核销");
            if (show_rob) {
                holder.remark.setText("备注:核销成功后，1小时内可撤销");
            } else {
                holder.remark.setText("备注:已超过撤销核销时间，可再次发起核销");
            }
        }
        holder.trading_time.setText(item.getCouponTime());
        return convertView;
    }
}
