/*
 * Binds voucher rows with title and type, plus either the stock count or an expired label. The
 * type's background is drawn in colour while the voucher is valid and in grey once it has expired.
 * Views are held in a ViewHolder stored as the row's tag.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.json.FriendVouchersListResult;

import java.util.ArrayList;

/*
 * 卡券列表
 *
 * */

public class AdapterFriendVouchersList extends BaseAdapter {
    private Context context;  //上下文
    private ArrayList<FriendVouchersListResult.Data> records;   //数据

    public AdapterFriendVouchersList(Context context, ArrayList<FriendVouchersListResult.Data> records) {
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
        ViewHolder holder = null;

        if (convertView == null) {
            // 加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_card_vouchers, null);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.card_type = (TextView) convertView.findViewById(R.id.card_type);
            holder.card_type_bg = (RelativeLayout) convertView.findViewById(R.id.card_type_bg);
            holder.inventory = (TextView) convertView.findViewById(R.id.inventory);
            //加载tag
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        // The whole row is read from one record, fetched once per bind.
        FriendVouchersListResult.Data  data = records.get(position);

        holder.title.setText(data.getTitle());      // 名称
        holder.card_type.setText(data.getCard_type());  //类型

        // Only is_expire "0" counts as unexpired; any other value takes the expired branch.
        // getIs_expire must not be null.
        if (data.getIs_expire().equals("0")){   // 未过期
            // Only the two named types set a background; any other type leaves card_type_bg
            // untouched, so a recycled row keeps its previous background. A null card type makes
            // the switch throw NullPointerException.
            switch (data.getCard_type()){
                case "代金券" : //代金券
                    holder.card_type_bg.setBackgroundResource(R.drawable.vouchers);
                    break;
                case "兑换券" : //兑换券
                    holder.card_type_bg.setBackgroundResource(R.drawable.exchange);
                    break;
            }
            // Example: total "5" shows "(5张)".
            holder.inventory.setText("(" + data.getTotal() + "张)"); //数量

        } else { // 已过期
            switch (data.getCard_type()){
                case "代金券" : //代金券
                    holder.card_type_bg.setBackgroundResource(R.drawable.vouchers_grey);
                    break;
                case "兑换券" : //兑换券
                    holder.card_type_bg.setBackgroundResource(R.drawable.exchange_grey);
                    break;
            }
            // For expired rows the count is replaced by this label.
            holder.inventory.setText("(已过期)"); // 已过期
        }

        return convertView;
    }


    static class ViewHolder {
        TextView title;        //名称
        TextView card_type;        // 类型
        RelativeLayout card_type_bg; //类型背景
        TextView inventory;        //剩余库存
    }
}
