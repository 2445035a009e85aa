/*
 * Settings menu screen: one listener serves the back button and seven entries, and each entry
 * opens its own settings screen through a single reused Intent. The user agreement and privacy
 * entries open the same screen and pass the clicked view id as "userOrprivacy" so that screen can
 * tell which text to show.
 */
package com.yl.shuazhanggui.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.DomainNameConfigurationActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.FeedbackActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.ModifyPasswordActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.PrintConnectionsActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.SetPrintSpanActivity;
import com.yl.shuazhanggui.activity.setting.otherSettings.UserAndPrivacyActivity;

/**
 * 其它设置
 */
public class SetUpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reused for every click; setClass changes the target each time before the shared
     * startActivity.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_up);
        // Each lookup result is used without a null check, so every id listed here must exist in
        // activity_set_up.
        int[] ids = {R.id.button_back, R.id.modify_password, R.id.domain_name_configuration, R.id.print_connections,
                R.id.set_print_span, R.id.feedback, R.id.user_btn, R.id.privacy_btn};
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Cases that break fall through to the single startActivity below, while back and unknown
        // ids return without starting anything.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                return;
            case R.id.modify_password://修改密码
                intent.setClass(this, ModifyPasswordActivity.class);
                break;
            case R.id.domain_name_configuration://域名配置
                intent.setClass(this, DomainNameConfigurationActivity.class);
                break;
            case R.id.print_connections://打印联数
                intent.setClass(this, PrintConnectionsActivity.class);
                break;
            case R.id.set_print_span://打印时间跨度
                intent.setClass(this, SetPrintSpanActivity.class);
                break;
            case R.id.feedback://意见反馈
                intent.setClass(this, FeedbackActivity.class);
                break;
            // Both ids share one target screen and differ only in the id passed as the extra.
            case R.id.user_btn://用户协议
            case R.id.privacy_btn://隐私政策
                intent.setClass(this, UserAndPrivacyActivity.class);
                intent.putExtra("userOrprivacy", v.getId());
                break;
            default:
                return;
        }
        startActivity(intent);
    }
}
