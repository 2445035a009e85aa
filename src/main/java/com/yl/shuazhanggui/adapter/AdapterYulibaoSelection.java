/*
 * Adapter for a choice list that marks the row at a fixed index in blue with a check icon and
 * shows every other row in gray.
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
 * 余利宝交易记录筛选（时间 / 状态），index 为当前选中的一行
 */
public class AdapterYulibaoSelection extends BaseAdapter {

    private Context context;
    /**
     * Set only in the constructor; a value such as -1, or one at or past the list size, marks no
     * row.
     */
    private int index;
    private ArrayList<String> content;

    public AdapterYulibaoSelection(Context context, int index, ArrayList<String> content) {
        this.context = context;
        this.index = index;
        this.content = content;
    }

    @Override
    public int getCount() {
        return content.size();
    }

    @Override
    public Object getItem(int position) {
        return content.get(position);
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
        holder.textView.setText(content.get(position));
        // Both color and icon depend on position == index and are set on every bind, so recycled
        // rows never keep an old mark.
        holder.textView.setTextColor(context.getResources().getColor(position == index ? R.color.color_blue : R.color.tv_face_gray));
        holder.imageView.setVisibility(position == index ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
