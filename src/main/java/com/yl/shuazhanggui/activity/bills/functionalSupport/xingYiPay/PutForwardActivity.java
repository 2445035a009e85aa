/*
 * Shows a withdrawal screen that reads the bank, balance, fee and limit values from the launching
 * Intent. While the amount is typed, a text watcher swaps the balance line for a fee preview. A
 * withdraw-all link fills the field from the balance, capped at pay_sig_max. On submit the amount
 * is checked against the balance, the button is disabled, and the request goes to one of two
 * endpoints chosen by cash_method; each callback turns the button back on and shows a result
 * dialog that closes the screen. cash_method also sets the units: 0 means amounts in hundredths
 * and a percentage fee, any other value means plain amounts and a fractional fee.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.xingYiPay;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.yl.shuazhanggui.json.DeterminePutForwardResult;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

public class PutForwardActivity extends BaseActivity implements View.OnClickListener {
    private OkHttpHelper mHttpHelper;
    private Button button_back;
    private String stl_oac;
    private String opn_bnk_desc;
    private TextView bank_name;
    private EditText amount_cash;
    private TextView account_balance;
    private TextView whole_put_forward;
    private Button put_forward;

    /**
     * These four arrive as strings and are parsed with Double.valueOf at each use, so a
     * non-numeric or missing extra throws where it is first parsed; their units follow
     * cash_method.
     */
    private String service_fee;
    private String balance;
    private String pay_day_min;
    private String pay_sig_max;
    /**
     * 0 selects the StarComGetFund request, with balance and limits in hundredths of the shown
     * amount; any other value selects the HuifAcountGetCash request, with plain amounts.
     */
    private int cash_method;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Every extra is read before initView, because initView formats balance and stl_oac
        // straight away.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_put_forward);
        mHttpHelper = OkHttpHelper.getInstance();
        Intent intent = getIntent();
        // A missing extra defaults to 0, which selects the hundredths path.
        cash_method = intent.getIntExtra("Cash_Method", 0);
        opn_bnk_desc = intent.getStringExtra("opn_bnk_desc");
        stl_oac = intent.getStringExtra("stl_oac");
        service_fee = intent.getStringExtra("service_fee");
        balance = intent.getStringExtra("balance");
        pay_day_min = intent.getStringExtra("pay_day_min");
        pay_sig_max = intent.getStringExtra("pay_sig_max");
        initView();
    }

    private void initView() {
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        bank_name = findViewById(R.id.bank_name);
        // The label shows the bank description and the last four characters of stl_oac, e.g. an
        // account ending in 7890 gives " <opn_bnk_desc>(7890)"; stl_oac must hold at least four
        // characters here.
        if (stl_oac != null && !stl_oac.isEmpty()) {
            bank_name.setText(" " + opn_bnk_desc + "(" + stl_oac.substring(stl_oac.length() - 4, stl_oac.length()) + ")");
        }

        amount_cash = findViewById(R.id.amount_cash);

        // A decimal keyboard still lets the user enter a lone ".", so every later check treats "."
        // the same as an empty field.
        amount_cash.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        // The watcher uses account_balance and whole_put_forward, which are looked up further down
        // in this method; it reads them only when the text changes after initView has finished.
        amount_cash.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the caret at the end of the text after each edit, including when
                // withdraw-all sets the text.
                amount_cash.setSelection(amount_cash.getText().toString().trim().length());
                DecimalFormat decimalFormat = new DecimalFormat("0.00");

                // An empty field, or a lone decimal point, restores the balance line and shows the
                // withdraw-all option. Any other text replaces the line with the fee preview and
                // hides the option.
                if (amount_cash.getText().toString().isEmpty() || amount_cash.getText().toString().trim().equals(".")) {
                    // With cash_method 0 the balance is divided by 100 for display
                    if (cash_method == 0) {
                        account_balance.setText("账户余额 ￥" + decimalFormat.format(((double) Double.valueOf(balance) / 100)) + "，");
                    } else {
                        account_balance.setText("账户余额 ￥" + decimalFormat.format(Double.valueOf(balance)) + "，");
                    }
                    whole_put_forward.setVisibility(View.VISIBLE);
                } else {
                    // Here the fee is a percentage: amount 200 with service_fee "0.6" gives
                    // 200*0.6/100 = 1.2, shown as "1.20".
                    if (cash_method == 0) {
                        if (Double.valueOf(amount_cash.getText().toString().trim()) * Double.valueOf(service_fee) / 100 > 0.01) {
                            account_balance.setText("额外扣除￥" + decimalFormat.format(Double.valueOf(amount_cash.getText().toString().trim()) * (double) Double.valueOf(service_fee) / 100) + "手续费（费率" + service_fee + "%）");
                        } else {
                            account_balance.setText("额外扣除￥0.01手续费（费率" + service_fee + "%）");
                        }
                    } else {
                        // Here service_fee is a fraction: amount 200 with "0.006" gives a fee of
                        // about 1.2, and the rate label shows service_fee multiplied by 100.
                        if (Double.valueOf(amount_cash.getText().toString().trim()) * Double.valueOf(service_fee) > 0.01) {
                            account_balance.setText("额外扣除￥" + decimalFormat.format(Double.valueOf(amount_cash.getText().toString().trim()) * (double) Double.valueOf(service_fee)) + "手续费（费率" + ((double) Double.valueOf(service_fee) * 100) + "%）");
                        } else {
                            account_balance.setText("额外扣除￥0.01手续费（费率" + ((double) Double.valueOf(service_fee) * 100) + "%）");
                        }
                    }
                    whole_put_forward.setVisibility(View.GONE);
                }
            }
        });


        account_balance = findViewById(R.id.account_balance);
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // With no balance extra the label keeps its layout text; the watcher does not check for
        // this and parses balance again when the field is cleared.
        if (balance != null && !balance.isEmpty()) {
            if (cash_method == 0) {
                account_balance.setText("账户余额 ￥" + decimalFormat.format(((double) Double.valueOf(balance) / 100)) + "，");
            } else {
                account_balance.setText("账户余额 ￥" + decimalFormat.format(Double.valueOf(balance)) + "，");
            }
        }

        whole_put_forward = findViewById(R.id.whole_put_forward);
        whole_put_forward.setOnClickListener(this);

        put_forward = findViewById(R.id.put_forward);
        put_forward.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            // Withdraw-all compares raw balance and limits in the same units, then formats to two
            // decimals. Example with cash_method 0: balance 150000, pay_day_min 1000 and
            // pay_sig_max 50000 give "500.00"; balance 30000 gives "300.00". Setting the text
            // fires the watcher, so the fee preview replaces the balance line.
            case R.id.whole_put_forward:
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                if (cash_method == 0) {
                    // The comparison is strict, so a balance equal to pay_day_min also brings up
                    // the prompt and leaves the field unchanged.
                    if (Double.valueOf(balance) > Double.valueOf(pay_day_min)) {
                        if (Double.valueOf(balance) > Double.valueOf(pay_sig_max)) {
                            amount_cash.setText(decimalFormat.format(Double.valueOf(pay_sig_max) / 100));
                        } else {
                            amount_cash.setText(decimalFormat.format(Double.valueOf(balance) / 100));
                        }
                    } else {
                        PromptDialog("账户余额必须大于最低提现金额");
                    }
                } else {
                    if (Double.valueOf(balance) > Double.valueOf(pay_day_min)) {
                        if (Double.valueOf(balance) > Double.valueOf(pay_sig_max)) {
                            amount_cash.setText(decimalFormat.format(Double.valueOf(pay_sig_max)));
                        } else {
                            amount_cash.setText(decimalFormat.format(Double.valueOf(balance)));
                        }
                    } else {
                        PromptDialog("账户余额必须大于最低提现金额");
                    }
                }
                break;
            case R.id.put_forward:
                // The whole submit handler runs only when ClickIntervalUtils.isFastClick() returns
                // true; otherwise the tap does nothing.
                if (ClickIntervalUtils.isFastClick()) {
                    if (cash_method == 0) {
                        if (amount_cash.getText().toString().trim().isEmpty() || amount_cash.getText().toString().trim().equals(".")) {
                            PromptDialog("提现金额不能为空");
                            return;
                        }
                        // Converts the typed amount to hundredths before comparing it with
                        // balance, e.g. 300.5 becomes 30050.
                        if (Double.valueOf(amount_cash.getText().toString().trim()) * 100 > Double.valueOf(balance)) {
                            PromptDialog("提现金额不能大于账户余额");
                            return;
                        }
                    } else {
                        if (amount_cash.getText().toString().trim().isEmpty() || amount_cash.getText().toString().trim().equals(".")) {
                            PromptDialog("提现金额不能为空");
                            return;
                        }
                        if (Double.valueOf(amount_cash.getText().toString().trim()) > Double.valueOf(balance)) {
                            PromptDialog("提现金额不能大于账户余额");
                            return;
                        }
                    }
                    // Disabling the button blocks a second submit while the request is in flight;
                    // each of the onSuccess, onError and onFail callbacks turns it back on.
                    put_forward.setEnabled(false);
                    if (cash_method == 0) {
                        getDeterminePutForwardData();
                    } else {
                        getHuiFuDeterminePutForwardData();
                    }

                }
                break;
        }
    }

    /**
     * Sends the withdrawal on the cash_method 0 path; the server reply decides between the success
     * and failure dialogs, and transport or HTTP errors show a fixed failure text.
     */
    private void getDeterminePutForwardData() {
        String url = HttpPath.httpPath3();
        String requestUrl = url + "unipay/StarComGetFund?";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("service_fee", service_fee);
        // The "0" pattern drops the decimals after scaling, so 300.5 is sent as txn_amt "30050".
        DecimalFormat decimalFormat = new DecimalFormat("0");
        params.put("txn_amt", decimalFormat.format(Double.valueOf(amount_cash.getText().toString().trim()) * 100));
        // tot_amt passes the balance extra unchanged, in hundredths.
        params.put("tot_amt", balance);
        mHttpHelper.post(requestUrl, params, new FBSimpleCallBack<DeterminePutForwardResult>(this) {
            @Override
            public void onSuccess(Response response, DeterminePutForwardResult putForwardResult) {
                put_forward.setEnabled(true);
                if (putForwardResult.isSuccess()) {
                    SuccessfulDialog(putForwardResult.getResult_msg());
                } else {
                    FailureDialog(putForwardResult.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                put_forward.setEnabled(true);
                FailureDialog("onError");
            }

            @Override
            public void onFail(Request request, IOException e) {
                put_forward.setEnabled(true);
                FailureDialog("Fail");
            }

            @Override
            public void onRequestBefore(Request request) {

            }

        });
    }

    /**
     * Sends the withdrawal on the plain-amount path; its callbacks work the same way as in
     * getDeterminePutForwardData.
     */
    private void getHuiFuDeterminePutForwardData() {
        String url = HttpPath.httpPath3();
        String requestUrl = url + "unipay/HuifAcountGetCash";
        Map<String, String> params = new HashMap<>();
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        // The amount goes out with two decimals and no scaling, e.g. 300.5 becomes "300.50".
        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        params.put("cashOutAmt", decimalFormat.format(Double.valueOf(amount_cash.getText().toString().trim())));
        // Prints the URL and the parameters only when HttpPath.isDebug is set.
        if (HttpPath.isDebug) {
            System.out.println("===" + requestUrl + params);
        }
        mHttpHelper.post(requestUrl, params, new FBSimpleCallBack<DeterminePutForwardResult>(this) {
            @Override
            public void onSuccess(Response response, DeterminePutForwardResult putForwardResult) {
                put_forward.setEnabled(true);
                if (putForwardResult.isSuccess()) {
                    SuccessfulDialog(putForwardResult.getResult_msg());
                } else {
                    FailureDialog(putForwardResult.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                put_forward.setEnabled(true);
                FailureDialog("onError");
            }

            @Override
            public void onFail(Request request, IOException e) {
                put_forward.setEnabled(true);
                FailureDialog("Fail");
            }

            @Override
            public void onRequestBefore(Request request) {

            }

        });
    }


    /**
     * Puts the server message into the success layout; DialogSetUp makes dismissing it leave this
     * screen.
     */
    private void SuccessfulDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_successful, null);
        TextView state = layout.findViewById(R.id.state);
        state.setText(msg);
        DialogSetUp(layout);
    }

    /**
     * Same as SuccessfulDialog but with the failure layout; it is used for server refusals and for
     * the fixed "onError" and "Fail" texts.
     */
    private void FailureDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_wechat_membership_card_failure, null);
        TextView state = layout.findViewById(R.id.state);
        state.setText(msg);
        DialogSetUp(layout);
    }

    /**
     * Shows a result dialog at 80% of the display width with a transparent background and no
     * title. The layout is set on the window again after show().
     */
    private void DialogSetUp(final View layout) {
        double width = (double) getWindowManager().getDefaultDisplay().getWidth() * 0.8;
        layout.setMinimumWidth((int) width);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(layout);
        // Cancelling with back, or tapping the layout, both close the dialog and then the
        // activity, so every result dialog ends the withdrawal screen.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
                PutForwardActivity.this.onBackPressed();
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PutForwardActivity.this.onBackPressed();
            }
        });
    }


    /**
     * Validation prompt built like DialogSetUp but with the dialog_prompt layout; cancelling or
     * tapping only closes the dialog, so the user stays on the screen and can fix the amount.
     */
    private void PromptDialog(String msg) {
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_prompt, null);
        TextView state = layout.findViewById(R.id.text);
        state.setText(msg);
        // Uses the same 80% display-width sizing as DialogSetUp.
        double width = (double) getWindowManager().getDefaultDisplay().getWidth() * 0.8;
        layout.setMinimumWidth((int) width);
        final Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        dialog.getWindow().setContentView(layout);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        });

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // The helper reference is cleared before the base class is destroyed; the request
        // callbacks hold no reference to this field.
        mHttpHelper = null;
        super.onDestroy();
    }
}
