/*
 * Grid adapter that holds prebuilt views and returns each one unchanged for its position. add
 * appends a view, and the count always matches how many were added.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 首页功能宫格：按添加顺序显示已填充好的功能块
 */
public class AdapterHomePageGV extends BaseAdapter {

    private ArrayList<View> views = new ArrayList<>();

    /**
     * The context is not stored.
     */
    public AdapterHomePageGV(Context context) {
    }

    /**
     * Adding does not notify the grid by itself.
     */
    public void add(View view) {
        views.add(view);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object getItem(int position) {
        return views.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 每个功能块只有一个实例，直接返回它，不复用
        return views.get(position);
    }
}
