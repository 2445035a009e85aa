/*
 * Lists group-send message drafts, one row per record, each with a type icon, a title, a creation
 * time and a select button. getView converts the record's createtime with TimeStamp.getStrTime
 * when it holds a value. It picks the icon from msgtype, where text and news each have their own
 * drawable.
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

/*
群发消息-创建群发消息列表
 */
public class AdapterSendMessageList extends BaseAdapter {
	private Context context;
	private ArrayList<GroupSentMessageListResult.MessageLists> records;

	public AdapterSendMessageList(Context context, ArrayList<GroupSentMessageListResult.MessageLists> records) {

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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_message, null);
			holder = new ViewHolder();

			//找 View
			holder.image_list = (ImageView) convertView.findViewById(R.id.image_list);//图片
			holder.title = (TextView) convertView.findViewById(R.id.title);//标题
			holder.creation_time = (TextView) convertView.findViewById(R.id.creation_time);//创建时间
			holder.selected = (TextView) convertView.findViewById(R.id.selected);//选定按钮


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		GroupSentMessageListResult.MessageLists messageLists = records.get(position);
		// The select button is made visible on every bind, whatever the message type.
		holder.selected.setVisibility(View.VISIBLE);
		String time = "";
		// A null, empty or "0" createtime leaves time empty, so the row shows only the label
		// prefix instead of a converted zero timestamp.
		if (messageLists.getCreatetime() != null && !messageLists.getCreatetime().isEmpty() && !messageLists.getCreatetime().equals("0")) {
			time = TimeStamp.getStrTime(messageLists.getCreatetime());
		}

		// Both branches set the title and time the same way; only the icon differs by type.
		if (messageLists.getMsgtype().equals("text")) {
			holder.image_list.setImageResource(R.drawable.text_list);
			holder.title.setText(messageLists.getTitle());
			holder.creation_time.setText("创建时间：" + time);
		} else if (messageLists.getMsgtype().equals("news")) {
			holder.image_list.setImageResource(R.drawable.graphic_list);
			holder.title.setText(messageLists.getTitle());
			holder.creation_time.setText("创建时间：" + time);
		}
		return convertView;
	}

	/**
	 * Caches the row's four views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView image_list;
		TextView title;
		TextView creation_time;
		TextView selected;
	}
}
