/*
 * Static help page that fills the shared problem-details layout with instructions for fixed-amount
 * payment codes.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;

/**
 * 固定金额收款码使用说明
 */
public class FixedPaymentCodeInstructionsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the problem-details layout, which provides the back button, headline and content
        // views set below.
        setContentView(R.layout.activity_problem_details);
        findViewById(R.id.button_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.problem_headlines)).setText("固定金额收款码使用说明");
        ((TextView) findViewById(R.id.problem_content)).setText("1、固定金额收款码带有设定好的金额，顾客扫码后无需输入金额，按该金额付款。\n"
                + "2、点击“添加固定金额收款码”，填写金额和名称即可生成；在列表中左滑可编辑或删除。\n"
                + "3、选中一个固定金额收款码后，自助收款页面显示该收款码；选中“通用收款码”则显示不带金额的收款码。\n"
                + "4、在自助收款页面上拉即可设置收款码，收款码可保存到相册，打印后张贴使用。");
    }
}
