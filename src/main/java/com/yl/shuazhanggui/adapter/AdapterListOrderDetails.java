/*
 * Shows order details as label/value rows, picking the label array by popPosition: "0" or "3" use
 * food_and_beverage, "1" the_hotel, "2" mall. Row count comes from details_of_the_data, and each
 * value sits beside the label at the same index, so the data array must not be longer than the
 * chosen label array. For "0" and "3", rows with empty values are hidden except at positions 0, 4
 * and 5.
 */
package com.yl.shuazhanggui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

public class AdapterListOrderDetails extends BaseAdapter {
	private Context context;
	private String[] details_of_the_data;
    /**
     * Nine labels for popPosition "0" and "3", indexed by row position.
     */
    private String[] food_and_beverage = {"姓名","电话","地址","就餐人数","就餐形式","就餐状态","取货方式","餐台","预约时间"};
    private String[] the_hotel = {"姓名","电话","入住时间","退房时间","付款方式","下单渠道"};
    private String[] mall = {"姓名","电话","付款方式","取货方式","取货地址","买家留言"};
    private String popPosition;

	public AdapterListOrderDetails(Context context, String popPosition, String[] details_of_the_data) {
		this.context = context;
		this.popPosition = popPosition;
		this.details_of_the_data = details_of_the_data;
	}

	@Override
	public int getCount() {
		return details_of_the_data.length;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_order_details, null);
			holder = new ViewHolder();
			holder.item_linearlayout = (LinearLayout) convertView.findViewById(R.id.item_linearlayout);
			holder.order_name = (TextView) convertView.findViewById(R.id.order_name);
			holder.order_content = (TextView) convertView.findViewById(R.id.order_content);
			holder.view = convertView.findViewById(R.id.view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Everything is made visible first because a recycled row may have been hidden for an
		// earlier position.
		holder.item_linearlayout.setVisibility(View.VISIBLE);
		holder.order_name.setVisibility(View.VISIBLE);
		holder.order_content.setVisibility(View.VISIBLE);
        holder.view.setVisibility(View.VISIBLE);
        if (popPosition.equals("0") || popPosition.equals("3")){
            // Only an empty string hides a row; null stays visible. E.g. an empty value at
            // position 1 (电话) hides its row, while an empty one at 4 (就餐形式) stays shown.
            if (details_of_the_data[position] != null && details_of_the_data[position].equals("")){
                if (position != 0 && position != 4 && position != 5){
                    holder.item_linearlayout.setVisibility(View.GONE);
                    holder.order_name.setVisibility(View.GONE);
                    holder.order_content.setVisibility(View.GONE);
                    holder.view.setVisibility(View.GONE);
                }
            }
            holder.order_name.setText(food_and_beverage[position]);
        }
        // For any popPosition other than "0" to "3", no label is set and a recycled row keeps its
        // previous label text.
        if (popPosition.equals("1")){
            holder.order_name.setText(the_hotel[position]);
        }
        if (popPosition.equals("2")){
            holder.order_name.setText(mall[position]);
        }
		// The value is set even on hidden rows.
		holder.order_content.setText(details_of_the_data[position]);
		return convertView;
	}

	static class ViewHolder { // 定义组件
		LinearLayout item_linearlayout;
		TextView order_name;
		TextView order_content;
		View view;
	}
}
