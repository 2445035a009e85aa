/*
 * Drives app screens under Robolectric against a connected Bluetooth printer and checks the
 * receipt text each print path produces. Each test connects the printer through Hosts, usually
 * signs in, and starts a screen with the extras it reads. It then taps the print control through
 * tap, or lets a payment trigger printing, and polls with App.waitFor until the expected text
 * reaches the printer, since printing finishes asynchronously. QR codes and barcodes are matched
 * by their payload after a "[二维码]" or "[条码]" marker, and count tallies repeated blocks to check
 * two-stub receipts and their second copy.
 */
package com.yl.shuazhanggui.print;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.dailyListing.DailyListingActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.onlineOrder.OnlineOrderDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.selfHelpPayListing.SelfHelpPayDetailsActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.BiggestPaymentCodeActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.activity.setting.ConnectBTPairedActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Printing jobs on a phone: the receipt goes through WorkService to the paired Bluetooth printer. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothPrintTest {

    /** Taps a print button a second after the last tap: the app lets it act at most once a second. */
    static void tap(Activity screen, int id) {
        // The clock moves before the click, so even the first print tap of a test is clear of any
        // earlier tap, such as one made on a previous screen.
        App.aSecondLater();
        App.click(screen, id);
    }

    @Test
    public void fixedCollectionCode() {
        // Connected before the screen starts, so the print has a device to reach from the first
        // tap.
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        // The screen gets both an image address to show and href_url; the printed QR is expected
        // to hold href_url, not the image address.
        String code = "https://mapi.shop-service.example/customer/pay?merchant_num=M0001";
        BiggestPaymentCodeActivity big = App.start(BiggestPaymentCodeActivity.class, new Intent()
                .putExtra("image_url", "https://mapi.shop-service.example/customer/qrcode?text=x").putExtra("href_url", code));
        tap(big, R.id.print);
        // printer.lines.contains needs one whole line equal to the marker plus the payload, so a
        // code printed with other text on its line would not match.
        App.waitFor(() -> printer.lines.contains("[二维码]" + code));
    }

    @Test
    public void selfServiceOrderDetail() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.signIn();
        // The payment goes through the backend after sign-in, so it lands in merchant M0001's list
        // that the next screen loads.
        Printers.customerPaysSelfService("M0001", "27.30");
        SelfHelpPayActivity payments = App.start(SelfHelpPayActivity.class, new Intent());
        ListView list = payments.findViewById(R.id.content_view);
        // The list fills asynchronously; clicking before any row exists would find no item at
        // position 0.
        App.waitFor(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0); // the newest payment, the customer's
        // The click only requests the details screen; waitForStarted returns that intent and
        // App.start builds the activity from it, so detail gets the extras the list passed.
        SelfHelpPayDetailsActivity detail = App.start(SelfHelpPayDetailsActivity.class, App.waitForStarted(SelfHelpPayDetailsActivity.class));
        // Order number and time are read from the details screen, so the expected stub below is
        // built from what it shows.
        String order = ((TextView) detail.findViewById(R.id.the_order_no)).getText().toString();
        String time = ((TextView) detail.findViewById(R.id.trading_hours)).getText().toString();
        tap(detail, R.id.print_the_order);
        // The amount line is awaited first; the header check then needs its lines in exactly this
        // order, each ended by a newline.
        App.waitFor(() -> printer.text().contains("实收金额(元):27.30"));
        assertTrue(printer.text(), printer.text().contains("自助支付订单(商户存根)请妥善保管\n商户名称:演示一店\n商户编号:M0001\n"
                + "订单号:" + order + "\n操作员:微信自助支付\n交易类型:扫码支付\n日期时间:" + time));
    }

    @Test
    public void scanPaymentReceiptAndItsSecondCopy() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.signIn();
        // weChatCode gives a new code each call, so every run is a fresh payment; total_fee "12.5"
        // is expected printed with two decimals.
        SweepQrCodeEndActivity end = App.start(SweepQrCodeEndActivity.class, new Intent()
                .putExtra("codedContent", Printers.weChatCode()).putExtra("total_fee", "12.5"));
        // No tap: this screen prints by itself once the payment completes.
        App.waitFor(() -> printer.text().contains("金额：￥12.50"));
        String order = ((TextView) end.findViewById(R.id.order_no)).getText().toString();
        // order_no is read only after the amount is printed; the order's QR appears once per stub,
        // so a count of 2 means the first copy is done.
        App.waitFor(() -> count(printer, "[二维码]" + order) == 2); // the merchant's and the customer's stub
        assertTrue(printer.text(), printer.text().contains("订单号：" + order));

        // Confirming the tear-off dialog prints both stubs again, so the same QR count rises from
        // 2 to 4.
        AlertDialog again = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("请撕下小票，按确定键打印第二张", shadowOf(again).getMessage().toString());
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        App.waitFor(() -> count(printer, "[二维码]" + order) == 4);
    }

    @Test
    public void qrPaymentReceipt() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.signIn();
        CollectMoneyQrCodeActivity qr = App.start(CollectMoneyQrCodeActivity.class, new Intent().putExtra("total_fee", "20"));
        // The payload is read by decoding the bitmap the screen shows, not from any field.
        String code = Printers.shownCode(qr.findViewById(R.id.not_open));
        Printers.customerOpens(code);
        // The greedy .* keeps what follows the last trace_num=, e.g. "...&trace_num=123" gives
        // "123".
        String order = code.replaceFirst(".*trace_num=", "");
        App.waitFor(() -> printer.text().contains("[二维码]" + order));
        assertTrue(printer.text(), printer.text().contains("订单号：" + order));
        assertTrue(printer.text(), printer.text().contains("金额：￥20.00"));
        assertEquals(printer.text(), 1, count(printer, "商户存根")); // each block once
        // enlarged holds the lines printed in large type; the shop name and amount are expected
        // among them.
        assertTrue(printer.enlarged.toString(), printer.enlarged.containsAll(Arrays.asList("演示一店", "金额：￥20.00")));
        assertTrue(printer.text(), printer.lines.contains("[条码]" + order));
        assertFalse(printer.text(), printer.text().contains("{"));
    }

    @Test
    public void dailyListAndItsOrders() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.signIn();
        // Adds a 16.80 self-service payment to today, so the order list printed later has a known
        // entry.
        Printers.customerPaysSelfService("M0001", "16.80");
        DailyListingActivity daily = App.start(DailyListingActivity.class, new Intent());
        TextView total = daily.findViewById(R.id.cumulative);
        // The cumulative total loads asynchronously; the expected total line is built from it, so
        // it must be filled first.
        App.waitFor(() -> total.getText().length() > 0);
        tap(daily, R.id.print_list);
        App.waitFor(() -> printer.text().contains("合计：" + total.getText() + "元"));
        assertTrue(printer.text(), printer.text().contains("营业额清单"));
        assertTrue(printer.text(), printer.text().contains("门店：演示一店"));
        TextView weChat = daily.findViewById(R.id.wechat);
        // The WeChat line uses the screen's own value, and the text must not contain "支付方式" at
        // all.
        assertTrue(printer.text(), printer.text().contains("微信收款：" + weChat.getText() + "元") && !printer.text().contains("支付方式"));

        // head marks where the day list ends, so the checks after the dialog look only at what it
        // prints next.
        int head = printer.text().length();
        // Confirming the dialog raised after the list prints the day's orders, where the 16.80
        // payment is expected labelled "微信自助收款".
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        App.waitFor(() -> printer.text().substring(head).contains("16.80"));
        assertTrue(printer.text(), printer.text().substring(head).contains("微信自助收款"));
    }

    @Test
    public void onlineMealOrder() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.signIn();
        OnlineOrderDetailsActivity order = App.start(OnlineOrderDetailsActivity.class, new Intent()
                .putExtra("popPosition", "0").putExtra("orderid", "RP2024001"));
        // The order loads by orderid; tapping before order_no is filled would print an empty
        // order.
        App.waitFor(() -> ((TextView) order.findViewById(R.id.order_no)).getText().length() > 0);
        tap(order, R.id.print_the_order);
        App.waitFor(() -> printer.text().contains("合计：68.00元"));
        assertTrue(printer.text(), printer.text().contains("欢迎您订餐\n\n收银编号:13900000000\n订单号:RP2024001\n"));
        // Each dish is expected as name, price and portions separated by four spaces, one per
        // line.
        assertTrue(printer.text(), printer.text().contains("宫保鸡丁    38.00    1份\n米饭    15.00    2份\n"));
    }

    @Test
    public void printerSwitchedOffPrintsNothing() {
        // Installed but never connected, then switched off, so the pairing attempt below must
        // fail.
        BluetoothPrinter printer = Hosts.installBluetoothPrinter();
        printer.switchOff();
        // WorkService runs before the pairing screen, so the tap on the first paired device has a
        // service to handle the connection.
        Hosts.startWorkService();
        ConnectBTPairedActivity pair = App.start(ConnectBTPairedActivity.class, new Intent());
        ((ListView) pair.findViewById(R.id.content_view)).performItemClick(null, 0, 0);
        App.waitForToast("无法连接设备");
        // Besides the toast, the state label must fall back to "未连接" before the print is tried.
        App.waitFor(() -> "未连接".equals(((TextView) pair.findViewById(R.id.bt_state)).getText().toString()));

        App.signIn();
        DailyListingActivity daily = App.start(DailyListingActivity.class, new Intent());
        App.waitFor(() -> ((TextView) daily.findViewById(R.id.cumulative)).getText().length() > 0);
        tap(daily, R.id.print_list);
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // the next receipt is offered all the same
        // Nothing reached the switched-off printer.
        assertTrue(printer.lines.isEmpty());
    }

    private static int count(BluetoothPrinter printer, String line) {
        // Splitting on the quoted text with limit -1 keeps trailing empty pieces, so pieces are
        // occurrences plus one, e.g. "A\nxA\nx" split on "A" gives "", "\nx", "\nx", so the count
        // is 2; Pattern.quote keeps brackets in the text from being read as regex.
        return printer.text().split(java.util.regex.Pattern.quote(line), -1).length - 1;
    }
}
