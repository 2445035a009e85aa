/*
 * A ListView adapter that always reports ten rows, each inflated from the specification item
 * layout and carrying no data of its own. getItem returns the position itself and getItemId is
 * always zero. A view holder kept in each row's tag caches its single text view, so a recycled row
 * skips the lookup.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

public class AdapterSpecificationsList extends BaseAdapter {

    class HolderView {
        private TextView text_colour;

    }

    private Context context;

    public AdapterSpecificationsList(Context context) {
        this.context = context;
    }


    @Override
    public int getCount() {
        return 10;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_specification, null);
            holder = new HolderView();
            holder.text_colour= (TextView) convertView.findViewById(R.id.text_colour);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }

        // A new listener is attached on every bind and replaces the one a recycled row held from
        // its earlier position.
        holder.text_colour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return convertView;
    }
}
