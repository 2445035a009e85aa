/*
 * Fills a grid with the general text of each goods detail record, showing 无 when that text is
 * empty, next to the same grey background image on every cell. The grid is display-only: it keeps
 * no click handling or selection.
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
import com.yl.shuazhanggui.json.GoodsDetailsResult;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;

public class AdapterGridViewSpecifications extends BaseAdapter {

	private Context context;
	private ArrayList<GoodsDetailsResult.General> records;

	public AdapterGridViewSpecifications(Context context,
						  ArrayList<GoodsDetailsResult.General> records) {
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
		HolderView holderView;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_gridview_commodity_information, null);

			holderView = new HolderView();

			holderView.classification=(TextView)convertView.findViewById(R.id.classification);
			holderView.classification_image=(ImageView)convertView.findViewById(R.id.classification_image);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}

		// isEmpty catches only the empty string; a string of spaces is shown as it is.
		if(records.get(position).getGeneral().isEmpty()){
			holderView.classification.setText("无");
		}else{
			holderView.classification.setText(records.get(position).getGeneral());
		}
		Adapter_content_Adapter.setClassification(holderView.classification_image);
		// Set on every bind, so each cell, recycled or new, shows the same grey background image.
		holderView.classification_image.setImageResource(R.drawable.classification_grey_bg);


		return convertView;
	}

	class HolderView {
		private TextView classification;
		private ImageView classification_image;
	}

}
