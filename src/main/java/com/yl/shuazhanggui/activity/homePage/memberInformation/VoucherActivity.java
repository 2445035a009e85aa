/*
 * Shows the voucher screen by setting its layout and nothing else; no data is loaded and no
 * listeners are attached.
 */
package com.yl.shuazhanggui.activity.homePage.memberInformation;

import android.os.Bundle;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 *
 * 文件名：VoucherActivity.java
 * 功能描述：卡券
 *
 *
 */
public class VoucherActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
    }


}
