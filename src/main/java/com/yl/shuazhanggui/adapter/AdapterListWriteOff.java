/*
 * Binds write-off records to rows showing a name, a code, a formatted time and a type description.
 * A time of "0" or an empty string leaves the time field blank; any other value is converted by
 * TimeStamp.getStrTime.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.WriteOffResult;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

public class AdapterListWriteOff extends BaseAdapter {

	/**
	 * This initial list is replaced by the constructor argument, which is kept by reference.
	 */
	private ArrayList<WriteOffResult.WriteOffRecords > records = new ArrayList<WriteOffResult.WriteOffRecords> ();
	private Context context;
	
	public AdapterListWriteOff(Context context,ArrayList<WriteOffResult.WriteOffRecords> records){
		this.context= context;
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

		ViewHolder holder;
		if(convertView==null){
			// Views are inflated only when none is recycled; their lookups are cached in a
			// ViewHolder stored as the tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_hexiao, null);
			holder = new ViewHolder();
			holder.hexiao_name = (TextView) convertView.findViewById(R.id.hexiao_name);
			holder.hexiao_ma = (TextView) convertView.findViewById(R.id.hexiao_ma);
			holder.hexiao_time = (TextView) convertView.findViewById(R.id.hexiao_time);
			holder.hexiao_xinxi=(TextView) convertView.findViewById(R.id.hexiao_xinxi);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// getItem returns Object, so the record is cast back to its type here.
		WriteOffResult.WriteOffRecords item = (WriteOffResult.WriteOffRecords) getItem(position);

		holder.hexiao_name.setText(item.getFilmname());
		holder.hexiao_ma.setText(item.getAckcode());
		// The time must not be null, since equals is called on it. "0" and "" both mean no time
		// and clear the field, so a recycled row does not show an old value.
		if(item.getAckcodetime().equals("0") || item.getAckcodetime().equals("")){
			holder.hexiao_time.setText("");
		}else {
			
			// Only non-empty, non-"0" values reach the converter.
			String	data = TimeStamp.getStrTime(item.getAckcodetime());
			holder.hexiao_time.setText(data);
		
		}
		holder.hexiao_xinxi.setText(item.getAlipasstypeinfo());
		return convertView;
	}

	static class ViewHolder {
		TextView hexiao_name, hexiao_ma, hexiao_time, hexiao_xinxi;
	}
}
