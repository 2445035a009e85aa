/*
 * Lists vouchers with a title, a validity range and an action button whose look and behaviour
 * depend on whether the voucher's end date is still in the future. For a voucher that has not
 * expired, the button writes the chosen voucher into fields of the hosting
 * JuBaoFansManagementActivity, swaps which of its two layouts is shown, puts a fresh
 * AdapterJuBaoFansManagement over that activity's records on its list, and then calls
 * getCorrespondingListInformationData. Expired vouchers get a grey label with no click handler.
 * The click code casts the context, so the adapter must be created with that activity as its
 * context.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.customerManagement.juBao.fansManagement.JuBaoFansManagementActivity;
import com.yl.shuazhanggui.json.JuBaoGroupHairCardVouchersResult;
import com.yl.shuazhanggui.mytools.DateFormat;

import java.util.ArrayList;

public class AdapterJuBaoGroupHairCardVoucher extends BaseAdapter{

	private ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData> records;
	private Context context;
	private int flag;

	public AdapterJuBaoGroupHairCardVoucher(Context context, ArrayList<JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData> records,int flag) {
		this.context = context;
		this.records = records;
		this.flag = flag;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_jubao_card_vouchers, null);
			vh=new ViewHolder();
			vh.title = (TextView) convertView.findViewById(R.id.title);
			vh.period_validity = (TextView) convertView.findViewById(R.id.period_validity);
			vh.operation = (TextView) convertView.findViewById(R.id.operation);
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}

			// The record is final so that the click listener created below can capture it.
			final JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData record = (JuBaoGroupHairCardVouchersResult.JuBaoCardVouchersData)getItem(position);
			vh.title.setText(record.getFilmName());
			// A range is only formatted when both dates are non-empty; the start is parsed with
			// strToDateLong and the end with strToDate before both are reformatted by dateToStr.
			if(!record.getStartDate().equals("")&&!record.getEndDate().equals("")){
				String startTime = DateFormat.dateToStr(DateFormat.strToDateLong(record.getStartDate()));
				String endTime = DateFormat.dateToStr(DateFormat.strToDate(record.getEndDate()));
				vh.period_validity.setText("有效期："+startTime+" - "+endTime);
			}else {
				vh.period_validity.setText("有效期：");
			}

			// A voucher counts as valid only if its end date is non-empty and the parsed end time
			// is strictly after now, e.g. an end 1 ms in the future still shows the select button,
			// while an end equal to now or an empty end falls to the expired branch.
			if(!record.getEndDate().equals("")&&DateFormat.strToDateLong(record.getEndDate()).getTime()-System.currentTimeMillis()>0){//未过期
				vh.operation.setText("选中");
				vh.operation.setTextColor(context.getResources().getColor(R.color.white));
				vh.operation.setBackgroundResource(R.drawable.my_toast);
				// The padding is set again after setBackgroundResource because applying a
				// background drawable can replace the view's padding.
				vh.operation.setPadding(45,8,45,8);

				// The order matters: the voucher id (parsed with Integer.valueOf, so a non-numeric
				// id throws NumberFormatException), title and dates are stored on the activity and
				// its layouts are switched first; only then is its list given a new adapter over
				// its records and the data for the selected voucher requested.
				vh.operation.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						((JuBaoFansManagementActivity)context).card_id = Integer.valueOf(record.getId());
						((JuBaoFansManagementActivity)context).linearLayout1.setVisibility(View.GONE);
						((JuBaoFansManagementActivity)context).linearLayout2.setVisibility(View.VISIBLE);
						((JuBaoFansManagementActivity)context).title.setText(record.getFilmName());
						((JuBaoFansManagementActivity)context).effect_time.setText("生效时间："+record.getStartDate());
						((JuBaoFansManagementActivity)context).failure_time.setText("失效时间："+record.getEndDate());
						((JuBaoFansManagementActivity)context).ju_bao_group_hair_card_vouchers.setImageResource(R.drawable.arrow_under_grey);
						((JuBaoFansManagementActivity)context).list_view = false;

						((JuBaoFansManagementActivity)context).recordsAdapter  = new AdapterJuBaoFansManagement(context,((JuBaoFansManagementActivity)context).records);
						((JuBaoFansManagementActivity)context).listView.setAdapter(((JuBaoFansManagementActivity)context).recordsAdapter);

						((JuBaoFansManagementActivity)context).getCorrespondingListInformationData();

					}
				});

			}else{//已过期
				// The expired look sets text, colour, background and padding so a recycled row
				// does not keep the valid voucher styling.
				vh.operation.setText("已过期");
				vh.operation.setTextColor(context.getResources().getColor(R.color.tvxt_gray2));//灰色
				vh.operation.setBackgroundResource(R.drawable.buttonstyle17);
				vh.operation.setPadding(45,8,45,8);
				// a recycled row may still carry the listener of a valid voucher
				vh.operation.setOnClickListener(null);
			}

		return convertView;
	}



	// 抽取的列表项下基本布局,方便查找UI控件
	static class ViewHolder {
		/**
		 * Holds the three text views of a voucher row; operation is restyled and rewired on every
		 * bind.
		 */
		TextView title,period_validity,operation;
	}


}
