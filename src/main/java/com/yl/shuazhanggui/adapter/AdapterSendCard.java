/*
 * Shows the cards available to send as selectable rows and keeps a single selected card by id. The
 * card_status string set by the caller decides what each row shows. For friendcardList and
 * cardList it is a title with a remaining count; for voucherCard it is only the card id. Tapping a
 * row stores its id and calls notifyDataSetChanged, so every visible row is rebound and only rows
 * whose id equals the stored id get the selected background.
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
import com.yl.shuazhanggui.json.CardInformationResult;

import java.util.ArrayList;

/**
 * @description :发送会员卡列表
 */
public class AdapterSendCard extends BaseAdapter {

	private Context context;
	private ArrayList<CardInformationResult.Data> records;
	/**
	 * Id of the selected card. It is null until a row is tapped or setId is called; equals against
	 * null returns false, so no row is highlighted then.
	 */
	private String id;
	private String card_status;

	public AdapterSendCard(Context context, ArrayList<CardInformationResult.Data> records
	) {
		this.context = context;
		this.records = records;
	}


	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setCard_status(String card_status) {
		this.card_status = card_status;
	}

	public String getCard_status() {
		return card_status;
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
		ViewHolder holder = null;


		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_send_card, null);
			holder = new ViewHolder();

			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativeLayout);
			holder.textView = (TextView) convertView.findViewById(R.id.textView);
			holder.tv_split_money = (TextView) convertView.findViewById(R.id.tv_split_money);
			holder.tv_total = (TextView) convertView.findViewById(R.id.tv_total);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}


		// Every bind starts from the unselected background, so a recycled row drops any old
		// highlight.
		holder.relativeLayout.setBackgroundResource(R.drawable.send_card_unselected);


		// getCard_status() is dereferenced here, so setCard_status must be called before rows are
		// bound.
		if (getCard_status().equals("friendcardList")) {
			holder.textView.setText(records.get(position).getTitle());
			holder.tv_split_money.setVisibility(View.GONE);
			holder.tv_total.setVisibility(View.VISIBLE);
			// A null total is shown as zero remaining rather than as the text null.
			if (records.get(position).getTotal() != null) {
				holder.tv_total.setText("剩" + records.get(position).getTotal() + "张");
			} else {
				holder.tv_total.setText("剩0张");
			}
		} else {
			if (getCard_status().equals("cardList")) {
				holder.textView.setText(records.get(position).getTitle());
				holder.tv_split_money.setVisibility(View.GONE);
				holder.tv_total.setVisibility(View.VISIBLE);
				if (records.get(position).getTotal() != null) {
					holder.tv_total.setText("剩" + records.get(position).getTotal() + "张");
				} else {
					holder.tv_total.setText("剩0张");
				}
			} else if (getCard_status().equals("voucherCard")) {
				holder.textView.setText(records.get(position).getCard_id());
				holder.tv_split_money.setVisibility(View.GONE);
				holder.tv_total.setVisibility(View.GONE);
			}
		}


		//选中的卡高亮显示
		if (records.get(position).getId().equals(getId())) {
			holder.relativeLayout.setBackgroundResource(R.drawable.send_card_select);
		}

		holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap changes only the stored id. The redraw that follows re-runs getView for
				// the visible rows and moves the highlight.
				setId(records.get(position).getId());
				notifyDataSetChanged();
			}
		});


		return convertView;
	}

	static class ViewHolder {
		RelativeLayout relativeLayout;
		TextView textView;
		ImageView imageView;
		TextView tv_split_money;
		TextView tv_total;
	}

}
