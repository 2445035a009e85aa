/*
 * Shows sent-message list rows with a type icon, a title and a creation-time label. The time text
 * is produced by TimeStamp.getStrTime unless the stored value is null, empty or "0", in which case
 * the label shows nothing after its prefix. The icon is chosen from the message type.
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
import com.yl.shuazhanggui.json.GroupSentMessageListResult;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

public class AdapterMessageList  extends BaseAdapter {
	private Context context;
	/**
	 * Held by reference; getCount and getView read its current contents.
	 */
	private ArrayList<GroupSentMessageListResult.MessageLists> records;

	public AdapterMessageList(Context context, ArrayList<GroupSentMessageListResult.MessageLists> records){
		this.context=context;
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
		// Inflates only when no row is recycled and stores the looked-up views in a ViewHolder
		// tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_message, null);
			holder = new ViewHolder();
			holder.image_list = (ImageView) convertView.findViewById(R.id.image_list);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.creation_time = (TextView) convertView.findViewById(R.id.creation_time);
			holder.selected = (TextView) convertView.findViewById(R.id.selected);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		GroupSentMessageListResult.MessageLists item = records.get(position);
		String data = "";

		// Null is checked first so isEmpty and equals are never called on it. Null, "" and "0" all
		// give an empty time, e.g. "0" shows just "创建时间：".
		if(item.getCreatetime()==null || item.getCreatetime().isEmpty() || item.getCreatetime().equals("0")){
			data = "";
		}else{
			data = TimeStamp.getStrTime(item.getCreatetime());
		}
		// The message type must not be null. Only "text" and "news" set an icon.
		// Any other type shows the title and time without an icon.
		if(item.getMsgtype().equals("text")){
			holder.image_list.setImageResource(R.drawable.text_list);
			holder.title.setText(item.getTitle());
			holder.creation_time.setText("创建时间："+data);
		}else if(item.getMsgtype().equals("news")){
			holder.image_list.setImageResource(R.drawable.graphic_list);
			holder.title.setText(item.getTitle());
			holder.creation_time.setText("创建时间："+data);
		}else{
			// Clearing the drawable keeps a recycled row from showing the previous message's icon.
			holder.image_list.setImageDrawable(null);
			holder.title.setText(item.getTitle());
			holder.creation_time.setText("创建时间："+data);
		}

		return convertView;
	}

	/**
	 * Static so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView image_list;
		TextView title,creation_time,selected;
	}
}
