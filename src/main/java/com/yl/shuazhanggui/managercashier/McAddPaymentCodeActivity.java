/*
 * Shows a screen listing the fixed payment codes for one cashier. The cashier's record arrives as
 * the "data" intent extra, and its token authenticates the request. onCreate reads that record,
 * wires up the views, then posts one list request. On success the callback refills the records
 * list in place and tells the adapter to redraw. The activity and its AdapterLeftSlideList share
 * that one records list and the same OkHttpHelper, so the list is changed in place and never
 * replaced.
 */
package com.yl.shuazhanggui.managercashier;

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

public class McAddPaymentCodeActivity extends BaseActivity implements View.OnClickListener {
    private ScrollView scrollView;
    private ListView fixed_listView;
    private RelativeLayout general_payment_code;
    public TextView choose;
    private ImageView problem;
    private AdapterLeftSlideList adapter;
    private Button button_back, add_fixed_payment_code;
    /**
     * This list belongs to the activity but is handed by reference to the adapter in initView;
     * assigning a new list here would leave the adapter drawing the old one.
     */
    private ArrayList<FixedPaymentCodeListResult.Lists> records = new ArrayList<>();
    private Intent intent = new Intent();
    private OkHttpHelper mHttpHelper;
    CashierBean.Databean.Cashier data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mc_add_payment_code);
        // This must run before getFixedPaymentCodeListData, which reads the token from this
        // record.
        data = (CashierBean.Databean.Cashier) getIntent().getSerializableExtra("data");
        mHttpHelper = OkHttpHelper.getInstance();
        initView();
        getFixedPaymentCodeListData();
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        scrollView.smoothScrollTo(0, 20);
        general_payment_code = (RelativeLayout) findViewById(R.id.general_payment_code);
        general_payment_code.setOnClickListener(this);
        choose = (TextView) findViewById(R.id.choose);
        problem = (ImageView) findViewById(R.id.problem);
        problem.setOnClickListener(this);
        fixed_listView = (ListView) findViewById(R.id.fixed_listView);
        // The adapter needs mHttpHelper, so initView has to follow the getInstance call in
        // onCreate.
        adapter = new AdapterLeftSlideList(McAddPaymentCodeActivity.this, mHttpHelper, records);
        fixed_listView.setAdapter(adapter);
        add_fixed_payment_code = (Button) findViewById(R.id.add_fixed_payment_code);
        add_fixed_payment_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here; clicks from the other views registered in initView
        // reach this method and do nothing.
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
        }
    }

    private void getFixedPaymentCodeListData() {
        String url = HttpPath.httpPath2() + "?g=AppApi&m=FixedEwm&a=getListInfo";
        Map<String, String> params = new HashMap<>();
        params.put("token", data.getToken());
        // Asks for page 1 with at most 100 rows, so a cashier with more codes sees only the first
        // 100.
        params.put("pages", "1");
        params.put("limitRows", "100");
        mHttpHelper.post(url, params, new FBSimpleCallBack<FixedPaymentCodeListResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, FixedPaymentCodeListResult result) {
                if (result.is_success()) {
                    // Clearing before adding makes a repeated call replace the rows instead of
                    // appending duplicates.
                    records.clear();
                    if (result.getLists().size() > 0) {
                        records.addAll(result.getLists());
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {
                // Server-reported errors show as a one-second toast; transport failures reach
                // onFail, which does nothing.
                CustomToast.showToast(McAddPaymentCodeActivity.this, msg, 1000);
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The adapter holds this same list, so clearing it also empties what the adapter reports.
        records.clear();
        mHttpHelper = null;
        super.onDestroy();
    }
}
