/*
 * Lists the receiving channels for an amount. It reads total_fee from the Intent, shows it, and
 * binds an adapter that shares the records list and the amount. It then posts a "select" query
 * with the cached merchant and cashier numbers. The success callback appends the returned channels
 * to records and refreshes the list, and a failure result toasts the server message.
 */
package com.yl.shuazhanggui.activity.homePage.quickPayment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterReceivablesChannelList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.ReceivablesChannelResult;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 收银渠道
 * */

public class ReceivablesChannelActivity extends BaseActivity implements View.OnClickListener{

    
    /**
     * Read once from the Intent in onCreate and passed unchanged to the adapter.
     */
    private String total_fee;//转账金额

    private Button button_back;//返回
    
    private TextView transaction_amount;//转账金额

    private ListView listView;//listView

    /**
     * Shared with the adapter, so it is filled in place and followed by notifyDataSetChanged.
     */
    private ArrayList<ReceivablesChannelResult.Channel> records = new ArrayList<>();//收银渠道
    private AdapterReceivablesChannelList adapter;

    private OkHttpHelper mHttpHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_receivables_channel);

        mHttpHelper = OkHttpHelper.getInstance();//网络请求开启

        // Read before initView, which displays it and hands it to the adapter.
        total_fee = getIntent().getStringExtra("total_fee");

        initView();

        // The query runs only here, so records is filled once per screen and never needs clearing
        // before the append.
        getReceivablesChannelData();
    }

    private void initView(){
        button_back = (Button)findViewById(R.id.button_back);
        button_back.setOnClickListener(this);

        transaction_amount = (TextView)findViewById(R.id.transaction_amount);
        transaction_amount.setText("￥"+total_fee);

        listView = (ListView)findViewById(R.id.listView);
        adapter = new AdapterReceivablesChannelList(ReceivablesChannelActivity.this,records,total_fee);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.button_back:

                onBackPressed();//返回
                break;
        }
    }

    /**
     * 获取收银渠道接口
     *
     * type String select
     * merchant_num String  商户号(集团号)
     * user_source String  商户子号
     * */
    private void getReceivablesChannelData(){

        // Same UnionMchConfig path as the clearing-card query, but with lower-case "select" and
        // the reply parsed as ReceivablesChannelResult.
        String httpPath = HttpPath.httpPath3()+ "unipay/UnionMchConfig?";

        Map<String, String> params = new HashMap<>();

        params.put("type", "select");
        params.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
        params.put("user_source", CacheInstance.getInstance().getCashier_num());

        mHttpHelper.post(httpPath, params, new FBSimpleCallBack<ReceivablesChannelResult>(ReceivablesChannelActivity.this){

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, ReceivablesChannelResult result) {

                if (result.isSuccess()){

                    // A null or empty channel list leaves the list view empty and shows no
                    // message.
                    if (result.getChannel() != null && result.getChannel().size() > 0){

                        records.addAll(result.getChannel());
                        adapter.notifyDataSetChanged();

                    }

                }else {

                    BToast.show(result.getResult_msg());
                }
            }

            // HTTP errors and network failures show nothing, and the list stays as it was.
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

        // The callback here never reads mHttpHelper, so clearing it only drops this screen's
        // reference.
        mHttpHelper = null;//网络请求关闭

        super.onDestroy();
    }

}
