/*
 * Grid of category names for a manual account entry that highlights the cell whose 1-based id
 * matches category_id. setCategoryId does not redraw anything by itself, so the grid only repaints
 * on its next getView pass.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

/**
 * 手工记账 记账单添加分类
 */

public class AdapterGridViewEditHandAccount extends BaseAdapter {
    private Context context;
    //分类名称
    private String[] category_names ;
    //分类id
    private long category_id;

    public AdapterGridViewEditHandAccount(Context context, String[] category_names) {
        this.context = context;
        this.category_names = category_names;
    }

    public long getCategoryId(){
        return category_id;
    }

    public void setCategoryId(long id){
         category_id = id;
    }


    @Override
    public int getCount() {
        return category_names.length;
    }

    @Override
    public Object getItem(int position) {
        return category_names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final HolderView holderView;

        if (convertView == null) {
            holderView = new HolderView();

            convertView = LayoutInflater.from(context).inflate(R.layout.item_gridview_edit_hand_account, null);

            holderView.category_name = (TextView) convertView.findViewById(R.id.category_name);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        holderView.category_name.setText(category_names[position]);

        // Every bind first resets the cell to the unselected colour and background, because a
        // recycled cell may still show the highlight.
        holderView.category_name.setTextColor(context.getResources().getColor(R.color.national_address));
        holderView.category_name.setBackgroundResource(R.drawable.buttonstyle20);

        // Example: with category_id 1, only position 0 gets the white text and the my_toast
        // background.
        if (position + 1 == category_id){
            holderView.category_name.setTextColor(context.getResources().getColor(R.color.white));
            holderView.category_name.setBackgroundResource(R.drawable.my_toast);
        }


        return convertView;
    }


    class HolderView {
        TextView category_name; //分类名称
    }
}
