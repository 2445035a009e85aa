/*
 * Shows newly added members in a list, one row per member with the member's name and an activation
 * label derived from the status.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.IncreasedMemberResult;

import java.util.ArrayList;

public class AdapterIncreasedMember extends BaseAdapter{
	
	private Context context;
	/**
	 * The constructor replaces this initial empty list with the caller's list, which is then read
	 * directly by getCount and getView.
	 */
	private ArrayList<IncreasedMemberResult.IncreasedMember> increasedMemberList = new ArrayList<IncreasedMemberResult.IncreasedMember>();
	
	public AdapterIncreasedMember(Context context,ArrayList<IncreasedMemberResult.IncreasedMember> increasedMemberList) {
		super();
		this.context = context;
		this.increasedMemberList = increasedMemberList;
	}

	@Override
	public int getCount() {
		
		return increasedMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		
		return increasedMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The position is returned as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// 创建列表项
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_increased_member, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.member_name);
			holder.isactivited = (TextView) convertView.findViewById(R.id.isactivitied_tv);
			// 设置控件集到convertView
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns Object, so the record is cast back to its member type before its fields
		// are read.
		IncreasedMemberResult.IncreasedMember increasedMember = (IncreasedMemberResult.IncreasedMember)getItem(position);
		holder.name.setText(increasedMember.getName());
		// Both branches below overwrite this initial value: a status of exactly "0" gives the
		// not-activated label, and any other non-null value, such as "1", gives the activated
		// label.
		String isactivitedstr = "未激活";
		if(increasedMember.getStatus().equals("0")){
			isactivitedstr = "未激活";
		}else{
			isactivitedstr = "已激活";
		}
		// The label is set on every bind, so a recycled row never keeps the previous member's
		// activation state.
		holder.isactivited.setText(isactivitedstr);
		return convertView;
	}

	// 抽取的列表项下基本布局,方便查找UI控件
	static class ViewHolder {
		TextView name,isactivited;

	}
	
}
