/*
 * Binds a list of cash-out query records to list rows, showing each record's order id, amount
 * rounded to two decimals, arrival time and a status label. Tapping a row opens
 * PutForwardQueryDetailsActivity with that record's fields passed as Intent extras. The records
 * list is kept by reference, so getCount and getView read the caller's list as it stands at each
 * call.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay.PutForwardQueryDetailsActivity;
import com.yl.shuazhanggui.json.HuiFuPresentQueryResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AdapterHuiFuPutForwardQuery extends BaseAdapter {
	
	private Context context;
	private ArrayList<HuiFuPresentQueryResult.RespBody> records;
	/**
	 * One Intent is shared by every row's click listener and refilled on each click; every click
	 * sets the same extra keys, so values from an earlier click are overwritten rather than left
	 * behind.
	 */
	private Intent intent = new Intent();


	public AdapterHuiFuPutForwardQuery(Context context,ArrayList<HuiFuPresentQueryResult.RespBody> records) {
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
		// The position doubles as the row id, so ids are not stable if the list is reordered or
		// changed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh=null;
		if(convertView==null){
			// Inflating with a null parent means the layout_ attributes on the item layout's root
			// are not applied.
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_present_query, null);
			vh=new ViewHolder();
			vh.item_linearlayout=(LinearLayout)convertView.findViewById(R.id.item_linearlayout);
			vh.put_forward_id=(TextView)convertView.findViewById(R.id.put_forward_id);
			vh.put_forward_amount=(TextView)convertView.findViewById(R.id.put_forward_amount);
			vh.put_forward_time=(TextView)convertView.findViewById(R.id.put_forward_time);
			vh.put_forward_status=(TextView)convertView.findViewById(R.id.put_forward_status);
			// The holder is stored as the view's tag so that recycled rows skip the findViewById
			// lookups below.
			convertView.setTag(vh);
		}else{
			vh = (ViewHolder) convertView.getTag();
		}
		
		vh.put_forward_id.setText(records.get(position).getMerOrdId());
		DecimalFormat df = new DecimalFormat("0.00");
		// DecimalFormat "0.00" always prints two decimals using its default HALF_EVEN rounding,
		// e.g. 12.5 becomes 12.50 and 3.456 becomes 3.46.
		vh.put_forward_amount.setText(df.format(Double.valueOf(records.get(position).getCashOutAmt())));
		
		if(records.get(position).getTrans_time()!=null&&!records.get(position).getTrans_time().isEmpty()){
			String trans_time=records.get(position).getTrans_time();
			vh.put_forward_time.setText("到账时间："+trans_time);
		}else{
			// Clearing the text is needed because a recycled row may still show the time of the
			// record it displayed before.
			vh.put_forward_time.setText("");
		}


		// Only the exact, case-sensitive codes SUCCESS and FAIL get final labels (success and
		// failure); every other status value shows the processing label.
		if(records.get(position).getCashOutStat().equals("SUCCESS")){
			vh.put_forward_status.setText("提现成功");
		}else if(records.get(position).getCashOutStat().equals("FAIL")){
			vh.put_forward_status.setText("提现失败");
		}else{
			vh.put_forward_status.setText("处理中...");
		}

		// The listener is replaced on every bind, so a recycled row always opens the record at its
		// current position, captured through the final parameter.
		vh.item_linearlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				intent.setClass(context, PutForwardQueryDetailsActivity.class);
				intent.putExtra("Cash_Method",1);
				// The extra keys are the names the detail screen reads, and they differ from the
				// getter names, e.g. getRelCashOutAmt goes under transfer_amt and getMerOrdId
				// under ord_no.
				intent.putExtra("txn_amt",records.get(position).getCashOutAmt());
				intent.putExtra("transfer_amt",records.get(position).getRelCashOutAmt());
				intent.putExtra("corg_fee",records.get(position).getCashOutFee());
				intent.putExtra("opn_bnk_desc",records.get(position).getBank_name());
				intent.putExtra("stl_crp_no",records.get(position).getAccount_code());
				intent.putExtra("ord_no",records.get(position).getMerOrdId());
				intent.putExtra("upt_tm",records.get(position).getTrans_time());
				context.startActivity(intent);

			}
		});


		return convertView;
	}
	
	/**
	 * Caches the row's child views so that rebinding a recycled row only sets text and listeners.
	 */
	static class ViewHolder {
		LinearLayout item_linearlayout;
		TextView put_forward_id;
		TextView put_forward_amount;
		TextView put_forward_time;
		TextView put_forward_status;			
	}
}
