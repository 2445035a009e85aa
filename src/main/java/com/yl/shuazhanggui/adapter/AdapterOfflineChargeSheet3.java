/*
 * Binds order records into list rows showing order number, time, a signed and colored amount, a
 * payment icon and a status label, and opens the order detail screen on tap. getView reuses
 * recycled rows through a ViewHolder stored in the view tag and binds one record per call. The
 * amount and the icon are each written more than once. The amount is set plain first and then
 * overridden by the order-type switch; the icon is set by the client switch and then overridden by
 * the status switch. The order of these switches therefore decides what shows. A tap logs an event
 * through the host BaseActivity before starting the detail activity, and the list screen stays
 * open.
 */
package com.yl.shuazhanggui.adapter;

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
import com.yl.shuazhanggui.json.RecordsResult2;

import java.util.ArrayList;

public class AdapterOfflineChargeSheet3 extends BaseAdapter
{
	private Context context;
	/**
	 * Replaced by the constructor argument. The caller's list is held by reference, so updates to
	 * it show after notifyDataSetChanged, and a null list makes getCount throw.
	 */
	private ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records = new ArrayList<>();
	private Fragment fragment;
	
	public AdapterOfflineChargeSheet3(Context context, ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records){
		this.context = context;
		this.records = records;
	}
	
	public AdapterOfflineChargeSheet3(Context context, ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records,Fragment fragment){
		this.context = context;
		this.records = records;
		this.fragment = fragment;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewholder = null;
		
		if (convertView == null) {
 			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_offline_charge_sheet, null);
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
		
		// Final so the click listener below can capture this row's record.
		final RecordsResult2.ResultDataBean.OrderListBean record=(RecordsResult2.ResultDataBean.OrderListBean) getItem(position);
		viewholder.order_id.setText(record.getOrderNum());
		viewholder.item_time.setText("交易时间："+record.getTransStart());
		// Sets the plain fee first, with no sign; the order-type switch below replaces it for the
		// listed types.
		viewholder.item_price.setText(record.getTotalFee());
		// Compares the client code as text. Codes 2 and 4 share one icon, and unlisted codes clear
		// the image so a recycled row does not keep an old icon.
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
		// Types 1 and 7 show a plus sign in blue, 2 and 8 a minus sign in red, 5, 6 and 9 the bare
		// fee in red, and 3 and 4 the bare fee in blue. For example, type 2 with a fee of 10.00
		// shows -10.00 in red. Other types keep the plain fee set above and leave the text color
		// as it was on the reused view.
		switch (String.valueOf(record.getOrderType())) {
		case "1":
		case "7":
			viewholder.item_price.setText("+"+record.getTotalFee());
			viewholder.item_price.setTextColor(context.getResources().getColor(R.color.blue_color));
			break;
		case "2":
		case "8":
			viewholder.item_price.setText("-"+record.getTotalFee());
			viewholder.item_price.setTextColor(context.getResources().getColor(R.color.tv_Red));
			break;
		case "5":
		case "6":
		case "9":
			viewholder.item_price.setText(record.getTotalFee());
			viewholder.item_price.setTextColor(context.getResources().getColor(R.color.tv_Red));
			break;
		case "3":
		case "4":
			viewholder.item_price.setText(record.getTotalFee());
			viewholder.item_price.setTextColor(context.getResources().getColor(R.color.blue_color));
			break;
		}
		// Runs after the client switch, so statuses 0 and 8 replace the client icon with the
		// not-paid icon. Statuses not listed clear the label text.
		switch (String.valueOf(record.getStatus())) {
		case "0":
			viewholder.payment_status.setText("未支付");
			viewholder.offline_image.setImageResource(R.drawable.bill_did_not_pay);
			break;
		case "2":
			viewholder.payment_status.setText("交易成功");
			break;
		case "6":
			viewholder.payment_status.setText("交易关闭");
			break;
		case "8":
			viewholder.payment_status.setText("交易失败");
			viewholder.offline_image.setImageResource(R.drawable.bill_did_not_pay);
			break;
		default:
			viewholder.payment_status.setText("");
			break;
		}
		// Hides the scroll section of the shared row layout on every bind.
		viewholder.main.setVisibility(View.GONE);
		// Set on every row, with no flag to turn it off. The tap first records the order_detail
		// event through the host BaseActivity, so the context must be one. It then opens the
		// detail screen with the order and merchant numbers and does not finish the list screen.
		viewholder.layout_onItemClick.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				((BaseActivity)context).onevent("order_detail");
				Intent intent = new Intent();
				intent.setClass(context, OfflineChargeSheetDetailsActivity.class);
				intent.putExtra("orderNum", record.getOrderNum());
				intent.putExtra("merchantNum", record.getMerchantNum());
				context.startActivity(intent);
			}
		});
		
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
