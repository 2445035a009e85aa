/*
 * Lists pre-authorization orders and, for the tapped order, opens ConfirmPaymentOrThawingActivity,
 * with the buttons chosen by a mode string fixed at construction. In "payment" mode the payment
 * button gets the listener. In "thawing" mode a row shows a full-thaw button when nothing has been
 * refunded and a partial-thaw button otherwise. Each click builds an Intent from the order's
 * fields plus an amount worked out when the row is bound. The context must be a
 * PreAuthorizationPaymentOrThawingActivity, because the result request is made through it with
 * request code 10.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreAuthorizationPaymentOrThawingActivity;
import com.yl.shuazhanggui.json.PreAuthorizationStateResult;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONObject;

public class AdapterListPaymentOrThawing extends BaseAdapter {

	private Context context;
	
	/**
	 * Must not be null, since getView calls equals on it. Only "payment" and "thawing" attach
	 * listeners; any other value binds just the text fields.
	 */
	private String pre_authorization_state;
	/**
	 * The list is kept by reference, so getCount and every click read its current contents.
	 */
	private ArrayList<PreAuthorizationStateResult.Orders> records;

	/**
	 * Each click in the list replaces this Intent with a new one, so extras put for an earlier
	 * row are not carried over.
	 */
	private Intent intent=new Intent();

	public AdapterListPaymentOrThawing(Context context,ArrayList<PreAuthorizationStateResult.Orders> records,String pre_authorization_state) {
		this.context = context;
		this.records = records;
		this.pre_authorization_state = pre_authorization_state;
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int arg0) {
		return records.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// The holder caches the findViewById lookups once per inflated row; recycled rows get it
		// back from the view's tag.
		if(convertView ==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_list_payment_or_thawing, null);
			holder=new ViewHolder();
			holder.order_number=(TextView)convertView.findViewById(R.id.order_number);
			holder.pre_authorized_amount=(TextView)convertView.findViewById(R.id.pre_authorized_amount);
			holder.payment=(Button)convertView.findViewById(R.id.payment);
			holder.thaw=(Button)convertView.findViewById(R.id.thaw);
			holder.partial_thawing=(Button)convertView.findViewById(R.id.partial_thawing);
			holder.cashier=(TextView)convertView.findViewById(R.id.cashier);
			holder.time=(TextView)convertView.findViewById(R.id.time);

			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		// Position doubles as the item id (see getItemId), so it always indexes straight into
		// records.
		holder.order_number.setText(records.get(position).getTrace_num());
		holder.pre_authorized_amount.setText(String.valueOf("￥"+records.get(position).getTotal_fee()));
		holder.cashier.setText(records.get(position).getCashier_num());
		holder.time.setText(records.get(position).getTrans_begin());

		// The remaining amount is total minus refunded, e.g. 100.0 - 30.5 = 70.5. It is computed
		// when the row is bound, and the click listeners capture it as a final value.
		final double fee=Double.valueOf(records.get(position).getTotal_fee())-Double.valueOf(records.get(position).getRefund_fee());
		

		if(pre_authorization_state.equals("payment")){
			holder.payment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// A fresh Intent per click keeps extras from a previously tapped row out of
					// this request.
					intent=new Intent();
					intent.setClass(context, ConfirmPaymentOrThawingActivity.class);
					intent.putExtra("trace_num", records.get(position).getTrace_num());
					intent.putExtra("total_fee", String.valueOf(records.get(position).getTotal_fee()));
					// Pattern "0.00" always gives two decimals, e.g. 70.5 becomes "70.50" and 0
					// becomes "0.00".
					intent.putExtra("refundable_amount", String.valueOf(new DecimalFormat("0.00").format(fee)));
					intent.putExtra("merchant_num", records.get(position).getMerchant_num());
					intent.putExtra("pre_authorization_state", pre_authorization_state);

					// Concatenating with "" turns the type into text so it can be compared with
					// "7" below.
					intent.putExtra("dynamic_type",records.get(position).getDynamic_type()+"");
					// pos_freeze_txt is added only when the type is "7" and the text is not null.
					if ("7".equals(records.get(position).getDynamic_type()+"") && records.get(position).getPos_freeze_txt() != null){
						intent.putExtra("pos_freeze_txt",records.get(position).getPos_freeze_txt());
					}

					//POS关联号信息
					if(records.get(position).getData_extra() != null){
						// getString throws if a key is absent, and all three reads come before any
						// putExtra. So bad JSON or any missing key adds none of the three POS
						// extras, and the activity still starts.
						try {
							JSONObject relation_number_list=new JSONObject(records.get(position).getData_extra());
							String pos_reference_number = relation_number_list.getString("pos_reference_number");//参考号
							String pos_flow_id = relation_number_list.getString("pos_flow_id");//流水号
							String pos_authorize_code = relation_number_list.getString("pos_authorize_code");//授权码

							intent.putExtra("pos_reference_number", pos_reference_number);
							intent.putExtra("pos_authorize_code", pos_authorize_code);
							intent.putExtra("pos_flow_id", pos_flow_id);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					((PreAuthorizationPaymentOrThawingActivity)context).startActivityForResult(intent, 10);
				}
			});

		}

		else if(pre_authorization_state.equals("thawing")){

			// Exact comparison with 0: any refunded amount, however small, selects the
			// partial-thaw button.
			if(records.get(position).getRefund_fee()==0){
				// All three visibilities are set in both branches, because a recycled row may
				// still show the other button.
				holder.payment.setVisibility(View.GONE);
				holder.thaw.setVisibility(View.VISIBLE);
				holder.partial_thawing.setVisibility(View.GONE);

				holder.thaw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						intent=new Intent();
						intent.setClass(context, ConfirmPaymentOrThawingActivity.class);
						intent.putExtra("trace_num", records.get(position).getTrace_num());
						intent.putExtra("total_fee", String.valueOf(records.get(position).getTotal_fee()));
						intent.putExtra("refundable_amount", String.valueOf(new DecimalFormat("0.00").format(fee)));
						intent.putExtra("merchant_num", records.get(position).getMerchant_num());
						intent.putExtra("pre_authorization_state", pre_authorization_state);

						intent.putExtra("dynamic_type",records.get(position).getDynamic_type()+"");
						if ("7".equals(records.get(position).getDynamic_type()+"") && records.get(position).getPos_freeze_txt() != null){
							intent.putExtra("pos_freeze_txt",records.get(position).getPos_freeze_txt());
						}

						//POS关联号信息
						if(records.get(position).getData_extra() != null){
							try {
								JSONObject relation_number_list=new JSONObject(records.get(position).getData_extra());
								String pos_reference_number = relation_number_list.getString("pos_reference_number");//参考号
								String pos_flow_id = relation_number_list.getString("pos_flow_id");//流水号
								String pos_authorize_code = relation_number_list.getString("pos_authorize_code");//授权码

								intent.putExtra("pos_reference_number", pos_reference_number);
								intent.putExtra("pos_authorize_code", pos_authorize_code);
								intent.putExtra("pos_flow_id", pos_flow_id);

							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						((PreAuthorizationPaymentOrThawingActivity)context).startActivityForResult(intent, 10);
					}
				});
			}

			else{
				holder.payment.setVisibility(View.GONE);
				holder.thaw.setVisibility(View.GONE);
				holder.partial_thawing.setVisibility(View.VISIBLE);

				// Unlike the payment and full-thaw paths, this Intent carries only the five common
				// extras and no dynamic type or POS numbers.
				holder.partial_thawing.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						intent=new Intent();
						intent.setClass(context, ConfirmPaymentOrThawingActivity.class);
						intent.putExtra("trace_num", records.get(position).getTrace_num());
						intent.putExtra("total_fee", String.valueOf(records.get(position).getTotal_fee()));
						intent.putExtra("refundable_amount", String.valueOf(new DecimalFormat("0.00").format(fee)));
						intent.putExtra("merchant_num", records.get(position).getMerchant_num());
						intent.putExtra("pre_authorization_state", pre_authorization_state);

						((PreAuthorizationPaymentOrThawingActivity)context).startActivityForResult(intent, 10);
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		TextView order_number,pre_authorized_amount,cashier,time;
		Button payment,thaw,partial_thawing;
	}
}
