/*
 * Android ListView adapter that shows each WeChat card member record as a row with a name and an
 * activation badge. Tapping the row's consumption-records icon opens ConsumptionRecordsActivity
 * for that member, identified by openid. getView inflates the row layout and looks up its child
 * views only when no recycled view is passed in. Otherwise it reuses the ViewHolder stored in the
 * view's tag, so each bind must overwrite every value that differs between rows.
 */
package com.yl.shuazhanggui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.json.WeChatCardMemberResult;

import java.util.ArrayList;

public class AdapterWeChatCardMembership extends BaseAdapter {

    private Context context;
    /**
     * Backing list for the adapter: getCount, getItem and the click handler all index into it by
     * list position.
     */
    private ArrayList<WeChatCardMemberResult.Result_msg> records;

    public AdapterWeChatCardMembership(Context context, ArrayList<WeChatCardMemberResult.Result_msg> records) {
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
        // Row ids are just list positions, so they are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_wechat_membersip_card_membership, null);
            holder = new ViewHolder();
            holder.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.activation_state = (TextView) convertView.findViewById(R.id.activation_state);
            holder.consumption_records = (ImageView) convertView.findViewById(R.id.consumption_records);


            // The holder is stored as the tag so that recycled rows skip findViewById. The else
            // branch relies on every recycled view having been created here.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only a status of exactly "1" counts as activated. Any other string, including an empty
        // one, takes the visitor branch.
        if(records.get(position).getStatus().equals("1")){//已激活

            // The real name is shown only for activated members. Every other row shows the fixed
            // visitor label.
            holder.user_name.setText(records.get(position).getName());

            holder.activation_state.setText("已激活");
            holder.activation_state.setTextColor(context.getResources().getColor(R.color.white));
            holder.activation_state.setBackgroundResource(R.drawable.my_toast);
            int paddingleft = 25;
            int paddingtop = 3;
            int paddingright = 25;
            int paddingbottom = 3;
            // Padding is applied after the background because setBackgroundResource can replace
            // the view's padding with the drawable's own. The values are raw pixels, 25 left/right
            // and 3 top/bottom.
            holder.activation_state.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);

        }else{//未激活
            holder.user_name.setText("游客");

            holder.activation_state.setText("未激活");
            holder.activation_state.setTextColor(context.getResources().getColor(R.color.tvxt_gray));
            holder.activation_state.setBackgroundResource(R.drawable.buttonstyle17);
            int paddingtop = 3;
            int paddingleft = 25;
            int paddingbottom = 3;
            int paddingright = 25;
            // Both branches set the same padding so that a recycled row keeps the same badge size
            // whichever state it last showed.
            holder.activation_state.setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
        }
        //点击消费记录
        holder.consumption_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, ConsumptionRecordsActivity.class);
                // The detail screen receives the member's openid under the key "openid".
                intent.putExtra("openid", records.get(position).getOpenid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        ImageView head_portrait;
        TextView user_name;
        TextView activation_state;
        ImageView consumption_records;
    }

}
