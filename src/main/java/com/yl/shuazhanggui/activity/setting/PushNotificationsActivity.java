/*
 * Switches push notifications on or off and stores the choice under the key "push_channel". An
 * empty stored value means push is on and shows the open icon; "1" means off. Each tap flips the
 * icon and the value, then asks the cloud push service to open or close the channel. The new value
 * is saved right away. Both service callbacks are empty, so the icon and stored value change
 * whether or not the service call succeeds.
 */
package com.yl.shuazhanggui.activity.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;

/**
 * 推送通知
 */
public class PushNotificationsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
	private ImageButton push_choose;

    /**
     * Empty string means push is on, "1" means off.
     */
    private String push_channel;
    private CloudPushService mPushService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_notifications);
        // Obtained before initView, since taps may call turnOnPush or turnOffPush at any time
        // after.
        mPushService = PushServiceFactory.getCloudPushService();
        // initView and onClick call isEmpty on this value, so it must not be null.
        push_channel = CacheInstance.getInstance().getStoredData(this,"push_channel");
        initView();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        push_choose = (ImageButton) findViewById(R.id.push_choose);
        push_choose.setOnClickListener(this);
        // An empty value shows the open icon (push on); any other value shows the closed icon.
        if (push_channel.isEmpty()) {
            push_choose.setImageResource(R.drawable.management_gestures_password_open);

        }else {
            push_choose.setImageResource(R.drawable.management_gestures_password_guan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.push_choose:
                onevent("delivery_switch");
                // Push is currently on, so this tap turns it off and stores "1"; the else branch
                // reverses this.
                if (push_channel.isEmpty()) {
                    push_choose.setImageResource(R.drawable.management_gestures_password_guan);
                    push_channel = "1";
                    turnOffPush();
                }else {
                    push_choose.setImageResource(R.drawable.management_gestures_password_open);
                    push_channel = "";
                    turnOnPush();
                }
                // Saved after either branch, so the stored value always matches the icon just set.
                CacheInstance.getInstance().setStoredData(this,"push_channel",push_channel);
                break;

            default:
                break;
        }
    }

    /**
     * 打开推送通道
     */
    private void turnOnPush() {
        // Success and failure are both ignored; the stored state is not rolled back on failure.
        mPushService.turnOnPushChannel(new CommonCallback() {

            @Override
            public void onSuccess(String response) {

            }
            @Override
            public void onFailed(String errorCode, String errorMessage) {
            }
        });
    }

    /**
     * 关闭推送通道
     */
    private void turnOffPush() {
        mPushService.turnOffPushChannel(new CommonCallback() {

            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
