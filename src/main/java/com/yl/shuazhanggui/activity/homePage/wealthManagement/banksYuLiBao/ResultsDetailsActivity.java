/*
 * Confirms a completed transfer out, using three string extras read in onCreate: the amount, the
 * bank name and the card's last digits. initView formats these into two text views. Both the back
 * and complete buttons just return to the previous screen.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

import java.text.DecimalFormat;

public class ResultsDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView transfer_success_amount;
    private TextView transfer_bank;
    private Button complete;

    private String transfer_amount;
    private String bank;
    private String last_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_results_details);

        transfer_amount = getIntent().getStringExtra("transfer_amount");
        bank = getIntent().getStringExtra("bank");
        last_number = getIntent().getStringExtra("last_number");

        initView();
    }

    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        transfer_success_amount = (TextView)findViewById(R.id.transfer_success_amount);
        DecimalFormat df = new DecimalFormat("0.00");
        // Double.valueOf parses the amount and the "0.00" pattern shows two decimals; for example,
        // "12.5" is shown as "12.50". A missing or non-numeric extra throws before the screen is
        // displayed.
        transfer_success_amount.setText("从余利宝 | 天弘云商宝成功转出" + df.format(Double.valueOf(transfer_amount)) + "元");

        transfer_bank = (TextView)findViewById(R.id.transfer_bank);
        // String concatenation renders a missing bank or last_number extra as the text "null".
        transfer_bank.setText("至" + bank + "(尾号" + last_number + ")");

        complete = (Button)findViewById(R.id.complete);
        complete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;

            // Complete behaves the same as back.
            case R.id.complete:
                onBackPressed();
                break;

            default:
                break;
        }
    }


}
