/*
 * Shows a list of related order records as rows with order number, time, price, a payment-client
 * icon and a status label, and opens a detail screen when a row is tapped. getView reuses recycled
 * rows through a ViewHolder kept in the view tag, then binds one record per call from the list the
 * caller passed in. The clickable flag is fixed at construction and decides whether rows get a tap
 * listener. A tap starts the detail activity and then finishes the hosting activity, so the
 * adapter's context must be an activity of the app's BaseActivity type.
 */
package com.yl.shuazhanggui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.json.OrderDetaiInfoResult;

import java.util.ArrayList;

public class AdapterOfflineChargeSheet2 extends BaseAdapter
{
	private Context context;
	/**
	 * The initial empty list is always replaced by the constructor argument. The adapter holds the
	 * caller's list by reference, so changes made to that list show after notifyDataSetChanged,
	 * and a null list makes getCount throw.
	 */
	private ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records = new ArrayList<>();
	private Fragment fragment;
	/**
	 * Defaults to true, so only the boolean constructor can turn row taps off; the fragment
	 * constructor keeps taps on.
	 */
	private boolean clickable = true;
	
	public AdapterOfflineChargeSheet2(Context context, ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records){
		this.context = context;
		this.records = records;
	}
	
	public AdapterOfflineChargeSheet2(Context context, ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records,Fragment fragment){
		this.context = context;
		this.records = records;
		this.fragment = fragment;
	}
	
	public AdapterOfflineChargeSheet2(Context context, ArrayList<OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean> records,boolean clickable){
		this.context = context;
		this.records = records;
		this.clickable = clickable;
	}
	@Override
	public int getCount()
	{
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
		// Uses the position itself as the id, so an id follows the slot in the list, not the
		// record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewholder = null;
		
		if (convertView == null) {
 			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_offline_charge_sheet, null);
 			// The holder caches every child lookup once per inflated row, so recycled rows skip
 			// findViewById and only rebind data.
 			viewholder = new ViewHolder();
 			viewholder.main = (HorizontalScrollView) convertView.findViewById(R.id.main);
 			viewholder.income_amount = (TextView) convertView.findViewById(R.id.income_amount);
 			viewholder.record_count = (TextView) convertView.findViewById(R.id.record_count);
 			viewholder.total_amount = (TextView) convertView.findViewById(R.id.total_amount);
 			viewholder.refund_amount = (TextView) convertView.findViewById(R.id.refund_amount);
 			viewholder.layout_onItemClick = (LinearLayout) convertView.findViewById(R.id.layout_onItemClick);
 			viewholder.order_id = (TextView) convertView.findViewById(R.id.order_id);
 			viewholder.offline_image = (ImageView) convertView.findViewById(R.id.offline_image);
 			viewholder.payment_methods = (TextView) convertView.findViewById(R.id.payment_methods);
 			viewholder.item_price = (TextView) convertView.findViewById(R.id.item_price);
 			viewholder.item_time = (TextView) convertView.findViewById(R.id.item_time);
 			viewholder.payment_status = (TextView) convertView.findViewById(R.id.payment_status);
 			convertView.setTag(viewholder);
 		} else {
 			viewholder = (ViewHolder) convertView.getTag();
 		}
		
		// Final because the click listener below captures it. Each call rebinds the shown fields,
		// so nothing from the row the view held before is left in them.
		final OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean record=(OrderDetaiInfoResult.ResultDataBean.OrderRelateListBean) getItem(position);
		viewholder.order_id.setText(record.getOrderNum());
		viewholder.item_time.setText("交易时间："+record.getTransStart());
		// Puts the yuan sign directly before the fee text; for example, a fee of 12.5 shows as
		// ￥12.5.
		viewholder.item_price.setText("￥"+record.getTotalFee());
		// The code is compared as text, so int and String getters both work. Codes not listed
		// clear the image.
		switch (String.valueOf(record.getPayClient())) {
		case "1":
			viewholder.offline_image.setImageResource(R.drawable.bill_wechat);
			break;
		case "2":
			viewholder.offline_image.setImageResource(R.drawable.bill_alipay);
			break;
		case "3":
			viewholder.offline_image.setImageResource(R.drawable.bill_baidu);
			break;
		case "4":
			viewholder.offline_image.setImageResource(R.drawable.bill_alipay);
			break;
		case "5":
			viewholder.offline_image.setImageResource(R.drawable.bill_wing_payment);
			break;
		case "6":
			viewholder.offline_image.setImageResource(R.drawable.quick_payment_logo);
			break;
		case "7":
			viewholder.offline_image.setImageResource(R.drawable.bill_pay_by_card);
			break;
		case "9":
			viewholder.offline_image.setImageResource(R.drawable.bill_qq);
			break;
		case "11":
			viewholder.offline_image.setImageResource(R.drawable.bill_jingdong);
			break;

		default:
			viewholder.offline_image.setImageDrawable(null);
			break;
		}
		viewholder.payment_methods.setText(record.getOrderTitle());
		// Statuses not listed clear the text.
		switch (String.valueOf(record.getStatus())) {
		case "0":
			viewholder.payment_status.setText("未支付");
			break;
		case "2":
			viewholder.payment_status.setText("交易成功");
			break;
		case "6":
			viewholder.payment_status.setText("交易关闭");
			break;
		case "8":
			viewholder.payment_status.setText("交易失败");
			break;
		default:
			viewholder.payment_status.setText("");
			break;
		}
		// Hides the scroll section of the shared row layout on every bind, so rows in this list
		// never show it.
		viewholder.main.setVisibility(View.GONE);
		if(clickable){
			// When clickable is false, no listener is attached here.
			viewholder.layout_onItemClick.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Passes the order number and merchant number as extras for the detail screen.
					// It then sets the host BaseActivity's finishcalled flag and finishes that
					// activity, so the list screen closes once the detail screen opens. A context
					// that is not a BaseActivity makes the cast throw ClassCastException.
					Intent intent = new Intent();
					intent.setClass(context, OfflineChargeSheetDetailsActivity.class);
					intent.putExtra("orderNum", record.getOrderNum());
					intent.putExtra("merchantNum", record.getMerchantNum());
					context.startActivity(intent);
					((BaseActivity)context).finishcalled = true;
					((Activity)context).finish();
				}
			});
		}
		
		return convertView;
	}
	
	
	static class ViewHolder
	{
		HorizontalScrollView main;
		TextView income_amount,record_count,total_amount,refund_amount;
		LinearLayout layout_onItemClick;
		TextView order_id,payment_methods,item_price,item_time,payment_status;
		ImageView offline_image;
		
	};


}
