/*
 * Renders card and voucher records as rows showing the title, the type, and either the remaining
 * count or an expired label. The background drawable is chosen from the type text together with
 * the expiry flag. This gives a normal and a grey variant for each of three kinds. Each kind maps
 * to the same drawable whether the text carries the (微) or the (普) prefix.
 */
package com.yl.shuazhanggui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.CardVoucherListResult;

import java.util.ArrayList;

public class AdapterCardVoucherList extends BaseAdapter {
	private Context context;
	/**
	 * The caller's list, kept by reference; changes to it appear only after notifyDataSetChanged.
	 */
	private ArrayList<CardVoucherListResult.Data> records;

	public AdapterCardVoucherList(Context context,ArrayList<CardVoucherListResult.Data> records) {
		this.context = context;
		this.records = records;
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
	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(null==view) {
			view = LayoutInflater.from(this.context).inflate(R.layout.item_list_card_vouchers,null);
			viewHolder = new ViewHolder();

			viewHolder.title = view.findViewById(R.id.title);
			viewHolder.card_type = view.findViewById(R.id.card_type);
			viewHolder.card_type_bg = view.findViewById(R.id.card_type_bg);
			viewHolder.inventory = view.findViewById(R.id.inventory);
			view.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) view.getTag();
		}

		CardVoucherListResult.Data data = records.get(i);
		viewHolder.title.setText(data.getTitle());
		viewHolder.card_type.setText(data.getCard_type());
		// Only the exact string "0" counts as not expired; any other value, for example "1", takes
		// the grey branch.
		if(data.getIs_expire().equals("0")) {
			// A type not among the six strings leaves the background unchanged, so a recycled row
			// keeps the previous row's drawable.
			switch (data.getCard_type()) {
				case "(微)优惠券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons);
					break;
				case "(微)代金券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
					break;
				case "(微)礼品券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate);
					break;
				case "(普)优惠券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons);
					break;
				case "(普)代金券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
					break;
				case "(普)礼品券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate);
					break;
			}
			// For example, a total of 12 shows "(12张)".
			viewHolder.inventory.setText("("+ data.getTotal() +"张)");
		}else {
			switch (data.getCard_type()) {
				case "(微)优惠券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey);
					break;
				case "(微)代金券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
					break;
				case "(微)礼品券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey);
					break;
				case "(普)优惠券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey);
					break;
				case "(普)代金券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
					break;
				case "(普)礼品券":
					viewHolder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey);
					break;
			}
			viewHolder.inventory.setText("(已过期)");
		}
		return view;
	}

	/**
	 * Caches the row's child views in the view tag so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		TextView title;
		TextView card_type;
		TextView inventory;
		RelativeLayout card_type_bg;

	}
}
