/*
 * Shows the items of a lease order, each row with a picture loaded by Glide, the item name, the
 * rent price with its settlement unit, the deposit and the quantity. Rows are recycled through a
 * ViewHolder kept in the view tag, and every field is rebound on each getView call, so reused rows
 * never show stale data.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.LeaseOrderDetailsResult;

import java.util.ArrayList;

/**
 * func:租赁订单详情列表类
 *     
 */
public class AdapterLeaseDetailsOrder extends BaseAdapter {

	private Context context;	
	private ArrayList<LeaseOrderDetailsResult.Result_data.Datainfos> records;

	public AdapterLeaseDetailsOrder(Context context, ArrayList<LeaseOrderDetailsResult.Result_data.Datainfos> records) {
		super();
		this.context = context;
		this.records=records;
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
		// A row is inflated and its views looked up only when no recycled view is passed in.
		ViewHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_lease_order_details, null);
			vh = new ViewHolder();
			vh.order_picture = (ImageView) convertView.findViewById(R.id.order_picture);
			vh.order_name = (TextView)convertView.findViewById(R.id.order_name);
			vh.rent = (TextView)convertView.findViewById(R.id.rent);
			vh.deposit = (TextView)convertView.findViewById(R.id.deposit);
			vh.number = (TextView) convertView.findViewById(R.id.number);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}

		// The placeholder image shows while the picture loads and again on error;
		// skipMemoryCache(true) makes each bind reload from the disk cache or the network, and
		// DiskCacheStrategy.RESULT keeps only the transformed image on disk.
		Glide.with(context)
				.load(records.get(position).getRents_pic())
				.fitCenter()
				.placeholder(R.drawable.cache1)
				.crossFade()
				.skipMemoryCache( true )
				.diskCacheStrategy(DiskCacheStrategy.RESULT)//设置缓存
				.error(R.drawable.cache1)
				.into(vh.order_picture);
		vh.order_name.setText(records.get(position).getRents_name());//租赁物名称
		// The price and unit are concatenated as given, e.g. price 30 and unit U display as ￥30/U.
		vh.rent.setText("￥"+records.get(position).getRents_price()+"/"+records.get(position).getRent_unit());//租金 + 结算方式
		vh.deposit.setText("￥"+records.get(position).getDeposit());//押金
		// The quantity is prefixed with x, e.g. a number of 2 shows as x2.
		vh.number.setText("x"+records.get(position).getNumber());// 数量

		return convertView;
	}

	// 抽取的列表项下基本布局,方便查找UI控件
	static class ViewHolder {
		/**
		 * Holds the picture and text views of one lease item row for reuse when the row is
		 * recycled.
		 */
		ImageView order_picture;
		TextView order_name,rent,deposit,number;//租赁物名称租金 + 结算方式,押金, 售卖数量
	}

}
