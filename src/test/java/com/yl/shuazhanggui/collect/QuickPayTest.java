/*
 * Robolectric tests cover quick payment in order: choosing a fee channel from the keypad amount,
 * adding or updating the clearing card that binding a credit card needs, binding a card, and
 * paying with it. The helper save fills a form by pairing field ids with values, clicks save,
 * waits for the form to finish, and delivers its result to the screen that opened it. The
 * remaining tests delete a card seeded straight into the backend through Hosts, and check the
 * messages that refuse incomplete or invalid cards. Orders are read back through Collect to check
 * the recorded amount, channel, cashier and masked card number.
 */
package com.yl.shuazhanggui.collect;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.AddClearingCardActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.BindNewCreditCardsActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.ClearingCardInformationActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.PaymentActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.QuickPaymentActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.ReceivablesChannelActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static com.yl.shuazhanggui.collect.Collect.next;
import static com.yl.shuazhanggui.collect.Collect.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Quick payment: choose a channel, add / update / view the clearing card, bind a credit card, pay with it. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest {

    @Before
    public void setUp() {
        Collect.freshDevice();
    }

    /** Fills a card form and saves it; returns once the form closed itself, its result handed to the screen that asked. */
    private static void save(Activity caller, Activity form, int[] fields, String... values) {
        // Field ids and values are paired by index, so values needs at least fields.length
        // entries.
        for (int i = 0; i < fields.length; i++) App.type(form, fields[i], values[i]);
        App.aSecondLater();
        App.click(form, R.id.preservation);
        // The form finishes itself only after the backend accepts the save, so waiting on
        // isFinishing also waits for that reply.
        App.waitFor(form::isFinishing);
        // A null caller is for forms started without a waiting screen, such as the update form,
        // which gets no result.
        if (caller != null) shadowOf(caller).receiveResult(form.getIntent(), shadowOf(form).getResultCode(), null);
        Collect.idle();
    }

    /**
     * The four fields of the clearing-card form, in the order the value lists below follow: name,
     * ID number, card number, mobile.
     */
    private static final int[] CLEARING = {R.id.edit_accountName, R.id.edit_IdCard, R.id.edit_payCardNo, R.id.edit_mobile};

    @Test
    public void paysWithACreditCardBoundThroughAChannel() {
        App.signIn();
        // A payment_method of 2 sends the keypad's confirm to the channel list instead of a code
        // screen.
        InputAmountActivity keypad = App.start(InputAmountActivity.class, new Intent().putExtra("payment_method", 2));
        Collect.keys(keypad, "100");
        App.click(keypad, R.id.button_confirm);
        ReceivablesChannelActivity channels = next(ReceivablesChannelActivity.class);
        ListView list = channels.findViewById(R.id.listView);
        // Row 1 is the D+0 channel; its fee for 100 is 0.5 + 100 × 0.60% = 0.5 + 0.60 = 1.10.
        App.waitFor(() -> list.getAdapter().getCount() == 2);
        View d0 = list.getAdapter().getView(1, null, list);
        assertEquals("0.5元+0.60%", text(d0, R.id.rate));
        assertEquals("1.10元", text(d0, R.id.service_charge));
        d0.findViewById(R.id.linearLayout).performClick();
        QuickPaymentActivity pay = next(QuickPaymentActivity.class);
        assertEquals("银联快捷(D+0)(所需手续费1.10元)", text(pay, R.id.fee_rate));

        App.click(pay, R.id.bind_new_credit_cards); // no clearing card yet: add one first
        // Without a clearing card, binding opens a dialog whose add button leads to the
        // clearing-card form.
        ShadowDialog.getLatestDialog().findViewById(R.id.add).performClick();
        save(pay, next(AddClearingCardActivity.class), CLEARING, "张三", "110101199003071234", "6222021234567890123", "13912345678");
        // Reads the screen's private flag through reflection; it becomes 1 once the screen has
        // reloaded after the card was added.
        App.waitFor(() -> ReflectionHelpers.<Integer>getField(pay, "whether_add_clearing_card") == 1); // reloaded
        App.click(pay, R.id.bank_card);
        ClearingCardInformationActivity card = next(ClearingCardInformationActivity.class);
        App.waitFor(() -> text(card, R.id.bank_name).equals("中国工商银行"));
        // The 19-digit card number is shown in groups of four with the 3-digit remainder last, and
        // the mobile number is shown in 3-4-4 groups.
        assertEquals("6222 0212 3456 7890 123", text(card, R.id.bank_card_number));
        assertEquals("139 1234 5678", text(card, R.id.mobile));
        App.click(card, R.id.clearing_card);
        AddClearingCardActivity update = next(AddClearingCardActivity.class);
        // The info screen opens the same form with update set to "1", so the form edits the
        // existing card instead of adding one.
        assertEquals("1", update.getIntent().getStringExtra("update"));
        save(null, update, CLEARING, "张三", "110101199003071234", "6222021234567890123", "13800001111");
        // A fresh info screen is started because the form was given no caller to report back to.
        ClearingCardInformationActivity updated = App.start(ClearingCardInformationActivity.class, new Intent());
        App.waitFor(() -> text(updated, R.id.mobile).equals("138 0000 1111"));

        App.aSecondLater();
        App.click(pay, R.id.bind_new_credit_cards);
        // The credit-card form adds the expiry as "1228" (two digits of month and two of year) and
        // the three-digit security code.
        save(pay, next(BindNewCreditCardsActivity.class), new int[]{R.id.edit_accountName, R.id.edit_IdCard, R.id.edit_payCardNo,
                R.id.edit_effectiveTime, R.id.edit_cnv, R.id.edit_mobile}, "张三", "110101199003071234", "6225880112345678", "1228", "123", "13912345678");
        ListView cards = pay.findViewById(R.id.listView_cards);
        App.waitFor(() -> cards.getAdapter().getCount() == 1);
        View row = cards.getAdapter().getView(0, null, cards);
        assertEquals("招商银行", text(row, R.id.bank_name));
        // The list masks the middle eight digits and keeps the first and last four.
        assertEquals("6225 **** **** 5678", text(row, R.id.bank_card_number));

        App.aSecondLater();
        row.findViewById(R.id.main).performClick();
        // Tapping the card row creates the order and opens the payment screen, so the newest order
        // belongs to this payment.
        App.waitForStarted(PaymentActivity.class);
        Map<String, Object> order = Collect.lastOrder();
        assertEquals("100.00", order.get("total_fee"));
        assertEquals(6, order.get("pay_client"));
        assertEquals("银联快捷(D+0) 招商银行", order.get("order_title"));
        assertEquals(App.ACCOUNT, order.get("cashier_num"));
        // The order keeps the first six and last four digits: "6225880112345678" becomes "622588"
        // followed by six stars and "5678".
        assertEquals("622588******5678", order.get("trans_card_num"));
    }

    @Test
    public void deletesABoundCreditCard() {
        // Signs in as a cashier other than the default one, so that the seeded cards below belong
        // to this user.
        App.signIn("13900000002", "222222"); // a cashier of the first store, M0001002, whose cards these are
        // Seeds both cards straight into the backend; the clearing card has to exist before the
        // credit card list is shown.
        Hosts.backendStore("add", "clearingCards", new HashMap<>(Map.of("merchant_num", "M0001", "user_source", "M0001002")));
        Hosts.backendStore("add", "creditCards", new HashMap<>(Map.of("merchant_num", "M0001", "user_source", "M0001002",
                "bankName", "招商银行", "payCardNo", "6225880112345678")));
        // partner_id picks the channel; the screen is started directly with the same extras the
        // channel list would pass.
        QuickPaymentActivity pay = App.start(QuickPaymentActivity.class, new Intent().putExtra("total_fee", "100").putExtra("partner_id", "U02"));
        ListView cards = pay.findViewById(R.id.listView_cards);
        App.waitFor(() -> cards.getAdapter().getCount() == 1);
        App.aSecondLater();
        cards.getAdapter().getView(0, null, cards).findViewById(R.id.delete).performClick();
        // The row's delete button only opens a confirmation; the delete inside the dialog is what
        // removes the card.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete).performClick();
        App.waitFor(() -> cards.getAdapter().getCount() == 0);
    }

    @Test
    public void refusesAnIncompleteOrInvalidClearingCard() {
        App.signIn();
        AddClearingCardActivity add = App.start(AddClearingCardActivity.class, new Intent());
        App.type(add, R.id.edit_IdCard, "110101199003071234");
        App.aSecondLater();
        // Name is checked first, and this toast is shown at once, so it can be read without
        // waiting.
        App.click(add, R.id.preservation);
        assertEquals("用户姓名不能为空!", ShadowToast.getTextOfLatestToast());
        for (int i = 0; i < CLEARING.length; i++) App.type(add, CLEARING[i], new String[]{"李四", "110101199003071234", "9999888877776666", "13912345678"}[i]);
        App.aSecondLater();
        App.click(add, R.id.preservation);
        // A well-formed number of an unsupported bank gets its message later, so the test waits
        // for the toast.
        App.waitForToast("暂不支持该银行的卡");
        // Only the card number changes; the shorter number is refused with a different message.
        App.type(add, R.id.edit_payCardNo, "622202123");
        App.aSecondLater();
        App.click(add, R.id.preservation);
        App.waitForToast("银行卡号格式不正确");
    }

    @Test
    public void refusesACreditCardExpiryWithoutItsYear() {
        App.signIn();
        BindNewCreditCardsActivity bind = App.start(BindNewCreditCardsActivity.class, new Intent());
        int[] fields = {R.id.edit_accountName, R.id.edit_IdCard, R.id.edit_payCardNo, R.id.edit_effectiveTime, R.id.edit_cnv, R.id.edit_mobile};
        // An expiry of "12" has no year; the accepted form elsewhere is "1228".
        String[] values = {"张三", "110101199003071234", "6225880112345678", "12", "123", "13912345678"};
        for (int i = 0; i < fields.length; i++) App.type(bind, fields[i], values[i]);
        App.aSecondLater();
        App.click(bind, R.id.preservation);
        assertEquals("卡有效期格式不正确!", ShadowToast.getTextOfLatestToast());
    }
}
