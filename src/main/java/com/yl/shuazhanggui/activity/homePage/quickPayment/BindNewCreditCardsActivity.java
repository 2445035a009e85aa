/*
 * Collects a credit card's holder name, ID number, card number, expiry date, security code and
 * reserved mobile number, and posts them to the server with type "add". Two text watchers format
 * the input as it is typed: the card number field keeps its digits grouped with spaces, and the
 * expiry field, capped at five characters, keeps a slash after the month. Pressing save runs
 * isCheck, which copies the fields and splits the expiry into a two-digit month and a two-digit
 * year. Only when isCheck passes does getBindNewCreditCardsData read those values to build the
 * request. A successful reply shows a dialog for about one second and then leaves the screen
 * through onBackPressed.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
 * 界面描述：主要是卡信息录入和保存
 * 1.界面初始化
 * 2.实现按钮的监听事件
 *
 **/

public class BindNewCreditCardsActivity extends BaseActivity implements View.OnClickListener {

    //返回按钮
    private Button button_back;

    private EditText edit_accountName;//输入的用户名称
    private EditText edit_IdCard;//输入的身份证号
    private EditText edit_payCardNo;//输入的银行卡号
    private EditText edit_effectiveTime;//输入的银行卡有效期
    private EditText edit_cnv;//输入的安全码
    private EditText edit_mobile;//输入的手机号
    private Button preservation;//保存按钮

    /**
     * http请求
     */
    private OkHttpHelper mHttpHelper;

    /**
     * Filled by isCheck on each save and read by getBindNewCreditCardsData, so these hold the
     * values of the last attempt that passed the checks.
     */
    private String accountName;
    private String IdCard;
    private String payCardNo;
    private String effectiveTime;
    private String cnv;
    private String mobile;

    //银行卡有效期的月份和两位年份
    private String effectiveMonth;
    /**
     * Both are set by isCheck from the expiry text: the month is padded to two digits and the year
     * is cut to its last two digits.
     */
    private String effectiveYear;

    //银卡卡号信息监听
    private String lastString1;
    /**
     * Computed in onTextChanged and applied in afterTextChanged; lastString1 is the card number as
     * last formatted.
     */
    private int selectPosition1;
    //银卡有效期信息监听
    private String lastString2;
    /**
     * The same cursor state for the expiry field, kept separate from the card number's so the two
     * watchers don't overwrite each other.
     */
    private int selectPosition2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //绑定布局
        super.setContentView(R.layout.activity_bind_new_credit_cards);
        /**
         * http请求
         */
        mHttpHelper = OkHttpHelper.getInstance();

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
                // covers this watcher's own whole-text setText calls and a paste at the start;
                // such text is only reformatted in afterTextChanged.
                if (start == 0 && count > 1) {
                    return;
                }
                String text = edit_payCardNo.getText().toString().replaceAll(" ", "");
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                // If a deletion leaves the digits unchanged, it removed a space. Example: from
                // "1234 5", deleting the space at index 4 leaves digits "12345", so the digit at
                // index 3 is removed instead, giving "123 5" with the cursor at 3.
                if (before > 0) {//删除
                    selectPosition1 = start;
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
                    // Separators sit at positions 4, 9, 14 and so on. Typing at position 4 of
                    // "1234" gives start 4 and count 1, so the cursor goes to 6, after both the
                    // space and the new digit.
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
                // This comparison ends the recursion: setText fires the watcher again, and the
                // second pass finds the text already formatted.
                if (!text.equals(s)) {
                    edit_payCardNo.setText(text);
                    edit_payCardNo.setSelection(selectPosition1 > text.length() ? text.length() : selectPosition1);
                }
            }
        });


        edit_effectiveTime=(EditText) findViewById(R.id.edit_effectiveTime);
        // Five characters fit "MM/YY"; the filter also limits the text that the watcher sets.
        InputFilter[] filters = {
                //输入字符长度限制--5
                new InputFilter.LengthFilter(5)
        };
        edit_effectiveTime.setFilters(filters);
        //卡有效期
        edit_effectiveTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Same early return as the card-number watcher: whole-text replacements starting
                // at index 0 are left to afterTextChanged.
                if (start == 0 && count > 1) {
                    return;
                }
                String text = edit_effectiveTime.getText().toString().replaceAll("/", "");
                if (TextUtils.isEmpty(text)) {
                    return;
                }
                if (before > 0) {//删除
                    selectPosition2 = start;
                    if (TextUtils.isEmpty(lastString2)) {
                        return;
                    }
                    // If a deletion leaves the digits unchanged, it removed the slash. Example:
                    // from lastString2 "12/2", deleting the slash at index 2 leaves digits "122"
                    // both times, so index 1 is removed instead, giving "1/2" with the cursor at
                    // 1.
                    if (text.equals(lastString2.replaceAll("/", ""))) {// 数字区判断
                        StringBuffer sb = new StringBuffer(lastString2);
                        sb.deleteCharAt(start - 1);
                        selectPosition2 = start - 1;
                        edit_effectiveTime.setText(sb.toString());
                    }
                } else {//增加
                    // Typing at index 2 means the month is complete. Example: adding "3" to "12"
                    // gives start 2 and count 1, so the cursor goes to 4, after both the slash and
                    // the new digit.
                    if (start==2) {
                        selectPosition2 = start + count + 1;//光标移动策略，按照实际情况调整
                    } else {
                        selectPosition2 = start + count;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = edit_effectiveTime.getText().toString();
                String text = AppUtils.addSlashByCredit(s);
                // Stored before the comparison, so the next deletion compares against the
                // formatted expiry text.
                lastString2 = text;
                if (!text.equals(s)) {
                    edit_effectiveTime.setText(text);
                    // setSelection needs an index inside the text, so a computed position beyond
                    // the end is cut to the length.
                    edit_effectiveTime.setSelection(selectPosition2 > text.length() ? text.length() : selectPosition2);
                }
            }
        });

        edit_cnv=(EditText) findViewById(R.id.edit_cnv);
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
                // isCheck must run before the request, because it sets every field the request
                // reads, including the split month and year.
                boolean isCheckData=isCheck();
                if(!isCheckData){
                    return;
                }

                //提交数据，保存银行卡信息
                getBindNewCreditCardsData();
                break;
        }
    }

    /**
     * 功能描述:判断是否符合保存要求
     */
    private boolean isCheck() {
        accountName=edit_accountName.getText().toString().trim();
        IdCard=edit_IdCard.getText().toString().trim();
        // The spaces added by the card-number watcher are removed, not just trimmed, so the number
        // is sent as plain digits.
        payCardNo=edit_payCardNo.getText().toString().replace(" ","");
        effectiveTime=edit_effectiveTime.getText().toString().trim();
        cnv=edit_cnv.getText().toString().trim();
        mobile=edit_mobile.getText().toString().trim();

        // The checks run in field order and stop at the first empty field; the expiry format is
        // checked only after all fields are filled.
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
        if(effectiveTime.isEmpty()){
            BToast.show("卡有效期不能为空!");
            return false;
        }
        if(cnv.isEmpty()){
            BToast.show("安全码不能为空!");
            return false;
        }
        if(mobile.isEmpty()){
            BToast.show("预留手机号不能为空!");
            return false;
        }

        // Example: "7/28" splits into "7" and "28". Text without a slash yields one part, so the
        // month check below runs on the whole text before the length check catches the missing
        // year.
        String[] split = effectiveTime.split("/");
        effectiveMonth=split[0];
        //判断长度
        if(effectiveMonth.length()==1 && Integer.valueOf(effectiveMonth)!=0){
            effectiveMonth="0"+effectiveMonth;
        }else if(effectiveMonth.length()==2 && Integer.valueOf(effectiveMonth)!=0){
        }else{
            BToast.show("卡有效期格式不正确!");
            return false;
        }
        //卡有效期year
        if(split.length<2){
            BToast.show("卡有效期格式不正确!");
            return false;
        }
        effectiveYear=split[1];
        // A two-digit year other than "00" is kept, and a four-digit year is cut to its last two
        // digits, so "2028" becomes "28"; any other length is rejected.
        if(effectiveYear.length()==2 &&Integer.valueOf(effectiveYear)!=0){

        }else if(effectiveYear.length()==4 && Integer.valueOf(effectiveYear)!=0){
            effectiveYear=effectiveYear.substring(2, 4);//截取字符串后两位
        }else {
            BToast.show("卡有效期格式不正确!");
            return false;
        }

        return true;
    }

    /**
     * 功能描述:保存绑定新的信用卡
     */
    private void getBindNewCreditCardsData() {
        final String url = HttpPath.httpPath3() + "unipay/PayCardInfoServlet?";
        Map<String, String> params = new HashMap<>();
        //填充数据
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The type is always the lowercase "add"; this screen has no update mode.
        params.put("type", "add");
        params.put("accountName",accountName);
        params.put("IdCard",IdCard);
        params.put("payCardNo",payCardNo);
        //有效期的月份
        params.put("effectiveMonth",effectiveMonth);
        //有效期的两位年份
        params.put("effectiveYear",effectiveYear);

        params.put("cnv",cnv);
        params.put("mobile",mobile);

        // merchant_num and user_source come from the shared CacheInstance, not from this screen's
        // inputs.
        params.put("user_source", CacheInstance.getInstance().getCashier_num());
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, final Result result) {
                // When the server marks the reply unsuccessful, its result_msg is shown and the
                // screen stays open.
                if(result.isSuccess()) {
               BindSuccessDialog();
                }else {
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }


    /**
     * 功能描述: 提示处理结果
     */
    private void BindSuccessDialog(){
        /**
         * 成功添加，弹出提示
         */
        LayoutInflater inflater = LayoutInflater.from(BindNewCreditCardsActivity.this);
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
        Display windowManager = BindNewCreditCardsActivity.this.getWindowManager().getDefaultDisplay();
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
