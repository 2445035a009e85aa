/*
 * Binds a list of dish records to list rows, one row per record, showing each dish's name,
 * quantity and price. The caller's list is kept by reference, so changes to it show only after the
 * list view redraws. getView inflates a row layout once per recycled view and caches its three
 * text views in a ViewHolder stored as the view's tag, so reused rows skip findViewById.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.RepastDetailsPageResult;

import java.util.ArrayList;

/*
菜品信息列表
 */
public class AdapterRepastListGoods extends BaseAdapter {

	private Context context;
	private ArrayList<RepastDetailsPageResult.RepastList> records;

	public AdapterRepastListGoods(Context context, ArrayList<RepastDetailsPageResult.RepastList> records) {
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
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// views are looked up once. Otherwise the cached holder is read back from the tag.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
			holder = new ViewHolder();

			holder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
			holder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
			holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		RepastDetailsPageResult.RepastList latestOrder = (RepastDetailsPageResult.RepastList) getItem(position);
		holder.tv_ordername.setText(latestOrder.getName());
		// Quantity gets an "x" prefix, so a num of 3 shows as x3. Price gets a fixed prefix
		// character in front of the raw value.
		holder.tv_ordernum.setText("x" + latestOrder.getNum());
		holder.tv_orderprice.setText("\uffe5" + latestOrder.getPrice());

		return convertView;
	}

	static class ViewHolder {
		TextView tv_ordername;
		TextView tv_orderprice;
		TextView tv_ordernum;
	}

}
