/*
 * Lets a cashier choose a stored payment card to charge the amount passed in the Intent. On
 * creation it queries the clearing card config. Only a reply that carries a config sets
 * whether_add_clearing_card to 1 and loads the payment cards into records, a list the adapter
 * shares along with the helper, amount and partner_id. The bank-card icon and the bind button
 * branch on that flag: with a clearing card they open the info or bind screens, and without one
 * they send the user to AddClearingCardActivity, directly or through a prompt dialog.
 * onActivityResult uses request codes 1 and 2 to reload the card list or repeat the clearing
 * check.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterCreditCardsList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ClearingCardInformationResult;
import com.yl.shuazhanggui.json.CreditCardsResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 快捷支付
 * */

public class QuickPaymentActivity extends BaseActivity implements View.OnClickListener{

    
    /**
     * This arrives from the caller as a string and is also handed to the card adapter.
     */
    private String total_fee;//订单金额

    /**
     * Read from the launching Intent and only forwarded to the adapter.
     */
    private String partner_id;

    /**
     * Displayed exactly as received; no rate is calculated here.
     */
    private String service_charge;//手续费率
    
    private Button button_back;//返回

    private TextView transaction_amount;//转账金额

    private TextView fee_rate;//手续费率

    private ImageView bank_card;//银行卡

    private ListView listView_cards;//listView

    /**
     * The adapter holds this same list, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<CreditCardsResult.Cards> records = new ArrayList<>();
    private AdapterCreditCardsList adapter_cards;

    private Button bind_new_credit_cards;//绑定新卡

    /**
     * One Intent is reused for every navigation. Each use only changes its target class, and no
     * extras are ever added.
     */
    private Intent intent = new Intent();

    /**
     * Stays 0 from construction until a clearing query succeeds with a non-null config; nothing
     * sets it back to 0.
     */
    private int whether_add_clearing_card;//0无   1有

    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_quick_payment);

        mHttpHelper = OkHttpHelper.getInstance();//网络请求开启

        // All three extras are read before initView, because it writes total_fee and
        // service_charge into the views and passes total_fee and partner_id to the adapter.
        total_fee = getIntent().getStringExtra("total_fee");
        partner_id = getIntent().getStringExtra("partner_id");
        service_charge = getIntent().getStringExtra("service_charge");

        initView();

        getClearingCardInformationData();//添加清算卡后会返回页面，所以这里不用加数据,在清算卡信息回调里边加载卡列表

    }

    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        transaction_amount = (TextView)findViewById(R.id.transaction_amount);
        transaction_amount.setText("￥"+total_fee);

        fee_rate = (TextView)findViewById(R.id.fee_rate);
        fee_rate.setText(service_charge);

        bank_card = (ImageView)findViewById(R.id.bank_card);
        bank_card.setOnClickListener(this);

        listView_cards = (ListView)findViewById(R.id.listView_cards);
        // The helper is passed in here, so mHttpHelper must already be assigned in onCreate.
        adapter_cards = new AdapterCreditCardsList(QuickPaymentActivity.this,mHttpHelper,records,total_fee,partner_id);
        listView_cards.setAdapter(adapter_cards);

        bind_new_credit_cards = (Button)findViewById(R.id.bind_new_credit_cards);
        bind_new_credit_cards.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.button_back:

                onBackPressed();//返回
                break;

            case R.id.bank_card://银行卡

                // With a clearing card, the info screen opens without expecting a result. Without
                // one, the add screen opens with request code 2, so its return reruns the clearing
                // check.
                if (whether_add_clearing_card == 1){//有清算卡

                    intent.setClass(QuickPaymentActivity.this, ClearingCardInformationActivity.class);
                    startActivity(intent);

                }else {//无清算卡

                    intent.setClass(QuickPaymentActivity.this, AddClearingCardActivity.class);
                    startActivityForResult(intent,2);
                }

                break;

            case R.id.bind_new_credit_cards://绑定新卡

                // Binding a payment card requires a clearing card; otherwise the user is asked to
                // add one first.
                if (whether_add_clearing_card == 1){//有清算卡

                    intent.setClass(QuickPaymentActivity.this,BindNewCreditCardsActivity.class);
                    startActivityForResult(intent,1);

                }else {//无清算卡

                    AddClearingCardDialog();
                }
                break;
        }
    }

    /**
     * 收银前是否添加清算卡dialog
     * */
    private void AddClearingCardDialog(){

        RelativeLayout view = (RelativeLayout) LayoutInflater.from(QuickPaymentActivity.this).inflate(R.layout.dialog_add_clearing_card, null);

        //找到控件
        TextView cancel = (TextView)view.findViewById(R.id.cancel);
        TextView add = (TextView)view.findViewById(R.id.add);
        ImageView close_choice = (ImageView)view.findViewById(R.id.close_choice);

        //显示dialog
        final Dialog dialog = new Dialog(QuickPaymentActivity.this);
        // A transparent (color 0) background lets the inflated layout's own shape show instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // requestWindowFeature must be called before the dialog content is set, so it comes before
        // show and setContentView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setContentView(view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the same request code 2 as the bank-card icon, so both paths end in
                // onActivityResult case 2.
                intent.setClass(QuickPaymentActivity.this, AddClearingCardActivity.class);
                startActivityForResult(intent,2);
                dialog.dismiss();
            }
        });

        close_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so each case runs even when the user backs out of the started
        // screen.
        switch (requestCode){
            case 1://绑新卡返回的

                // The list is emptied first because getCreditCardsData appends. Without this,
                // returning from the bind screen would list the old cards twice.
                records.removeAll(records);
                adapter_cards.notifyDataSetChanged();

                getCreditCardsData();//重新加载卡列表

                break;

            case 2://添加清算卡返回

                // Code 2 is only requested while no clearing card is known, and records is still
                // empty then, so the card load in the success path appends to an empty list.
                getClearingCardInformationData();//重新加载清算卡信息，回调里获取银行卡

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

        String httpPath = HttpPath.httpPath3()+ "unipay/UnionMchConfig?";

        Map<String, String> params = new HashMap<>();

        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("type", "SELECT");
        params.put("user_source", CacheInstance.getInstance().getCashier_num());

        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<ClearingCardInformationResult>(QuickPaymentActivity.this){

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ClearingCardInformationResult result) {

                if (result.isSuccess()){

                    // A successful reply with no config means there is no clearing card, so the
                    // flag stays 0 and no cards are loaded.
                    if (result.getMerchantConfig() != null){

                        whether_add_clearing_card = 1;//有清算卡

                        //获取支付卡
                        if (mHttpHelper != null) {
                            // Reached only when mHttpHelper is non-null, which skips the chained
                            // card request once onDestroy has cleared the helper.
                            getCreditCardsData();
                        }

                    }

                }else {

                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int statusCode, String responseString, Exception e) {

                BToast.show("获取清算卡信息失败");
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    /**
     * 获取支付卡
     *
     * merchant_num String *商户号
     * user_source String *子商户号
     * */
    private void getCreditCardsData(){

        // Payment cards come from a different endpoint than the clearing config, with type sent in
        // lower case.
        String httpPath = HttpPath.httpPath3()+ "unipay/PayCardInfoServlet?";

        Map<String, String> params = new HashMap<>();

        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("type", "select");
        params.put("user_source", CacheInstance.getInstance().getCashier_num());

        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<CreditCardsResult>(QuickPaymentActivity.this){

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, CreditCardsResult result) {

                if (result.isSuccess()){

                    // A missing or empty card list leaves records unchanged, so the list keeps
                    // what it already showed.
                    if (result.getCards() != null && result.getCards().size() > 0){

                        records.addAll(result.getCards());
                        adapter_cards.notifyDataSetChanged();
                    }

                }else {

                    BToast.show(result.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int statusCode, String responseString, Exception e) {

                // HTTP errors get a toast, while onFail for network exceptions shows nothing.
                BToast.show("获取支付卡失败");
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });
    }

    @Override
    protected void onDestroy() {

        // Clearing the helper lets the clearing-info callback skip its follow-up card request if
        // the reply arrives after the screen has closed.
        mHttpHelper = null;//网络请求关闭

        super.onDestroy();
    }
}
