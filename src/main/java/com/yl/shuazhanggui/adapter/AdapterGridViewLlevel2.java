/*
 * Fills a grid with level-2 entries, each shown as its name next to a marker image. The marker is
 * grey, or blue for any entry whose id equals the id stored by setId. The caller sets that id and
 * must refresh the grid itself, because setId does not call notifyDataSetChanged.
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
import com.yl.shuazhanggui.json.Llevel2Result;
import com.yl.shuazhanggui.mytools.Adapter_content_Adapter;

import java.util.ArrayList;

public class AdapterGridViewLlevel2 extends BaseAdapter {

	private Context context;
	private ArrayList<Llevel2Result.Lists> level_2;
	/**
	 * Id of the highlighted entry; while it is null no entry matches, because equals(null) is
	 * false.
	 */
	private String id;

	public AdapterGridViewLlevel2(Context context,
			ArrayList<Llevel2Result.Lists> level_2) {
		super();
		this.context = context;
		this.level_2 = level_2;
	}


	public String getId() {
		return id;
	}


	public void setId(String id) {
		this.id = id;
	}


	@Override
	public int getCount() {
		return level_2.size();
	}

	@Override
	public Object getItem(int position) {
		return level_2.get(position);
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
					R.layout.item_gridview_specification, null);

			holderView = new HolderView();

			holderView.classification=(TextView)convertView.findViewById(R.id.classification);
			holderView.classification_image=(ImageView)convertView.findViewById(R.id.classification_image);
			convertView.setTag(holderView);
		} else {
			holderView = (HolderView) convertView.getTag();
		}


		holderView.classification.setText(level_2.get(position).getName());

		Adapter_content_Adapter.setClassification(holderView.classification_image);
		// Grey is set on every bind, so a recycled cell that was blue for another entry loses the
		// highlight.
		holderView.classification_image.setImageResource(R.drawable.classification_grey);

		// This uses exact string equality on the entry id, so only entries with that same id turn
		// blue.
		if(level_2.get(position).getId().equals(id)){
			holderView.classification_image.setImageResource(R.drawable.classification_blue);
		}

		return convertView;
	}

	class HolderView {
		TextView classification;
		ImageView classification_image;
	}

}
