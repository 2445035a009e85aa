/*
 * Collects a settlement card holder's name, ID number, card number and reserved mobile number, and
 * posts them to the server to add a settlement card, or to update one when the launching intent
 * carries an "update" extra. onCreate reads that extra and wires the views. A text watcher on the
 * card number field keeps the digits grouped and moves the cursor past inserted spaces. Pressing
 * save runs isCheck, which copies the field values into string fields; only then does
 * getAddClearingCardData read those fields to build the request. A successful reply shows a dialog
 * for about one second and then leaves the screen through onBackPressed.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.editTextUtils.AppUtils;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 界面描述：添加结算卡界面
 * 1.界面初始化
 * 2.实现按钮的监听事件
 *
 **/

public class AddClearingCardActivity extends BaseActivity implements View.OnClickListener {

    //返回按钮
    private Button button_back;

    private EditText edit_accountName;//输入的用户名称
    private EditText edit_IdCard;//输入的身份证号
    private EditText edit_payCardNo;//输入的银行卡号
    private EditText edit_mobile;//输入的手机号
    private Button preservation;//保存按钮

    /**
     * Only null versus non-null matters: any non-null value, even an empty string, sends type
     * UPDATE.
     */
    private String update;//判断是否是修改界面

    /**
     * http请求
     */
    private OkHttpHelper mHttpHelper;


    /**
     * Filled by isCheck on each save and read by getAddClearingCardData, so these hold the values
     * of the last attempt that passed the checks.
     */
    private String accountName;
    private String IdCard;
    private String payCardNo;
    private String mobile;

    //银卡卡号信息监听
    private String lastString1;
    /**
     * Computed in onTextChanged and applied in afterTextChanged; lastString1 is the text as last
     * formatted by afterTextChanged.
     */
    private int selectPosition1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定布局
        super.setContentView(R.layout.activity_add_clearing_card);
        /**
         * http请求
         */
        mHttpHelper = OkHttpHelper.getInstance();

        update=getIntent().getStringExtra("update");
        initView();
    }

    /**
     * 界面初始化
     */
    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        edit_accountName=(EditText) findViewById(R.id.edit_accountName);
        edit_IdCard=(EditText) findViewById(R.id.edit_IdCard);
        edit_payCardNo = (EditText) findViewById(R.id.edit_payCardNo);

        //银行卡号
        edit_payCardNo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Returns early when a change of more than one character begins at index 0, which
                // covers this watcher's own setText calls that replace the whole text and a paste
                // at the start; such text is only reformatted in afterTextChanged.
                if (start == 0 && count > 1) {
                    return;
                }
                String text = edit_payCardNo.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // If a deletion leaves the digits unchanged, it removed a space. Example: from
                // lastString1 "1234 5", deleting the space at index 4 gives start 4 and digits
                // "12345" both before and after, so the digit at index 3 is removed instead,
                // giving "123 5" with the cursor at 3.
                if (before > 0) {//删除
                    selectPosition1 = start;
                    // With no previously formatted text there is nothing to rebuild from, so the
                    // cursor just stays where the deletion happened.
                    if (TextUtils.isEmpty(lastString1)) {
                        return;
                    }
                    if (text.equals(lastString1.replaceAll(" ", ""))) {// 数字区判断
                        StringBuffer sb = new StringBuffer(lastString1);
                        sb.deleteCharAt(start - 1);
                        selectPosition1 = start - 1;
                        edit_payCardNo.setText(sb.toString());
                    }
                } else {//增加
                    // With groups of four digits split by one space, separators sit at positions
                    // 4, 9, 14 and so on. Typing at position 4 of "1234" gives start 4 and count
                    // 1, so the cursor goes to 6, after both the space and the new digit.
                    if (start % 5 == 4) {
                        //1234
                        //1234 5
                        selectPosition1 = start + count + 1;//光标移动策略，按照实际情况调整
                    } else {
                        selectPosition1 = start + count;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = edit_payCardNo.getText().toString();
                String text = AppUtils.addSpeaceByCredit(s);
                // Stored before the comparison, so the next deletion compares against the
                // formatted text even when no change was needed.
                lastString1 = text;
                // This comparison ends the recursion: setText fires this watcher again, and the
                // second pass finds the text already formatted and leaves it alone.
                if (!text.equals(s)) {
                    edit_payCardNo.setText(text);
                    // setSelection needs an index inside the text, so a computed position beyond
                    // the end is cut to the length.
                    edit_payCardNo.setSelection(selectPosition1 > text.length() ? text.length() : selectPosition1);
                }
            }
        });


        edit_mobile=(EditText) findViewById(R.id.edit_mobile);



        preservation=(Button) findViewById(R.id.preservation);
        preservation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.preservation:
                // Saving continues only when isFastClick returns true; otherwise the click is
                // ignored.
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                // isCheck must run before the request, because it sets the fields that
                // getAddClearingCardData reads.
                boolean isCheckData=isCheck();
                if(!isCheckData){
                    return;
                }

                //提交数据，保存银行卡信息
                getAddClearingCardData();
                break;
        }
    }

    /**
     * 功能描述:判断是否符合保存要求
     */
    private boolean isCheck() {
        accountName=edit_accountName.getText().toString().trim();
        IdCard=edit_IdCard.getText().toString().trim();
        // The spaces added by the card-number watcher are removed, not just trimmed, so "1234
        // 5678" is sent as "12345678"; the other fields only lose leading and trailing whitespace.
        payCardNo=edit_payCardNo.getText().toString().replace(" ","");
        mobile=edit_mobile.getText().toString().trim();

        // The checks run in field order and stop at the first empty field, so each attempt shows
        // at most one toast.
        if(accountName.isEmpty()){
            BToast.show("用户姓名不能为空!");
            return false;
        }
        if(IdCard.isEmpty()){
            BToast.show("身份证号不能为空!");
            return false;
        }
        if(payCardNo.isEmpty()){
            BToast.show("银行卡号不能为空!");
            return false;
        }

        if(mobile.isEmpty()){
            BToast.show("预留手机号不能为空!");
            return false;
        }

        return true;
    }


    /**
     * 功能描述: 添加银行卡信息
     */
    private void getAddClearingCardData() {
        final String url = HttpPath.httpPath3() + "unipay/UnionMchConfig?";
        Map<String, String> params = new HashMap<>();
        //添加类型 ADD   修改类型 UPDATE
        if(update==null){
            params.put("type", "ADD");
        }else{
            params.put("type", "UPDATE");
        }
        // merchant_num and user_source come from the shared CacheInstance, not from this screen's
        // inputs.
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        //结算卡号
        params.put("settleCardNo", payCardNo);
        //身份证号
        params.put("settleIdCard",IdCard);
        //预留手机号
        params.put("settleMobile",mobile);
        //结算人名称
        params.put("settleName",accountName);

        params.put("user_source", CacheInstance.getInstance().getCashier_num());
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, final Result result) {
                // When the server marks the reply unsuccessful, its result_msg is shown and the
                // screen stays open; only a success opens the dialog that closes it.
                if(result.isSuccess()) {
                    AddSuccessDialog();
                }else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                // Falls back to a fixed failure message when the error carries none.
                BToast.show(TextUtils.isEmpty(msg) ? "保存失败!" : msg);
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }


    /**
     * 功能描述: 提示处理结果
     */
    private void AddSuccessDialog(){
        /**
         * 成功添加，弹出提示
         */
        LayoutInflater inflater = LayoutInflater.from(AddClearingCardActivity.this);
        final LinearLayout successful = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_successful,
                null);
        TextView tv_state=(TextView) successful.findViewById(R.id.state);
        tv_state.setText("添加成功");
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        dialog.requestWindowFeature(dialog.getWindow().FEATURE_NO_TITLE);
        //设置最小宽度为屏幕宽度的80%
        Display windowManager = AddClearingCardActivity.this.getWindowManager().getDefaultDisplay();
        // Example: a display 1080 pixels wide gives a minimum width of 864.
        successful.setMinimumWidth((int) (windowManager.getWidth() * 0.8));
        dialog.setContentView(successful, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(successful);

        // The one-second wait runs off the UI thread and checks the elapsed time every 100 ms, so
        // the dialog stays visible while the screen stays responsive.
        new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                while (true) {
                    //增加延时刻
                    long now = System.currentTimeMillis();
                    if (now - startTime < 1000) {//1000:显示1秒后销毁对话框
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                            dialog.dismiss();
                        }
                    } else {
                        break;
                    }
                }
                dialog.dismiss();

                // onBackPressed acts on the activity, so after the wait it is posted back to the
                // UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onBackPressed();
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Drops this screen's reference to the instance from OkHttpHelper.getInstance when the
        // screen is destroyed.
        mHttpHelper = null;
        super.onDestroy();
    }

}
