/*
 * Lets the user switch gesture-based security checking on or off and, after re-entering the login
 * password, go on to set a new gesture. The on/off choice is kept in CacheInstance under
 * "gestures_choose" as "open" or "close", defaulting to "open" when nothing is stored, and the
 * icon is drawn from that stored value. Tapping the modify row builds a password dialog whose
 * dialog and prompt views are kept in fields, because the login callback in getLoginData later
 * dismisses that dialog or writes an error into its prompt. A successful check starts
 * SetUpGesturesPasswordActivity with request code 55, and a RESULT_OK return shows a success
 * dialog for about one second.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Cashier_numList;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ModifyGesturesPasswordActivity extends BaseActivity implements View.OnClickListener{
    private Button button_back;
    private OkHttpHelper mHttpHelper;
    private RelativeLayout modify_gestures_password;
    private ImageButton gestures_choose;
    /**
     * Set by EnterPasswordDialog and dismissed by the success branch of the login callback, so
     * getLoginData must only run from that dialog's confirm button.
     */
    private Dialog dialog;
    /**
     * Prompt line of the current password dialog; the failure branch of the login callback turns
     * it into a red, shaking error message.
     */
    private TextView prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_gestures_password);
        mHttpHelper = OkHttpHelper.getInstance();
        // An empty stored value counts as first use and is replaced by "open", so the icon starts
        // open and the first toggle turns checking off.
        if (CacheInstance.getInstance().getStoredData(this,"gestures_choose").isEmpty()){
            CacheInstance.getInstance().setStoredData(this,"gestures_choose","open");
        }
        initView();
    }

    private void initView() {
        this.button_back = (Button) findViewById(R.id.button_back);
        this.button_back.setOnClickListener(this);
        this.modify_gestures_password = (RelativeLayout) findViewById(R.id.modify_gestures_password);
        this.modify_gestures_password.setOnClickListener(this);
        this.gestures_choose = (ImageButton) findViewById(R.id.gestures_choose);
        this.gestures_choose.setOnClickListener(this);

        // Only the exact string "open" shows the open icon; "close" or any other value shows the
        // closed one.
        if ("open".equals(CacheInstance.getInstance().getStoredData(this,"gestures_choose"))){
            this.gestures_choose.setImageResource(R.drawable.management_gestures_password_open);
        }else {
            this.gestures_choose.setImageResource(R.drawable.management_gestures_password_guan);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.modify_gestures_password:
                EnterPasswordDialog();
                break;
            case R.id.gestures_choose:
                // The stored value is written before the icon changes, so the icon always matches
                // what a later check reads.
                if ("open".equals(CacheInstance.getInstance().getStoredData(this,"gestures_choose"))){
                    CacheInstance.getInstance().setStoredData(this,"gestures_choose","close");
                    this.gestures_choose.setImageResource(R.drawable.management_gestures_password_guan);
                    BToast.show("关闭安全认证");
                }else {
                    CacheInstance.getInstance().setStoredData(this,"gestures_choose","open");
                    this.gestures_choose.setImageResource(R.drawable.management_gestures_password_open);
                    BToast.show("开启安全认证");
                }
                break;
        }
    }
    private void EnterPasswordDialog() {
        // 得到布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        LinearLayout xiugai_view = (LinearLayout) inflater.inflate(R.layout.dialog_modify_gestures_password, null);
        TextView title = (TextView) xiugai_view.findViewById(R.id.title);
        // The stored login account shown here is also the username that getLoginData sends, so the
        // password typed must belong to this account.
        title.setText("账号："+CacheInstance.getInstance().getStoredData(this,"login_account"));
        this.prompt = (TextView) xiugai_view.findViewById(R.id.prompt);
        final EditText password = (EditText) xiugai_view.findViewById(R.id.password);
        Button cancel = (Button) xiugai_view.findViewById(R.id.cancel);
        Button determine = (Button) xiugai_view.findViewById(R.id.determine);
        this.dialog = new Dialog(this);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible and
        // not the default dialog frame.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Android accepts window features only before content is added, so this has to come before
        // show and setContentView.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.show();
        this.dialog.getWindow().setContentView(xiugai_view);//自定义布局应该在这里添加，要在dialog.show()的后面
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        determine.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each tap sends one more login request with the trimmed text; the dialog stays
                // open until a request succeeds.
                getLoginData(password.getText().toString().trim());
            }
        });
    }
    //获取网络请求数据
    private void getLoginData(final String password) {
        // The base path ends in "?", and the parameters go in the map passed to post.
        String url = HttpPath.httpPath()+"?";
        Map<String,String> map = new HashMap();
        map.put("service","unipay.checkstand.login");
        map.put("username",CacheInstance.getInstance().getStoredData(this,"login_account"));
        map.put("password",password);
        map.put("dynamic_type",CacheInstance.getInstance().getDynamic_type());
        map.put("terminal_unique_no",CacheInstance.getInstance().getTerminal_unique_no(this));
        map.put("client_type",CacheInstance.getInstance().getClient_type());
        mHttpHelper.post(url, map, new FBSimpleCallBack<Cashier_numList.LoginResult>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode,  String msg,Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Cashier_numList.LoginResult loginResult) {
                // On success the dialog is closed after the next screen starts; on failure it
                // stays open so the user can retry, with a red prompt, a shake animation and a
                // toast.
                if (loginResult.isSuccess()){
                    Intent intent = new Intent();
                    intent.setClass(ModifyGesturesPasswordActivity.this,SetUpGesturesPasswordActivity.class);
                    // Request code 55 is the case onActivityResult checks.
                    startActivityForResult(intent,55);
                    dialog.dismiss();
                }else {
                    prompt.setText("密码错误，请重新输入");
                    prompt.setTextColor(getResources().getColor(R.color.sales_volume));
                    Animation animation = AnimationUtils.loadAnimation(ModifyGesturesPasswordActivity.this,R.anim.or_so_jitter);
                    prompt.startAnimation(animation);
                    BToast.show("账号/密码不正确，请重新输入");
                }
            }
        });
    }
    /**
     * Code 55 matches getLoginData. Only a return with a saved gesture (RESULT_OK) shows
     * "修改成功"; data is not read.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 55:
                if (resultCode == RESULT_OK) SuccessfulDialog("修改成功");
                break;
        }
    }

    private void SuccessfulDialog(String prompt) {
        // 得到布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state = (TextView) view.findViewById(R.id.state);
        state.setText(prompt);
        // 设置自定义的提示对话框可视区域指定
        int width2 = getWindowManager().getDefaultDisplay().getWidth();
        // The dialog is at least 80 percent of the screen width: on a 1080-pixel display, 0.8 ×
        // 1080 = 864 pixels.
        view.setMinimumWidth((int) (0.8 * width2));
        // 创建对话框
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        // The layout is set on the window once more after show, following the same pattern as
        // EnterPasswordDialog.
        dialog.getWindow().setContentView(view);
        // The thread checks the clock every 100 ms and dismisses the dialog once 1000 ms have
        // passed, so the success message stays up for about one second.
        new Thread(new Runnable(){
            public void run() {
                long start = System.currentTimeMillis();
                while (System.currentTimeMillis() - start < 1000) {
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        // Dropping the reference means no helper stays attached to this screen after it is
        // destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }
}
