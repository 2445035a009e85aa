/*
 * Robolectric tests for card sales on each terminal model. Each test sets the model with
 * ShadowBuild and installs, through Hosts, the service or app that path needs. It then goes from
 * the home tile through the keypad to the card screen and presses one of its buttons. When the
 * sale is handed to another app, the test catches the started intent with Collect.started and
 * sends a reply through receiveResult. The order the backend recorded is then checked through
 * Collect.lastOrder. Collect.freshDevice runs before each test because the flags for detected
 * payment apps are static and would otherwise carry over.
 */
package com.yl.shuazhanggui.collect;

import android.app.Activity;
import android.content.Intent;

import com.dallanex.payplugin.service.PayServiceStandIn;
import com.fuyousf.android.fuious.FuyouStandIn;
import com.newland.payment.PaymentStandIn;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.PayByCardActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

import static com.yl.shuazhanggui.collect.Collect.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bank-card sale on each terminal the code knows: P2000L (DallaNex), APOS (收银通 or Lakala), N910 (Newland's app). */
@RunWith(RobolectricTestRunner.class)
public class CardSaleTest {

    @Before
    public void setUp() {
        Collect.freshDevice();
    }

    /** From the home tab's card tile, through the keypad, to the card screen for this amount. */
    private static PayByCardActivity cardScreen(String amount) {
        MainActivity main = App.signIn();
        App.aSecondLater();
        Collect.tap(main, R.id.pay_by_card);
        // next waits for the keypad request that the tile made and builds the screen from it.
        InputAmountActivity keypad = next(InputAmountActivity.class);
        assertEquals("刷卡收款", Collect.text(keypad, R.id.title));
        Collect.keys(keypad, amount);
        App.click(keypad, R.id.button_confirm);
        PayByCardActivity card = next(PayByCardActivity.class);
        App.aSecondLater();
        // confirmation_card is the first button; the second-button path in
        // aposSecondButtonSellsThroughTheFuyouAppAndRecordsTheSale presses confirmation_card2
        // instead.
        App.click(card, R.id.confirmation_card);
        return card;
    }

    @Test
    public void p2000lChargesTheCardRecordsTheSaleAndPrintsTheSlip() {
        // The model is set before anything starts, because the screens choose their payment path
        // from it.
        ShadowBuild.setModel("P2000L");
        PayServiceStandIn terminal = Hosts.installDallaNexTerminal();
        cardScreen("66");
        Collect.waitForDialog("刷卡收款成功：66.00元");
        // Only one sale runs, so the first order held by the terminal is that sale, and its
        // tradeNo must become the backend's out_transaction_id.
        String tradeNo = terminal.orders.values().iterator().next().getString("tradeNo");
        Map<String, Object> order = Collect.lastOrder();
        assertEquals(tradeNo, order.get("out_transaction_id"));
        assertEquals("66.00", order.get("total_fee"));
        assertEquals(7, order.get("pay_client"));
        assertEquals("P2000L", order.get("mch_type"));
        assertTrue(terminal.printed.contains("流 水 号：" + tradeNo));
        // The slip writes the amount with one decimal and padding ("66.0元"), while the backend
        // stores it as "66.00".
        assertTrue(terminal.printed.contains("       66.0元"));
    }

    @Test
    public void aposChargesTheCardThrough收银通() {
        ShadowBuild.setModel("APOS A8");
        // With the pos pay key and the device service present, but no payment app, success shows
        // as a toast and the card screen finishes without a dialog.
        Hosts.posPay("A1B2C3D4");
        Hosts.installVelrorioDeviceService();
        PayByCardActivity card = cardScreen("30");
        App.waitForToast("刷卡交易成功(main)");
        assertTrue(card.isFinishing());
        // The order is recorded after the toast appears, so the test waits for its mch_type rather
        // than reading it at once.
        App.waitFor(() -> "APOS A8 fengfu".equals(Collect.lastOrder().get("mch_type")));
        assertEquals("30.00", Collect.lastOrder().get("total_fee"));
    }

    @Test
    public void aposSecondButtonSellsThroughTheFuyouAppAndRecordsTheSale() {
        ShadowBuild.setModel("APOS A8");
        Hosts.installActivity("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity", null);
        MainActivity main = App.signIn();
        App.aSecondLater();
        Collect.tap(main, R.id.pay_by_card);
        InputAmountActivity keypad = next(InputAmountActivity.class);
        Collect.keys(keypad, "45.6");
        App.click(keypad, R.id.button_confirm);
        PayByCardActivity card = next(PayByCardActivity.class);
        App.aSecondLater();
        App.click(card, R.id.confirmation_card2);
        Intent asked = Collect.started("com.fuyousf.android.fuious");
        assertEquals("消费", asked.getStringExtra("transName"));
        Intent reply = new Intent();
        // answer fills reply and returns the result code, and both go back to the card screen as
        // the other app's result.
        shadowOf(card).receiveResult(asked, new FuyouStandIn().answer(asked.getExtras(), reply), reply);
        Collect.waitForDialog("刷卡收款成功：45.60元");
        Map<String, Object> order = Collect.lastOrder();
        // The reply's traceNo becomes out_transaction_id, and the path is marked by the "fuyou"
        // suffix on mch_type.
        assertEquals(reply.getStringExtra("traceNo"), order.get("out_transaction_id"));
        assertEquals("APOS A8 fuyou", order.get("mch_type"));
    }

    @Test
    public void aposWithTheLakalaAppHandsItTheSale() {
        ShadowBuild.setModel("APOS A8");
        Hosts.installVelrorioDeviceService();
        Hosts.installActivity("com.velrorio.cloudpos.payment", "com.velrorio.cloudpos.payment.activity.MainMenuActivity", null);
        cardScreen("30");
        Intent sale = Collect.started("com.velrorio.cloudpos.payment");
        assertEquals("0200", sale.getStringExtra("msg_tp"));
        assertEquals("000000", sale.getStringExtra("proc_cd"));
        // amt carries the amount as typed ("30") rather than with two decimals, and order_no
        // starts with the same M0001 that the keypad passes as merchant_num.
        assertEquals("30", sale.getStringExtra("amt"));
        assertTrue(sale.getStringExtra("order_no").startsWith("M0001"));
    }

    @Test
    public void aposWithoutAPaymentAppSellsThroughCaishenAndRecordsTheSale() {
        ShadowBuild.setModel("APOS A8");
        // No payment app is installed, so the sale is sent to the com.newland.caishen package
        // instead.
        PayByCardActivity card = cardScreen("20");
        Intent asked = Collect.started("com.newland.caishen");
        assertEquals("000000", asked.getStringExtra("proc_cd"));
        // The reply echoes order_no, and its txndetail JSON carries the card number and terminal
        // id that the order is expected to store.
        Intent reply = new Intent().putExtra("msg_tp", "0210").putExtra("amt", "20.00").putExtra("order_no", asked.getStringExtra("order_no"))
                .putExtra("txndetail", "{\"priaccount\":\"622202******4455\",\"termid\":\"N9000001\"}");
        shadowOf(card).receiveResult(asked, Activity.RESULT_OK, reply);
        Collect.waitForDialog("刷卡收款成功：20.00元");
        Map<String, Object> order = Collect.lastOrder();
        assertEquals(asked.getStringExtra("order_no"), order.get("out_transaction_id"));
        assertEquals("622202******4455", order.get("trans_card_num"));
        assertEquals("N9000001", order.get("termid"));
    }

    @Test
    public void n910ChargesTheCardThroughNewlandsAppAndRecordsTheSale() throws Exception {
        ShadowBuild.setModel("N910");
        PaymentStandIn app = Hosts.installNewlandPayment();
        PayByCardActivity card = cardScreen("12.5");
        Intent asked = Collect.started("com.newland.payment");
        // The amount is sent as a long in hundredths: typing 12.5 gives 12.5 × 100 = 1250.
        assertEquals(1250L, asked.getLongExtra("amount", 0));
        Intent reply = new Intent();
        shadowOf(card).receiveResult(asked, app.answer(asked.getExtras(), reply), reply);
        Collect.waitForDialog("刷卡收款成功：12.50元");
        Map<String, Object> order = Collect.lastOrder();
        assertEquals(reply.getStringExtra("voucherNo"), order.get("out_transaction_id"));
        assertEquals("12.50", order.get("total_fee"));
        assertEquals(PaymentStandIn.TERMINAL_ID, order.get("termid"));
        assertEquals("622202******4455", order.get("trans_card_num"));
    }
}
