/*
 * Binds a list of cashier records to rows of the mc_main_iten layout. Each row shows a shortened
 * name, the username, an account-state label and a role label. getView reuses recycled rows
 * through a ViewHolder stored as the view tag, so the four findViewById lookups run only when a
 * row is first inflated.
 */
package com.yl.shuazhanggui.managercashier;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.shuazhanggui.R;

import java.util.ArrayList;

public class McListAdapter extends BaseAdapter {
    private ArrayList<CashierBean.Databean.Cashier>records=new ArrayList<>();
    private Context context;
    public McListAdapter(Context context,ArrayList<CashierBean.Databean.Cashier>records){
        this.context=context;
        // Keeps the caller's list rather than a copy, so the caller must call notifyDataSetChanged
        // after changing it.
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
        // The id is just the position, so a record's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertview, ViewGroup parent) {
        ViewHolder holder;

        if (convertview == null) {

            convertview = LayoutInflater.from(context).inflate(R.layout.mc_main_iten, null);

            holder = new ViewHolder();

            holder.name = (TextView) convertview.findViewById(R.id.name);
            holder.phone = (TextView) convertview.findViewById(R.id.phone);
            holder.flag = (TextView) convertview.findViewById(R.id.flag);
            holder.cashier = (TextView) convertview.findViewById(R.id.cashier);

            convertview.setTag(holder);
        } else {

            holder = (ViewHolder) convertview.getTag();

        }
        CashierBean.Databean.Cashier cashier=records.get(position);

        String cashiername = cashier.getCashiername();
        // Names longer than four characters are cut to four plus an ellipsis; for example, a
        // six-character name becomes its first four characters followed by "...".
        if (cashiername.length() > 4) {
            cashiername = cashiername.substring(0, 4) + "...";
        }
        holder.name.setText(cashiername);
        holder.phone.setText(cashier.getUsername());
        int status=-1;
        // The status is compared by its string form. "1" maps to 0 (正常), "0" maps to 1 (禁用) and
        // "2" maps to 2 (冻结). Any other value stays -1 and sets no label.
        switch (String.valueOf(cashier.getStatus())){
            case "1":
                status=0;
                break;
            case "0":
                status=1;
                break;
            case "2":
                status=2;
                break;
        }
        switch (status){
            case 0:
                holder.flag.setText("正常");
                break;
            case 1:
                holder.flag.setText("禁用");
                break;
            case 2:
                holder.flag.setText("冻结");
                break;

        }
        int mstatus=-1;
        // mstatus goes through the same two-step mapping: "1" gives 店长 and "0" gives 收银员, and any
        // other value sets no role text.
        switch (String.valueOf(cashier.getMstatus())){
            case "0":
                mstatus=1;
                break;
            case "1":
                mstatus=0;
                break;

        }
        switch (mstatus){
            case 0:
                holder.cashier.setText("店长");
                break;
            case 1:
                holder.cashier.setText("收银员");
                break;

        }
        return convertview;
    }
    /**
     * Caches a row's four TextViews so that recycled rows skip the lookups.
     */
    static class ViewHolder{

        TextView name;
        TextView phone;
        TextView flag;
        TextView cashier;
    }
}
