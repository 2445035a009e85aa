/*
 * Drives the POS pre-authorisation menu under Robolectric on two setups. One is model N900 with
 * the caishen app, whose requests Hosts.answer replies to. The other is APOS A8 with a card app
 * answered by FuyouStandIn through request code 9. Steps.cardFrozen makes card freezes, and the
 * menu is then started with outOrderNo set to M0001 plus the freeze's trace number, for completion
 * and cancellation. Each test checks the request extras, the toast and the backend orders, and
 * some also check the printed slip or the newest record row.
 */
package com.yl.shuazhanggui.preauth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fuyousf.android.fuious.FuyouStandIn;
import com.newland.caishen.CaishenStandIn;
import com.newland.mtype.module.common.printer.Printer;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingActivity;
import com.yl.shuazhanggui.activity.homePage.preLicensing.PreLicensingRecordActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The POS pre-authorisation menu: on the N900 through the Newland caishen app, on APOS through the Fuyou app; its records. */
@RunWith(RobolectricTestRunner.class)
public class PreLicensingTest {
    /**
     * Set by onN900, together with main, and used by the tests that call it.
     */
    private CaishenStandIn caishen;
    private MainActivity main;

    @Before
    public void setUp() {
        // Resets the static payment-app flags and lets a second pass; Printer.printed is cleared
        // so only this test's slip is seen.
        Steps.reset();
        Printer.printed.clear();
    }

    /**
     * Sets model N900, installs the caishen app, signs in and answers the terminal-id request made
     * at start.
     */
    private void onN900() {
        ShadowBuild.setModel("N900");
        caishen = Hosts.installNewlandCaishen();
        main = App.signIn();
        Hosts.answer(main, caishen); // the terminal id, asked for at start
    }

    /** An APOS A8 with the Fuyou card app, signed in, on the pre-authorisation menu. */
    private static PreLicensingActivity onAposWithFuyou() {
        // Brand and model are both set, for the APOS path.
        ShadowBuild.setBrand("APOS");
        ShadowBuild.setModel("APOS A8");
        // Makes the card app's main activity resolvable, so the menu can start it.
        Hosts.installActivity("com.fuyousf.android.fuious", "com.fuyousf.android.fuious.MainActivity", null);
        App.click(App.signIn(), R.id.pre_licensing);
        return App.startNext(PreLicensingActivity.class);
    }

    @Test
    public void preAuthorisesAnAmountKeyedInPrintsTheSlipAndReportsIt() {
        onN900();
        // The menu is started directly with no outOrderNo, as for a new pre-authorisation.
        PreLicensingActivity menu = App.start(PreLicensingActivity.class, new Intent());
        App.aSecondLater();
        // The first button starts the keypad with payment_method 5.
        App.click(menu, R.id.pre_licensing1);
        Intent keypadAsked = App.waitForStarted(InputAmountActivity.class);
        assertEquals(5, keypadAsked.getIntExtra("payment_method", 0));
        // The keypad is started by hand with the same intent, since Robolectric only records
        // started activities.
        InputAmountActivity keypad = App.start(InputAmountActivity.class, keypadAsked);
        // Keys 5 and 8, then confirm, make the amount 58.
        App.click(keypad, R.id.button_5);
        App.click(keypad, R.id.button_8);
        App.click(keypad, R.id.button_confirm);
        ShadowActivity typed = shadowOf(keypad);
        // Skips earlier for-result starts until request code 12, the keypad's, then hands the
        // keypad's result code and intent back to the menu.
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        while (asked.requestCode != 12) asked = shadowOf(menu).getNextStartedActivityForResult();
        shadowOf(menu).receiveResult(asked.intent, typed.getResultCode(), typed.getResultIntent());

        Bundle request = Hosts.answer(menu, caishen).getExtras();
        assertEquals("300000", request.getString("proc_cd"));
        // The caishen request carries 58 as keyed, while the backend stores 58.00.
        assertEquals("58", request.getString("amt"));
        App.waitForToast("预授权成功");
        // order_no is M0001 followed by the trace number, so substring(5) drops those five
        // characters.
        Map<String, Object> freeze = Steps.backend("orders", "trace_num", request.getString("order_no").substring(5));
        assertEquals("58.00", freeze.get("total_fee"));
        assertEquals(CaishenStandIn.TERMINAL_ID, freeze.get("termid"));
        // Printer.printed holds the slip's lines as strings; the wait ends once the amount line
        // appears.
        App.waitFor(() -> Printer.printed.contains("交易金额(元):58.00"));
        String slip = Printer.printed.toString();
        // The list's toString joins every printed line, so one contains check covers each; the
        // order-number line uses order_no from index 15.
        assertTrue(slip, slip.contains("预授权签购单") && slip.contains("订单类型:预授权成功")
                && slip.contains("订单号:" + request.getString("order_no").substring(15)));
    }

    @Test
    public void completesAndCancelsTheCompletionOfAnOrderFromTheBills() {
        onN900();
        // Freezes 75.00 for room K111 through the card screen and returns the order's trace
        // number.
        String freeze = Steps.cardFrozen(main, caishen, "75.00", "K111");
        // as the bills screen opens it after the caishen app found the order (request 1003)
        PreLicensingActivity menu = App.start(PreLicensingActivity.class, new Intent().putExtra("outOrderNo", "M0001" + freeze));
        App.aSecondLater();
        App.click(menu, R.id.pre_licensing2);
        Bundle request = Hosts.answer(menu, caishen).getExtras();
        assertEquals("330000", request.getString("proc_cd"));
        assertEquals("M0001" + freeze, request.getString("order_no"));
        App.waitForToast("预授权完成请求成功");
        // The completion is the order whose parent_trace_num is the freeze's trace number.
        Map<String, Object> completion = Steps.backend("orders", "parent_trace_num", freeze);
        assertEquals("75.00", completion.get("total_fee"));
        assertEquals("刷卡预授权完成", completion.get("order_title"));

        App.aSecondLater();
        // The fourth button cancels the completion.
        App.click(menu, R.id.pre_licensing4);
        assertEquals("440000", Hosts.answer(menu, caishen).getExtras().getString("proc_cd"));
        App.waitForToast("预授权完成撤销成功");
        // The cancellation points at the completion as its parent, and the completion's refund_fee
        // becomes the full 75.00.
        assertEquals("刷卡预授权完成撤销", Steps.backend("orders", "parent_trace_num", completion.get("trace_num")).get("order_title"));
        assertEquals("75.00", Steps.backend("orders", "trace_num", completion.get("trace_num")).get("refund_fee"));
    }

    @Test
    public void aCancelTheCardAppRefusesIsNotReported() {
        onN900();
        String freeze = Steps.cardFrozen(main, caishen, "33.00", "L222");
        // With this expiry the caishen app refuses the cancellation with the expired-card toast.
        caishen.expiry = "1901";
        PreLicensingActivity menu = App.start(PreLicensingActivity.class, new Intent().putExtra("outOrderNo", "M0001" + freeze));
        App.aSecondLater();
        App.click(menu, R.id.pre_licensing3);
        assertEquals("400000", Hosts.answer(menu, caishen).getExtras().getString("proc_cd"));
        App.waitForToast("卡片已过期");
        // The freeze's refund_fee stays 0.00, so the refused cancel was not reported.
        assertEquals("0.00", Steps.backend("orders", "trace_num", freeze).get("refund_fee"));
    }

    @Test
    public void recordsListTheCardPreAuthorisationsOfTheWeek() {
        onN900();
        String freeze = Steps.cardFrozen(main, caishen, "42.00", "M333");
        PreLicensingActivity menu = App.start(PreLicensingActivity.class, new Intent());
        // Opens the records from the menu and takes the newest row.
        View row = firstRecord(menu);
        assertEquals(freeze, text(row, R.id.serial_number));
        assertEquals("预授权", text(row, R.id.type_transaction));
        // The record shows 42.00 as 42.0元 and the card number masked in groups of four.
        assertEquals("42.0元", text(row, R.id.freezing_amount));
        assertEquals("6222 **** **** 4455", text(row, R.id.transaction_card_number));
    }

    @Test
    public void onAposTheFuyouAppPreAuthorisesAndCancelsAndBothAreReported() {
        PreLicensingActivity menu = onAposWithFuyou();
        FuyouStandIn fuyou = new FuyouStandIn();
        App.aSecondLater();
        App.click(menu, R.id.pre_licensing1);
        // The amount is set after the click, since the card app reads it only when answer runs.
        fuyou.keyedAmount = "66.60";
        assertEquals("预授权", answer(menu, fuyou).getStringExtra("transName"));
        App.waitForToast("预授权成功");
        // Looks up the last order with this mch_type; after the cancellation the same lookup
        // returns the newer cancel order.
        Map<String, Object> freeze = Steps.backend("orders", "mch_type", "APOS A8 fuyou");
        assertEquals("66.60", freeze.get("total_fee"));
        assertEquals("刷卡预授权", freeze.get("order_title"));

        App.aSecondLater();
        App.click(menu, R.id.pre_licensing3);
        assertEquals("预授权撤销", answer(menu, fuyou).getStringExtra("transName"));
        App.waitForToast("预授权撤销成功");
        assertEquals("刷卡预授权撤销", Steps.backend("orders", "mch_type", "APOS A8 fuyou").get("order_title"));
    }

    @Test
    public void recordsShowAFreezeCompletedInFullAsCompletedNotCancelled() {
        onN900();
        String freeze = Steps.cardFrozen(main, caishen, "432.10", "N444");
        PreLicensingActivity menu = App.start(PreLicensingActivity.class, new Intent().putExtra("outOrderNo", "M0001" + freeze));
        App.aSecondLater();
        App.click(menu, R.id.pre_licensing2);
        Hosts.answer(menu, caishen);
        App.waitForToast("预授权完成请求成功");
        View row = firstRecord(menu);
        assertEquals(freeze, text(row, R.id.serial_number));
        // Completed for the full 432.10: nothing is released and the whole amount is shown as
        // paid.
        assertEquals("0.0元", text(row, R.id.thawing_amount));
        assertEquals("432.10元", text(row, R.id.payment_amount));
    }

    @Test
    public void onAposTheFuyouCompletionIsJoinedToItsFreeze() {
        PreLicensingActivity menu = onAposWithFuyou();
        FuyouStandIn fuyou = new FuyouStandIn();
        App.aSecondLater();
        App.click(menu, R.id.pre_licensing1);
        fuyou.keyedAmount = "312.70";
        answer(menu, fuyou);
        App.waitForToast("预授权成功");
        // The freeze's trace number, to match against the completion made next.
        Object freeze = Steps.backend("orders", "mch_type", "APOS A8 fuyou").get("trace_num");

        App.aSecondLater();
        App.click(menu, R.id.pre_licensing2);
        fuyou.keyedAmount = "100.20";
        answer(menu, fuyou);
        App.waitForToast("预授权完成请求成功");
        // The completion's parent_trace_num is the freeze's trace number.
        assertEquals(freeze, Steps.backend("orders", "mch_type", "APOS A8 fuyou").get("parent_trace_num"));
        // The freeze's refund_fee records the 100.20 completed.
        assertEquals("100.20", Steps.backend("orders", "trace_num", freeze).get("refund_fee"));
        // the completion ends the pre-authorisation: the records show what it paid and the rest released
        View row = firstRecord(menu);
        assertEquals("预授权完成", text(row, R.id.type_transaction));
        assertEquals("100.20元", text(row, R.id.payment_amount));
        // 312.70 frozen minus 100.20 paid leaves 212.50, shown as 212.5元.
        assertEquals("212.5元", text(row, R.id.thawing_amount));
    }

    /** The Fuyou app answers the request it was started with (request 9) and returns to the menu. */
    private static Intent answer(PreLicensingActivity menu, FuyouStandIn fuyou) {
        // Pops for-result starts until request 9; fuyou fills reply and gives the result code, the
        // menu receives both, and the request intent is returned for checks.
        ShadowActivity.IntentForResult asked = shadowOf(menu).getNextStartedActivityForResult();
        while (asked.requestCode != 9) asked = shadowOf(menu).getNextStartedActivityForResult();
        Intent reply = new Intent();
        shadowOf(menu).receiveResult(asked.intent, fuyou.answer(asked.intent.getExtras(), reply), reply);
        return asked.intent;
    }

    /** The newest row of the pre-authorisation records, opened from the menu (record_white). */
    private static View firstRecord(PreLicensingActivity menu) {
        // The record_white button opens the records screen, which is then built with
        // App.startNext.
        App.click(menu, R.id.record_white);
        ListView rows = App.startNext(PreLicensingRecordActivity.class).findViewById(R.id.content_view);
        // Waits until the records have loaded, since an empty adapter has no row 0.
        App.waitFor(() -> rows.getAdapter().getCount() > 0);
        return rows.getAdapter().getView(0, null, rows);
    }

    /**
     * Reads the text of a TextView inside a row or screen view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
