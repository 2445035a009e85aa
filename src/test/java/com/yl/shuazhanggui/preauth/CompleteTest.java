/*
 * Walks pre-authorised orders end to end under Robolectric. A freeze is made through Steps, then
 * found by room or order number in the list opened from a home tile, by a scanned code, or through
 * the bill's details screen. The confirm screen then pays part of it, releases it, or hands the
 * request to a card app. ShadowBuild's brand and model choose the terminal path, and each test
 * installs the matching host from Hosts and checks its printed slips or request extras. Backend
 * effects are read with Steps.backend: each payment, release or cancel is a new order whose
 * parent_trace_num is the order it acts on, while the freeze's refund_fee holds how much of it has
 * been paid out or released.
 */
package com.yl.shuazhanggui.preauth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdevo.android.pospay.PosPayStandIn;
import com.newland.caishen.CaishenStandIn;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.AlipayPreAuthorizationActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.ConfirmPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.alipayPreAuthorization.PreAuthorizationPaymentOrThawingActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingRecordActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import woyou.aidlservice.jiuiv5.WoyouServiceStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Finding a pre-authorised order (list, search, scan) and paying out of it or releasing it, on each model path. */
@RunWith(RobolectricTestRunner.class)
public class CompleteTest {

    /**
     * Handle from Hosts.scanScreen; it is opened before every test and closed after it.
     */
    private AutoCloseable scanScreen;

    @Before
    public void setUp() {
        Steps.reset();
        scanScreen = Hosts.scanScreen();
    }

    @After
    public void tearDown() throws Exception {
        scanScreen.close();
    }

    private static String text(View view, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the list from its home tile and searches a room number (or an order number); returns the only row. */
    private static View row(MainActivity main, int tile, String room) {
        App.click(main, tile);
        PreAuthorizationPaymentOrThawingActivity list = App.startNext(PreAuthorizationPaymentOrThawingActivity.class);
        ListView rows = list.findViewById(R.id.content_view);
        // Waits for the first page before searching, so the search result replaces a loaded list
        // instead of racing it.
        App.waitFor(() -> rows.getAdapter().getCount() > 0); // the first page
        App.click(list, R.id.enter_room_number);
        App.type(list, R.id.room_number, room);
        App.click(list, R.id.search_or_cancel);
        // The search must narrow the list to exactly one row, or the wait never succeeds.
        App.waitFor(() -> rows.getAdapter().getCount() == 1);
        // getView with a null convertView builds a fresh row that the caller can click.
        return rows.getAdapter().getView(0, null, rows);
    }

    @Test
    public void paysOutOfAFreezeFoundByRoomAndPrintsTheSlip() {
        ShadowBuild.setBrand("APOS");
        ShadowBuild.setModel("APOS A8");
        // The printed text of this terminal object is what the slip checks read.
        PosPayStandIn terminal = Hosts.posPay("A8A8A8A8");
        MainActivity main = App.signIn();
        String freeze = Steps.frozen("300.00", "E505");
        View row = row(main, R.id.pre_authorized_payment, "E505");
        assertEquals(freeze, text(row, R.id.order_number));
        // The list shows the yuan sign and one decimal, unlike the two decimals on the confirm
        // screen.
        assertEquals("￥300.0", text(row, R.id.pre_authorized_amount));
        row.findViewById(R.id.payment).performClick();

        ConfirmPaymentOrThawingActivity confirm = App.startNext(ConfirmPaymentOrThawingActivity.class);
        assertEquals("确认支付", text(confirm.getWindow().getDecorView(), R.id.title_text));
        assertEquals("300.00", text(confirm.getWindow().getDecorView(), R.id.usable_amount));
        App.type(confirm, R.id.input_amount, "120.50");
        App.click(confirm, R.id.determine);
        Steps.waitForPrompt("支付成功");

        // The payment is a new order with the freeze as its parent and order_type 7, and the
        // freeze's refund_fee now counts the 120.50 used.
        Map<String, Object> paid = Steps.backend("orders", "parent_trace_num", freeze);
        assertEquals("120.50", paid.get("total_fee"));
        assertEquals(7L, ((Number) paid.get("order_type")).longValue());
        assertEquals("120.50", Steps.backend("orders", "trace_num", freeze).get("refund_fee"));
        // Printing finishes later; the slip is joined and checked only once the payment's order
        // number appears in it.
        App.waitFor(() -> String.join("", terminal.printed).contains("订单号：" + paid.get("trace_num")));
        String slip = String.join("", terminal.printed);
        assertTrue(slip, slip.contains("交易类型：预授权完成 支付宝预授权转支付") && slip.contains("金额：￥120.50"));
    }

    @Test
    public void thePaymentListOffersOnlyPayment() {
        App.click(App.signIn(), R.id.pre_authorized_payment);
        PreAuthorizationPaymentOrThawingActivity list = App.startNext(PreAuthorizationPaymentOrThawingActivity.class);
        ListView rows = list.findViewById(R.id.content_view);
        App.waitFor(() -> rows.getAdapter().getCount() > 0);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(View.VISIBLE, row.findViewById(R.id.payment).getVisibility());
        // The list opened from the payment tile hides both release actions.
        assertEquals(View.GONE, row.findViewById(R.id.thaw).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.partial_thawing).getVisibility());
    }

    @Test
    public void releasesAFreezeFoundByItsNumberAndPrintsTheSlipOnSunmi() {
        ShadowBuild.setBrand("SUNMI");
        ShadowBuild.setModel("V2");
        WoyouServiceStandIn printer = Hosts.installWoyouPrinter();
        MainActivity main = App.signIn();
        String freeze = Steps.frozen("80.00", "F606");
        // Searches by order number rather than room, through the same field.
        View row = row(main, R.id.pre_authorized_thawing, freeze);
        assertEquals(freeze, text(row, R.id.order_number));
        row.findViewById(R.id.thaw).performClick();

        ConfirmPaymentOrThawingActivity confirm = App.startNext(ConfirmPaymentOrThawingActivity.class);
        // A full release fills in the whole frozen amount and locks the field.
        assertEquals("80.00", text(confirm.getWindow().getDecorView(), R.id.input_amount));
        assertFalse(confirm.findViewById(R.id.input_amount).isEnabled());
        App.click(confirm, R.id.determine);
        Steps.waitForPrompt("解冻成功");

        Map<String, Object> released = Steps.backend("orders", "parent_trace_num", freeze);
        // A release order carries order_type 3.
        assertEquals(3L, ((Number) released.get("order_type")).longValue());
        App.waitFor(() -> printer.printed.contains("订单号：" + released.get("trace_num")));
        assertTrue(printer.printed.toString(), printer.printed.contains("交易类型：预授权解冻 支付宝预授权解冻"));
    }

    @Test
    public void completesACardFreezeOnN900ThroughTheCaishenAppAndReportsIt() {
        ShadowBuild.setModel("N900");
        CaishenStandIn caishen = Hosts.installNewlandCaishen();
        MainActivity main = App.signIn();
        // Hosts.answer is called once on the main screen before each card freeze in these tests.
        Hosts.answer(main, caishen);
        String freeze = Steps.cardFrozen(main, caishen, "200.00", "G707");
        // data_extra holds JSON whose pos_authorize_code must equal the auth_code sent with the
        // request below.
        String authCode = (String) Steps.backend("orders", "trace_num", freeze).get("data_extra");
        App.click(main, R.id.pre_authorized_payment);
        PreAuthorizationPaymentOrThawingActivity list = App.startNext(PreAuthorizationPaymentOrThawingActivity.class);
        ListView rows = list.findViewById(R.id.content_view);
        App.waitFor(() -> rows.getAdapter().getCount() > 0); // the first page
        App.click(list, R.id.collection_QR);
        // The list's scan button looks the order up by the scanned order number.
        Steps.scan(freeze); // the order number's code on the customer's slip
        App.waitFor(() -> rows.getAdapter().getCount() == 1);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("￥200.0", text(row, R.id.pre_authorized_amount));
        row.findViewById(R.id.payment).performClick();
        ConfirmPaymentOrThawingActivity confirm = App.startNext(ConfirmPaymentOrThawingActivity.class);
        App.type(confirm, R.id.input_amount, "150.00");
        App.click(confirm, R.id.determine);

        // Answering the card app returns the request the confirm screen sent; its extras carry the
        // processing code, amount, auth code, card expiry and the original date.
        Bundle asked = Hosts.answer(confirm, caishen).getExtras();
        // proc_cd 330000 goes with a completion, against 400000 for the plain cancel tested below.
        assertEquals("330000", asked.getString("proc_cd"));
        assertEquals("150.00", asked.getString("amt"));
        assertTrue(authCode, authCode.contains("\"pos_authorize_code\":\"" + asked.getString("auth_code") + "\""));
        assertEquals(caishen.expiry, asked.getString("expate"));
        // The freeze was made today, so the original date sent is today's month and day.
        assertEquals(new SimpleDateFormat("MMdd").format(new Date()), asked.getString("sysolddate"));
        App.waitForToast("预授权完成请求成功");
        assertTrue(confirm.isFinishing());
        Map<String, Object> done = Steps.backend("orders", "parent_trace_num", freeze);
        assertEquals("刷卡预授权完成", done.get("order_title"));
        assertEquals("150.00", done.get("total_fee"));
    }

    @Test
    public void payingAnotherFreezeAfterACardOneCarriesNoCardNumbers() {
        ShadowBuild.setModel("N900");
        CaishenStandIn caishen = Hosts.installNewlandCaishen();
        MainActivity main = App.signIn();
        Hosts.answer(main, caishen);
        String card = Steps.cardFrozen(main, caishen, "200.00", "H808");
        String alipay = Steps.frozen("60.00", "H809");
        App.click(main, R.id.pre_authorized_payment);
        PreAuthorizationPaymentOrThawingActivity list = App.startNext(PreAuthorizationPaymentOrThawingActivity.class);
        ListView rows = list.findViewById(R.id.content_view);
        // Both freezes must be listed before the rows are looked up by number.
        App.waitFor(() -> rows.getAdapter().getCount() > 1);
        rowOf(rows, card).findViewById(R.id.payment).performClick();
        // The card freeze passes its pos_authorize_code; the later intent for the other freeze
        // must carry none of the card extras.
        assertTrue(App.waitForStarted(ConfirmPaymentOrThawingActivity.class).hasExtra("pos_authorize_code"));
        rowOf(rows, alipay).findViewById(R.id.payment).performClick();
        Intent asked = App.waitForStarted(ConfirmPaymentOrThawingActivity.class);
        assertEquals(alipay, asked.getStringExtra("trace_num"));
        assertFalse(asked.hasExtra("pos_authorize_code"));
        assertFalse(asked.hasExtra("pos_freeze_txt"));
    }

    /** The list's row of this order number. */
    private static View rowOf(ListView rows, String order) {
        // Builds each row with getView and compares its order number; fails the test with
        // AssertionError if no row matches.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (order.equals(text(row, R.id.order_number))) return row;
        }
        throw new AssertionError("no row of " + order);
    }

    @Test
    public void completesA收银通CardFreezeFromTheBillAndCancelsTheCompletion() {
        ShadowBuild.setBrand("APOS");
        ShadowBuild.setModel("APOS A8");
        Hosts.posPay("A8A8A8A8");
        MainActivity main = App.signIn("13900000001", "111111");
        App.click(main, R.id.alipay_pre_authorization); // a manager is also sent to the gesture-password screen
        // The screen starts later than the click, so its intent is awaited before it is opened.
        AlipayPreAuthorizationActivity screen = App.start(AlipayPreAuthorizationActivity.class, App.waitForStarted(AlipayPreAuthorizationActivity.class));
        App.type(screen, R.id.enter_the_amount, "45.50");
        App.type(screen, R.id.enter_the_remark, "Q515");
        App.aSecondLater();
        App.click(screen, R.id.authorization_by_card);
        // The remark is stored as room_num, which is how the freeze is found once it exists.
        App.waitFor(() -> Steps.backend("orders").stream().anyMatch(o -> "Q515".equals(o.get("room_num"))));
        String freeze = (String) Steps.backend("orders", "room_num", "Q515").get("trace_num");

        // The bill's details screen opens the same confirm screen that the list uses.
        App.click(details(freeze), R.id.payment);
        ConfirmPaymentOrThawingActivity confirm = App.startNext(ConfirmPaymentOrThawingActivity.class);
        App.type(confirm, R.id.input_amount, "40.00");
        App.click(confirm, R.id.determine);
        App.waitFor(() -> Steps.backend("orders").stream().anyMatch(o -> freeze.equals(o.get("parent_trace_num"))));
        String done = (String) Steps.backend("orders", "parent_trace_num", freeze).get("trace_num");
        // 40.00 of the 45.50 freeze is now used.
        assertEquals("40.00", Steps.backend("orders", "trace_num", freeze).get("refund_fee"));

        // On the completion's details, order_enquiry opens the refund confirmation that cancels
        // it.
        App.click(details(done), R.id.order_enquiry);
        ConfirmRefundActivity cancel = App.startNext(ConfirmRefundActivity.class);
        App.type(cancel, R.id.password, "888888");
        App.aSecondLater();
        App.click(cancel, R.id.confirm);
        // The cancel is a further order whose parent is the completion, and the completion's
        // refund_fee becomes its whole 40.00.
        App.waitFor(() -> Steps.backend("orders").stream().anyMatch(o -> done.equals(o.get("parent_trace_num"))));
        assertEquals("刷卡预授权完成撤销", Steps.backend("orders", "parent_trace_num", done).get("order_title"));
        assertEquals("40.00", Steps.backend("orders", "trace_num", done).get("refund_fee"));
        // the cancel undoes the completion: the freeze is whole again and can be completed anew
        assertEquals("0.00", Steps.backend("orders", "trace_num", freeze).get("refund_fee"));
        ListView records = App.start(PreLicensingRecordActivity.class, new Intent()).findViewById(R.id.content_view);
        App.waitFor(() -> records.getAdapter().getCount() > 0);
        assertEquals("预授权", text(records.getAdapter().getView(0, null, records), R.id.type_transaction));
        App.click(details(freeze), R.id.payment);
        ConfirmPaymentOrThawingActivity again = App.startNext(ConfirmPaymentOrThawingActivity.class);
        App.type(again, R.id.input_amount, "12.30");
        App.click(again, R.id.determine);
        // Completing again for 12.30 works, and the freeze's refund_fee counts only this new
        // completion.
        App.waitFor(() -> "12.30".equals(Steps.backend("orders", "trace_num", freeze).get("refund_fee")));
    }

    /** An order's details as the bill opens them, once loaded. */
    private static OfflineChargeSheetDetailsActivity details(String order) {
        // Opened with the extras the bill passes; the wait ensures this order's details have
        // loaded before the caller clicks.
        OfflineChargeSheetDetailsActivity details = App.start(OfflineChargeSheetDetailsActivity.class,
                new Intent().putExtra("orderNum", order).putExtra("merchantNum", "M0001"));
        App.waitFor(() -> text(details.getWindow().getDecorView(), R.id.order_number).equals(order));
        App.aSecondLater();
        return details;
    }

    @Test
    public void cancelOnN900WithoutTheFreezeSlipAsksTheCaishenAppPlainly() {
        ShadowBuild.setModel("N900");
        CaishenStandIn caishen = Hosts.installNewlandCaishen();
        MainActivity main = App.signIn();
        Hosts.answer(main, caishen);
        String freeze = Steps.cardFrozen(main, caishen, "90.00", "H808");
        // as the bills' order details pass an order whose freeze slip they don't have
        ConfirmPaymentOrThawingActivity confirm = App.start(ConfirmPaymentOrThawingActivity.class, new Intent()
                .putExtra("trace_num", freeze).putExtra("total_fee", "90.00").putExtra("refundable_amount", "90.00")
                .putExtra("merchant_num", "M0001").putExtra("pre_authorization_state", "thawing").putExtra("dynamic_type", "7"));
        // Without the freeze slip's extras, the request has no expiry or auth code.
        App.click(confirm, R.id.determine);

        Bundle asked = Hosts.answer(confirm, caishen).getExtras();
        assertEquals("400000", asked.getString("proc_cd"));
        assertFalse(asked.containsKey("expate"));
        assertFalse(asked.containsKey("auth_code"));
        // The screen is still open once the request has been answered.
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void amountRulesAndAPartialReleaseAfterAPayment() {
        MainActivity main = App.signIn();
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        String freeze = Steps.frozen("100.00", "J909");
        row(main, R.id.pre_authorized_payment, "J909").findViewById(R.id.payment).performClick();
        ConfirmPaymentOrThawingActivity pay = App.startNext(ConfirmPaymentOrThawingActivity.class);
        // Zero, and 100.01 (one fen over the 100.00 frozen), are each refused with a prompt; 40
        // then goes through.
        App.type(pay, R.id.input_amount, "0");
        App.click(pay, R.id.determine);
        Steps.waitForPrompt("支付金额不能为0");
        App.type(pay, R.id.input_amount, "100.01");
        App.click(pay, R.id.determine);
        Steps.waitForPrompt("输入支付金额错误，无法支付");
        App.type(pay, R.id.input_amount, "40");
        App.click(pay, R.id.determine);
        Steps.waitForPrompt("支付成功");
        // The Bluetooth printer must print the paid amount with two decimals.
        App.waitFor(() -> printer.text().contains("金额：￥40.00"));

        View row = row(main, R.id.pre_authorized_thawing, "J909");
        // After a partial payment, the release list offers a partial release.
        assertEquals(View.VISIBLE, row.findViewById(R.id.partial_thawing).getVisibility());
        row.findViewById(R.id.partial_thawing).performClick();
        ConfirmPaymentOrThawingActivity release = App.startNext(ConfirmPaymentOrThawingActivity.class);
        // The release fills in what remains: 100.00 - 40.00 = 60.00.
        assertEquals("60.00", text(release.getWindow().getDecorView(), R.id.input_amount));
        App.click(release, R.id.determine);
        Steps.waitForPrompt("解冻成功");
        // refund_fee now covers both actions: 40.00 paid plus 60.00 released.
        assertEquals("100.00", Steps.backend("orders", "trace_num", freeze).get("refund_fee"));

        // the same release again, from a screen opened before: the backend has nothing left to release
        Activity stale = App.start(ConfirmPaymentOrThawingActivity.class, new Intent(release.getIntent()));
        App.click(stale, R.id.determine);
        // The backend refuses, and its message shows the amount left to release: 100.00 - 100.00 =
        // 0.00.
        Steps.waitForPrompt("解冻失败\n金额超过可解冻金额0.00");
    }
}
