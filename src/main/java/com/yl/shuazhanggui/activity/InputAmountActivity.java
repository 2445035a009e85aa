/*
 * Amount-entry screen. An on-screen keypad builds the amount in sb and copies it into
 * enter_the_amount, whose TextWatcher also cuts input to two decimals and fixes leading zeros.
 * Confirming, by button or keyboard action, reads the field, validates it with isCheck and hands
 * it on as "total_fee". Certain POS models always go to SUNMIt1hostActivity. Other devices go to
 * the screen selected by the payment_method extra, except method 5, which returns the amount to
 * the caller as a result. Clicking the title starts a scan with a "FIXED" marker. Each forward
 * path sets finishcalled and then finishes this screen.
 */
package com.yl.shuazhanggui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.homePage.PayByCardActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.ReceivablesChannelActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SUNMIt1hostActivity;
import com.yl.shuazhanggui.myView.BToast;

public class InputAmountActivity extends BaseActivity implements View.OnClickListener{

    private EditText enter_the_amount;
    /**
     * Keypad buffer, starting at "0". Every keypad press edits it and then overwrites the field
     * with it, so text typed directly into the field is replaced on the next key press.
     */
    private StringBuilder sb = new StringBuilder("0");
    private String getPayment = "";
    private Button buttonNumber00,buttonNumberPoint,buttonNumber0,buttonNumber1,buttonNumber2,buttonNumber3,buttonNumber4
                    ,buttonNumber5,buttonNumber6,buttonNumber7,buttonNumber8,buttonNumber9,buttonDeleteBack,buttonClear,button_back,buttonConfirm;

    /**
     * Reused for every forward navigation in buttonConfirm.
     */
    private Intent intent = new Intent();
    private TextView title;
    /**
     * Selects both the title and the target screen; it is 0 (scan to pay) when the extra is
     * absent.
     */
    private int payment_method;//判断跳转页面
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_codes_to_pay);
        // 点击返回时，关闭输入法
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        payment_method = getIntent().getIntExtra("payment_method", 0 );

        initView();
    }

    private void initView() {
        title = (TextView)findViewById(R.id.title);
        //click title to start scanning with a fixed amount
        title.setClickable(true);
        // This path skips payment_method and the device-model check, and always opens the scanner
        // in fixed mode.
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startfixedScanningCode();
            }
        });
        // Cases 3 and 4 show the same title and lead to the same screen. Any other value leaves
        // the title from the layout.
        switch (payment_method){//判断跳转页面的title
            case 0:
                title.setText("扫码收款");
                break;
            case 1:
                title.setText("收款码");
                break;
            case 2:
                title.setText("快捷支付");
                break;
            case 3:
                title.setText("刷卡收款");
                break;
            case 4:
                title.setText("刷卡收款");
                break;
            case 5:
                title.setText("预授权金额");
                break;

        }

        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        enter_the_amount = (EditText)findViewById(R.id.enter_the_amount);
        // Any editor action confirms. The listener reports the event as consumed only for an Enter
        // key event.
        enter_the_amount.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                buttonConfirm();
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER? true : false;
            }
        });
        enter_the_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Keeps at most two decimals. For example, in "12.345" the point is at index 2,
                // which leaves 3 digits after it, so the text is cut to "12.34". The setText call
                // re-enters this watcher with the shorter text.
                if (s.toString().contains(".")) {  if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + 3);
                    enter_the_amount.setText(s);
                    enter_the_amount.setSelection(s.length()); }
                }
                // A lone "." becomes "0." with the caret placed after the point.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    enter_the_amount.setText(s);
                    enter_the_amount.setSelection(2);
                }

                // A leading zero followed by anything but a point is cut back to "0"; for example,
                // "05" becomes "0". sb is not updated here.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        enter_the_amount.setText(s.subSequence(0, 1));
                        enter_the_amount.setSelection(1);
                        return;
                    }
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caret at the end after every change, including changes made inside
                // onTextChanged.
                enter_the_amount.setSelection(enter_the_amount.getText().toString().trim().length());

            }
        });

        buttonNumber00 = (Button)findViewById(R.id.button_00);
        buttonNumberPoint = (Button)findViewById(R.id.button_point);
        buttonNumber0 = (Button)findViewById(R.id.button_0);
        buttonNumber1 = (Button)findViewById(R.id.button_1);
        buttonNumber2 = (Button)findViewById(R.id.button_2);
        buttonNumber3 = (Button)findViewById(R.id.button_3);
        buttonNumber4 = (Button)findViewById(R.id.button_4);
        buttonNumber5 = (Button)findViewById(R.id.button_5);
        buttonNumber6 = (Button)findViewById(R.id.button_6);
        buttonNumber7 = (Button)findViewById(R.id.button_7);
        buttonNumber8 = (Button)findViewById(R.id.button_8);
        buttonNumber9 = (Button)findViewById(R.id.button_9);
        buttonDeleteBack = (Button)findViewById(R.id.button_x);
        buttonClear = (Button)findViewById(R.id.button_c);
        buttonConfirm = (Button)findViewById(R.id.button_confirm);

        buttonNumber00.setOnClickListener(this);
        buttonNumberPoint.setOnClickListener(this);
        buttonNumber0.setOnClickListener(this);
        buttonNumber1.setOnClickListener(this);
        buttonNumber2.setOnClickListener(this);
        buttonNumber3.setOnClickListener(this);
        buttonNumber4.setOnClickListener(this);
        buttonNumber5.setOnClickListener(this);
        buttonNumber6.setOnClickListener(this);
        buttonNumber7.setOnClickListener(this);
        buttonNumber8.setOnClickListener(this);
        buttonNumber9.setOnClickListener(this);
        buttonDeleteBack.setOnClickListener(this);
        buttonClear.setOnClickListener(this);
        buttonConfirm.setOnClickListener(this);
        // The tags carry the digit that onClick appends. The "00" and point keys have no tag.
        buttonNumber0.setTag(0);
        buttonNumber1.setTag(1);
        buttonNumber2.setTag(2);
        buttonNumber3.setTag(3);
        buttonNumber4.setTag(4);
        buttonNumber5.setTag(5);
        buttonNumber6.setTag(6);
        buttonNumber7.setTag(7);
        buttonNumber8.setTag(8);
        buttonNumber9.setTag(9);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.button_c:
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                    sb.append("0");
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_x:
                // Removes the last character and falls back to "0" when nothing is left. For
                // example, "5" becomes "0" and "1.2" becomes "1.".
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                    if (sb.length() <= 0)
                        sb.append("0");
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_00:
                // Two-decimal guard. If the part after the point already has two digits, the key
                // is ignored; for example, "3.45" splits into ["3","45"] and returns. "3." splits
                // into just ["3"], so it passes.
                if (sb.indexOf(".") > 0) {
                    String aaa = sb.toString();
                    String[] ball = aaa.split("\\.");
                    if (ball.length == 2) {
                        for (int i = 0; i < ball.length; i++) {
                            if (!ball[ball.length - 1].isEmpty()) {
                                if (ball[ball.length - 1].length() == 2) {
                                    return;
                                }
                            }
                        }
                    }
                }
                // Appends a single zero when one decimal digit exists, otherwise two. For example,
                // "1.5" gives 3 − 1 = 2 and becomes "1.50", "12" becomes "1200", and "1." becomes
                // "1.00". A lone "0" is left as it is.
                if (!sb.toString().equals("0")) {
                    sb.append(sb.indexOf(".") > 0 && sb.length() - sb.indexOf(".") == 2 ? "0" : "00");
                }
                if (sb.toString().equals("0")) {
                    sb.replace(0,1,"0");
                }
                enter_the_amount.setText(sb.toString());
                break;
            case R.id.button_0:
                if (sb.indexOf(".") > 0) {
                    String aaa = sb.toString();
                    String[] ball = aaa.split("\\.");

                    if (ball.length == 2) {
                        for (int i = 0; i < ball.length; i++) {
                            if (!ball[ball.length - 1].isEmpty()) {
                                if (ball[ball.length - 1].length() == 2) {
                                    return;
                                }
                            }
                        }
                    }
                }
                // Appends "0" unless the buffer is exactly "0"; in that case the replace writes
                // "0" again, so the text stays unchanged.
                if (!sb.toString().equals("0")) {
                    sb.append(v.getTag().toString());
                }
                if (sb.toString().equals("0")) {
                    sb.replace(0,1,v.getTag().toString());
                }
                enter_the_amount.setText(sb.toString());
                break;

            case R.id.button_1:
            case R.id.button_2:
            case R.id.button_3:
            case R.id.button_4:
            case R.id.button_5:
            case R.id.button_6:
            case R.id.button_7:
            case R.id.button_8:
            case R.id.button_9:
                Integer my = (Integer) v.getTag();
                if (sb.indexOf(".") > 0) {
                    String aaa = sb.toString();
                    String[] ball = aaa.split("\\.");

                    if (ball.length == 2) {
                        for (int i = 0; i < ball.length; i++) {
                            if (!ball[ball.length - 1].isEmpty()) {
                                if (ball[ball.length - 1].length() == 2) {
                                    return;
                                }
                            }
                        }
                    }
                }
                // A lone "0" is replaced by the digit, so pressing 7 gives "7". "0." is not equal
                // to "0", so the digit is appended and gives "0.7".
                if (sb.toString().equals("0")) {
                    sb.replace(0,1,my.toString());
                } else {
                    sb.append(my.toString());
                }

                enter_the_amount.setText(sb.toString());
                break;
            case R.id.button_point:
                // Adds the point only if there is none yet; for example, "12" becomes "12.".
                if (sb.indexOf(".") < 0) {
                    if (sb.toString() == null || sb.toString().equals("")){
                        sb.replace(0,1,"0");
                    }
                    sb.append(".");
                    enter_the_amount.setText(sb.toString());
                }
                break;
            case R.id.button_confirm:
                buttonConfirm();
                break;
            case R.id.button_back:
                onBackPressed();
                break;

        }
    }

    private void buttonConfirm() {
        // Reads the field rather than sb, so text typed on the system keyboard is what gets
        // checked and sent.
        getPayment = enter_the_amount.getText().toString().trim();
        if(isCheck(getPayment)){
            // The device check runs before payment_method. A SUNMI t1host brand-model, or an
            // eagle-pos or LB3 raw model, always opens SUNMIt1hostActivity with the amount.
            if(CacheInstance.getBrandModel().equals(CacheInstance.SUNMI_t1host)
                    || CacheInstance.getmodel().equals(CacheInstance.EAGLE_POS)
                    || CacheInstance.getmodel().equals(CacheInstance.KS_LB3)){
                intent.setClass(this, SUNMIt1hostActivity.class);
                intent.putExtra("total_fee",getPayment);
                startActivity(intent);
                finishcalled = true;
                finish();
            } else {
                switch (payment_method){
                    case 0://扫码收款
                        super.onevent("Scan_receipt_comfirm");
                        // Passes the merchant and cashier numbers from CacheInstance, plus the
                        // terminal number, which getTerminal_unique_no may fill from the MAC on
                        // first use.
                        intent.setClass(this, MipcaActivityCapture.class);
                        intent.putExtra("popt","需要使用摄像头扫码付款");
                        intent.putExtra("total_fee",getPayment);
                        intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                        intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
                        intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                        startActivity(intent);
                        finishcalled = true;
                        finish();
                        break;
                    case 1://收款码
                        super.onevent("payment_code_comfirm");
                        intent.setClass(this, CollectMoneyQrCodeActivity.class);
                        intent.putExtra("total_fee",getPayment);
                        startActivity(intent);
                        finishcalled = true;
                        finish();
                        break;
                    case 2://快捷支付
                        intent.setClass(this, ReceivablesChannelActivity.class);
                        intent.putExtra("total_fee",getPayment);
                        startActivity(intent);
                        finishcalled = true;
                        finish();
                        break;
                    case 3://刷卡收款
                        super.onevent("pay_card");
                        intent.setClass(this, PayByCardActivity.class);
                        intent.putExtra("total_fee",getPayment);
                        startActivity(intent);
                        finishcalled = true;
                        finish();
                        break;
                    case 4://刷卡收款
                        super.onevent("pay_card");
                        intent.setClass(this, PayByCardActivity.class);
                        intent.putExtra("total_fee",getPayment);
                        startActivity(intent);
                        finishcalled = true;
                        finish();
                        break;
                    case 5://预授权，返回总金额
                        // A new local Intent is created here, so the shared field is not used. The
                        // amount goes back with result code 12, which only reaches a caller that
                        // started this screen for a result.
                        Intent intent = new Intent();
                        intent.putExtra("total_fee",getPayment);
                        setResult(12,intent);
                        finishcalled = true;
                        finish();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**检测输入金额是否符合规范
     * @param getPayment
     */
    private boolean isCheck(String getPayment) {
        // Rejects zero amounts such as "0" or "0.", and "". Without a point at most 7
        // characters (9999999); with one at most 7 digits before it and 10 in all (9999999.99).
        if(getPayment==null || getPayment.matches("0*\\.?0*")){
            BToast.show("请输入金额！");
            return false;
        }
        if(getPayment.equals("")){
            BToast.show("请输入金额！");
            return false;
        }
        if(getPayment.contains(".")){
            // For example, "12345678.9" has its point at index 8, so it is rejected. "1234567.89"
            // has its point at 7 and a length of 10, so it passes.
            if (getPayment.indexOf(".") > 7 || getPayment.length()>10){
                BToast.show("金额超限！");
                return false;
            }
        }else{
            if (getPayment.length()>7){
                BToast.show("金额超限！");
                return false;
            }
        }
        return true;
    }

    /**
     * Sends the same extras as payment method 0, plus "fixedOronce" set to "FIXED". It does not
     * send the onevent call made on that path.
     */
    private void startfixedScanningCode(){
        getPayment = enter_the_amount.getText().toString().trim();
        if (isCheck(getPayment)) {
            Intent intent = new Intent(InputAmountActivity.this, MipcaActivityCapture.class);
            intent.putExtra("popt","需要使用摄像头扫码付款");
            intent.putExtra("total_fee",getPayment);
            intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
            intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
            intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
            intent.putExtra("fixedOronce","FIXED");
            startActivity(intent);
            finishcalled = true;
            finish();
        }
    }
}
