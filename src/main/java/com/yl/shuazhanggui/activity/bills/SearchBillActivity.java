/*
 * Looks up bills by order number, typed in or scanned, within a date range the caller passes in.
 * onCreate sets the merchant and date range, and initView wires the search field, buttons and
 * list. Every search path (keyboard action, search button, scan callback, activity result) does
 * the same steps: store the query in trace_num, empty records2 and the field, then call
 * getCollectSingleDetailsDataNew. That method posts to the order-list endpoint, and its callback
 * refills records2, which backs recordsAdapter on the list view. search_Order queries a different
 * endpoint and fills records through listAdaper instead.
 */
package com.yl.shuazhanggui.activity.bills;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.activity.ScanResult;
import com.zallarix.provider.qrscan.activity.ScanResultInterface;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet;
import com.yl.shuazhanggui.adapter.AdapterOfflineChargeSheet3;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.json.RecordsResult2;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.okhttp.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ScanResultInterface so the scanner screen can deliver its result through onScanResult
 * while ScanResult.act points at this instance.
 */
public class SearchBillActivity extends BaseActivity implements View.OnClickListener
        ,ScanResultInterface{
    private Button button_back;
    private EditText order_no;
    private Button search_or_cancel;
    private ImageButton collection_QR;
    private LinearLayout enter_order_number_lin;
    private RelativeLayout select_shop_layout;
    private LinearLayout search_shop_layout;
    private ListView lv_search_bill;
    private TextView enter_order_number;
    private AdapterOfflineChargeSheet listAdaper;
    private TextView isRecode;
    /**
     * Backing list for listAdaper; only search_Order writes to it.
     */
    private ArrayList<RecordsResult.Lists> records=new ArrayList<>();
    public OkHttpHelper mHttpHelper;

    private String end_time_value;
    private String start_time_value;
    /**
     * Set to 1 in onPause; nothing in this class reads it.
     */
    private int first = 0;
    Calendar calendar = Calendar.getInstance();
    Date endDate=new Date();
    /**
     * Day of month minus one, e.g. 14 on the 15th; its negation is the offset handed to
     * Util.Date.getDate for startDate.
     */
    int nowDate = (calendar.get(Calendar.DATE)-1);
    /**
     * Shifts endDate by -nowDate days on DAY_OF_MONTH, giving the default start of the range.
     */
    Date startDate= Util.Date.getDate(endDate, Calendar.DAY_OF_MONTH,-nowDate);

    private String trace_num;
    private String merchant_num;
    private AdapterOfflineChargeSheet3 recordsAdapter;
    /**
     * Rows shown in lv_search_bill; recordsAdapter holds this same list, so it is always cleared
     * and refilled in place, never replaced.
     */
    private ArrayList<RecordsResult2.ResultDataBean.OrderListBean> records2=new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bill);
        // Defaults built from the field dates; the intent extras read below overwrite both values.
        start_time_value=Util.Date.getDateString(startDate);
        end_time_value=Util.Date.getDateString(endDate);
        merchant_num=getIntent().getStringExtra("merchant_num");
        start_time_value=   getIntent().getStringExtra("start_time_value");
        end_time_value=   getIntent().getStringExtra("end_time_value");
        mHttpHelper= OkHttpHelper.getInstance();
        // For user levels 1 and 2 the cached merchant number replaces the one from the intent.
        if(CacheInstance.getInstance().getUserLevel()==1||CacheInstance.getInstance().getUserLevel()==2){
            merchant_num=CacheInstance.getInstance().getMerchant_num();
        }
        initView();

    }

    private void initView() {

        select_shop_layout = findViewById(R.id.select_shop_layout);
        search_shop_layout=  findViewById(R.id.search_shop_layout);
        collection_QR = findViewById(R.id.collection_QR);
        collection_QR.setOnClickListener(this);
        order_no = findViewById(R.id.order_no);
        order_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Label switch: an empty or blank field shows "取消", which onClick treats as
                // cancel; any text shows "搜索", which triggers a search.
                if (order_no.getText().toString().trim().isEmpty()) {
                    search_or_cancel.setText("取消");
                } else {
                    search_or_cancel.setText("搜索");
                }
            }
        });
        order_no.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A soft-keyboard action arrives with a null event, and a hardware enter key sends
                // both down and up events, so testing for ACTION_DOWN stops one key press from
                // searching twice.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                    }
                    // The query must be read before the field is cleared below, because
                    // setText("") empties the text and also flips the button label back to the
                    // cancel state.
                    trace_num=order_no.getText().toString().trim();
                    records2.removeAll(records2);
                    recordsAdapter.notifyDataSetChanged();
                    order_no.setText("");
                    getCollectSingleDetailsDataNew();
                }
                // Returning false lets the editor's default action handling run as well.
                return false;
            }


        });
        search_or_cancel = findViewById(R.id.search_or_cancel);
        search_or_cancel.setOnClickListener(this);
        enter_order_number = findViewById(R.id.enter_order_number);
        enter_order_number.setOnClickListener(this);
        enter_order_number_lin = findViewById(R.id.enter_order_number_lin);
        isRecode = findViewById(R.id.isRecode);
        button_back = findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        lv_search_bill = findViewById(R.id.lv_search_bill);
        recordsAdapter = new AdapterOfflineChargeSheet3(this, records2);
        lv_search_bill.setAdapter(recordsAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                // finishcalled is an inherited flag, set before finish() so the base class can
                // tell a user-initiated exit.
                finishcalled = true;
                finish();
                break;
            case R.id.collection_QR:
                onevent("search_scan");
                // Registers this activity as the receiver for the scan result; onScanResult clears
                // the link and the cam flag again.
                ScanResult.act = this;
                cam = true;
                // Opened with startActivity, not startActivityForResult, so the result is expected
                // through the ScanResult callback.
                Intent intent = new Intent(SearchBillActivity.this, com.zallarix.provider.qrscan.activity.MipcaActivityCapture.class);
                intent.putExtra("popt", "需要使用摄像头扫码查找订单");
                intent.putExtra("merchant_num", CacheInstance.getInstance().getMerchant_num());
                intent.putExtra("terminal_unique_no", CacheInstance.getInstance().getTerminal_unique_no(this));
                intent.putExtra("cashier_num", CacheInstance.getInstance().getCashier_num());
                startActivity(intent);
                break;
            case R.id.enter_order_number:
                // Swaps the header for the search bar and forces focus onto the field so the
                // keyboard opens on it at once.
                select_shop_layout.setVisibility(View.GONE);
                search_shop_layout.setVisibility(View.VISIBLE);
                enter_order_number_lin.setVisibility(View.GONE);
                order_no.setFocusable(true);
                order_no.setFocusableInTouchMode(true);
                order_no.requestFocus();
                InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                m.showSoftInput(order_no, 0);
                break;

            case R.id.search_or_cancel:
                // The action depends on the label text set by the TextWatcher, so both case
                // strings must match those labels exactly.
                String own = search_or_cancel.getText().toString().trim();
                switch (own) {
                    case "取消":
                        select_shop_layout.setVisibility(View.VISIBLE);
                        search_shop_layout.setVisibility(View.GONE);
                        enter_order_number_lin.setVisibility(View.VISIBLE);
                        hideInput();
                        break;
                    case "搜索":
                        onevent("search_button");
                        trace_num=order_no.getText().toString().trim();
                        // removeAll on itself empties the list; notifying first clears the old
                        // rows from the screen while the request is in flight.
                        records2.removeAll(records2);
                        recordsAdapter.notifyDataSetChanged();
                        order_no.setText("");
                        getCollectSingleDetailsDataNew();
                        break;
                }
                break;
        }
    }

    private void search_Order() {
        String new_url;
        // The endpoint path depends on the build flag HttpPath.isDebug, but both paths are built
        // on httpPath4.
        if (!HttpPath.isDebug) {
            new_url=HttpPath.httpPath4() + "checkstand/unipayRecords";
        } else {
            new_url = HttpPath.httpPath4()+"unipay/unipayRecords";
        }
        Map<String, String> map = new HashMap<>();
        map.put("start_date", start_time_value);
        map.put("end_date", end_time_value);
        // Fixed query: all cashiers, first page of 20 rows, with the date range and merchant taken
        // from onCreate.
        map.put("cashier_num", "all");
        map.put("merchant_num", merchant_num);
        map.put("page", String.valueOf(1));
        map.put("page_size", "20");
        map.put("record_count", "1");
        map.put("trans_status_all", "1");
        map.put("is_admin", CacheInstance.getInstance().getIs_admin());
        map.put("parentid", CacheInstance.getInstance().getParentid());
        map.put("get_cardfee", "1");
        map.put("token", CacheInstance.getInstance().getToken());
        map.put("paytrace_status", "2");

        // Without an order number the trace_num filter is left out, so the request returns
        // unfiltered records for the range.
        if (!trace_num.isEmpty()) {
            map.put("trace_num", trace_num);
        }


        if (HttpPath.isDebug) {
            System.out.println("===" + new_url + map);

        }
        mHttpHelper.post(new_url, map, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, RecordsResult records) {
                // Three outcomes: records found replace the list; success with no rows shows the
                // order-not-found toast; any failure shows the server message when one was parsed.
                // The list is emptied in the last two cases.
                if (records != null && records.isSuccess()) {
                    if (records.getLists() != null && records.getLists().size() > 0) {
                        isRecode.setVisibility(View.GONE);
                        SearchBillActivity.this.records.clear();
                        SearchBillActivity.this.records.addAll(records.getLists());
                        listAdaper.notifyDataSetChanged();
                    } else {
                        BToast.show("订单编号不存在！");
                        SearchBillActivity.this.records.clear();
                        listAdaper.notifyDataSetChanged();
                    }
                } else {
                    if (records != null) {
                        BToast.show(records.getResult_msg());
                    }
                    SearchBillActivity.this.records.clear();
                    listAdaper.notifyDataSetChanged();
                }


            }



            @Override
            public void onError(Response response, int responseCode, String msg, Exception e) {
            }

            @Override
            public void onFail(Request request, IOException e) {
            }
        });
    }

    protected void hideInput() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null if the window has no decor view yet, so the keyboard is
        // hidden only when a window token exists.
        View v = getWindow().peekDecorView();
        if (null != v) {
            inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        first = 1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent carrying "codedContent" starts a new search with that value as the
        // order number.
        if (data != null) {
            trace_num = data.getStringExtra("codedContent");
            records2.clear();
            recordsAdapter.notifyDataSetChanged();
            order_no.setText("");
            getCollectSingleDetailsDataNew();
        }
    }

    private void getCollectSingleDetailsDataNew() {
        // The order-list endpoint is built on httpPath5, a different base than search_Order uses.
        String url = HttpPath.httpPath5() + "/checkstand/v3/orderlist?";

        HashMap<String, String> param = new HashMap<>();
        param.put("merchantNum", merchant_num);
        param.put("startTime", start_time_value);
        param.put("endTime", end_time_value);
        // Asks for up to 10 orders; the empty filter values are sent as blanks, not left out, and
        // businessId carries the cached parentid.
        param.put("size", "10");
        param.put("attach", "");
        param.put("orderType", "");
        param.put("payClient", "");
        param.put("status", "");
        param.put("cashierNum", "");
        param.put("transBizCode", "");
        param.put("businessId", CacheInstance.getInstance().getParentid());
        // orderNum is added only for a non-empty query; an empty query lists the orders for the
        // whole date range.
        if (!trace_num.isEmpty()) {
            param.put("orderNum", trace_num);
        }

        if (HttpPath.isDebug) {
            System.out.println("===" + url + param);
        }
        mHttpHelper.post(url, param, new FBSimpleCallBack<RecordsResult2>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onSuccess(Response response, RecordsResult2 recordsResult2) {
                // Only the "SUCCESS" result code fills the list and hides the isRecode view; any
                // other code empties the list and shows the server's message.
                if (recordsResult2 != null && recordsResult2.getResultCode().equals("SUCCESS")) {
                    isRecode.setVisibility(View.GONE);
                    records2.clear();
                    records2.addAll(recordsResult2.getResultData().getOrderList());
                } else {
                    records2.clear();
                    if (recordsResult2 != null) {
                        BToast.show(recordsResult2.getResultMsg());
                    }
                }
                // Called on both branches so the list view always matches records2 after a
                // response.
                recordsAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Response response, int responseCode, String msg, Exception e) {
                // Falls back to a generic failure toast when the error has no message; onFail
                // below shows nothing.
                BToast.show(msg != null ? msg : "查询失败");
            }

            @Override
            public void onFail(Request request, IOException e) {

            }
        });

    }

    @Override
    public void onScanResult(Intent data) {
        // Unregisters this activity first so a later scan does not call back into it, then clears
        // the camera flag set before the scanner opened.
        ScanResult.act = null;
        cam = false;
        if (data != null) {
            // The scanned text is trimmed here, unlike the onActivityResult path, so stray
            // whitespace around a code does not reach the orderNum filter.
            trace_num =data.getStringExtra("codedContent").trim();
            records2.clear();
            recordsAdapter.notifyDataSetChanged();
            order_no.setText("");
            getCollectSingleDetailsDataNew();
        }
    }
}
