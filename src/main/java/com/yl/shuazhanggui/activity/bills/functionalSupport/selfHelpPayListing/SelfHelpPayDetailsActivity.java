/*
 * Shows one self-service payment record passed in through the launching Intent and prints a
 * merchant-copy receipt on whichever POS terminal the app runs on. onCreate reads the extras into
 * fields, initView fills the screen, and then model-specific printer setup runs; onResume and
 * onPause bind and unbind a device service on some SUNMI models. Pressing print runs
 * goToPrintData, which turns the transaction type code into a label and hands the same fields to
 * one printer routine chosen by model or brand. The string fields are shared by the screen and all
 * printing routines, and the label conversions overwrite them in place.
 */
package com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterResult;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.newland.mtype.module.common.printer.ThrowType;
import com.dallanex.payplugin.DallaNex;
import com.dallanex.payplugin.bean.PrintInfo;
import com.dallanex.payplugin.callback.BasePrintCallback;
import com.dallanex.payplugin.handle.PrintUtils;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.BaseActivity;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.FormatTextActivity;
import com.yl.shuazhanggui.differentModelsPrinters.LandiA8Device.device.PrinterImpl;
import com.yl.shuazhanggui.differentModelsPrinters.N900Device.N900Device;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.mytools.ClickIntervalUtils;
import com.yl.shuazhanggui.syt.Syt;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelfHelpPayDetailsActivity extends BaseActivity implements View.OnClickListener {

    private Button button_back;
    private TextView paid_in_amount, terms_of_payment, cashier, the_order_no, trading_hours, note;
    private Button print_the_order;
    private N900Device n900Device;
    private Printer printer;
    /**
     * Filled once from Intent extras in onCreate; cashier_num and trans_type are later overwritten
     * with display labels, so printing uses the labels rather than the raw codes.
     */
    private String total_fee, cashier_num, trans_time, trace_num, trans_subject, trans_type;
    /**
     * Separate from printer: it is created anew on each onResume for the listed SUNMI models,
     * while printer is only set for N910/N900.
     */
    private PrinterImpl printer2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_help_pay_details);
        // Extras are read before initView because initView writes them into the views; cashier_num
        // and trans_type must be present, since later code calls equals and switch on them and a
        // missing extra would throw NullPointerException.
        total_fee = getIntent().getStringExtra("total_fee");
        cashier_num = getIntent().getStringExtra("cashier_num");
        trans_time = getIntent().getStringExtra("trans_time");
        trace_num = getIntent().getStringExtra("trace_num");
        trans_subject = getIntent().getStringExtra("trans_subject");
        trans_type = getIntent().getStringExtra("trans_type");
        initView();

        //电签初始化
        if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            n900Device = N900Device.getInstance(this);
            printer = n900Device.getPrinter();
        }else if(CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")){
            // When the SYT or Lakala integrations are present, the vendor print service is not
            // started or bound here.
            if(!(Syt.hasSYT || Lakala.hasLakala)) {
                Intent intent = new Intent();
                intent.setPackage("woyou.aidlservice.jiuiv5");
                intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
                startService(intent);
                bindService(intent, connService, Context.BIND_AUTO_CREATE);
            }
        }

    }

    private void initView() {
        button_back = (Button) findViewById(R.id.button_back);
        button_back.setOnClickListener(this);
        paid_in_amount = (TextView) findViewById(R.id.paid_in_amount);
        // Concatenating with an empty string shows "null" rather than throwing if the extra is
        // missing.
        paid_in_amount.setText("" + total_fee);
        terms_of_payment = (TextView) findViewById(R.id.terms_of_payment);
        cashier = (TextView) findViewById(R.id.cashier);
        // The cashier view gets the raw code before the mapping below runs, so the screen shows
        // e.g. "autowx" while receipts show the self-service label.
        cashier.setText(cashier_num);
        the_order_no = (TextView) findViewById(R.id.the_order_no);
        the_order_no.setText(trace_num);
        trading_hours = (TextView) findViewById(R.id.trading_hours);
        trading_hours.setText(trans_time);
        note = (TextView) findViewById(R.id.note);
        note.setText(trans_subject);

        print_the_order = (Button) findViewById(R.id.print_the_order);
        print_the_order.setOnClickListener(this);

        // Only these three codes are mapped; for any other cashier value the payment method view
        // keeps its layout default and cashier_num stays unchanged.
        if(cashier_num.equals("autowx")){
            terms_of_payment.setText("微信支付");
            cashier_num = "微信自助支付";
        }else if(cashier_num.equals("autoali")){
            terms_of_payment.setText("支付宝支付");
            cashier_num = "支付宝自助支付";
        }else if(cashier_num.equals("autojd")){
            terms_of_payment.setText("银联钱包");
            cashier_num = "银联钱包自助支付";
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_back:
                onBackPressed();
                break;
            case R.id.print_the_order:
                // Printing starts only when isFastClick() returns true; otherwise the tap does
                // nothing.
                if (ClickIntervalUtils.isFastClick()) {
                    goToPrintData();
                }
                break;
        }

    }

    private void goToPrintData() {

        // Switching on a null String throws NullPointerException. The field is overwritten, so on
        // a second print the label matches no case and passes through unchanged; e.g. "S3" becomes
        // the refund label on the first tap and stays so afterwards. Codes outside S1 to S4 print
        // as they are.
        switch (trans_type) {
            case "S1":
                trans_type = "条码支付";
                break;
            case "S2":
                trans_type = "撤销订单";
                break;
            case "S3":
                trans_type = "退款";
                break;
            case "S4":
                trans_type = "扫码支付";
                break;
        }


        // Order matters: a brand containing "APOS" is chosen before the SUNMI test, and a device
        // matching none of the tests falls to the generic formatter.
        if (CacheInstance.getmodel().equals("APOS A7") || CacheInstance.getmodel().equals("APOS A8") || CacheInstance.getBrandModel().indexOf("APOS") >= 0) {
            goToPrintIndependentPayA8Data();
        } else if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-V2") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            goToPrintIndependentPayV1Data();
        } else if (CacheInstance.getmodel().equals("N910") || CacheInstance.getmodel().equals("N900")) {
            goToPrintIndependentPayN900Data();
        } else if (CacheInstance.getmodel().equals("P2000L")) {
            goToPrintIndependentPayP2000LData();
        } else {
            // The fallback passes the fields as arguments to a static formatter instead of driving
            // a device printer from this activity.
            FormatTextActivity.goToPrintIndependentPayData(CacheInstance.getInstance().getMerchant_name(), CacheInstance.getInstance().getMerchant_num(), trace_num, cashier_num, trans_type, trans_time, total_fee);
        }
    }

    private void goToPrintIndependentPayA8Data() {
        String webString = "自助支付订单(商户存根)请妥善保管\n" +
                "商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" +
                "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
                "订单号:" + trace_num + "\n" +
                "操作员:" + cashier_num + "\n"
                + "交易类型:" + trans_type + "\n" +
                "日期时间:" + trans_time + "\n" +
                "实收金额(元):" + total_fee + "\n\n" +
                "-------------------------\n\n\n\n\n";
        // The whole receipt goes as a single-element array; the trailing newlines feed paper past
        // the dashed line.
        Syt.goToPrintSYTData(this, new String[]{webString}, null);
    }

    private void goToPrintIndependentPayV1Data() {
        try {
            // printerInit runs before any text; each line is a separate remote call, so a
            // RemoteException stops the remaining lines from being sent.
            woyouService.printerInit(mCallback);
            woyouService.printText("自助支付订单(商户存根)请妥善保管\n", mCallback);
            woyouService.printText("商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n", mCallback);
            woyouService.printText("商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n", mCallback);
            woyouService.printText("订单号:" + trace_num + "\n", mCallback);
            woyouService.printText("操作员:" + cashier_num + "\n", mCallback);
            woyouService.printText("交易类型:" + trans_type + "\n", mCallback);
            woyouService.printText("日期时间:" + trans_time + "\n", mCallback);
            woyouService.printText("实收金额(元):" + total_fee, mCallback);
            woyouService.printText("\n\n-------------------------", mCallback);
            // Advances four lines after the dashed line so the receipt clears the printer.
            woyouService.lineWrap(4, mCallback);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }


    //N900打印
    private void goToPrintIndependentPayN900Data() {
        // print can block for up to 60 seconds, so the job runs on a new thread instead of the UI
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Status is checked before init; any status other than NORMAL ends the job without
                // printing.
                if (printer.getStatus() != PrinterStatus.NORMAL) {
                    showMessage("打印失败！打印机状态不正常", Toast.LENGTH_LONG);
                } else {
                    try {
                        showMessage("打印中......", Toast.LENGTH_SHORT);
                        // Each step appends one receipt line to the previous string, so string8
                        // holds the full text.
                        String string = "自助支付订单(商户存根)请妥善保管\n" +

                                "商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n";
                        String string1 = string + "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n";
                        String string2 = string1 + "订单号:" + trace_num + "\n";
                        String string3 = string2 + "操作员:" + cashier_num + "\n";
                        String string5 = string3 + "交易类型:" + trans_type + "\n";
                        String string6 = string5 + "日期时间:" + trans_time + "\n";
                        String string7 = string6 + "实收金额(元):" + total_fee;
                        String string8 = string7 + "\n\n-------------------------\n\n";
                        // The printer is initialised before every job, and paperThrow feeds two
                        // lines only after print returns.
                        printer.init();
                        PrinterResult printerResult = printer.print(string8, 60, TimeUnit.SECONDS);
                        showMessage("打印结果：" + printerResult.toString(), 3);
                        printer.paperThrow(ThrowType.BY_LINE, 2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showMessage("打印异常：" + e, Toast.LENGTH_LONG);
                    }

                }
            }
        }).start();
    }

    //P2000L 打印
    private void goToPrintIndependentPayP2000LData() {
        // Payload shape is {"spos":[content]}, with one entry holding the entire receipt text.
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        String webString = "自助支付订单(商户存根)请妥善保管\n" +
                "商户名称:" + CacheInstance.getInstance().getMerchant_name() + "\n" +
                "商户编号:" + CacheInstance.getInstance().getMerchant_num() + "\n" +
                "订单号:" + trace_num + "\n" +
                "操作员:" + cashier_num + "\n"
                + "交易类型:" + trans_type + "\n" +
                "日期时间:" + trans_time + "\n" +
                "实收金额(元):" + total_fee + "\n\n" +
                "-------------------------\n\n\n\n\n";
        try {
            jsonArray.put(PrintUtils.setStringContent(webString, 1, 2));
            jsonObject.put("spos", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Per-job settings: no logo bitmap, the named font file, line spacing 4 and density 0.
        PrintInfo config = new PrintInfo();

        config.imagePath = null;   //logo位图
        config.fontType = "simsun.ttc"; //中文字体
        config.lineSpace = 4;   //行间距
        config.printGary = 0;   //浓度

        // The callbacks write to standard output, and print errors are also shown to the user.
        DallaNex.getInstance().print(jsonObject.toString(), config, new BasePrintCallback() {

            @Override
            public void onStart() {
                System.out.println("onStart");

            }

            @Override
            public void onFinish() {
                System.out.println("onFinish");
            }

            @Override
            public void onError(int code, String msg) {
                System.out.println("onError");
                // onError is the only callback whose result reaches the user.
                showMessage("打印失败：" + code + " " + msg, Toast.LENGTH_LONG);
            }

            @Override
            public void onReBind(int serviceState, String serviceName) {
                System.out.println("onReBind");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This list omits SUNMI-V2, unlike onCreate and goToPrintData, so on V2 no device service
        // is bound and no PrinterImpl is created here.
        if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            if(!(Syt.hasSYT || Lakala.hasLakala)) {
                bindDeviceService();
                // Anonymous subclass with empty hooks: info messages are discarded and device
                // service crashes are ignored.
                printer2 = new PrinterImpl(this) {
                    @Override
                    protected void displayInfo(String message) {

                    }

                    @Override
                    protected void onDeviceServiceCrash() {

                    }
                };
                // A new PrinterImpl replaces the previous one on every resume.
                printer2.init();
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Same model list and SYT/Lakala test as onResume, so unbinding pairs with the
        // bindDeviceService call there.
        if (CacheInstance.getBrandModel().equals("SUNMI-V1") || CacheInstance.getBrandModel().equals("SUNMI-t1host") || CacheInstance.getBrandModel().equals("SUNMI-P1") || CacheInstance.getBrandModel().equals("SUNMI-P1N")) {
            if(!(Syt.hasSYT || Lakala.hasLakala)) {
                // The device service stays bound while the stored "self_help_pay_voice" value is
                // non-empty; it is unbound only when that value is empty.
                if (CacheInstance.getInstance().getStoredData(this, "self_help_pay_voice").isEmpty())
                    unbindDeviceService();
            }
        }

    }
}
