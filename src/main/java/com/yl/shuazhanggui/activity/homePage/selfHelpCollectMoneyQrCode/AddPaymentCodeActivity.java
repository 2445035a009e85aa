/*
 * Shows the list of fixed-amount payment codes and lets the user pick the general code, open the
 * instructions, or add a new fixed code. onCreate builds the views and at once requests up to 100
 * codes. The reply is copied into the records list that the slide-list adapter was given, and
 * notifyDataSetChanged redraws it. The stored "payment_code_id" value decides the selection, and
 * an empty value marks the general code as chosen. Returning from the add screen sends the same
 * list request again, so new codes appear.
 */
package com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterLeftSlideList;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.FixedPaymentCodeListResult;
import com.yl.shuazhanggui.myView.CustomToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//编辑二维码
public class AddPaymentCodeActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private ScrollView scrollView;
    private RelativeLayout general_payment_code;
    public TextView choose;
    private ImageView problem;
    private ListView fixed_listView;
    private AdapterLeftSlideList adapter;
    private Button add_fixed_payment_code;
    private OkHttpHelper mHttpHelper;
    /**
     * Shared with the adapter by reference: the callback clears and refills this same list instead
     * of replacing it, otherwise the adapter would keep showing the old one.
     */
    private ArrayList<FixedPaymentCodeListResult.Lists> records = new ArrayList<>();
    /**
     * One intent is reused for both launches; setClass replaces the target each time, and no
     * extras are added here.
     */
    private Intent intent = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_code);
        // Must run before initView, because the adapter is built with this helper.
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getFixedPaymentCodeListData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        //设置滚动条到顶部
        scrollView.smoothScrollTo(0, 20);
        general_payment_code = (RelativeLayout) findViewById(R.id.general_payment_code);
        general_payment_code.setOnClickListener(this);
        choose = (TextView) findViewById(R.id.choose);
        // An empty stored id means no fixed code is selected, so the general code's marker is
        // shown.
        if (CacheInstance.getInstance().getStoredData(this, "payment_code_id").isEmpty()) {
            choose.setVisibility(View.VISIBLE);
        }
        problem = (ImageView) findViewById(R.id.problem);
        problem.setOnClickListener(this);
        fixed_listView = (ListView) findViewById(R.id.fixed_listView);
        adapter = new AdapterLeftSlideList(AddPaymentCodeActivity.this, mHttpHelper, records);
        fixed_listView.setAdapter(adapter);
        add_fixed_payment_code = (Button) findViewById(R.id.add_fixed_payment_code);
        add_fixed_payment_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                this.onBackPressed();
                break;
            case R.id.general_payment_code:
                // Choosing the general code is saved as an empty id, the marker is shown and the
                // adapter is redrawn before the screen closes.
                CacheInstance.getInstance().setStoredData(AddPaymentCodeActivity.this, "payment_code_id", "");
                choose.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();
                this.onBackPressed();
                break;
            case R.id.problem:
                intent.setClass(this, FixedPaymentCodeInstructionsActivity.class);
                startActivity(intent);
                break;
            case R.id.add_fixed_payment_code:
                intent.setClass(this, AddFixedPaymentCodeActivity.class);
                // Request code 100 is the value onActivityResult matches to reload the list.
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The result code is not checked, so the list reloads however the add screen was
            // closed, including with the back button.
            case 100:
                //刷新数据
                getFixedPaymentCodeListData();
                break;
            default:
                break;
        }
    }

    private void getFixedPaymentCodeListData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=getListInfo";
        Map<String, String> params = new HashMap<>();
        params.put("token", CacheInstance.getInstance().getToken());
        // Only the first page of at most 100 rows is fetched; codes beyond that are not listed.
        params.put("pages", "1");
        params.put("limitRows", "100");
        mHttpHelper.post(url, params, new FBSimpleCallBack<FixedPaymentCodeListResult>(this) {
            @Override
            public void onSuccess(Response response, FixedPaymentCodeListResult obj) {
                if (obj.is_success()) {
                    // Clearing first means a successful reply with an empty list empties the
                    // screen, while an unsuccessful reply leaves the old rows in place.
                    records.clear();
                    if (obj.getLists().size() > 0) {
                        records.addAll(obj.getLists());
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onError(Response response, int code, String msg, Exception e) {
                CustomToast.showToast(AddPaymentCodeActivity.this, msg, 1000);
            }

            @Override
            public void onRequestBefore(Request request) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        records.clear();
        mHttpHelper = null;
        super.onDestroy();
    }
}
