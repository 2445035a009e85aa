/*
 * Hosts the screening fragment for a caller and hands the chosen filter back as an activity
 * result. The order-type list comes in through the "orderTypeList" extra and is given to the
 * fragment, which calls back into this activity. synchronizeOption and determine both write into
 * the one resultIntent. determine then returns it with code 200 and finishes, so the indices reach
 * the caller only if synchronizeOption ran first. The back button finishes without setting a
 * result, so the caller gets Android's default RESULT_CANCELED.
 */
package com.yl.shuazhanggui.activity.bills;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.fragment.ScreeningFragment;
import com.yl.shuazhanggui.json.OrderTypeResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择查询条件
 */
public class ChooseForOrderInfoActivity extends BaseActivity implements ScreeningFragment.OnScreening {
    private ScreeningFragment screening_F;//筛选
    /**
     * Kept as a field so extras written by synchronizeOption are still present when determine
     * returns the intent.
     */
    Intent resultIntent=new Intent();
    private List<OrderTypeResult.ResultDataBean> orderTypeData = new ArrayList<>();//订单状态
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_for_order_info);
        orderTypeData.clear();
        // The caller must pass a list under "orderTypeList"; it is copied into orderTypeData,
        // which the fragment receives.
        orderTypeData.addAll((List<OrderTypeResult.ResultDataBean> )getIntent().getSerializableExtra("orderTypeList"));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (screening_F == null) {
            // The fragment gets this activity as its OnScreening listener plus the order types,
            // and is placed into screening_view.
            screening_F = new ScreeningFragment(this,orderTypeData);
            transaction.add(R.id.screening_view, screening_F);
        } else {
            transaction.show(screening_F);
        }
        transaction.commit();

        Button btn_back = (Button)findViewById(R.id.button_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishcalled=true;
                finish();
            }
        });
    }

    @Override
    public void determine(String all_merchant, String all_cashier, String orderType, String startTime, String endTime, String room_number) {//筛选确定

        resultIntent.putExtra("orderType",orderType);
        resultIntent.putExtra("room_number",room_number);

        // The result code is 200, not RESULT_OK, so the caller's onActivityResult must test for
        // 200.
        setResult(200, resultIntent);
        finishcalled=true;
        finish();



    }
    @Override
    public void synchronizeOption(int orderTypeIndex, int orderTypeIndex2) {
                // These indices reach the caller only when determine later sends resultIntent
                // back.
                resultIntent.putExtra("orderTypeIndex",orderTypeIndex);
                resultIntent.putExtra("orderTypeIndex2",orderTypeIndex2);
    }

}
