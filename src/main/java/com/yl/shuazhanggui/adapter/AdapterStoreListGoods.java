/*
 * Lists the goods of a store record, showing each item's name, a price picked through a chain of
 * fallbacks, and a quantity. When a record has a detail list, only that list's first entry
 * supplies the price and count. Otherwise the record's own fields are used. Recycled rows reuse
 * cached views through a holder kept in each row's tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.StoreDetailsPageResult;

import java.util.ArrayList;

public class AdapterStoreListGoods extends BaseAdapter {
    private Context context;
    private ArrayList<StoreDetailsPageResult.StoreListinfo> records;

    public AdapterStoreListGoods(Context context,ArrayList<StoreDetailsPageResult.StoreListinfo>records) {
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_goods, null);
            holder = new ViewHolder();
            holder.tv_ordername = (TextView) convertView.findViewById(R.id.tv_ordername);
            holder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
            holder.tv_ordernum = (TextView) convertView.findViewById(R.id.tv_ordernum);

            //这个方法调用的是 convertView 的 tag
            convertView.setTag(holder);
        } else {
            //这个方法调用的是 convertView 的 tag
            holder = (ViewHolder) convertView.getTag();
        }

        StoreDetailsPageResult.StoreListinfo record = (StoreDetailsPageResult.StoreListinfo) getItem(position);

        holder.tv_ordername.setText(record.getName());
        // With detail present, only entry 0 is used, and an empty list throws
        // IndexOutOfBoundsException. The price is the first non-"0" value in this order: detail
        // vprice, detail price, record vprice, record price. Example: detail vprice "0", detail
        // price "0", record vprice "12" gives "￥12". If all four are "0", record price "0" is
        // shown.
        if(record.getDetail()!=null) {
            if (record.getDetail().get(0).getVprice().equals("0")) {
                holder.tv_orderprice.setText("￥" + record.getDetail().get(0).getPrice());
                if (record.getDetail().get(0).getPrice().equals("0")) {
                    holder.tv_orderprice.setText("￥" + record.getVprice());
                    if (record.getVprice().equals("0")) {
                        holder.tv_orderprice.setText("￥" + record.getPrice());
                    }
                }
            } else {
                holder.tv_orderprice.setText("￥" + record.getDetail().get(0).getVprice());
            }
            // The count comes from the same first detail entry, not from the record.
            holder.tv_ordernum.setText("X " + record.getDetail().get(0).getCount());
        }else {
            // Without detail the record's vprice is shown unless it is "0", in which case the
            // record's price is used. Example: vprice "0", price "8" gives "￥8".
            if (record.getVprice().equals("0")) {
                holder.tv_orderprice.setText("￥" + record.getPrice());
            }else {
                holder.tv_orderprice.setText("￥" + record.getVprice());
            }
            holder.tv_ordernum.setText("X " + record.getCount());
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tv_ordername;
        TextView tv_orderprice;
        TextView tv_ordernum;
    }
}
