/*
 * Shows a paged list of payment records for a date range and prints a summary header followed by
 * numbered batches of record details on whichever receipt printer the device model selects.
 * getCollectSingleDetailsData fills the screen 20 records at a time and builds the printable
 * header from the first page of each query. Printing is a loop: goToPrintData prints one block,
 * then PromptDialog asks whether to go on; confirming fetches the next batch through
 * getCollectSingleDetailsData2 and prints it. Cancelling, an empty batch or a request failure
 * instead prints a blank feed and ends the loop. The fields page, pages, detail_list_id and
 * print_data carry this state between the asynchronous callbacks.
 */
package com.yl.shuazhanggui.activity.bills;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.adapter.AdapterPrintAllBilling;
import com.yl.shuazhanggui.debug.HttpPath;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.fragment.DailyListingScreeningFragment;
import com.yl.shuazhanggui.json.RecordsResult;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.myView.BToast;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.okhttp.FBSimpleCallBack;
import com.yl.shuazhanggui.okhttp.OkHttpHelper;
import com.yl.shuazhanggui.syt.Syt;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own buttons and as the callback target of
 * DailyListingScreeningFragment, which reports a chosen date range through determine.
 */
public class PrintAllBillingDetailsActivity extends BaseActivity implements View.OnClickListener,
        DailyListingScreeningFragment.OnDailyListingScreening {

    private OkHttpHelper mHttpHelper;
    private TextView merchant_name, cashiers, print_time, transaction_amount, refund_amount, paid_up_amount, number_transactions;
    private Button button_back, screening, print_list;
    private ListView listView;
    /**
     * Backing list shared with recordsAdapter; it is appended to on each loaded page and emptied
     * when a new date range is chosen, with the adapter notified after each change.
     */
    private ArrayList<RecordsResult.Lists> records = new ArrayList<RecordsResult.Lists>();
    private AdapterPrintAllBilling recordsAdapter;
    /**
     * True while the filter panel is hidden, so the next tap on the screening button shows it;
     * determine resets it to true when it hides the panel.
     */
    private boolean condition = true;
    /**
     * Created lazily the first time the filter panel is shown, then only shown or hidden.
     */
    private DailyListingScreeningFragment screening_F;

    //参数
    private String all_cashier;
    private String all_merchant;
    private String startTime;
    private String endTime;
    private int page = 1;    //当前页
    /**
     * Kept apart from page so that printing batches does not move the on-screen paging; reset to 1
     * each time printing starts.
     */
    private int pages = 1;    //打印明细的当前页
    private ScrollView scrollView;    //滚动视图
    /**
     * Always 0 here and sent as pay_type by both requests.
     */
    private int pay_type = 0;

    private N900Device n900Device ;
    private Printer printer;
    private PrinterImpl printer2 ;
    /**
     * Holds the text of the most recent print block; the blank-feed text is five newlines.
     */
    private String detail_list = "";
    /**
     * Running number given to each printed record; it continues across batches, so a second batch
     * of 10 is numbered 11 to 20.
     */
    private int detail_list_id =  0;
    /**
     * Stays null until the first page of a query succeeds, and until then the print button does
     * nothing.
     */
    private String print_head ;
    /**
     * While true, each call to goToPrintData ends by showing the continue dialog; it is set false
     * just before the final feed is printed, which stops the loop.
     */
    private boolean print_data = true ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_all_billing_details);
        mHttpHelper = OkHttpHelper.getInstance();
        all_cashier = getIntent().getStringExtra("all_cashier");
        all_merchant = getIntent().getStringExtra("all_merchant");
        // The initial range runs from the current date to the current time, and endTime also
        // serves as the printed time in the header.
        startTime = DateUtils.getCurrentDate();
        endTime = DateUtils.getCurrentTime();
        initView();
        getCollectSingleDetailsData();
        // Printer setup is chosen by model: one branch takes the printer from N900Device, and the
        // other starts and binds a service by package and action, but only when neither Syt.hasSYT
        // nor Lakala.hasLakala is set.
        if(CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")){
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }else if((CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) && !Syt.hasSYT && !Lakala.hasLakala){
            Intent intent = new Intent();
            intent.setPackage("woyou.aidlservice.jiuiv5");
            intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
            startService(intent);
            bindService(intent, connService, Context.BIND_AUTO_CREATE);
        }
    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        screening = (Button) findViewById(R.id.screening);
        screening.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        // The listener returns false so the ScrollView still handles the touch and scrolls
        // normally; page is raised before the request so the callback appends the next page.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int scrollY = scrollView.getScrollY(); // 当前
                int height = scrollView.getHeight(); // 高度
                int scrollViewMeasuredHeight = scrollView.getChildAt(0).getHeight();
                // When a touch ends with the view at its bottom (child height minus view height
                // equals the scroll offset), the next 20-record page is requested and its records
                // are appended below the existing ones.
                if (event.getAction() == MotionEvent.ACTION_UP && scrollViewMeasuredHeight - height == scrollY) {
                    page = page + 1;
                    getCollectSingleDetailsData();
                }
                return false;
            }
        });
        merchant_name = (TextView) findViewById(R.id.merchant_name);
        // User level 0 shows the company name; any other level shows the merchant name.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            merchant_name.setText(CacheInstance.getInstance().getCompany_name());
        } else {
            merchant_name.setText(CacheInstance.getInstance().getMerchant_name());
        }
        cashiers = (TextView) findViewById(R.id.cashiers);
        // Level 2 always shows its own cashier number; the other levels show the cashier extra,
        // with the four special values replaced by readable labels. A missing all_cashier extra
        // would make the equals calls throw.
        if (CacheInstance.getInstance().getUserLevel() == 2) {
            cashiers.setText(CacheInstance.getInstance().getCashier_num());
        } else {
            cashiers.setText(all_cashier);
            if (all_cashier.equals("all")) {
                cashiers.setText("所有收银员");
            } else if (all_cashier.equals("autoali")) {
                cashiers.setText("支付宝自助支付");
            } else if (all_cashier.equals("autowx")) {
                cashiers.setText("微信自助支付");
            } else if (all_cashier.equals("autojd")) {
                cashiers.setText("银联自助支付");
            }
        }
        print_time = (TextView) findViewById(R.id.print_time);
        print_time.setText(endTime);
        transaction_amount = (TextView) findViewById(R.id.transaction_amount);
        refund_amount = (TextView) findViewById(R.id.refund_amount);
        paid_up_amount = (TextView) findViewById(R.id.paid_up_amount);
        number_transactions = (TextView) findViewById(R.id.number_transactions);
        listView = (ListView) findViewById(R.id.content_view);
        recordsAdapter = new AdapterPrintAllBilling(PrintAllBillingDetailsActivity.this, records);
        listView.setAdapter(recordsAdapter);
        print_list = (Button) findViewById(R.id.print_list);
        print_list.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.screening:
                onevent("print_time");
                // Each tap on the screening button flips the filter panel between shown and
                // hidden.
                if (condition) {
                    setChioceItem(0);
                    condition = false;
                } else {
                    setChioceItem(1);
                    condition = true;
                }
                break;
            case R.id.print_list:
                onevent("print_list");
                // Printing starts only when ClickIntervalUtils.isFastClick() returns true and a
                // header exists; it resets the batch page, the running number and the loop flag,
                // then prints the header, which leads into the first dialog.
                if (ClickIntervalUtils.isFastClick() && print_head != null) {
                    pages = 1;
                    print_data = true ;
                    detail_list_id = 0 ;
                    goToPrintData(print_head);
                }
                break;
        }
    }

    /**
     * Index 0 adds or shows the filter fragment and index 1 hides it; every other fragment step is
     * hidden first in the same transaction, which is committed once.
     */
    private void setChioceItem(int index) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        hideFragments(fragmentTransaction);
        switch (index) {
            case 0:
                if (screening_F == null) {
                    screening_F = new DailyListingScreeningFragment(this);
                    fragmentTransaction.add(R.id.screening_view, screening_F);
                } else {
                    fragmentTransaction.show(screening_F);
                }
                break;
            case 1:
                if (screening_F != null) {
                    fragmentTransaction.hide(screening_F);
                }
        }
        fragmentTransaction.commit();
    }

    private void hideFragments(FragmentTransaction fragmentTransaction) {
        if (screening_F != null) {
            fragmentTransaction.hide(screening_F);
        }
    }

    /**
     * 获取数据
     */

    private void getCollectSingleDetailsData() {
        // The path segment depends on HttpPath.isDebug, while getCollectSingleDetailsData2 always
        // uses the checkstand path.
        String url = "";
        if (!HttpPath.isDebug) {
            url = HttpPath.httpPath4() + "checkstand/unipayRecords";
        } else {
            url = HttpPath.httpPath4() + "unipay/unipayRecords";
        }
        Map<String, String> map = new HashMap<>();
        map.put("start_date", startTime);
        map.put("end_date", endTime);
        // The cashier and merchant filter depends on user level: level 0 uses both intent extras,
        // level 1 uses the cashier extra with the cached merchant, level 2 uses both cached
        // values, and any other level sends neither key.
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            map.put("cashier_num", all_cashier);
            map.put("merchant_num", all_merchant);
        } else {
            if (CacheInstance.getInstance().getUserLevel() == 1) {
                map.put("cashier_num", all_cashier);
                map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            } else if (CacheInstance.getInstance().getUserLevel() == 2) {
                map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
                map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            }
        }
        // The remaining fields are fixed flag values; only page changes between calls, and each
        // call asks for 20 records.
        map.put("pay_type", String.valueOf(pay_type));
        map.put("page", String.valueOf(page));
        map.put("page_size", "20");
        map.put("record_count", "1");
        map.put("trans_status_all", "1");
        map.put("paytrace_status", "1");
        map.put("dynamic_type", "2");
        map.put("is_admin", "1");
        map.put("mstatus", "1");
        map.put("parentid", CacheInstance.getInstance().getParentid());
        map.put("get_cardfee", "1");
        map.put("paytrace_type", "all");
        map.put("select_branch", "all");
        System.out.println(url + map);
        // The callbacks for request start, failure and error are empty, so a failed page load
        // leaves the screen unchanged and page already raised.
        mHttpHelper.post(url, map, new FBSimpleCallBack<RecordsResult>(this) {

            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {

            }

            @Override
            public void onSuccess(Response response, RecordsResult recordsResult) {
                // On success the four totals are rewritten from each response, so later pages
                // refresh them; a result that is not successful only shows its message.
                if (recordsResult != null && recordsResult.isSuccess()) {
                    // Formats amounts with exactly two decimals, for example 1234.5 becomes
                    // "1234.50元".
                    DecimalFormat df = new DecimalFormat("0.00");
                    String total_amount = df.format(recordsResult.getTotal_amount());
                    transaction_amount.setText(total_amount + "元");
                    String refund_amounts = df.format(recordsResult.getRefund_amount());
                    refund_amount.setText(refund_amounts + "元");
                    String income_amount = df.format(recordsResult.getIncome_amount());
                    paid_up_amount.setText(income_amount + "元");
                    number_transactions.setText(String.valueOf(recordsResult.getRecord_count()));
                    // The header is rebuilt only for page 1 and concatenates the raw numbers, so
                    // 1234.5 is printed as "1234.5元", unlike the two-decimal text on screen.
                    if (page == 1){
                        print_head = "" ;
                        print_head = "商户名称：" + merchant_name.getText().toString()
                                + "\n收银员：" + cashiers.getText().toString()
                                + "\n打印时间：" + endTime
                                + "\n\n      收银统计\n--------------------"
                                + "\n交易金额：" + recordsResult.getTotal_amount() + "元"
                                + "\n退款金额：" + recordsResult.getRefund_amount() + "元"
                                + "\n实收金额：" + recordsResult.getIncome_amount() + "元"
                                + "\n交易笔数：" + recordsResult.getRecord_count()
                                + "\n--------------------\n";
                        print_head += "\n";
                    }
                    // Records are appended only when the list is present and not empty, so an
                    // empty later page leaves the shown list as it was.
                    if (recordsResult.getLists() != null) {
                        if (recordsResult.getLists().size() > 0) {
                            records.addAll(recordsResult.getLists());
                            recordsAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (recordsResult != null) {
                    BToast.show(recordsResult.getResult_msg());
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Called by the filter fragment with a new range: hides the panel, clears the shown records
     * and reloads from page 1, which also rebuilds print_head.
     */
    @Override
    public void determine(String startTime, String endTime) {
        setChioceItem(1);
        condition = true;
        this.startTime = startTime;
        this.endTime = endTime;
        page = 1;
        // Removing the list from itself empties it.
        records.removeAll(records);
        recordsAdapter.notifyDataSetChanged();
        getCollectSingleDetailsData();
    }

    /**
     * Sends one block of text to the printer path chosen by model and, while print_data is true,
     * then asks the user whether to print more. The text is passed as a one-element array in the
     * first branch and as a plain string elsewhere.
     */
    private void goToPrintData(String detail_list){
        // Any model string or brand string that contains "APOS" takes this branch;
        // Lakala.hasLakala picks which of the two print helpers gets the text.
        if(CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0){
            if(Lakala.hasLakala){
                Lakala.goToPrintSYTData(this , new String[]{detail_list} , null);
            }else {
                Syt.goToPrintSYTData(this , new String[]{detail_list} , null);
            }
        }else if(CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")){
            goToPrintChargeListDetailsV1Data(detail_list);
        }else if(CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")){
            goToPrintChargeListDetailsN900Date(detail_list);
        }else if(CacheInstance.getmodel().equals("P2000L")){
            goToPrintChargeListDetailsP2000LData(detail_list);
        }else{
            FormatTextActivity.goToPrintDailyListingData(detail_list);
        }
        // Every printing branch returns before its output may be finished (the N900 one runs on
        // its own thread), so the dialog can appear while the page is still printing.
        if (print_data){
            PromptDialog();
        }
    }

    //打印
    private void goToPrintChargeListDetailsA8Data(String s) {
        printer2.startPrint(s);
    }

    /**
     * Prints through the bound service woyouService: printerInit and then printText, both
     * reporting to mCallback; a RemoteException is only logged.
     */
    private void goToPrintChargeListDetailsV1Data(String s){
        try {
            woyouService.printerInit(mCallback);
            woyouService.printText(s, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * N900/N910打印
     */
    private void goToPrintChargeListDetailsN900Date(final String s) {
        // Runs on a new thread because print waits up to 60 seconds for the result; progress and
        // results go through showMessage.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A printer whose status is not NORMAL is neither initialised nor sent the text.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", 1);
                } else {
                    try {
                        showMessage("打印中......", 0);
                        printer.init();
                        // The text is printed after init, with the wait bounded at 60 seconds; any
                        // exception, including one from init, is caught and shown.
                        PrinterResult printerResult = printer.print(s, 60L,
                                TimeUnit.SECONDS);
                        showMessage("打印结果：" + printerResult.toString(), 3);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印异常：" + e, 1);
                    }
                }
            }
        }).start();
    }

    //P2000L打印
    private void goToPrintChargeListDetailsP2000LData(String data) {
        // If building the JSON fails the error is only logged and the request is still sent with
        // whatever the object holds.
        JSONObject jsonObj = new JSONObject();
        JSONArray contentArray = new JSONArray();
        try {
            // The content is wrapped in a one-element array under the "spos" key in the JSON
            // passed to DallaNex.
            JSONObject content = PrintUtils.setStringContent(data, 1, 2);
            contentArray.put(content);
            jsonObj.put("spos", contentArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Printer settings sent along with the JSON: no image, the font file name, line spacing of
        // 4 and a value of 0 for printGary.
        PrintInfo printInfo = new PrintInfo();
        printInfo.imagePath = null;
        printInfo.fontType = "simsun.ttc";
        printInfo.lineSpace = 4;
        printInfo.printGary = 0;
        //获得实例并打印
        DallaNex.getInstance().print(jsonObj.toString(), printInfo, new BasePrintCallback() {

            @Override
            public void onReBind(int code, String msg) {
                System.out.println("onReBind");
            }

            @Override
            public void onStart() {
                System.out.println("onStart");
            }

            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }

            @Override
            public void onError(int code, String errorMsg) {
                System.out.println("onError");
                showMessage("打印失败：" + code + " " + errorMsg, 1);
            }
        });
    }

    /**
     * Asks whether to print the next batch. Cancel sets print_data false and prints a five-newline
     * feed, so goToPrintData shows no further dialog; confirm fetches the next batch. Touching
     * outside is disabled so one of the two buttons must be used.
     */
    private void PromptDialog() {
        LayoutInflater inflater = LayoutInflater.from(PrintAllBillingDetailsActivity.this);
        final LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_prompt2, null);
        Button cancel = (Button) layout.findViewById(R.id.cancel);
        Button confirm = (Button) layout.findViewById(R.id.confirm);
        // The dialog content is at least 70% of the display width, for example 504 pixels on a
        // 720-pixel display.
        double width = getWindowManager().getDefaultDisplay().getWidth() * 0.7;
        layout.setMinimumWidth((int) width);
        final Dialog dialog = new Dialog(PrintAllBillingDetailsActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        dialog.show();
        dialog.getWindow().setContentView(layout);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                print_data = false ;
                detail_list = "\n\n\n\n\n";
                goToPrintData(detail_list);
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getCollectSingleDetailsData2();
                dialog.dismiss();
            }
        });
    }

    /**
     * Fetches the batch numbered by pages for printing only, without touching the shown list. Its
     * filters match getCollectSingleDetailsData except for the fixed path, the page field and the
     * batch size.
     */
    private void getCollectSingleDetailsData2(){
        String url = HttpPath.httpPath4() + "checkstand/unipayRecords";
        Map<String, String> map = new HashMap<>();
        map.put("start_date", startTime);
        map.put("end_date", endTime);
        if (CacheInstance.getInstance().getUserLevel() == 0) {
            map.put("cashier_num", all_cashier);
            map.put("merchant_num", all_merchant);
        } else {
            if (CacheInstance.getInstance().getUserLevel() == 1) {
                map.put("cashier_num", all_cashier);
                map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            } else if (CacheInstance.getInstance().getUserLevel() == 2) {
                map.put("cashier_num", CacheInstance.getInstance().getCashier_num());
                map.put("merchant_num", CacheInstance.getInstance().getMerchant_num());
            }
        }
        map.put("pay_type", String.valueOf(pay_type));
        map.put("page", String.valueOf(pages));
        // The same model check as goToPrintData decides the batch size: 5 records on that branch,
        // 10 on the others.
        if(CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0){
            map.put("page_size", "5");
        }else{
            map.put("page_size", "10");
        }
        map.put("record_count", "1");
        map.put("trans_status_all", "1");
        map.put("paytrace_status", "1");
        map.put("dynamic_type", "2");
        map.put("is_admin", "1");
        map.put("mstatus", "1");
        map.put("parentid", CacheInstance.getInstance().getParentid());
        map.put("get_cardfee", "1");
        map.put("paytrace_type", "all");
        map.put("select_branch", "all");
        mHttpHelper.post(url, map, new FBSimpleCallBack<RecordsResult>(this) {
            @Override
            public void onRequestBefore(Request request) {

            }

            @Override
            public void onFail(Request request, IOException e) {
                // A network failure ends printing with the blank feed, the same as cancelling;
                // onError is empty, so an error response ends the loop without any feed.
                print_data = false ;
                detail_list = "\n\n\n\n\n";
                goToPrintData(detail_list);
            }

            @Override
            public void onSuccess(Response response, RecordsResult result) {
                if (result != null && result.isSuccess()) {
                    if (result.getLists() != null){
                        if (result.getLists().size() > 0){
                            detail_list = "";
                            // Only the first batch gets the heading line, because pages is raised
                            // right after this check.
                            if (pages == 1){
                                if (result.getLists() != null){
                                    if (result.getLists().size() > 0){
                                        detail_list += "      交易明细清单\n\n";
                                    }
                                }
                            }
                            // Raised before printing so the next confirm asks for the following
                            // page: with 10 per batch, page 1 holds records 1 to 10 and page 2
                            // holds 11 to 20.
                            pages ++;
                            DecimalFormat df = new DecimalFormat("0.00");
                            for (int i = 0 ; i < result.getLists().size() ; i++){
                                detail_list_id ++;
                                // The amount printed is the paid fee minus the refunded fee, for
                                // example 50.00 minus 20.00 gives "30.00元". Double.valueOf throws
                                // if either field is not a number.
                                double total_fee = Double.valueOf(result.getLists().get(i).getTotal_fee());
                                double refund_fee = Double.valueOf(result.getLists().get(i).getRefund_fee());
                                double fee = total_fee - refund_fee;
                                detail_list += detail_list_id + ".订单编号：" + result.getLists().get(i).getTrace_num()
                                        + "\n消费金额：" + df.format(fee) + "元" + "\n消费时间："
                                        + result.getLists().get(i).getTrans_begin() + "\n";
                            }
                            // Prints the batch with print_data still true, so the dialog is shown
                            // again and the loop continues until cancel or an empty page.
                            goToPrintData(detail_list);
                        }else{
                            // No more records: print_data is cleared before printing the blank
                            // feed so the loop ends without another dialog.
                            print_data = false;
                            detail_list = "\n\n\n\n\n";
                            goToPrintData(detail_list);
                        }
                    }else{
                        print_data = false ;
                        detail_list = "\n\n\n\n\n";
                        goToPrintData(detail_list);
                    }
                }else{
                    print_data = false ;
                    detail_list = "\n\n\n\n\n";
                    goToPrintData(detail_list);
                }
            }

            @Override
            public void onError(Response response, int errorCode, String msg, Exception e) {

            }
        });
    }

    /**
     * Drops the HTTP helper and clears the shared record list before the base class tears down.
     */
    @Override
    public void onDestroy() {
        mHttpHelper = null;
        records.clear();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the listed models, when neither Syt.hasSYT nor Lakala.hasLakala is set, each resume
        // binds the device service and creates and initialises a new printer2 whose display and
        // crash handlers do nothing.
        if(!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))){
            bindDeviceService();
            //初始化打印机
            printer2 = new PrinterImpl(this) {
                @Override
                protected void displayInfo(String info) {

                }

                @Override
                protected void onDeviceServiceCrash() {

                }
            };
            printer2.init();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(!Syt.hasSYT && !Lakala.hasLakala && (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N"))){
            // The device service stays bound through a pause whenever a value is stored under
            // "self_help_pay_voice"; it is unbound only when that stored value is empty.
            if(CacheInstance.getInstance().getStoredData(PrintAllBillingDetailsActivity.this , "self_help_pay_voice").isEmpty()){
                unbindDeviceService();
            }
        }
    }
}
