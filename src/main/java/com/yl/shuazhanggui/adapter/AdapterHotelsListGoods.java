/*
 * Fills a list with one row per hotel room record, showing its room type name and the value from
 * getNums, with ViewHolder caching both text views for recycled rows. The list passed in is kept
 * by reference and read on each call, and rows have no click handling.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.HotelsDetailsPageResult;

import java.util.ArrayList;

public class AdapterHotelsListGoods extends BaseAdapter {

    private Context context;
    private ArrayList<HotelsDetailsPageResult.HotelsInfo> records;

    public AdapterHotelsListGoods(Context context,
            ArrayList<HotelsDetailsPageResult.HotelsInfo> records) {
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
        // Ids are just positions, so they do not stay stable when the list changes.
        return position;
    }

    static class ViewHolder {

        TextView room_type;
        TextView room_number;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_list_hotels, null);

            holder = new ViewHolder();
            holder.room_type = (TextView) convertView
                    .findViewById(R.id.room_type);
            holder.room_number = (TextView) convertView
                    .findViewById(R.id.room_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Fetched through getItem and cast back to the record type; both fields are rewritten on
        // every bind, so recycled rows show only this record.
        final HotelsDetailsPageResult.HotelsInfo record = (HotelsDetailsPageResult.HotelsInfo) getItem(position);

        holder.room_type.setText(record.getHousename());
        holder.room_number.setText(record.getNums());

        return convertView;
    }

}
