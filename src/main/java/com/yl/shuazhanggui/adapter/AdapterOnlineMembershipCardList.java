/*
 * Shows membership-card or points transactions as rows, switching the labels and the fields read
 * from each record by two mode flags set through the setters. The first flag picks the card view
 * (0) or the points view (1). The second picks consumption (0) or recharge (1); it sets the unit
 * label and, in points mode, hides rows whose score sign does not match. The flags are read on
 * each getView call, so after changing them the list must be redrawn, for example with
 * notifyDataSetChanged, for existing rows to follow.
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
import com.yl.shuazhanggui.json.RechagerResult;

import java.util.ArrayList;

public class AdapterOnlineMembershipCardList extends BaseAdapter
{
	private Context context;
	private ArrayList<RechagerResult.RechagerFields> records;
	/**
	 * 0 selects card fields and 1 points fields; any other value binds nothing and only makes the
	 * row content visible.
	 */
	private int membership_card_or_integral = 0;
	/**
	 * 0 means consumption and 1 recharge; other values leave the unit label as the reused view had
	 * it.
	 */
	private int consumption_or_recharge = 0;
	
	public int getMembership_card_or_integral() {
		return membership_card_or_integral;
	}


	public void setMembership_card_or_integral(int membership_card_or_integral) {
		this.membership_card_or_integral = membership_card_or_integral;
	}


	public int getConsumption_or_recharge() {
		return consumption_or_recharge;
	}


	public void setConsumption_or_recharge(int consumption_or_recharge) {
		this.consumption_or_recharge = consumption_or_recharge;
	}


	public AdapterOnlineMembershipCardList(Context context, ArrayList<RechagerResult.RechagerFields> records){
		this.context = context;
		this.records = records;
	}


	@Override
	public int getCount()
	{
		// Reads the caller's list, which is held by reference; a null list makes this throw.
		return records.size();
	}

	@Override
	public Object getItem(int position)
	{
		return records.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewholder = null;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_online_membership_card, null);
 			viewholder = new ViewHolder();
 			viewholder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
 			viewholder.textView = (TextView) convertView.findViewById(R.id.textView);
 			viewholder.membership_card_number = (TextView) convertView.findViewById(R.id.membership_card_number);
 			viewholder.consumption_or_recharge_text = (TextView) convertView.findViewById(R.id.consumption_or_recharge_text);
 			viewholder.amount = (TextView) convertView.findViewById(R.id.amount);
 			viewholder.trading_time = (TextView) convertView.findViewById(R.id.trading_time);
 			viewholder.trading_state = (TextView) convertView.findViewById(R.id.trading_state);
 			convertView.setTag(viewholder);
 		} else {
 			viewholder = (ViewHolder) convertView.getTag();
 		}
		
		// Reset on each bind because points mode may hide a row; without it, a recycled hidden
		// view would stay hidden when reused for a row that should show.
		viewholder.linearLayout.setVisibility(View.VISIBLE);
		
		if(membership_card_or_integral == 0){//会员卡
			viewholder.textView.setText("会员卡号：");
			// Card mode reads the number, price, creation time and paid text from the record.
			viewholder.membership_card_number.setText(records.get(position).getNumber());
			viewholder.amount.setText(records.get(position).getPrice());
			viewholder.trading_time.setText("交易时间：" + records.get(position).getCreatetime());
			viewholder.trading_state.setText(records.get(position).getPaid());
			if(consumption_or_recharge == 0){//消费
				viewholder.consumption_or_recharge_text.setText("消费（元）");
			}else if(consumption_or_recharge == 1){//充值
				viewholder.consumption_or_recharge_text.setText("充值（元）");
			}
		}else if(membership_card_or_integral == 1){//积分
			viewholder.textView.setText("支付类型：");
			// Points mode reads the category, score and time; the status text is fixed for each
			// direction rather than read from the record.
			viewholder.membership_card_number.setText(records.get(position).getCat());
			viewholder.amount.setText(records.get(position).getScore());
			viewholder.trading_time.setText("交易时间：" + records.get(position).getTime());
			if(consumption_or_recharge == 0){//消费
				viewholder.consumption_or_recharge_text.setText("消费（分）");
				viewholder.trading_state.setText("消费成功");
				// Consumption rows with a positive score are hidden, so only zero or negative
				// scores show. For example, "5" parses to 5.0 and hides the row, while "-5" stays.
				// A score that is not a number makes Double.valueOf throw NumberFormatException.
				if(Double.valueOf(records.get(position).getScore()) > 0){
					viewholder.linearLayout.setVisibility(View.GONE);
				}
			}else if(consumption_or_recharge == 1){//充值
				viewholder.consumption_or_recharge_text.setText("充值（分）");
				viewholder.trading_state.setText("充值成功");
				// Recharge rows with a negative score are hidden, so a score of "-3" is dropped
				// while "0" or "8" show.
				if(Double.valueOf(records.get(position).getScore()) < 0){
					viewholder.linearLayout.setVisibility(View.GONE);
				}
			}
		}
		
		return convertView;
	}
	
	
	static class ViewHolder
	{
		LinearLayout linearLayout;
		TextView textView,membership_card_number,consumption_or_recharge_text,amount,trading_time,trading_state;
	};


}
