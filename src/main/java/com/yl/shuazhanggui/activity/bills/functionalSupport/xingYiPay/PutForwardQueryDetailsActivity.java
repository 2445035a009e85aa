/*
 * Shows the details of one withdrawal record, taking every value from string extras and making no
 * network call. For Cash_Method 0, the three amounts are treated as hundredths and divided by 100,
 * and the time is reformatted from a compact 14-character stamp. For any other method, the amounts
 * are only formatted to two decimals and the time is shown as received. Bank name, card number and
 * order number are copied to their views unchanged.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

import java.text.DecimalFormat;

public class PutForwardQueryDetailsActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;
    private TextView amount_put_forward,amount_account,service_charge,bank_name,settlement_card_number,put_forward_single_number,put_forward_time;

    private String txn_amt,transfer_amt,corg_fee,opn_bnk_desc,stl_crp_no,ord_no,upt_tm;
    /**
     * Uses the same convention as the query list: 0 selects the first backend's formats, and any
     * other value selects the second.
     */
    private int cash_method;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_forward_query_details);
        Intent intent = getIntent();
        cash_method = intent.getIntExtra("Cash_Method",0);
        txn_amt = intent.getStringExtra("txn_amt");
        transfer_amt = intent.getStringExtra("transfer_amt");
        corg_fee = intent.getStringExtra("corg_fee");
        opn_bnk_desc = intent.getStringExtra("opn_bnk_desc");
        stl_crp_no = intent.getStringExtra("stl_crp_no");
        ord_no = intent.getStringExtra("ord_no");
        upt_tm = intent.getStringExtra("upt_tm");
        initView();
    }

    private void initView() {
        // Trace: with method 0, txn_amt "12345" becomes 123.45 and is shown as "123.45". With any
        // other method, the same string is shown as "12345.00".
        DecimalFormat df=new DecimalFormat("0.00");//保留两位小数

        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        amount_put_forward = (TextView)findViewById(R.id.amount_put_forward);
        if (cash_method == 0) {
            // A missing or empty extra leaves the view's layout text in place. Any other value
            // must parse as a number, or Double.valueOf throws.
            if (txn_amt != null && !txn_amt.isEmpty())
                amount_put_forward.setText(df.format(Double.valueOf(txn_amt) / 100.0));
            amount_account = (TextView) findViewById(R.id.amount_account);
            if (transfer_amt != null && !transfer_amt.isEmpty())
                amount_account.setText(df.format(Double.valueOf(transfer_amt) / 100.0));
            service_charge = (TextView) findViewById(R.id.service_charge);
            if (corg_fee != null && !corg_fee.isEmpty())
                service_charge.setText(df.format(Double.valueOf(corg_fee) / 100.0) + "(元)");
        }else{
            if (txn_amt != null && !txn_amt.isEmpty())
                amount_put_forward.setText(df.format(Double.valueOf(txn_amt)));
            amount_account = (TextView) findViewById(R.id.amount_account);
            if (transfer_amt != null && !transfer_amt.isEmpty())
                amount_account.setText(df.format(Double.valueOf(transfer_amt)));
            service_charge = (TextView) findViewById(R.id.service_charge);
            if (corg_fee != null && !corg_fee.isEmpty())
                service_charge.setText(df.format(Double.valueOf(corg_fee)) + "(元)");
        }
        bank_name = (TextView)findViewById(R.id.bank_name);
        bank_name.setText(opn_bnk_desc);
        settlement_card_number = (TextView)findViewById(R.id.settlement_card_number);
        settlement_card_number.setText(stl_crp_no);
        put_forward_single_number = (TextView)findViewById(R.id.put_forward_single_number);
        put_forward_single_number.setText(ord_no);
        put_forward_time = (TextView)findViewById(R.id.put_forward_time);
        // For method 0 the stamp must hold at least 14 characters laid out as yyyyMMddHHmmss,
        // which becomes "yyyy-MM-dd HH:mm:ss". A shorter string makes substring throw.
        if (upt_tm != null && !upt_tm.isEmpty()) {
            if (cash_method == 0) {
                put_forward_time.setText(
                        upt_tm.substring(0, 4) + "-"
                                + upt_tm.substring(4, 6) + "-"
                                + upt_tm.substring(6, 8) + " "
                                + upt_tm.substring(8, 10) + ":"
                                + upt_tm.substring(10, 12) + ":"
                                + upt_tm.substring(12, 14));
            }else{
                // The second backend's time is shown exactly as it was passed in, with no
                // reformatting.
                put_forward_time.setText(upt_tm);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view that registers this listener, so it is the only case
        // handled.
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }
}
