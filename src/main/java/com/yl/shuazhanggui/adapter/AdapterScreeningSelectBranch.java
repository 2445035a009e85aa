/*
 * Adapter for a list of strings that marks in blue, with a check icon, every row exactly equal to
 * the selected text. The selection is changed through setSelfHelpPayMerchantNum, which
 * AdapterScreeningCashier.setCashierNum also calls, and the rows update on the next redraw.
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

import java.util.ArrayList;

/**
 * 筛选里的门店列表，与当前选择同名的一行高亮打勾
 */
public class AdapterScreeningSelectBranch extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;
    /**
     * Starts empty, so no row is marked until it is set, unless the list itself holds an empty
     * string.
     */
    private String selected = "";//当前选择（显示名称）

    public AdapterScreeningSelectBranch(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the value; the caller must refresh the list for the new mark to show.
     */
    public void setSelfHelpPayMerchantNum(String selected) {
        this.selected = selected;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_choose, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(list.get(position));
        // Case-sensitive exact match, so "Store 1" does not match "store 1"; entries must be
        // non-null because equals is called on them.
        boolean isSelected = list.get(position).equals(selected);
        holder.textView.setTextColor(context.getResources().getColor(isSelected ? R.color.color_blue : R.color.tv_face_gray));
        holder.imageView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
