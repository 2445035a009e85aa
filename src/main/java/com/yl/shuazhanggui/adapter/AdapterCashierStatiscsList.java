/*
 * Lists per-cashier order statistics, one row per CashierStatiscsResult.CashierOrder, showing the
 * cashier name, total amount and record count.
 */
package com.yl.shuazhanggui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.CashierStatiscsResult;

import java.util.ArrayList;

public class AdapterCashierStatiscsList extends BaseAdapter {

	private Context context;

	/**
	 * The initial empty list is replaced by the constructor argument, so the adapter shows the
	 * caller's list by reference.
	 */
	private ArrayList<CashierStatiscsResult.CashierOrder> cashierOrderList = new ArrayList<>();


	public AdapterCashierStatiscsList(Context context, ArrayList<CashierStatiscsResult.CashierOrder> cashierOrderList) {
		this.context = context;
		this.cashierOrderList = cashierOrderList;
	}

	@Override
	public int getCount() {
		return cashierOrderList.size();
	}
	@Override
	public Object getItem(int i) {
		return cashierOrderList.get(i);
	}
	@Override
	public long getItemId(int i) {
		return i;
	}
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder;
		if(null==view) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_list_activity_cashier_statistic,null);
			viewHolder = new ViewHolder();
			viewHolder.cashier = view.findViewById(R.id.cashier);
			viewHolder.total_amount = view.findViewById(R.id.total_amount);
			viewHolder.number = view.findViewById(R.id.number);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// getItem returns Object, hence the cast back to the row type.
		CashierStatiscsResult.CashierOrder cashierOrder= (CashierStatiscsResult.CashierOrder) getItem(i);
		viewHolder.cashier.setText(cashierOrder.getCashier());
		// The amount and count are shown exactly as the getters return them, with no formatting
		// here.
		viewHolder.total_amount.setText(cashierOrder.getTotalAmount());
		viewHolder.number.setText(cashierOrder.getRecordCount());
		return view;
	}
	static class ViewHolder {
		TextView cashier;
		TextView total_amount;
		TextView number;

	}
}
