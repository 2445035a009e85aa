/*
 * Lists the merchant shops for selection and lets a tap on a row switch the app's current shop.
 * Rows come only from the merchant list. getView highlights the row whose merchant number matches
 * the one held in the CacheInstance singleton. A tap writes that row's merchant number, name and
 * token back into the singleton and closes the hosting SelectShopActivity, so the next bind
 * highlights the newly cached shop.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.SelectShopActivity;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;

import java.util.ArrayList;
import java.util.HashSet;

public class AdapterSelectShop extends BaseAdapter {

	private Context context;
	private HashSet<String> set = new HashSet<String>();
	private ArrayList<Cashier_numList.LoginResult> records_merchant;
	private ArrayList<Cashier_numList.LoginResult> records_cashiers;

	public AdapterSelectShop(Context context, ArrayList<Cashier_numList.LoginResult> records_merchant , ArrayList<Cashier_numList.LoginResult> records_cashiers) {
		this.context = context;
		this.records_merchant = records_merchant;
		this.records_cashiers = records_cashiers;
	}


	@Override
	public int getCount() {
		return records_merchant.size();
	}

	@Override
	public Object getItem(int position) {
		return records_merchant.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_select_shop, null);
			holder = new ViewHolder();

			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The default look is reset on every bind because rows are recycled. Without this, a
		// reused row could keep the check icon and blue text of a shop that was highlighted
		// before.
		holder.imageView.setVisibility(View.GONE);
		holder.textView.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
		// The highlight check below calls equals on the cached merchant number, so that value must
		// already be set and non-null when rows are bound.
		holder.textView.setText(records_merchant.get(position).getMerchant_name());

		//当前选中的店铺高亮显示
		if (CacheInstance.getInstance().getMerchant_num().equals(records_merchant.get(position).getMerchant_num())) {
			holder.imageView.setVisibility(View.VISIBLE);
			holder.textView.setTextColor(context.getResources().getColor(R.color.color_blue));
		}

		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Number, name and token are all taken from the same row, so the cache describes
				// one shop consistently.
				CacheInstance.getInstance().setMerchant_num(records_merchant.get(position).getMerchant_num());
				CacheInstance.getInstance().setMerchant_name(records_merchant.get(position).getMerchant_name());
				CacheInstance.getInstance().setToken(records_merchant.get(position).getToken());

				// The casts that follow require the adapter's context to be a SelectShopActivity;
				// any other context throws ClassCastException on tap.
				BToast.show("选择店铺成功!");
				((SelectShopActivity)context).finishcalled = true;
				((SelectShopActivity) context).finish();
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		RelativeLayout relativeLayout;
		TextView textView;
		ImageView imageView;
	}
}
