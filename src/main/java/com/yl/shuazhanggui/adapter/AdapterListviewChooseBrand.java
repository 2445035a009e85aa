/*
 * Adapter for the brand choice list: it shows each brand's name and marks the row whose id equals
 * the brand given at construction in blue with a check icon. All other rows are gray with the icon
 * hidden. The brand is fixed for the adapter's lifetime.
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
import com.yl.shuazhanggui.json.ChooseBrandResult;

import java.util.ArrayList;

/**
 * 选择品牌列表，当前品牌打勾
 */
public class AdapterListviewChooseBrand extends BaseAdapter {

    private Context context;
    private ArrayList<ChooseBrandResult.Lists> records;
    /**
     * If this is null or matches no row, no row is marked.
     */
    private String brand;//当前品牌ID

    public AdapterListviewChooseBrand(Context context, ArrayList<ChooseBrandResult.Lists> records, String brand) {
        this.context = context;
        this.records = records;
        this.brand = brand;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_choose, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.textView);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(records.get(position).getName());
        // A row whose id is null is never selected, and a null brand selects none because the id's
        // equals returns false for it.
        boolean selected = records.get(position).getId() != null && records.get(position).getId().equals(brand);
        // Color and icon are both set on every bind, so a recycled row never keeps an earlier
        // row's mark.
        holder.textView.setTextColor(context.getResources().getColor(selected ? R.color.color_blue : R.color.tv_face_gray));
        holder.imageView.setVisibility(selected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView textView;
        ImageView imageView;
    }
}
