/*
 * Drives the order-details screen under Robolectric after signIn has run. Tests reach the screen
 * from the bill list, from a refund's related orders, or directly through open, which starts it
 * with an order number and merchant M0001 and waits until that number is shown. Each test then
 * taps one control and checks what follows: the screen's texts, the extras of the next activity's
 * intent, the latest dialog, the order fields the backend store keeps, or the text sent to the
 * Bluetooth printer. Remark and room edits go through type, which fills the latest dialog and
 * confirms it.
 */
package com.yl.shuazhanggui.bills;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.mytools.DateUtils;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.yl.shuazhanggui.bills.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Order details: opened from its callers, remark and room, query, reprint, refund, freeze. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailsTest {
    /**
     * Set by signIn before every test; only the bill-list test reads it, to reach the bill tab.
     */
    private MainActivity main;

    @Before
    public void signIn() {
        App.aSecondLater();
        main = App.signIn();
    }

    @Test
    public void aRowOfTheBillListOpensItsOrder() {
        View tab = Screens.billTab(main);
        Screens.chooseSecondStore(tab);
        // The row is found by the order number it shows, and Screens.row throws an AssertionError
        // if none does. The click goes to the row's inner layout, not through the list's item
        // click.
        Screens.row(tab.findViewById(R.id.content_view), R.id.order_id, "200000000201").findViewById(R.id.layout_onItemClick).performClick();
        // waitForStarted yields the intent the tap asked for; starting the activity from it opens
        // the same screen the app would.
        OfflineChargeSheetDetailsActivity details = App.start(OfflineChargeSheetDetailsActivity.class,
                App.waitForStarted(OfflineChargeSheetDetailsActivity.class));
        // The fields fill in after a load, so the order number appearing is the signal that the
        // other fields can be read.
        App.waitFor(() -> text(details, R.id.order_number).equals("200000000201"));
        assertEquals("￥12.00", text(details, R.id.amount));
        assertEquals("支付宝支付", text(details, R.id.payment_method));
        assertEquals("M0002001", text(details, R.id.cashier));
        // Only the prefix is compared, so today's date must match but the time of day is not
        // checked.
        assertTrue(text(details, R.id.trading_time).startsWith(DateUtils.getCurrentDate()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.print_the_order).getVisibility());
        // For this paid order the enquiry button reads 退款. In the unpaid-order test below, the
        // same button reads 查询.
        assertEquals("退款", text(details, R.id.order_enquiry));
    }

    @Test
    public void aRelatedOrderOpensFromTheDetailsOfItsRefund() {
        // Order 100000000003 has a related-order list showing both itself and 100000000001, in
        // that order of numbers.
        OfflineChargeSheetDetailsActivity refund = open("100000000003");
        ListView related = refund.findViewById(R.id.lv_for_scroll);
        assertEquals(java.util.Arrays.asList("100000000001", "100000000003"), Screens.texts(related, R.id.order_id));
        Screens.row(related, R.id.order_id, "100000000001").findViewById(R.id.layout_onItemClick).performClick();
        // Opening the related order finishes the refund's details rather than stacking a second
        // details screen on top of it.
        assertTrue(refund.isFinishing());
        OfflineChargeSheetDetailsActivity original = App.start(OfflineChargeSheetDetailsActivity.class,
                App.waitForStarted(OfflineChargeSheetDetailsActivity.class));
        App.waitFor(() -> text(original, R.id.amount).equals("￥88.00"));
    }

    @Test
    public void editedRemarkAndRoomAreKeptWithTheOrder() {
        OfflineChargeSheetDetailsActivity details = open("200000000106");
        App.click(details, R.id.remark);
        type("靠窗的座位");
        App.click(details, R.id.roomic);
        type("8808");
        // Waits until the backend store holds the room number, so the reopen below reads saved
        // values and not the first screen's state.
        App.waitFor(() -> "8808".equals(Screens.field("200000000106", "room_num")));

        // A fresh details screen shows that the remark and the room are loaded back with the
        // order.
        OfflineChargeSheetDetailsActivity again = open("200000000106");
        assertEquals("靠窗的座位", text(again, R.id.remark));
        assertEquals("8808", text(again, R.id.room));
    }

    @Test
    public void queryOfAnUnpaidOrderShowsItsState() {
        OfflineChargeSheetDetailsActivity details = open("100000000005");
        assertEquals("查询", text(details, R.id.order_enquiry));
        App.aSecondLater();
        App.click(details, R.id.order_enquiry);
        // The dialog and its text view can appear only after the query answers, so both are
        // awaited before the cast below.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.text) != null);
        assertEquals("等待顾客付款", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void reprintSendsTheOrdersReceiptToTheBluetoothPrinter() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        OfflineChargeSheetDetailsActivity details = open("100000000002");
        App.aSecondLater();
        App.click(details, R.id.print_the_order);
        // Waits for the reprint header first, then checks the order number and amount in the same
        // printed text.
        App.waitFor(() -> printer.text().contains("重打印凭证"));
        assertTrue(printer.text().contains("订单号：100000000002"));
        assertTrue(printer.text().contains("金额：￥120.50"));
    }

    @Test
    public void refundAsksForWhatIsLeftOfThePayment() {
        OfflineChargeSheetDetailsActivity details = open("100000000001");
        App.aSecondLater();
        App.click(details, R.id.order_enquiry);
        // Only the intent's extras are checked; the refund screen itself is never started here.
        Intent refund = App.waitForStarted(ConfirmRefundActivity.class);
        assertEquals("100000000001", refund.getStringExtra("trace_num"));
        assertEquals("88.00", refund.getStringExtra("total_fee"));
        // refundable_amount 68.00 against total_fee 88.00 means 20.00 was already refunded. The
        // refund screen is told what is left, not the original total.
        assertEquals("68.00", refund.getStringExtra("refundable_amount"));
        assertEquals("M0001", refund.getStringExtra("merchant_num"));
        assertEquals("1", refund.getStringExtra("orderType"));
        // With a default of 0, a missing payClient extra fails this check instead of passing it.
        assertEquals(1, refund.getIntExtra("payClient", 0));
    }

    @Test
    public void aFreezeOffersCaptureAndThaw() {
        OfflineChargeSheetDetailsActivity details = open("200000000107");
        // The thaw button is shown for this order, alongside the payment button tapped next.
        assertEquals(View.VISIBLE, details.findViewById(R.id.thaw).getVisibility());
        App.aSecondLater();
        App.click(details, R.id.payment);
        Intent capture = App.waitForStarted(ConfirmPaymentOrThawingActivity.class);
        assertEquals("payment", capture.getStringExtra("pre_authorization_state"));
        assertEquals("200000000107", capture.getStringExtra("trace_num"));
        assertEquals("200.00", capture.getStringExtra("refundable_amount"));
        App.aSecondLater();
        App.click(details, R.id.thaw);
        // The details screen stays open after the first tap, so it is tapped again. Only
        // pre_authorization_state tells a capture from a thaw.
        assertEquals("thawing", App.waitForStarted(ConfirmPaymentOrThawingActivity.class).getStringExtra("pre_authorization_state"));
    }

    /** Opens the details as the bill list does. */
    static OfflineChargeSheetDetailsActivity open(String orderNum) {
        // merchantNum is always M0001 here, whichever store the order belongs to.
        OfflineChargeSheetDetailsActivity details = App.start(OfflineChargeSheetDetailsActivity.class,
                new Intent().putExtra("orderNum", orderNum).putExtra("merchantNum", "M0001"));
        // Returns only once the screen shows this order's number, so callers can read its other
        // fields at once.
        App.waitFor(() -> text(details, R.id.order_number).equals(orderNum));
        return details;
    }

    /** Types into the edit dialog and confirms. */
    private static void type(String text) {
        // Takes whatever dialog is latest, so it must run right after the tap that opens the edit
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.edit_remark_content)).setText(text);
        // Confirms the edit with the dialog's complete button; the tests then wait for the backend
        // store to change before relying on the new value.
        dialog.findViewById(R.id.complete).performClick();
    }
}
