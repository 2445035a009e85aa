/*
 * Shows the member menu and turns each row tap into a tracked navigation. The host, cast to
 * BaseActivity, logs an event name through onevent, then the matching activity is started. Rows
 * that share a target activity differ only by an int extra, recharge_or_consumption or
 * payment_method. Most rows reuse one Intent field across taps, while the points-recharge row
 * builds its own.
 */
package com.yl.shuazhanggui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.member.membershipCardTrend.MembershipCardTrendActivity;
import com.yl.shuazhanggui.activity.member.membershipList.WeChatCardMemberActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumption.RechargeConsumptionActivity;
import com.yl.shuazhanggui.activity.member.rechargeConsumptionRecord.WeChatMembershipCardListActivity;
import com.yl.shuazhanggui.dykq.Dykq;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

public class Member_F extends Fragment implements View.OnClickListener {
    private OkHttpHelper mHttpHelper;
    /**
     * Reused by every tap except points recharge; setClass replaces the target, but extras put by
     * earlier taps remain on it, so a later start carries them too.
     */
    private Intent intent = new Intent();
    private LinearLayout ll_integral_recharge;
    private LinearLayout card_vouchers_verification, consumption_recharge,
            recharge_record, consumption_record, membership_list, membership_card_trend;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout attributes on the XML root are not applied here.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.member_f, null);
        // Helper is taken from the shared getInstance() and dropped again in onDestroy.
        mHttpHelper = OkHttpHelper.getInstance();
        initView(view);
        return view;
    }

    private void initView(View view) {
        card_vouchers_verification = (LinearLayout) view.findViewById(R.id.card_vouchers_verification);
        card_vouchers_verification.setOnClickListener(this);
        consumption_recharge = (LinearLayout) view.findViewById(R.id.consumption_recharge);
        consumption_recharge.setOnClickListener(this);
        recharge_record = (LinearLayout) view.findViewById(R.id.recharge_record);
        recharge_record.setOnClickListener(this);
        consumption_record = (LinearLayout) view.findViewById(R.id.consumption_record);
        consumption_record.setOnClickListener(this);
        membership_list = (LinearLayout) view.findViewById(R.id.membership_list);
        membership_list.setOnClickListener(this);
        membership_card_trend = (LinearLayout) view.findViewById(R.id.membership_card_trend);
        membership_card_trend.setOnClickListener(this);

        ll_integral_recharge = (LinearLayout) view.findViewById(R.id.ll_integral_recharge);
        ll_integral_recharge.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case logs its event before starting; the host activity must be a BaseActivity,
            // or the cast throws ClassCastException.
            case R.id.card_vouchers_verification://卡券核销
                ((BaseActivity) getActivity()).onevent("coupon");
                intent.setClass(getActivity(), Dykq.class);
                startActivity(intent);
                break;
            case R.id.consumption_recharge: //消费充值
                ((BaseActivity) getActivity()).onevent("member_pay");
                intent.setClass(getActivity(), RechargeConsumptionActivity.class);
                // Sends 0 to this activity, while the points-recharge row sends 2 to the same
                // activity.
                intent.putExtra("recharge_or_consumption", 0);
                startActivity(intent);
                break;
            case R.id.recharge_record: //充值记录
                ((BaseActivity) getActivity()).onevent("recharge_record");
                intent.setClass(getActivity(), WeChatMembershipCardListActivity.class);
                // Both record rows open the same list activity: payment_method 1 for recharge
                // records, 0 for consumption records.
                intent.putExtra("payment_method", 1);
                startActivity(intent);
                break;
            case R.id.consumption_record: //消费记录
                ((BaseActivity) getActivity()).onevent("pay_record");
                intent.setClass(getActivity(), WeChatMembershipCardListActivity.class);
                intent.putExtra("payment_method", 0);
                startActivity(intent);
                break;
            case R.id.membership_list://会员名录
                ((BaseActivity) getActivity()).onevent("member_list");
                intent.setClass(getActivity(), WeChatCardMemberActivity.class);
                startActivity(intent);
                break;
            case R.id.membership_card_trend://会员卡走势
                ((BaseActivity) getActivity()).onevent("member_analyse");
                intent.setClass(getActivity(), MembershipCardTrendActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_integral_recharge://积分充值
                ((BaseActivity) getActivity()).onevent("recharge_point");
                // A local Intent shadows the field here, so this start carries only its own extra
                // and leaves the shared intent untouched.
                Intent intent = new Intent(getActivity(), RechargeConsumptionActivity.class);
                intent.putExtra("recharge_or_consumption", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * 释放 OkHttpHelper 引用
     */
    @Override
    public void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
