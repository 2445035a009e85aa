/*
 * Lists customer transaction records, each row showing a label mapped from the record's
 * transaction type code by showStatus and the record's begin time as it arrives. Rows are reused
 * through a ViewHolder stored in the view tag, and the records list is read by reference on each
 * call.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.JuBaoCustomerListResult;

import java.util.ArrayList;

public class AdapterJuBaoFansManagement extends BaseAdapter{
	private ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records;
	private Context context;

	public AdapterJuBaoFansManagement(Context context, ArrayList<JuBaoCustomerListResult.JuBaoCustomerListData> records) {
		super();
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
		// A new row is inflated and its views are looked up only when the list offers no recycled
		// view to reuse.
		ViewHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_fans_management, null);
			vh=new ViewHolder();
			vh.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);
			vh.transaction_type = (TextView) convertView.findViewById(R.id.transaction_type);
			vh.trading_hours = (TextView) convertView.findViewById(R.id.trading_hours);
			convertView.setTag(vh);	
		}else{
			vh = (ViewHolder) convertView.getTag();
		}

		// The record is fetched through getItem and cast back from Object to its data type.
		JuBaoCustomerListResult.JuBaoCustomerListData juBaoCustomerListData = (JuBaoCustomerListResult.JuBaoCustomerListData)getItem(position);
		// The type text goes through showStatus, so an unrecognised code shows as an empty label
		// instead of the raw code.
		vh.transaction_type.setText(showStatus(juBaoCustomerListData.getTrans_type()));
		vh.trading_hours.setText(juBaoCustomerListData.getTrans_begin());

		return convertView;
	}

	// 抽取的列表项下基本布局,方便查找UI控件
	static class ViewHolder {
		ImageView head_portrait;
		TextView transaction_type,trading_hours;
	}

	/**
	 * Maps the codes S1 to S4 to their display labels (barcode payment, cancelled order, refund,
	 * scan payment); any other code returns an empty string, and a null code throws
	 * NullPointerException because a switch on String calls hashCode.
	 */
	private String showStatus(String trans_type){


		switch (trans_type){
			case "S1":
				return "条码支付";
			case "S2":
				return "撤销订单";
			case "S3":
				return "退款";
			case "S4":
				return "扫码支付";
			default:
				return "";
		}

	}


}
