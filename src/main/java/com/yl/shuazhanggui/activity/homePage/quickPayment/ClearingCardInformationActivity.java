/*
 * Shows the merchant's settlement (clearing) bank card details. On creation it posts a SELECT
 * query with the cached merchant and cashier numbers, and the success callback fills five text
 * views from the returned merchant config, splitting the card number and mobile into spaced
 * groups. The back button closes the screen. The clearing-card button opens
 * AddClearingCardActivity with an "update" extra and then goes back from this screen. mHttpHelper
 * is obtained in onCreate and set to null in onDestroy.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ClearingCardInformationResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 清算银行卡信息
 * */

public class ClearingCardInformationActivity extends BaseActivity implements View.OnClickListener{

    
    private Button button_back;//返回

    private TextView cardholder_name;//持卡人姓名

    private TextView id_card;//身份证

    private TextView bank_card_number;//银行卡号

    private TextView mobile;//手机号

    private TextView bank_name;//银行名称

    private Button clearing_card;//清算卡

    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_clearing_card_information);

        // The shared helper must be assigned before getClearingCardInformationData runs, because
        // that method posts through it.
        mHttpHelper = OkHttpHelper.getInstance();//网络请求开启

        // Views are bound before the request starts, so the success callback always has the text
        // views ready to fill.
        initView();

        getClearingCardInformationData();

    }

    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        cardholder_name = (TextView)findViewById(R.id.cardholder_name);
        id_card = (TextView)findViewById(R.id.id_card);
        bank_card_number = (TextView)findViewById(R.id.bank_card_number);
        mobile = (TextView)findViewById(R.id.mobile);
        bank_name = (TextView)findViewById(R.id.bank_name);

        clearing_card = (Button)findViewById(R.id.clearing_card);
        clearing_card.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.button_back:

                onBackPressed();//返回
                break;

            case R.id.clearing_card://清算卡

                // Unlike the QuickPaymentActivity route, which sends no extras, this route passes
                // "update" as "1".
                Intent intent = new Intent();
                intent.setClass(ClearingCardInformationActivity.this, AddClearingCardActivity.class);
                intent.putExtra("update","1");
                startActivity(intent);

                // Going back right after startActivity means this screen does not wait for a
                // result from the add screen and reloads nothing itself.
                onBackPressed();//返回
                break;
        }
    }

    /**
     * 获取清算卡信息
     *
     * merchant_num String *商户号
     * user_source String *子户号
     * */
    private void getClearingCardInformationData(){

        // This is the same endpoint and parameter set QuickPaymentActivity uses to check for a
        // clearing card, with type sent as upper-case "SELECT".
        String httpPath = HttpPath.httpPath3()+ "unipay/UnionMchConfig?";

        Map<String, String> params = new HashMap<>();

        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("type", "SELECT");
        // user_source is filled from the cached cashier number.
        params.put("user_source", CacheInstance.getInstance().getCashier_num());

        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<ClearingCardInformationResult>(ClearingCardInformationActivity.this){

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ClearingCardInformationResult result) {

                if (result.isSuccess()){

                    cardholder_name.setText(result.getMerchantConfig().getSettleName());
                    id_card.setText(result.getMerchantConfig().getSettleIdCard());

                    //加上空格
                    if (result.getMerchantConfig().getSettleCardNo().length() >= 16) {
                        // Numbers of 16 or more characters are split into four groups of 4 plus
                        // the remainder, so 6222021234567890123 becomes 6222 0212 3456 7890 123.
                        // Shorter numbers are shown as received.
                        String str1 = result.getMerchantConfig().getSettleCardNo().substring(0,4);
                        String str2 = result.getMerchantConfig().getSettleCardNo().substring(4,8);
                        String str3 = result.getMerchantConfig().getSettleCardNo().substring(8,12);
                        String str4 = result.getMerchantConfig().getSettleCardNo().substring(12,16);
                        String str5 = result.getMerchantConfig().getSettleCardNo().substring(16);

                        bank_card_number.setText(str1+" "+str2+" "+str3+" "+str4+" "+str5);
                    } else {
                        bank_card_number.setText(result.getMerchantConfig().getSettleCardNo());
                    }

                    // The mobile is split 3-4-rest, so 13812345678 shows as 138 1234 5678. This
                    // split needs at least 7 characters, or substring throws.
                    String str11 = result.getMerchantConfig().getSettleMobile().substring(0,3);
                    String str22 = result.getMerchantConfig().getSettleMobile().substring(3,7);
                    String str33 = result.getMerchantConfig().getSettleMobile().substring(7);

                    mobile.setText(str11+" "+str22+" "+str33);

                    bank_name.setText(result.getMerchantConfig().getSettleBankName());

                }else {

                    // On a non-success result the server message is toasted and the fields keep
                    // their layout defaults.
                    BToast.show(result.getResult_msg());
                }
            }

            // HTTP errors and network failures leave the screen unchanged and show no message.
            @Override
            public void onError(Response response, int statusCode, String responseString, Exception e) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {

        // The callback in this class never reads the helper, so clearing it only drops this
        // screen's reference.
        mHttpHelper = null;//网络请求关闭

        super.onDestroy();
    }
}
