/*
 * Binds customer rows: an avatar loaded through Glide as a circle, with the same image for
 * placeholder and error and no memory cache; the nickname, a gender icon and the follow date. Each
 * row also gets a button that opens that customer's consumption records. Views are cached in a
 * ViewHolder tag, and every field is set on each bind to overwrite what a recycled row showed.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.member.membershipList.ConsumptionRecordsActivity;
import com.yl.shuazhanggui.json.FansManagementListResult;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.mytools.TimeStamp;

import java.util.ArrayList;

/**
 * tab2  会员管理 客户信息
 */

public class AdapterCustomerInformation extends BaseAdapter {
    // 上下文
    private Context context;
    //客户资料
    private ArrayList<FansManagementListResult.CustomerListData> records;

    public AdapterCustomerInformation(Context context, ArrayList<FansManagementListResult.CustomerListData> records) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        if (convertView == null){
            // 加载布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_customer_information, null);
            holder = new ViewHolder();
            holder.head_portrait = (ImageView) convertView.findViewById(R.id.head_portrait);
            holder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            holder.wechat_membership_sign = (ImageView) convertView.findViewById(R.id.wechat_membership_sign);
            holder.consumption_time = (TextView) convertView.findViewById(R.id.consumption_time);
            holder.consumption_records = (ImageView) convertView.findViewById(R.id.consumption_records);
            //加载tag
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        //获取图片
        Glide.with(context)
                .load(records.get(position).getHeadimgurl())
                .fitCenter()
                .placeholder(R.drawable.head_portrait)
                .crossFade()
                .skipMemoryCache(true) // 禁用内存缓存功能
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .transform(new GlideCircleTransform(context))
                .error(R.drawable.head_portrait)
                .into(holder.head_portrait);
        // getNickname must not be null. An empty nickname is shown as "游客".
        if (records.get(position).getNickname().equals("")){
            holder.user_name.setText("游客");
        }else {
            holder.user_name.setText(records.get(position).getNickname());
        }

        // Sex "1" and "2" choose an icon; any other value hides the icon with GONE. The visibility
        // is set on every branch because a recycled row may still show an earlier icon.
        if (records.get(position).getSex().equals("1")){
            holder.wechat_membership_sign.setVisibility(View.VISIBLE);
            holder.wechat_membership_sign.setImageResource(R.drawable.male);
        }else if (records.get(position).getSex().equals("2")){
            holder.wechat_membership_sign.setVisibility(View.VISIBLE);
            holder.wechat_membership_sign.setImageResource(R.drawable.female);
        }else {
            holder.wechat_membership_sign.setVisibility(View.GONE);
        }

        // An empty subscribe_time means the customer never followed. Otherwise
        // TimeStamp.getStrTime formats it and only the first ten characters are kept, so its
        // result must be at least ten characters long.
        if (!records.get(position).getSubscribe_time().equals("")){
            String str = TimeStamp.getStrTime(records.get(position).getSubscribe_time()).substring(0,10);
            holder.consumption_time.setText("关注时间："+str);
        }else {
            holder.consumption_time.setText("暂未关注");
        }


        holder.consumption_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new Intent carrying this row's openid as the "openid" extra
                // for ConsumptionRecordsActivity.
                Intent intent = new Intent();
                intent.setClass(context, ConsumptionRecordsActivity.class);
                intent.putExtra("openid",records.get(position).getOpenid());
                context.startActivity(intent);
            }
        });

        return convertView;
    }




    static class ViewHolder {
        ImageView head_portrait;  // 头像
        TextView user_name;        //用户名
        ImageView wechat_membership_sign;        //会员标志
        TextView consumption_time;        //消费时间
        ImageView consumption_records;        //消费记录
    }
}
