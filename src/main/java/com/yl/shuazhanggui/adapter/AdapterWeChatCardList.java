/*
 * Shows membership-card transactions filtered by the mode in consumption_or_recharge: mode 0
 * collapses rows whose datatype is "1" and labels amounts as consumption, while mode 1 collapses
 * datatype "0" and labels them as recharge. Collapsed rows still count in getCount and only hide
 * their inner linearLayout. Each row also shows card code, price, cashier, time and paid state.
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
import com.yl.shuazhanggui.json.WeChatCardListResult;

import java.util.ArrayList;

public class AdapterWeChatCardList extends BaseAdapter {

    //构造函数
    public AdapterWeChatCardList(Context context, ArrayList<WeChatCardListResult.Lists> records) {
        this.context = context;
        this.records = records;
    }

    private Context context;
    private ArrayList<WeChatCardListResult.Lists> records;
    /**
     * Read on each getView: 0 is consumption and 1 is recharge; any other value collapses nothing
     * and leaves the label as the recycled row had it.
     */
    private int consumption_or_recharge = 0; //消费、充值明细


    public int getConsumption_or_recharge() {
        return consumption_or_recharge;
    }

    /**
     * Does not refresh the list; rows change only when getView next binds them, so the caller must
     * notify the adapter after setting.
     */
    public void setConsumption_or_recharge(int consumption_or_recharge) {
        this.consumption_or_recharge = consumption_or_recharge;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wechat_membersipcard_card_list, null);
            // 得到各个控件
            viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout); //显示与否
            viewHolder.membership_card_number = (TextView) convertView.findViewById(R.id.membership_card_number); //卡号
            viewHolder.consumption_or_recharge_text = (TextView) convertView.findViewById(R.id.consumption_or_recharge_text); //消费、充值
            viewHolder.amount = (TextView) convertView.findViewById(R.id.amount); //金额
            viewHolder.cashier = (TextView) convertView.findViewById(R.id.cashier); //收银员
            viewHolder.trading_time = (TextView) convertView.findViewById(R.id.trading_time); //交易时间
            viewHolder.trading_state = (TextView) convertView.findViewById(R.id.trading_state); //交易状态
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Reset to visible first, since a recycled row may have been collapsed for a record of the
        // other type.
        viewHolder.linearLayout.setVisibility(View.VISIBLE);
        viewHolder.membership_card_number.setText(records.get(position).getCode());
        if (consumption_or_recharge == 0) {
            // getDatatype is called without a null check, so every record needs a datatype in
            // modes 0 and 1.
            if (records.get(position).getDatatype().equals("1")) {
                viewHolder.linearLayout.setVisibility(View.GONE);
            }
            viewHolder.consumption_or_recharge_text.setText("消费（元）");
        } else if (consumption_or_recharge == 1) {
            if (records.get(position).getDatatype().equals("0")) {
                viewHolder.linearLayout.setVisibility(View.GONE);
            }
            viewHolder.consumption_or_recharge_text.setText("充值（元）");
        }
        // Price is shown as the string given, with no unit conversion or formatting.
        viewHolder.amount.setText(records.get(position).getPrice());
        viewHolder.cashier.setText("收银员：" + records.get(position).getCashierNum()); //收银员
        viewHolder.trading_time.setText("交易时间：" + records.get(position).getCreatetime()); //交易时间

        // Only a paid value of "1" shows 已付款; null or any other value shows 待付款.
        if (records.get(position).getPaid() != null) {
            if (records.get(position).getPaid().equals("1")) {
                viewHolder.trading_state.setText("已付款");
            } else {
                viewHolder.trading_state.setText("待付款");
            }
        } else {
            viewHolder.trading_state.setText("待付款");
        }

        return convertView;
    }

    static class ViewHolder {
        LinearLayout linearLayout;//显示与否
        TextView membership_card_number;
        TextView consumption_or_recharge_text;
        TextView amount;
        TextView cashier;
        TextView trading_time;
        TextView trading_state;
    }
}
