/*
 * Shows the result screen after a coupon verification is cancelled. It fills fields t2 to t7 from
 * string extras of the launching intent, and lets the cashier go back or open the detail screen
 * for the same verifyToken.
 */
package com.yl.shuazhanggui.dykq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 撤销核销成功，显示 DykqSuccess 传来的卡券信息
 */
public class DykqChexiaoSuccess extends BaseActivity {
    /**
     * Kept from the intent so vi can pass the same token on to DykqDetail; it is null if the extra
     * was absent.
     */
    private String verifyToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dykq_chexiao_success);
        verifyToken = getIntent().getStringExtra("verifyToken");
        ((TextView) findViewById(R.id.t2)).setText(getIntent().getStringExtra("mnt"));
        ((TextView) findViewById(R.id.t3)).setText(getIntent().getStringExtra("originCode"));
        ((TextView) findViewById(R.id.t4)).setText(getIntent().getStringExtra("cashierNum"));
        ((TextView) findViewById(R.id.t5)).setText(getIntent().getStringExtra("orderId"));
        ((TextView) findViewById(R.id.t6)).setText(verifyToken);
        ((TextView) findViewById(R.id.t7)).setText(getIntent().getStringExtra("couponTime"));
    }

    public void back(View view) {
        // Sets the inherited finishcalled flag before finishing.
        finishcalled = true;
        finish();
    }

    public void vi(View view) {
        Intent i = new Intent(this, DykqDetail.class);
        i.putExtra("verifyToken", verifyToken);
        startActivity(i);
    }
}
