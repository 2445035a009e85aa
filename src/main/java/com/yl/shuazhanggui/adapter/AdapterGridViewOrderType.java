/*
 * Fills a grid of strings as selectable buttons. The entry at the index passed to setSeclection
 * gets a highlighted background and white text, and the rest get a grey style. A small arrow image
 * is also shown at two fixed positions. The index starts at 0, so the first entry is highlighted
 * until the caller picks another, and the caller must refresh the grid after changing it.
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

import java.util.ArrayList;

public class AdapterGridViewOrderType extends BaseAdapter {

	private Context context;
	private ArrayList<String> method_payment;
	private int index;//选中位置

	//传递方法
	public void setSeclection(int position){
		// Only stores the index; nothing redraws until the adapter is notified or the grid binds
		// its cells again.
		this.index=position;
	}

	public AdapterGridViewOrderType(Context context,
			ArrayList<String> method_payment) {
		super();
		this.context = context;
		this.method_payment = method_payment;
	}

	@Override
	public int getCount() {
		return method_payment.size();
	}

	@Override
	public Object getItem(int position) {
		return method_payment.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HolderView holderView;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_order_type, null);

			holderView = new HolderView();

			holderView.rl_order_type=(RelativeLayout)convertView.findViewById(R.id.rl_order_type);
			holderView.text_order_type=(TextView)convertView.findViewById(R.id.text_order_type);
			holderView.imageView_selected=(ImageView)convertView.findViewById(R.id.imageView_selected);
			holderView.more_stop=(ImageView)convertView.findViewById(R.id.more_stop);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}
		// The default style is applied on every bind, before the selection check, so a recycled
		// cell does not keep a highlight from its earlier position.
		holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle10);
		holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.tv_face_gray));
		holderView.text_order_type.setText(method_payment.get(position));

		if(this.index ==position){//这是状态位置==点击position
			holderView.rl_order_type.setBackgroundResource(R.drawable.buttonstyle4);
			holderView.text_order_type.setTextColor(context.getResources().getColor(R.color.white));
		}

		// Hidden first for the same recycling reason; only the two cases below show it.
		holderView.more_stop.setVisibility(View.GONE);

		// Down arrow only when the list holds exactly 8 entries and this is the last one, position
		// 7.
		if(method_payment.size()==8&&position==7){

			holderView.more_stop.setVisibility(View.VISIBLE);
			holderView.more_stop.setImageResource(R.drawable.arrow_under_grey);
		}

		// Up arrow at position 12 whatever the list size, so it can appear only when the list has
		// at least 13 entries.
		if(position==12){
			holderView.more_stop.setVisibility(View.VISIBLE);
			holderView.more_stop.setImageResource(R.drawable.arrow_on_grey);
		}
		return convertView;
	}

	class HolderView {
		private RelativeLayout rl_order_type;
		private TextView text_order_type;
		private ImageView imageView_selected;
		private ImageView more_stop;
	}

}
