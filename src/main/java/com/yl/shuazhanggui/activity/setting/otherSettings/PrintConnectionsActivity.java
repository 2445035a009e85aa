/*
 * Shows one on/off switch for the print connection option, kept in CacheInstance under
 * "print_connections__options". The value is read once in onCreate and held in a field. Each tap
 * flips it between "" and "1", swaps the icon and writes the value back, so the stored value and
 * the icon stay in step.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;

public class PrintConnectionsActivity extends BaseActivity implements View.OnClickListener{
    private Button button_back;
    private ImageButton print_connections__options_btn;
    private String print_connections__options;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_connections);
        // The code calls isEmpty on this value, so it relies on getStoredData returning a non-null
        // string.
        print_connections__options = CacheInstance.getInstance().getStoredData(this,"print_connections__options");
        initView();
    }

    private void initView() {
        this.button_back = (Button) findViewById(R.id.button_back);
        this.button_back.setOnClickListener(this);
        this.print_connections__options_btn = (ImageButton) findViewById(R.id.print_connections__options);
        this.print_connections__options_btn.setOnClickListener(this);
        // An empty value shows the open icon and "1" shows the closed icon; the click handler
        // follows the same mapping.
        if (print_connections__options.isEmpty()){
            this.print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_open);
        }else {
            this.print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_guan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.print_connections__options:
                if (print_connections__options.isEmpty()){
                    this.print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_guan);
                    print_connections__options = "1";
                }else {
                    this.print_connections__options_btn.setImageResource(R.drawable.management_gestures_password_open);
                    print_connections__options = "";
                }
                // The flipped value is saved after every tap, so the setting holds even if the
                // screen is closed without pressing back.
                CacheInstance.getInstance().setStoredData(this,"print_connections__options",print_connections__options);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
