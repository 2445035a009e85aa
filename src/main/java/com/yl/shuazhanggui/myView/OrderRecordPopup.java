/*
 * Builds a fixed-width white popup in code, with a list of type names above an edit row. The item
 * list backs the adapter, and every change to the items or to the selected name calls
 * notifyDataSetChanged so the rows repaint. Each row turns blue when its text equals the selected
 * name. Callers attach their own click handlers for items and for the edit row, and show the popup
 * themselves.
 */
package com.yl.shuazhanggui.myView;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 订单类型下拉菜单：列出各类型，当前类型标蓝，底部"编辑"进入订单类型编辑
 */
public class OrderRecordPopup extends PopupWindow {
    private final ArrayList<String> items = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ListView listView;
    private final TextView edit;
    private String selected_item;

    public OrderRecordPopup(Context context) {
        super(context);
        // getView sets the colour on every call, so a recycled row never keeps an old colour.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setTextColor(items.get(position).equals(selected_item) ? 0xFF2A8CE8 : 0xFF333333);
                return view;
            }
        };
        listView = new ListView(context);
        listView.setAdapter(adapter);
        edit = new TextView(context);
        edit.setText("编辑");
        edit.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels; at density 2 this is 24 px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        edit.setPadding(0, padding, 0, padding);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView);
        layout.addView(edit);
        setContentView(layout);
        // 150 dp wide, while the height follows the content.
        setWidth((int) (150 * context.getResources().getDisplayMetrics().density));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        // Being focusable and touchable outside lets a tap outside dismiss the popup.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        edit.setOnClickListener(listener);
    }

    /** "null" 清空已有的项，其他加到最后 */
    public void addItem(String item) {
        // Only the literal text "null" acts as the reset marker; a null reference is not treated
        // as a reset.
        if ("null".equals(item)) items.clear();
        else items.add(item);
        adapter.notifyDataSetChanged();
    }

    public void setSelected_item(String selected_item) {
        // Matching uses equals on the text, so two items with the same name both turn blue.
        this.selected_item = selected_item;
        adapter.notifyDataSetChanged();
    }
}
