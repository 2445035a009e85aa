/*
 * Shows the receipt screen after a QR-code collection succeeds. onCreate reads the amount, trace
 * number and time from the launching intent before initView, because initView writes them into the
 * views. When the stored "sound_options" value is empty, it also speaks the amount. Each button
 * either goes back, starts a new amount entry or opens the main screen's bill view, and every
 * branch then closes this screen. onDestroy stops the speech under matching stored-setting checks.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.mytools.BaiDuSpeechSynthesizer;

public class CollectMoneyQrCodeEndActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView transaction_amount, order_no, cashier, time_payment;
    private Button continue_payment, view_order, continue_payment2;
    /**
     * One Intent object serves every click; each branch sets its target class and extra before
     * starting it.
     */
    private Intent intent = new Intent();
    private String total_fee;
    private String trace_num;
    private String trans_time;
    private BaiDuSpeechSynthesizer speechSynthesizer;
    private ScrollView successful;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receivables_success);
        // The launching screen must supply these three extras under these exact keys.
        total_fee = getIntent().getStringExtra("total_fee");
        trace_num = getIntent().getStringExtra("trace_num");
        trans_time = getIntent().getStringExtra("trans_time");
        initView();
        // 语音播报
        if (CacheInstance.getInstance().getStoredData(this, "sound_options").isEmpty()) {
            speechSynthesizer = BaiDuSpeechSynthesizer.getinstance(this);
            speechSynthesizer.speak("收款" + total_fee +"元成功");
        }
    }

    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        transaction_amount = findViewById(R.id.transaction_amount);
        // The amount string is shown with a yuan sign in front, so "12.50" displays as ￥12.50.
        transaction_amount.setText("￥" + total_fee);

        order_no = findViewById(R.id.order_no);
        order_no.setText(trace_num);

        cashier = findViewById(R.id.cashier);
        cashier.setText(CacheInstance.getInstance().getCashier_num());  // 收银员

        time_payment = findViewById(R.id.time_payment);
        time_payment.setText(trans_time);

        continue_payment = findViewById(R.id.continue_payment);
        continue_payment.setOnClickListener(this);

        view_order = findViewById(R.id.view_order);
        view_order.setOnClickListener(this);

        continue_payment2 = findViewById(R.id.continue_payment2);
        continue_payment2.setOnClickListener(this);

        successful = findViewById(R.id.successful);
        // The success panel is shown explicitly here once all fields are filled.
        successful.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            // Both continue buttons open amount entry with payment_method 1, then close this
            // screen so Back does not return to the receipt.
            case R.id.continue_payment2:
            case R.id.continue_payment:
                intent.setClass(CollectMoneyQrCodeEndActivity.this,InputAmountActivity.class);
                intent.putExtra("payment_method", 1);
                startActivity(intent);
                onBackPressed();
                break;
            // Opens the main screen with the "bill" extra set to 1, then closes this receipt.
            case R.id.view_order:
                intent.setClass(CollectMoneyQrCodeEndActivity.this,MainActivity.class);
                intent.putExtra("bill", 1);
                startActivity(intent);
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The speaker field is assigned only in onCreate under the same "sound_options" check.
        // Stopping here also requires the "self_help_pay_voice" value to be empty.
        if (CacheInstance.getInstance().getStoredData(this, "sound_options").isEmpty()) {
            if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty())
                speechSynthesizer.stop();
        }
        // The parent teardown runs last, after the speech has been stopped.
        super.onDestroy();
    }
}
