/*
 * ListView adapter that lists the goods of one order detail, showing each item's name, price with
 * a yuan sign and quantity prefixed by "X ". Rows are recycled: child views are looked up once
 * when a row is inflated, kept in a ViewHolder stored as the view's tag, and every bind rewrites
 * all three texts.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.WisdomDetailsPageResult;

import java.util.ArrayList;

public class AdapterWisdomListGoods extends BaseAdapter {

    private Context context;
    private ArrayList<WisdomDetailsPageResult.WisdomList> records;

    public AdapterWisdomListGoods(Context context, ArrayList<WisdomDetailsPageResult.WisdomList> records) {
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
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
            holder = new ViewHolder();
            holder.tv_ordername = (TextView)convertView.findViewById(R.id.tv_ordername);
            holder.tv_orderprice = (TextView)convertView.findViewById(R.id.tv_orderprice);
            holder.tv_ordernum = (TextView)convertView.findViewById(R.id.tv_ordernum);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem returns Object, so the entry is cast back to the list's element type.
        final WisdomDetailsPageResult.WisdomList wisdomList = (WisdomDetailsPageResult.WisdomList)getItem(position);

        holder.tv_ordername.setText(wisdomList.getName());
        // Values are concatenated without formatting. For example, a price of "8" and a quantity
        // of 2 show as "￥8" and "X 2".
        holder.tv_orderprice.setText("￥"+wisdomList.getPrice());
        holder.tv_ordernum.setText("X "+wisdomList.getNum());


        return convertView;
    }

    static class ViewHolder {
        TextView tv_ordername,tv_orderprice,tv_ordernum;
    }

}
