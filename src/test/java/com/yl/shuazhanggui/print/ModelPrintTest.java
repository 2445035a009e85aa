/*
 * Checks, for each device model, which printing route the app takes and what reaches it. Each test
 * sets Build's brand and model through ShadowBuild and installs the matching printer service or
 * package through Hosts. It then signs in and drives a screen, and reads the printed output from
 * the list that printer keeps, turned into text by Printers.text so QR pictures read as their
 * payload. freshDevice first resets the shared static state: the Syt and Lakala flags, both
 * printer lists, the printer status and the customer-display packets. These are statics that
 * outlive a test, so without the reset output or routing would leak into the next test. Tests that
 * confirm the second-copy dialog expect the first copy repeated exactly.
 */
package com.yl.shuazhanggui.print;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dallanex.payplugin.service.PayServiceStandIn;
import com.ixdevo.android.pospay.PosPayStandIn;
import com.newland.mtype.module.common.printer.Printer;
import com.newland.mtype.module.common.printer.PrinterStatus;
import com.velrorio.cloudpos.mdx.aidl.DeviceServiceStandIn;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.SplashActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.PrintAllBillingDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing.DailyListingActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SUNMIt1hostActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.syt.Syt;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import sunmi.ds.DSKernel;
import sunmi.ds.data.DataPacket;
import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

import static com.yl.shuazhanggui.print.BluetoothPrintTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The printer each device model's branch reaches, with what it printed. */
@RunWith(RobolectricTestRunner.class)
public class ModelPrintTest {

    @Before
    public void freshDevice() {
        // aposWithLakalaPrintsOnTheDeviceService expects sign-in to set hasLakala, so both flags
        // are cleared to let each test's own setup decide the route.
        Syt.hasSYT = false;
        Lakala.hasLakala = false;
        Printer.printed.clear();
        // newlandPrintsTheDailyListAndReportsNoPaper sets OUTOF_PAPER mid-test, so the status goes
        // back to NORMAL here.
        Printer.status = PrinterStatus.NORMAL;
        android.device.PrinterManager.printed.clear();
        DSKernel.sent.clear();
    }

    /**
     * Brand and model are set together because routing is expected to depend on the pair, e.g.
     * model "t1host" takes a different route than "V2" under the same brand.
     */
    private static void model(String brand, String model) {
        ShadowBuild.setBrand(brand);
        ShadowBuild.setModel(model);
    }

    /** Pays an amount with a customer's WeChat code on the scan result screen; returns the screen once paid. */
    private static SweepQrCodeEndActivity scanPayment(String amount) {
        SweepQrCodeEndActivity end = App.start(SweepQrCodeEndActivity.class, new Intent()
                .putExtra("codedContent", Printers.weChatCode()).putExtra("total_fee", amount));
        // The wait ends when the success view shows; printing may still be under way, so callers
        // wait for their own output.
        App.waitFor(() -> end.findViewById(R.id.successful).getVisibility() == View.VISIBLE);
        return end;
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void sunmiPrintsTheReceiptAndItsSecondCopyOnItsPrinterService() {
        model("SUNMI", "V2");
        // Installed before sign-in and payment, so printing has a service to reach.
        WoyouServiceStandIn woyou = Hosts.installWoyouPrinter();
        App.signIn();
        SweepQrCodeEndActivity end = scanPayment("12.5");
        String order = text(end, R.id.order_no);
        // The second-copy dialog marks the first copy as complete, so copy is read only after it
        // shows.
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        String copy = Printers.text(woyou.printed);
        assertTrue(copy, copy.contains("订单号：" + order + "\n"));
        assertTrue(copy, copy.contains("金额：￥12.50\n"));
        assertTrue(copy, copy.contains("[二维码]" + order + "\n"));
        // A delta of 0 makes this an exact match on the font size.
        assertEquals(24f, woyou.fontSize, 0);

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After confirming, the printed text must be exactly the first copy twice, with nothing
        // between.
        App.waitFor(() -> Printers.text(woyou.printed).equals(copy + copy));
    }

    @Test
    public void t1ShowsTheCodeOnTheCustomerDisplayAndPrintsTheSignSlip() {
        model("SUNMI", "t1host");
        WoyouServiceStandIn woyou = Hosts.installWoyouPrinter();
        App.signIn();
        SUNMIt1hostActivity t1 = App.start(SUNMIt1hostActivity.class, new Intent().putExtra("total_fee", "15"));
        // Two packets go to the customer display: first a file with a title and amount JSON, then
        // a command that shows it.
        App.waitFor(() -> DSKernel.sent.size() == 2);
        DataPacket file = DSKernel.sent.get(0);
        // Amount "15" is expected shown as ￥15.00, and the file it sends must not be empty.
        assertEquals("{\"title\":\"支付宝付款\",\"content\":\"￥15.00\"}", file.json);
        assertTrue(new File(file.filePath).length() > 0);
        assertEquals(file.taskId, DSKernel.sent.get(1).taskId); // then shown by the QRCODE command
        assertTrue(DSKernel.sent.get(1).json.contains("QRCODE"));

        // The code is read off the host screen; opening it pays, and the slip is checked only once
        // the end screen has started.
        String code = Printers.shownCode(t1.findViewById(R.id.not_open));
        Printers.customerOpens(code);
        App.waitForStarted(CollectMoneyQrCodeEndActivity.class);
        String order = code.replaceFirst(".*trace_num=", "");
        String slip = Printers.text(woyou.printed);
        assertTrue(slip, slip.contains("支付宝支付签购单(商户存根)\n商户名称:"));
        assertTrue(slip, slip.contains("订单编号:" + order + "\n交易类型:扫描支付\n"));
        assertTrue(slip, slip.contains("支付宝支付签购单(持卡人存根) 请妥善保管\n请使用支付宝扫码:"));
        // The expected slip shows the receivable as "15.0" and the paid line as "实收金额(元)15.00"
        // with no colon; the test pins these exact forms.
        assertTrue(slip, slip.contains("应收金额(元):15.0\n实收金额(元)15.00"));
    }

    @Test
    public void t1IsTakenForAPos() {
        model("SUNMI", "t1host");
        // Only the splash screen runs; the check reads the preferences it leaves behind.
        App.start(SplashActivity.class, new Intent());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("YLPay_SharedPreference", Context.MODE_PRIVATE)
                .contains("sound_options")); // a phone gets sound off and push off at first start
    }

    @Test
    public void newlandPrintsTheDailyListAndReportsNoPaper() {
        model("Newland", "N910");
        App.signIn();
        DailyListingActivity daily = App.start(DailyListingActivity.class, new Intent());
        App.waitFor(() -> text(daily, R.id.cumulative).length() > 0);
        // The status changes after the list has loaded, so only the print call sees no paper.
        Printer.status = PrinterStatus.OUTOF_PAPER;
        tap(daily, R.id.print_list);
        App.waitForToast("打印失败！打印机状态不正常");
        // Out of paper is expected to give the toast and leave printed empty.
        assertTrue(Printer.printed.isEmpty());

        // Status back to normal and the dialog dismissed before the second tap, so the retry
        // starts again from the list screen.
        Printer.status = PrinterStatus.NORMAL;
        ShadowDialog.getLatestDialog().dismiss();
        tap(daily, R.id.print_list);
        App.waitFor(() -> Printers.text(Printer.printed).contains("合计：" + text(daily, R.id.cumulative) + "元"));
        assertTrue(Printers.text(Printer.printed), Printers.text(Printer.printed).contains("营业额清单"));
        assertTrue(Printers.text(Printer.printed), Printers.text(Printer.printed).contains("门店：演示一店"));
    }

    @Test
    public void n900ReprintsOnItsNewlandPrinter() {
        model("Newland", "N900");
        App.signIn();
        OfflineChargeSheetDetailsActivity detail = App.start(OfflineChargeSheetDetailsActivity.class, new Intent()
                .putExtra("orderNum", "100000000002").putExtra("merchantNum", "M0001"));
        // The print button shows only after the order loads, so the tap waits for it.
        App.waitFor(() -> detail.findViewById(R.id.print_the_order).getVisibility() == View.VISIBLE);
        tap(detail, R.id.print_the_order);
        // Exactly one item means the whole receipt went out as a single entry.
        App.waitFor(() -> Printer.printed.size() == 1);
        assertTrue(((Bitmap) Printer.printed.get(0)).getWidth() >= 370); // the receipt laid out as one picture
    }

    @Test
    public void i9100PrintsTheReceiptOnItsPrinterManager() {
        model("Urovo", "i9100");
        App.signIn();
        // scanPayment returns once paid; "7.3" is expected as "7.30", and the page is read after
        // its QR line appears.
        String order = text(scanPayment("7.3"), R.id.order_no);
        App.waitFor(() -> Printers.text(android.device.PrinterManager.printed).contains("[二维码]" + order));
        String page = Printers.text(android.device.PrinterManager.printed);
        assertTrue(page, page.contains("订单号：" + order + "\n"));
        assertTrue(page, page.contains("\n金额：￥7.30\n"));
    }

    @Test
    public void aposWithoutLakalaPrintsThroughTheShouyintongApp() {
        model("LANDI", "APOS A8");
        // No payment package is installed here, so the app is expected to print through the pos
        // pay service instead of the device service.
        PosPayStandIn syt = Hosts.posPay("A1B2C3");
        App.signIn();
        // The extras describe a self-service order: cashier "autowx" is expected as "微信自助支付" and
        // trans_type "S1" as "条码支付".
        SelfHelpPayDetailsActivity detail = App.start(SelfHelpPayDetailsActivity.class, new Intent().putExtra("total_fee", "35.00")
                .putExtra("cashier_num", "autowx").putExtra("trans_time", "2026-01-05 10:20:30")
                .putExtra("trace_num", "100000000004").putExtra("trans_subject", "").putExtra("trans_type", "S1"));
        tap(detail, R.id.print_the_order);
        App.waitFor(() -> String.join("\n", syt.printed).contains("实收金额(元):35.00"));
        assertTrue(syt.printed.toString(), String.join("\n", syt.printed).contains("订单号:100000000004\n操作员:微信自助支付\n交易类型:条码支付\n"));
    }

    /** An APOS A8 with Lakala's payment app and the velrorio device service. */
    private static DeviceServiceStandIn aposWithLakala() {
        model("LANDI", "APOS A8");
        PackageInfo payment = new PackageInfo();
        payment.packageName = "com.velrorio.cloudpos.payment"; // Lakala's payment app
        // Registering the package in the shadow package manager lets the app find it; sign-in is
        // then expected to set hasLakala.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(payment);
        return Hosts.installVelrorioDeviceService();
    }

    @Test
    public void aposWithLakalaPrintsOnTheDeviceService() {
        DeviceServiceStandIn device = aposWithLakala();
        App.signIn();
        // Checked first so a wrong route fails here rather than as a missing print.
        assertTrue(Lakala.hasLakala);
        DailyListingActivity daily = App.start(DailyListingActivity.class, new Intent());
        App.waitFor(() -> text(daily, R.id.cumulative).length() > 0);
        tap(daily, R.id.print_list);
        App.waitFor(() -> Printers.text(device.printed).contains("合计：" + text(daily, R.id.cumulative) + "元"));
        assertTrue(Printers.text(device.printed), Printers.text(device.printed).contains("门店：演示一店"));
    }

    @Test
    public void aposWithLakalaPrintsTheSecondCopyOnTheDeviceServiceToo() {
        DeviceServiceStandIn device = aposWithLakala();
        App.signIn();
        scanPayment("12.5");
        App.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // copy holds the first copy only, read when the dialog shows; the confirmed reprint must
        // repeat it exactly.
        String copy = Printers.text(device.printed);
        assertTrue(copy, copy.contains("金额：￥12.50\n"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> Printers.text(device.printed).equals(copy + copy));
    }

    @Test
    public void aposPrintsTheOnlineOrderThroughItsPrinterImpl() {
        model("LANDI", "APOS A8");
        // Only the device service is installed, without the payment package, and the online order
        // is still expected on it.
        DeviceServiceStandIn device = Hosts.installVelrorioDeviceService();
        App.signIn();
        OnlineOrderDetailsActivity order = App.start(OnlineOrderDetailsActivity.class, new Intent()
                .putExtra("popPosition", "1").putExtra("orderid", "HT2024001").putExtra("isuse", "0"));
        App.waitFor(() -> text(order, R.id.order_no).length() > 0);
        tap(order, R.id.print_the_order);
        App.waitFor(() -> Printers.text(device.printed).contains("下单渠道:微信"));
        // The hotel order detail is expected with the order number and guest name right after the
        // merchant-stub title.
        assertTrue(Printers.text(device.printed), Printers.text(device.printed).contains("收单宝云酒店订单详情(商户存根)\n订单号:HT2024001\n姓名:李女士\n"));
    }

    @Test
    public void p2000lPrintsTheBillPagesOnItsTerminal() {
        model("DallaNex", "P2000L");
        PayServiceStandIn terminal = Hosts.installDallaNexTerminal();
        App.signIn();
        PrintAllBillingDetailsActivity bills = App.start(PrintAllBillingDetailsActivity.class, new Intent()
                .putExtra("all_cashier", "all").putExtra("all_merchant", "all"));
        ListView rows = bills.findViewById(R.id.content_view);
        // The bill rows must load first, or there would be no orders to print.
        App.waitFor(() -> rows.getCount() > 0);
        tap(bills, R.id.print_list);
        // The first print carries the summary with the transaction count; confirming the dialog
        // then prints the numbered order details, starting "1.订单编号：".
        App.waitFor(() -> String.join("\n", terminal.printed).contains("交易笔数："));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        App.waitFor(() -> String.join("\n", terminal.printed).contains("1.订单编号："));
    }
}
