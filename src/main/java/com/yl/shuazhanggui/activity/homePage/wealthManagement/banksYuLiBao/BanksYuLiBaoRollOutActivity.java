/*
 * Handles a withdrawal from the balance to the merchant's linked bank card. On creation it reads
 * the available amount passed in the "total_amount" extra, looks up the card's bank logo, name and
 * last digits, and prepares a 60-second countdown for the SMS button. The user enters an amount,
 * or copies the full available amount, then requests an SMS code for a phone number and types it
 * in. The confirm button turns active once the code has six or more characters. Confirming shows a
 * loading dialog, posts the amount and code, and on success opens the result screen with the
 * amount and card details, then closes itself so the caller's onActivityResult can refresh.
 */
package com.yl.shuazhanggui.activity.homePage.wealthManagement.banksYuLiBao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.BankCardInformationResult;
import com.yl.shuazhanggui.json.BanksYuLiBaoRollOutResult;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.GlideCircleTransform;
import com.yl.shuazhanggui.myView.HintDialog;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BanksYuLiBaoRollOutActivity extends BaseActivity implements View.OnClickListener{
    private Button button_back, determine;//返回键, 确定
    private ImageView bank_icon;//银行图标
    private TextView
            banks,
            tail_number,
            get_verification_code;//银行，尾号 获取验证码
    private TextView all_roll_out;//全部转出
    private EditText transfer_amount, verification_code, phone_number;//转出金额 验证码 手机号

    private Intent intent = new Intent();
    private String total_amount;
    private String bank, last_number;//开户行 尾号
    private TimeCount time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin_profit_treasure_roll_out);

        /****    数据请求初始化     ****/
        mHttpHelper = OkHttpHelper.getInstance();

        // Read before initView because the amount hint built there uses this value.
        total_amount = getIntent().getStringExtra("total_amount");

        initView();

        // 60000 ms total with 1000 ms ticks; the timer must exist before any SMS success starts it
        // and before onDestroy cancels it.
        time = new TimeCount(60000, 1000);
        getBankCardInformationData();
    }

    private void initView() {
        button_back = (Button)findViewById(R.id.button_back);//返回键
        button_back.setOnClickListener(this);

        bank_icon = (ImageView)findViewById(R.id.bank_icon);//银行图标
        banks = (TextView)findViewById(R.id.banks);//开户行
        tail_number = (TextView)findViewById(R.id.tail_number);//尾号

        transfer_amount = (EditText)findViewById(R.id.transfer_amount);//转出金额
        transfer_amount.setHint("可转出" + total_amount + "元");
        all_roll_out = (TextView)findViewById(R.id.all_roll_out);//全部转出
        all_roll_out.setOnClickListener(this);
        phone_number = (EditText)findViewById(R.id.phone_number);//手机号

        verification_code = (EditText)findViewById(R.id.verification_code);//验证码
        // This listener refers to determine, which is assigned a few lines below; that works
        // because the listener runs only on later text changes, never during setup.
        verification_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters, spaces included: "12345" keeps the button grey and not
                // clickable, and a sixth character switches it to white text, the active
                // background and clickable.
                if(s.length() >= 6){
                    determine.setTextColor(getResources().getColor(R.color.white));
                    determine.setBackgroundResource(R.drawable.buttonstyle18);
                    determine.setClickable(true);
                }else{
                    determine.setTextColor(Color.rgb(0xbb, 0xbb, 0xbb));
                    determine.setBackgroundResource(R.drawable.buttonstyle22);
                    determine.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        get_verification_code = (TextView)findViewById(R.id.get_verification_code);//获取验证码
        get_verification_code.setOnClickListener(this);

        determine = (Button)findViewById(R.id.determine);//确定
        determine.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back://返回键
                onBackPressed();
                break;
            case R.id.get_verification_code://获取验证码
                // Any text that is not blank after trimming is accepted as a phone number and
                // sent.
                if (!phone_number.getText().toString().trim().isEmpty()) {
                    getVerificationCodeData();
                } else
                    BToast.show("手机号不能为空!");
                break;
            case R.id.all_roll_out://全部转出
                // Copies the amount string exactly as the previous screen passed it, for example
                // "123.45".
                transfer_amount.setText(total_amount);
                break;
            case R.id.determine://确认
                // Continues only when ClickIntervalUtils.isFastClick returns true; otherwise the
                // click is ignored silently.
                if(ClickIntervalUtils.isFastClick()) {
                    if (!verification_code.getText().toString().trim().isEmpty()) {
                        getBanksYuLiBaoRollOutData();
                    } else
                        BToast.show("验证码不能为空!");
                }
                break;

        }
    }

    /**************************************************************数据请求************************************************************************************/

    private OkHttpHelper mHttpHelper;

    /**************************************************************获取开户行和尾号************************************************************************************/
    private void getBankCardInformationData(){
        // The merchant number travels in the query string, so the POST body map below stays empty.
        String url = HttpPath.httpPath2()+
                "?g=AppApi&m=PospBank&a=getBankInfo&" +
                "merchant_num=" + CacheInstance.getInstance().getMerchant_num();

        HashMap<String, String> params = new HashMap<String, String>();

        mHttpHelper.post(url, params, new FBSimpleCallBack<BankCardInformationResult>(BanksYuLiBaoRollOutActivity.this) {

            @Override
            public void onSuccess(Response response, BankCardInformationResult result) {
                if(result.is_success()){
                    /*****************************加载银行图标************************************/
                    Glide.with(getApplicationContext())
                            .load(result.getData().getBank_logo())
                            .fitCenter()
                            .placeholder(R.drawable.yulibao_china_merchants_bank)
                            .crossFade().skipMemoryCache(true)// 跳过内存缓存
                            .diskCacheStrategy(DiskCacheStrategy.RESULT)//磁盘仅缓存转换后的图像
                            .transform(new GlideCircleTransform(BanksYuLiBaoRollOutActivity.this))//圆形图片
                            .error(R.drawable.yulibao_china_merchants_bank)
                            .into(bank_icon);
                    /************************************************************************/
                    banks.setText(result.getData().getBank_name());//开户行
                    tail_number.setText("尾号"+result.getData().getAccount_code());//尾号

                    // Kept for the result screen; both stay null if this request fails or has not
                    // returned by the time the withdrawal succeeds.
                    bank = result.getData().getBank_name();//开户行
                    last_number = result.getData().getAccount_code();//尾号
                }else{
                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                BToast.show("获取银行卡信息失败!");
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**************************************************************获取验证码请求************************************************************************************/
    private void getVerificationCodeData(){
        String url = HttpPath.httpPath3() + "unipay/Sendsmscode.htm?";

        Map<String, String> params = new HashMap<>();
        params.put("Mobile", phone_number.getText().toString().trim());
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("BizType", "05");

        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(BanksYuLiBaoRollOutActivity.this) {
            @Override
            public void onSuccess(Response response, Result result) {
                if(result.is_success()){
                    // The countdown starts only after the server confirms the code was sent, so a
                    // failed send leaves the button clickable.
                    time.start();
                }else
                    BToast.show(result.getResult_msg());
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {

            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**************************************************************转出************************************************************************************/
    private void getBanksYuLiBaoRollOutData(){
        // Shown before posting; onSuccess, onError and onFail each close it, while onRequestBefore
        // does nothing.
        StartHintDialog();

        String url = HttpPath.httpPath3() + "unipay/YulibaoRansom.htm?";
        Map<String, String> params = new HashMap<String, String>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The amount is sent as the trimmed text the user typed.
        params.put("Amount", transfer_amount.getText().toString().trim());
        params.put("AuthCode", verification_code.getText().toString().trim());

        mHttpHelper.post(url, params, new FBSimpleCallBack<BanksYuLiBaoRollOutResult>(BanksYuLiBaoRollOutActivity.this) {
            @Override
            public void onSuccess(Response response, BanksYuLiBaoRollOutResult result) {
                ShutHintDialog();
                if(result.is_success()){
                    // Reuses the shared Intent, adding the typed amount and the card details
                    // captured by getBankCardInformationData.
                    intent.setClass(BanksYuLiBaoRollOutActivity.this, ResultsDetailsActivity.class);
                    intent.putExtra("transfer_amount",transfer_amount.getText().toString().trim());
                    intent.putExtra("bank", bank);
                    intent.putExtra("last_number", last_number);
                    startActivity(intent);
                    // Closes this screen after starting the result screen, which sends control
                    // back to the caller's onActivityResult.
                    onBackPressed();
                }else
                    BToast.show(result.getResult_msg());
            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                ShutHintDialog();
                BToast.show("转出请求失败!");
            }

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                ShutHintDialog();
            }
        });
    }


    /*******************************************************加载框*******************************************************/
    HintDialog hintDialog = null;
    /**
     * Creates the dialog on first use, so this never returns null; calling ShutHintDialog before
     * any request therefore builds a dialog only to dismiss it.
     */
    public HintDialog getHintDialog() {
        if (hintDialog == null) {
            hintDialog = new HintDialog(this);
        }
        return hintDialog;
    }
    private long sendDelayedBegin = 0, sendDelayedEnd = 0, delayedTimes = 0;

    private void StartHintDialog() {
        if (sendDelayedBegin == 0) {
            getHintDialog().setTitle("正在加载...").show();
        }
    }

    /**
     * When a start time is recorded, this stores the elapsed whole seconds in delayedTimes and
     * resets both timestamps; it then always dismisses the dialog.
     */
    private void ShutHintDialog() {
        if (sendDelayedBegin != 0) {
            sendDelayedEnd = System.currentTimeMillis();
            delayedTimes = (sendDelayedEnd - sendDelayedBegin) / 1000;
            sendDelayedEnd = 0;
            sendDelayedBegin = 0;
        }
        if (getHintDialog()!=null) {
            getHintDialog().dismiss();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the loading dialog when the screen loses focus, even if the withdrawal request is
        // still pending.
        ShutHintDialog();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so they cannot update the SMS button after the screen is gone.
        time.cancel();
        mHttpHelper = null;
        super.onDestroy();
    }

    /**
     * An inner class, so it can reach get_verification_code; while counting, the button is grey
     * and not clickable.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // When the countdown ends, the button turns blue and clickable again with retry text.
            get_verification_code.setTextColor(Color.parseColor("#108ee9"));
            get_verification_code.setClickable(true);
            get_verification_code.setText("重新获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            get_verification_code.setTextColor(Color.parseColor("#888888"));
            get_verification_code.setClickable(false);
            // Whole seconds left, using integer division: 45500 ms remaining shows "正在发送(45) ".
            get_verification_code.setText("正在发送(" + millisUntilFinished / 1000 + ") ");
        }
    }
}
