/*
 * Shows the coupons that can be sent to friends, reusing the card-voucher row layout with a title,
 * a remaining count, a kind background and an availability label. An Is_expire of "0" picks the
 * normal drawable and the select label; any other value picks the grey drawable and the expired
 * label. Only two card_type values, 代金券 and 兑换券, are given a background.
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
import com.yl.shuazhanggui.json.FriendVouchersListResult;

import java.util.ArrayList;

/**
 * 发送优惠券列表
 */
public class AdapterSendFriendVouchersList extends BaseAdapter {

	private Context context;
	private ArrayList<FriendVouchersListResult.Data> records;

	public AdapterSendFriendVouchersList(Context context, ArrayList<FriendVouchersListResult.Data> records) {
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
			// This is the same layout as the membership-card coupon list, so the holder looks up
			// the same four view ids.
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

		FriendVouchersListResult.Data friendVouchersList = records.get(position);

		holder.title.setText(friendVouchersList.getTitle());
		// For example, a total of 3 reads (剩3张).
		holder.card_type.setText("(剩" + friendVouchersList.getTotal() + "张)");

		// Only the exact string "0" counts as unexpired, so "" or "00" show as expired.
		if (friendVouchersList.getIs_expire().equals("0")) {
			switch (friendVouchersList.getCard_type()) {
				case "代金券":
					holder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
					break;
				case "兑换券":
					holder.card_type_bg.setBackgroundResource(R.drawable.exchange);
					break;
			}
			holder.inventory.setText("选中");
		} else {
			// Expired rows take the grey counterpart of each kind's drawable.
			switch (friendVouchersList.getCard_type()) {
				case "代金券":
					holder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
					break;
				case "兑换券":
					holder.card_type_bg.setBackgroundResource(R.drawable.exchange_grey);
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
		RelativeLayout card_type_bg;

	}
}
