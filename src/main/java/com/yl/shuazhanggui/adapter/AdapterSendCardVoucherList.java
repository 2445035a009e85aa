/*
 * Shows membership-card coupons as rows with a title, a remaining count, a background chosen by
 * coupon kind and an availability label. An Is_expire equal to "0" selects the coloured
 * backgrounds and the select label; any other value selects the grey variants and the expired
 * label. Each of the three coupon kinds maps to one drawable, whether its card_type carries the
 * (普) or the (微) prefix.
 */
package com.yl.shuazhanggui.adapter;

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

/**
 * 发送会员卡优惠券列表
 */
public class AdapterSendCardVoucherList extends BaseAdapter {

	private Context context;
	private ArrayList<CardVoucherListResult.Data> records;

	public AdapterSendCardVoucherList(Context context, ArrayList<CardVoucherListResult.Data> records) {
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
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_card_vouchers, null);
			holder = new ViewHolder();

			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.card_type = (TextView) convertView.findViewById(R.id.card_type);
			holder.card_type_bg = (RelativeLayout) convertView.findViewById(R.id.card_type_bg);
			holder.inventory = (TextView) convertView.findViewById(R.id.inventory);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The record is read once per bind and used for every field set below.
		CardVoucherListResult.Data cardVoucherList = records.get(position);

		holder.title.setText(cardVoucherList.getTitle());
		// The count is built by string concatenation, so whatever getTotal returns is printed
		// unchanged; for example, 5 becomes (剩5张).
		holder.card_type.setText("(剩" + cardVoucherList.getTotal() + "张)");

		// Only the exact string "0" counts as unexpired, so values such as "" or "00" take the
		// grey branch.
		if (cardVoucherList.getIs_expire().equals("0")) {
			// A switch on a String matches by equals, so card_type must match one of these labels
			// exactly, including the bracketed prefix.
			switch (cardVoucherList.getCard_type()) {
				case "(普)代金券":
					holder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
					break;
				case "(普)优惠券":
					holder.card_type_bg.setBackgroundResource(R.drawable.coupons);
					break;
				case "(普)礼品券":
					holder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate);
					break;
				case "(微)代金券":
					holder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
					break;
				case "(微)优惠券":
					holder.card_type_bg.setBackgroundResource(R.drawable.coupons);
					break;
				case "(微)礼品券":
					holder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate);
					break;
			}
			holder.inventory.setText("选中");

		} else {
			// Mirrors the switch above, giving each kind the grey drawable of the same kind.
			switch (cardVoucherList.getCard_type()) {
				case "(普)代金券":
					holder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
					break;
				case "(普)优惠券":
					holder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey);
					break;
				case "(普)礼品券":
					holder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey);
					break;
				case "(微)代金券":
					holder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
					break;
				case "(微)优惠券":
					holder.card_type_bg.setBackgroundResource(R.drawable.coupons_grey);
					break;
				case "(微)礼品券":
					holder.card_type_bg.setBackgroundResource(R.drawable.gift_certificate_grey);
					break;
			}
			holder.inventory.setText("已过期");
		}
		return convertView;
	}

	static class ViewHolder {
		TextView title;//代金券名称
		TextView card_type;//卡券类型
		TextView inventory;//可使用
		/**
		 * Container whose background shows the coupon kind and its expiry state.
		 */
		RelativeLayout card_type_bg;

	}
}
