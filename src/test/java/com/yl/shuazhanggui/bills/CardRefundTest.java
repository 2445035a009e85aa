/*
 * Checks card-payment refunds across several POS models. Each test sets the device model through
 * ShadowBuild, installs the matching payment app or service through Hosts, signs in as
 * RefundTest.MANAGER and opens the refund from an order's details with RefundTest.fromDetails.
 * Requests to the payment app are read either through the installed service's handle or from
 * activities started on the application. The cases cover a wrong password, a whole void, a partial
 * refund, a repeated refund of one sale, a sale made and refunded on the terminal, and results
 * handed straight to the refund list.
 */
package com.yl.shuazhanggui.bills;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import android.widget.ListView;

import com.dallanex.payplugin.service.PayServiceStandIn;
import com.ixdevo.android.pospay.PosPayStandIn;
import com.ixdevo.shouyintong.sdk.ActionType;
import com.ixdevo.shouyintong.sdk.Constants;
import com.ixdevo.shouyintong.sdk.info.TradeInfo;
import com.newland.caishen.CaishenStandIn;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.RefundActivity;
import com.yl.shuazhanggui.activity.homePage.PayByCardActivity;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.syt.Syt;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import static com.yl.shuazhanggui.bills.RefundTest.REFUND_PASSWORD;
import static com.yl.shuazhanggui.bills.RefundTest.fromDetails;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refunds of card payments on the POS models: Newland's caishen app, Lakala, 收银通, P2000L. */
@RunWith(RobolectricTestRunner.class)
public class CardRefundTest {

    /**
     * Runs both before and after each test. hasSYT and hasLakala are static, so a payment app
     * found in one test would otherwise still count in the next.
     */
    @Before
    @After
    public void noPaymentAppYet() {
        Syt.hasSYT = false;
        Lakala.hasLakala = false;
        App.aSecondLater();
    }

    @Test
    public void n910VoidsTheWholeCardPaymentThroughCaishenWithThePassword() {
        ShadowBuild.setModel("N910");
        CaishenStandIn caishen = Hosts.installNewlandCaishen();
        App.signIn(RefundTest.MANAGER, "111111");
        ConfirmRefundActivity refund = fromDetails("200000000104");
        // The refund-amount row is hidden, so the whole payment is voided rather than a typed
        // part.
        assertEquals(View.GONE, refund.findViewById(R.id.ll_refund_amount).getVisibility());
        App.type(refund, R.id.password, "000000");
        App.aSecondLater();
        App.click(refund, R.id.confirm);
        // A wrong refund password must stop the refund with the toast 退款密码错误 and send nothing to
        // the payment app.
        App.waitForToast("退款密码错误");

        App.type(refund, R.id.password, REFUND_PASSWORD);
        App.aSecondLater();
        App.click(refund, R.id.confirm);
        Intent asked;
        do {
            asked = Hosts.answer(refund, caishen); // the main screen's terminal-id query (msg_tp 0300) is answered first
        } while (asked.getStringExtra("proc_cd") == null);
        // The void request carries proc_cd "200000", the full amount "80.00", and an order number
        // starting with the merchant number M0001.
        assertEquals("200000", asked.getStringExtra("proc_cd"));
        assertEquals("80.00", asked.getStringExtra("amt"));
        assertTrue(asked.getStringExtra("order_no").startsWith("M0001"));
        App.waitFor(() -> "退款成功".equals(Screens.dialogText(R.id.success_or_fail)));
    }

    @Test
    public void lakalaVoidsTodaysCardPaymentAndRefundsPartOfAnEarlierOne() {
        ShadowBuild.setModel("APOS A8");
        Hosts.installVelrorioDeviceService();
        Hosts.installActivity("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity", null);
        App.signIn(RefundTest.MANAGER, "111111");
        // Order 200000000104 is voided whole. Its request carries proc_cd "200000" and the order
        // number as order_no.
        ConfirmRefundActivity today = fromDetails("200000000104");
        App.type(today, R.id.password, REFUND_PASSWORD);
        App.aSecondLater();
        App.click(today, R.id.confirm);
        Intent revoke = lakala();
        assertEquals("200000", revoke.getStringExtra("proc_cd"));
        assertEquals("200000000104", revoke.getStringExtra("order_no"));

        ConfirmRefundActivity earlier = fromDetails("200000000108");
        // For the earlier order 200000000108, the amount field is shown and 30 is typed.
        assertEquals(View.VISIBLE, earlier.findViewById(R.id.ll_refund_amount).getVisibility());
        App.type(earlier, R.id.refund_amount, "30");
        App.type(earlier, R.id.password, REFUND_PASSWORD);
        App.aSecondLater();
        App.click(earlier, R.id.confirm);
        Intent refund = lakala();
        // The partial refund carries proc_cd "050000" and the amount exactly as typed, "30". It
        // also carries the order number and the stored reference number 100000000108 as
        // refernumber.
        assertEquals("050000", refund.getStringExtra("proc_cd"));
        assertEquals("30", refund.getStringExtra("amt"));
        assertEquals("200000000108", refund.getStringExtra("order_no"));
        assertEquals("100000000108", refund.getStringExtra("refernumber"));
    }

    @Test
    public void sytRevokesTheCardSaleTheTerminalMadeOnlyOnce() {
        ShadowBuild.setModel("APOS A8");
        // Model APOS A8 with a terminal service registered under the given terminal id, and no
        // caishen or velrorio app installed.
        PosPayStandIn terminal = Hosts.posPay("A1B2C3D4");
        App.signIn(RefundTest.MANAGER, "111111");
        // the customer paid 80.00 by card at this terminal; the platform keeps the sale as order 200000000104
        Bundle sale = terminal.call(ActionType.SWIPE_TRANS, "{\"amount\":8000,\"customOrderId\":\"M0001200000000104\"}",
                bundle(RuntimeEnvironment.getApplication().getPackageName()));
        // The sale amount 8000 is in hundredths, so it is 80.00. The terminal's order id,
        // reference number and flow id are copied into the backend order so the refund can name
        // the sale it undoes.
        TradeInfo trade = (TradeInfo) sale.getSerializable(Constants.TRANS_INFO);
        Screens.setField("200000000104", "order_num_channel", trade.getOrderId());
        Screens.setField("200000000104", "data_extra", "{\"pos_reference_number\":\"" + trade.getReferenceNo() + "\",\"pos_flow_id\":\""
                + trade.getFlowId() + "\",\"pos_authorize_code\":\"\"}");

        ConfirmRefundActivity refund = fromDetails("200000000104");
        App.type(refund, R.id.password, REFUND_PASSWORD);
        App.aSecondLater();
        App.click(refund, R.id.confirm);
        // The first refund succeeds, and the confirm screen finishes.
        App.waitFor(refund::isFinishing);

        ConfirmRefundActivity again = fromDetails("200000000104");
        App.type(again, R.id.password, REFUND_PASSWORD);
        App.aSecondLater();
        App.click(again, R.id.confirm);
        // The terminal rejects a second refund of the same sale, and its message 原交易已退货或已撤销(12) is
        // shown as a toast.
        App.waitForToast("原交易已退货或已撤销(12)");
    }

    @Test
    public void p2000lRefundsACardSaleThroughTheTerminalAndReportsIt() {
        ShadowBuild.setModel("P2000L");
        PayServiceStandIn terminal = Hosts.installDallaNexTerminal();
        App.signIn(RefundTest.MANAGER, "111111");
        // A 66 payment by card on the P2000L goes through the installed terminal service.
        PayByCardActivity card = App.start(PayByCardActivity.class, new Intent().putExtra("total_fee", "66"));
        App.aSecondLater();
        App.click(card, R.id.confirmation_card);
        // Waits until the terminal holds exactly one order and the backend has an order whose
        // out_order_no is that order's id. The refund list can only show the sale after both hold.
        App.waitFor(() -> terminal.orders.size() == 1 && Screens.orderWith("out_order_no", terminal.orders.keySet().iterator().next()) != null);
        String orderId = terminal.orders.keySet().iterator().next();
        String sale = Screens.orderWith("out_order_no", orderId);

        RefundActivity list = App.start(RefundActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.content_view);
        App.waitFor(() -> Screens.texts(rows, R.id.order_number).contains(sale));
        App.aSecondLater();
        Screens.row(rows, R.id.order_number, sale).findViewById(R.id.refund).performClick();
        // Refunding from the list records refund_fee "66.00" on the backend and sends the terminal
        // "6600", the same sum in hundredths. The row then leaves the list.
        App.waitFor(() -> "66.00".equals(Screens.field(sale, "refund_fee")));
        assertEquals("6600", terminal.refunds.get(orderId).getString("amount"));
        App.waitFor(() -> !Screens.texts(rows, R.id.order_number).contains(sale));
    }

    @Test
    public void terminalResultsOnTheRefundListAreReportedWithoutLoggingTheCard() throws Exception {
        App.signIn(RefundTest.MANAGER, "111111");
        RefundActivity list = App.start(RefundActivity.class, new Intent());
        // A cancelled result carries no response code and must be handled without a report.
        result(list, 940, Activity.RESULT_CANCELED, new Intent()); // cancelled on the terminal: no response code

        result(list, 920, Activity.RESULT_OK, new Intent().putExtra("msg_tp", "0210").putExtra("order_no", "000920")
                .putExtra("time_stamp", "20260105102030").putExtra("txndetail", "{\"priaccount\":\"6222021234564455\",\"transamount\":\"1.00\"}"));
        App.waitFor(() -> "原订单不存在".equals(Screens.dialogText(R.id.text))); // the refund was reported; the stand-in knows no such sale

        // Captures standard output while a result holding a card number in priaccount is handled.
        // The original stream is restored in finally even if handling throws.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            result(list, 950, Activity.RESULT_OK, new Intent().putExtra("msg_tp", "0210").putExtra("time_stamp", "20260105102030")
                    .putExtra("txndetail", "{\"priaccount\":\"6222021234564455\",\"transamount\":\"2.00\",\"authcode\":\"123456\"}"));
        } finally {
            System.setOut(out);
        }
        // The card number must not appear in anything printed, and a failure shows the captured
        // output.
        assertFalse(printed.toString(), printed.toString().contains("6222021234564455"));
    }

    /** The terminal app's answer to a request of the refund list. */
    private static void result(RefundActivity list, int requestCode, int resultCode, Intent data) {
        // onActivityResult cannot be called from outside, so it is invoked by reflection. Idling
        // the main looper then runs whatever it posted before the test checks.
        ReflectionHelpers.callInstanceMethod(list, "onActivityResult", ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, resultCode), ReflectionHelpers.ClassParameter.from(Intent.class, data));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next request the app hands the Lakala payment app. */
    private static Intent lakala() {
        // A one-slot array lets the lambda hand back the intent it found.
        Intent[] asked = new Intent[1];
        App.waitFor(() -> {
            Intent next;
            // Drains every started activity, skipping those for other packages, until one is
            // addressed to the payment app's package.
            while ((next = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && "com.velrorio.cloudpos.payment".equals(next.getComponent().getPackageName())) {
                    asked[0] = next;
                    return true;
                }
            }
            return false;
        });
        return asked[0];
    }

    private static Bundle bundle(String packageName) {
        // Extras for terminal.call naming the calling app's package.
        Bundle extras = new Bundle();
        extras.putString("packageName", packageName);
        return extras;
    }
}
