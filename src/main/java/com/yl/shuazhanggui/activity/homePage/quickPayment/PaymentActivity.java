/*
 * Confirmation screen after a checkout order succeeds; it only closes itself.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.os.Bundle;
import android.view.View;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 快捷支付：收银台下单成功
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        findViewById(R.id.button_back).setOnClickListener(this);
        findViewById(R.id.complete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finishcalled = true;
        finish();
    }
}
