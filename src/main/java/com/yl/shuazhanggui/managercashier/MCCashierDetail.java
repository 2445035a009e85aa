/*
 * Reads the cashier passed as the serializable "data" extra, fills the detail labels from its
 * string codes, and passes the same cashier on as "data" to the next screen. The status switch
 * maps "1", "0" and "2" to labels and leaves any other value blank; the role and refund labels
 * treat anything other than "1" as the lower option. Opening the editor also finishes this screen,
 * while the password and QR screens return here.
 */
package com.yl.shuazhanggui.managercashier;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 收银员详情：显示 "data" 传入的收银员，可进入修改信息、修改密码、收款码、固定金额收款码
 */
public class MCCashierDetail extends BaseActivity {
    /**
     * Set once in onCreate and passed on unchanged by every open call.
     */
    CashierBean.Databean.Cashier data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_cashier_detail);
        // Callers must put a cashier under "data", because the lines below use it directly.
        data = (CashierBean.Databean.Cashier) getIntent().getSerializableExtra("data");
        ((TextView) findViewById(R.id.name)).setText(data.getCashiername());
        ((TextView) findViewById(R.id.phone)).setText(data.getUsername());
        ((TextView) findViewById(R.id.type)).setText("1".equals(data.getMstatus()) ? "店长" : "收银员");
        String status = "";
        // String.valueOf turns a null status into "null", so the switch never sees null and falls
        // through to the blank label.
        switch (String.valueOf(data.getStatus())) {
            case "1":
                status = "正常";
                break;
            case "0":
                status = "禁用";
                break;
            case "2":
                status = "冻结";
                break;
        }
        ((TextView) findViewById(R.id.status)).setText(status);
        ((TextView) findViewById(R.id.refund_auth)).setText("1".equals(data.getIs_refund_auth()) ? "有" : "无");
    }

    public void back(View view) {
        finishcalled = true;
        finish();
    }

    /**
     * 修改后回到列表，列表在 onResume 时重新加载
     */
    public void edit(View view) {
        open(MCCashierEdit.class);
        finishcalled = true;
        finish();
    }

    public void pas(View view) {
        open(MCCashierPas.class);
    }

    public void qrcode(View view) {
        open(McQrCodeActivity.class);
    }

    public void fixed(View view) {
        open(McAddPaymentCodeActivity.class);
    }

    private void open(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.putExtra("data", data);
        startActivity(intent);
    }
}
