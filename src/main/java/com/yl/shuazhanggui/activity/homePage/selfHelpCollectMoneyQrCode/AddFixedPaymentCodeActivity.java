/*
 * Lets the user create a fixed-amount payment code, or edit one when the launching intent carries
 * its id, money and name. onCreate reads those extras, builds the views and fills in the two
 * fields when a money value was passed. The amount field is cut to two decimal places as the user
 * types. The save button, after a repeat-tap throttle and an empty-amount check, posts the fields
 * to the server. A successful reply shows the server message and closes the screen, and the list
 * screen reloads when it gets control back.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.Result;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class AddFixedPaymentCodeActivity extends BaseActivity implements View.OnClickListener{

    private Button button_back;
    private EditText add_amount;
    private EditText add_name;
    private Button save;
    private String money;
    private String name;
    /**
     * Id of the code being edited; it stays null when adding, so no id parameter is sent.
     */
    private String id;
    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_fixed_payment_code);
        // Must be set before any click can reach getAddFixedPaymentCodeData, which posts through
        // this helper.
        mHttpHelper = OkHttpHelper.getInstance();
        id = getIntent().getStringExtra("id");
        money = getIntent().getStringExtra("money");
        name = getIntent().getStringExtra("name");
        initView();
        // Only money decides edit mode; name is filled in as well, and a null name leaves that
        // field empty.
        if(money !=null){
            add_amount.setText(money);
            add_name.setText(name);
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        add_amount = (EditText) findViewById(R.id.add_amount);
        //设置输入框只能输入两位小数
        add_amount.addTextChangedListener(new TextWatcher() {
                                              @Override
                                              public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                              }

                                              @Override
                                              public void onTextChanged(CharSequence s, int start, int before, int count) {

                                              }

                                              @Override
                                              public void afterTextChanged(Editable editable) {
                                                  String temp = editable.toString();
                                                  // 保证小数点后两位
                                                  int posDot = temp.indexOf(".");
                                                  if (posDot <= 0) return;
                                                  if (temp.length() - posDot - 1 > 2) {
                                                      editable.delete(posDot + 3, posDot + 4);
                                                  }
                                              }
                                          }
        );
        add_name = (EditText) findViewById(R.id.add_name);
        save = (Button) findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;
            case R.id.save:
                //防止连续多次提交执行
                if (!ClickIntervalUtils.isFastClick()) {
                    return;
                }
                // Only the amount is required; an empty name is still posted.
                if (add_amount.getText().toString().trim().isEmpty()){
                    BToast.show("请输入固定二维码金额!");
                    return;
                }
                getAddFixedPaymentCodeData();
                break;
        }
    }

    private void getAddFixedPaymentCodeData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=Add";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        params.put("name", add_name.getText().toString().trim());
        params.put("money", add_amount.getText().toString().trim());
        // The id key is added only when editing, so the same endpoint gets an add without it and
        // an update with it.
        if(id != null){
            params.put("id",id);
        }
        mHttpHelper.post(url, params, new FBSimpleCallBack<Result>(this) {
            @Override
            public void onSuccess(Response response, Result obj) {
                // Both outcomes show the server's message, but only success leaves the screen; on
                // failure the user stays to correct the input.
                if (obj.is_success()) {
                    BToast.show(obj.getResult_msg());
                    AddFixedPaymentCodeActivity.this.onBackPressed();
                } else {
                    BToast.show(obj.getResult_msg());
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(AddFixedPaymentCodeActivity.this, msg, 1000);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        mHttpHelper = null;
        super.onDestroy();
    }
}
