/*
 * Settings screen with three on/off toggles: sound reminders, self-help payment printing and QR
 * code printing. Each toggle is stored as a string in CacheInstance, where an empty string and "1"
 * are its two states. onCreate loads the stored values before initView picks each button's
 * drawable from them. onClick flips a value, swaps the drawable and writes the value back.
 * Switching sound on goes through pop(), which may show a storage-permission prompt and finish
 * later in onRequestPermissionsResult. Switching printing on or off also starts or stops
 * VoiceRemindService.
 */
package com.yl.shuazhanggui.activity.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.setting.selfHelpPayPollingService.VoiceRemindService;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.PermissionTool;
import com.yl.shuazhanggui.mytools.SysUtils;

public class SoundOptionsActivity extends BaseActivity implements View.OnClickListener {
    private Button button_back;

    private ImageButton sound_options;
    private RelativeLayout rl_print_QRcode;

    /**
     * Empty means sound reminders are on and "1" means off. The on drawable is shown only when
     * storage permission is also held.
     */
    private String soundOptions;
    private String self_help_pay_voice;
    /**
     * Empty means printing is off. It is set to "1" when VoiceRemindService is started from this
     * screen and back to empty when the service is stopped here.
     */
    private String self_help_pay_print;
    /**
     * Empty shows the open drawable and "1" the guan drawable, the reverse of the mapping used for
     * self_help_pay_print.
     */
    private String print_qrcode_options;

    private ImageButton print_qrcode_button;
    private RelativeLayout print_relativeLayout;
    private ImageButton whether_print;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_options);
        // The values must be read before initView, which calls isEmpty on them to choose the
        // initial drawables.
        soundOptions = CacheInstance.getInstance().getStoredData(this, "sound_options");
        self_help_pay_voice = CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice");
        self_help_pay_print = CacheInstance.getInstance().getStoredData(this, "self_help_pay_print");
        print_qrcode_options = CacheInstance.getInstance().getStoredData(this, "print_qrcode_options");
        initView();

    }

    private void initView() {

        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        sound_options = (ImageButton) findViewById(R.id.sound_options);
        sound_options.setOnClickListener(this);

        // Sound shows as on only when the stored flag is empty and both storage permissions are
        // granted. If permission is missing, the button shows the guan drawable even though the
        // stored value stays empty.
        boolean perm = PermissionTool.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        if (soundOptions.isEmpty() && perm) {
            sound_options.setImageResource(R.drawable.management_gestures_password_open);
        } else {
            sound_options.setImageResource(R.drawable.management_gestures_password_guan);
        }

        print_relativeLayout = (RelativeLayout) findViewById(R.id.print_relativeLayout);


        whether_print = (ImageButton) findViewById(R.id.whether_print);
        whether_print.setOnClickListener(this);
        if (self_help_pay_print.isEmpty()) {
            whether_print.setImageResource(R.drawable.management_gestures_password_guan);
        } else {
            whether_print.setImageResource(R.drawable.management_gestures_password_open);
        }


        print_qrcode_button = (ImageButton) findViewById(R.id.print_qrcode_options);
        print_qrcode_button.setOnClickListener(this);
        if (print_qrcode_options.isEmpty()) {
            print_qrcode_button.setImageResource(R.drawable.management_gestures_password_open);
        } else {
            print_qrcode_button.setImageResource(R.drawable.management_gestures_password_guan);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.print_qrcode_options:
                // Flips between empty and "1", sets the matching drawable, then persists the new
                // value.
                if (print_qrcode_options.isEmpty()) {
                    print_qrcode_button.setImageResource(R.drawable.management_gestures_password_guan);
                    print_qrcode_options = "1";
                } else {
                    print_qrcode_button.setImageResource(R.drawable.management_gestures_password_open);
                    print_qrcode_options = "";
                }
                CacheInstance.getInstance().setStoredData(this, "print_qrcode_options", print_qrcode_options);
                break;
            case R.id.sound_options:
                onevent("sound_switch");
                // Switching sound off happens at once by storing "1". Switching it on is handed to
                // pop(), which may need user consent and a permission grant before it changes
                // soundOptions.
                if (soundOptions.isEmpty()) {
                    sound_options.setImageResource(R.drawable.management_gestures_password_guan);
                    soundOptions = "1";
                } else {
                    pop();
                }
                // When pop() only showed its dialog, soundOptions is unchanged here and the same
                // value is written back. The dialog or the permission callback writes the new
                // value later.
                CacheInstance.getInstance().setStoredData(this, "sound_options", soundOptions);
                break;
            case R.id.whether_print:
                onevent("sound_print");
                // Switching printing on starts VoiceRemindService and switching it off stops it,
                // so the stored flag and the service change together.
                if (self_help_pay_print.isEmpty()) {
                    whether_print.setImageResource(R.drawable.management_gestures_password_open);
                    self_help_pay_print = "1";
                    System.out.println("===Start polling service...");
                    startService(new Intent(SoundOptionsActivity.this,
                            VoiceRemindService.class));
                } else {
                    whether_print.setImageResource(R.drawable.management_gestures_password_guan);
                    self_help_pay_print = "";
                    System.out.println("===Stop polling service...");
                    stopService(new Intent(SoundOptionsActivity.this,
                            VoiceRemindService.class));
                }
                CacheInstance.getInstance().setStoredData(this, "self_help_pay_print", self_help_pay_print);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches sound reminders on, either directly or after a consent dialog. Consent is stored as
     * "true" under the MD5 of the prompt text. If that flag is already "true" and both storage
     * permissions are held, or CacheInstance reports a POS device, the toggle turns on with no
     * dialog.
     */
    private void pop() {
        if (("true".equals(CacheInstance.getInstance().getStoredData(this, SysUtils.MD5("声音提醒需要存储权限")))
                && PermissionTool.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) || CacheInstance.getInstance().isPOS()) {
            sound_options.setImageResource(R.drawable.management_gestures_password_open);
            soundOptions = "";
            CacheInstance.getInstance().setStoredData(this, "sound_options", soundOptions);
        } else {
            LinearLayout dialog_view = (LinearLayout) LayoutInflater.from(SoundOptionsActivity.this).inflate(R.layout.dialog_reqp, null);
            TextView t = (TextView) dialog_view.findViewById(R.id.t);
            t.setText("声音提醒需要存储权限");
            Button cancel = (Button) dialog_view.findViewById(R.id.cancel);
            final Button ok = (Button) dialog_view.findViewById(R.id.ok);
            Display d = getWindowManager().getDefaultDisplay();
            // The dialog width is 80% of the display width, e.g. 1080 px gives 864 px. It is
            // applied as the view's minimum width and again on the window attributes after show().
            dialog_view.setMinimumWidth((int) (d.getWidth() * 0.8));
            final Dialog dialog = new Dialog(this);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(dialog_view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            dialog.show();
            Display display = this.getWindowManager().getDefaultDisplay();
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
            lp.height = lp.height; // 设置高度
            dialog.getWindow().setAttributes(lp);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //点击确定  先关闭dialog ，后续开始请求权限
                    dialog.dismiss();
                    // Consent is recorded before the permission check, so a later pop() skips this
                    // dialog whenever both permissions are held.
                    CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this, SysUtils.MD5("声音提醒需要存储权限"), "true");
                    if (!PermissionTool.checkPermission(SoundOptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        // The outcome arrives in onRequestPermissionsResult, which switches sound
                        // on only if the permissions are now held.
                        PermissionTool.requestPermission(SoundOptionsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        sound_options.setImageResource(R.drawable.management_gestures_password_open);
                        soundOptions = "";
                        CacheInstance.getInstance().setStoredData(SoundOptionsActivity.this, "sound_options", soundOptions);
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }


    /**
     * Ignores requestCode and grantResults and rechecks both storage permissions directly. Any
     * permission result delivered here therefore enables sound reminders when the permissions are
     * held; otherwise a toast reports that storage permission was not obtained.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (PermissionTool.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            sound_options.setImageResource(R.drawable.management_gestures_password_open);
            soundOptions = "";
            CacheInstance.getInstance().setStoredData(this, "sound_options", soundOptions);
        } else {
            BToast.show("  未获得存储权限");
        }

    }
}
