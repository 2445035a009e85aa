/*
 * Handles changing a cashier password using a form with an account, the old password, a new
 * password and a confirmation. Each of the three password fields has an eye icon that switches its
 * text between hidden and visible. Its own 0/1 counter tracks the state. The confirm button passes
 * a click-interval check and then isCheck, and only after both does getModifyPasswordData post the
 * form. Which ids go with the request depends on the cached user level. When the server accepts
 * the change, the app opens LoginActivity in a cleared task; when it refuses, the server's message
 * appears in a prompt dialog.
 */
package com.yl.shuazhanggui.activity.setting.otherSettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.LoginActivity;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
    private Button button_back,determine;
    private EditText account,edit_original_cipher,edit_new_password,edit_confirm_password;
    private ImageView hide_password1,hide_password2,hide_password3;
    /**
     * Each counter starts at 0, so the first tap on an eye icon shows that field's text and the
     * next tap hides it again.
     */
    private int hide_or_display1,hide_or_display2,hide_or_display3;//用来判断显示或隐藏密码还是显示密码：0代表隐藏密码，1代表显示密码
    /**
     * This Intent is reused by the success callback to open LoginActivity.
     */
    private Intent intent = new Intent();
    public OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
    }

    private void initView() {
        this.button_back = (Button) findViewById(R.id.button_back);
        this.button_back.setOnClickListener(this);
        this.account = (EditText) findViewById(R.id.account);
        this.edit_original_cipher = (EditText) findViewById(R.id.edit_original_cipher);
        this.hide_password1 = (ImageView) findViewById(R.id.hide_password1);
        this.hide_password1.setOnClickListener(this);
        this.edit_new_password = (EditText) findViewById(R.id.edit_new_password);
        this.hide_password2 = (ImageView) findViewById(R.id.hide_password2);
        this.hide_password2.setOnClickListener(this);
        this.edit_confirm_password = (EditText) findViewById(R.id.edit_confirm_password);
        this.hide_password3 = (ImageView) findViewById(R.id.hide_password3);
        this.hide_password3.setOnClickListener(this);
        this.determine = (Button) findViewById(R.id.determine);
        this.determine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.determine:
                // The request only goes ahead when ClickIntervalUtils.isFastClick() returns true;
                // otherwise the tap is ignored.
                if ((!ClickIntervalUtils.isFastClick())){//如果不是快速点击的状态
                    return;
                }
                // isCheck has already shown a dialog for the first problem it found, so returning
                // here only stops the request.
                if (!isCheck()){
                    return;
                }
                getModifyPasswordData();
                break;
            case R.id.hide_password1:
                // The counter and icon change together, so the next tap always does the opposite
                // of this one.
                if (this.hide_or_display1==0){
                    this.edit_original_cipher.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    this.hide_password1.setImageResource(R.drawable.display_password);
                    this.hide_or_display1=1;
                }else {
                    this.edit_original_cipher.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    this.hide_password1.setImageResource(R.drawable.hide_password);
                    this.hide_or_display1=0;
                }
                break;
            case R.id.hide_password2:
                if (this.hide_or_display2==0){
                    this.edit_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    this.hide_password2.setImageResource(R.drawable.display_password);
                    this.hide_or_display2=1;
                }else {
                    this.edit_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    this.hide_password2.setImageResource(R.drawable.hide_password);
                    this.hide_or_display2=0;
                }
                break;
            case R.id.hide_password3:
                if (this.hide_or_display3==0){
                    this.edit_confirm_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//显示密码
                    this.hide_password3.setImageResource(R.drawable.display_password);
                    this.hide_or_display3=1;
                }else {
                    this.edit_confirm_password.setTransformationMethod(PasswordTransformationMethod.getInstance());//隐藏密码
                    this.hide_password3.setImageResource(R.drawable.hide_password);
                    this.hide_or_display3=0;
                }
                break;
        }
    }

    /**
     * Rules are checked in order and only the first failure is reported. All values are trimmed,
     * so input made only of spaces counts as empty.
     */
    private boolean isCheck() {
        if (this.account.getText().toString().trim().isEmpty()){
            PromptDialog("用户账号不能为空!");
            return false;
        }else if (this.edit_original_cipher.getText().toString().trim().isEmpty()){
            PromptDialog("原密码不能为空!");
            return false;
        }else if (this.edit_new_password.getText().toString().trim().isEmpty()){
            PromptDialog("新密码不能为空!");
            return false;
        }else if (this.edit_confirm_password.getText().toString().trim().isEmpty()){
            PromptDialog("确认密码不能为空!");
            return false;
        }else if (!this.edit_new_password.getText().toString().trim().equals(this.edit_confirm_password.getText().toString().trim())){
            PromptDialog("两次输入的新密码不同!");
            return false;
        }
        return true;
    }

    //获取网络请求数据
    private void getModifyPasswordData() {
        // Uses the second base path, and the route is fixed in the query string; the form values
        // go in the posted map.
        String url = HttpPath.httpPath2() + "?g=AppApi&m=EditPwd&a=editPwd";
        Map<String, String> map = new HashMap();
        // Values are trimmed the same way isCheck checked them, so what is sent is what passed
        // validation.
        map.put("cashier_num", this.account.getText().toString().trim());//收银员账号
        map.put("password", this.edit_original_cipher.getText().toString().trim());//原始密码
        map.put("newpassword", this.edit_new_password.getText().toString().trim());//新密码
        // Level 0 sends the cached id with loginid "1"; any other level sends merchant_num with
        // loginid "2".
        if (CacheInstance.getInstance().getUserLevel()==0){
            map.put("id", CacheInstance.getInstance().getId());
            map.put("loginid", "1");
        }else {
            map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            map.put("loginid", "2");
        }
        // The error callback shows a short message (a failure gets the callback's network toast),
        // and the form stays filled.
        mHttpHelper.post(url, map, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onRequestBefore(Request request) {
            }

            @Override
            public void onError(Response response, int errorCode,  String msg,Exception e) {
                BToast.show("修改密码失败，请稍后重试!");
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, Result result) {
                // NEW_TASK together with CLEAR_TASK removes every activity in the task, including
                // this one, so the user has to log in again with the new password.
                if (result.is_success()){
                    intent.setClass(ModifyPasswordActivity.this,LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    BToast.show(result.getResult_msg());
                }else {
                    // On a refusal the form is left as it is, and the server's message explains
                    // the reason.
                    PromptDialog(result.getResult_msg());
                }
            }
        });
    }

    private void PromptDialog(String s) {
        // 得到布局
        LayoutInflater inflater = LayoutInflater.from(this);
        // 引入窗口配置文件
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);
        TextView text = (TextView) view.findViewById(R.id.text);
        text.setText(s);
        // 设置自定义的提示对话框可视区域指定
        int width2 = getWindowManager().getDefaultDisplay().getWidth();
        // The minimum width is 80 percent of the screen; for example, 0.8 × 720 = 576 pixels.
        view.setMinimumWidth((int) (0.8 * width2));
        // 创建对话框
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // The layout is set both before and after show, the same way as in the other dialogs of
        // this package.
        dialog.show();
        dialog.getWindow().setContentView(view);
        // Cancelling, for example with the back key, closes the prompt.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The helper reference is cleared before the base class finishes its teardown.
        mHttpHelper = null;
        super.onDestroy();
    }
}
