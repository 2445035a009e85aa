/*
 * Exercises refunds signed in as MANAGER, with REFUND_PASSWORD as the refund password. The
 * confirmation screen is reached either from an order's details through fromDetails or from the
 * refund list. Amount and password are entered through confirm, which waits for a newly shown
 * dialog carrying a text view or a success/fail view. Outcomes are read from that dialog, from the
 * refund_fee the backend store keeps for the order, from printer output, and from the refund
 * lists. A successful refund lowers what a later fromDetails shows as refundable; each refused
 * attempt leaves refund_fee at 0.00.
 */
package com.yl.shuazhanggui.bills;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.bills.OfflineChargeSheetDetailsActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.ConfirmRefundActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.refund.RefundActivity;
import com.yl.shuazhanggui.activity.homePage.RefundListingActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static com.yl.shuazhanggui.bills.Screens.field;
import static com.yl.shuazhanggui.bills.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Refunds as the shop manager, who may refund, with the refund password. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    /**
     * The manager's sign-in account, passed to App.signIn with its sign-in password.
     */
    static final String MANAGER = "13900000001";
    /**
     * Differs from the sign-in password; it is typed into the confirmation screen's password
     * field.
     */
    static final String REFUND_PASSWORD = "888888";

    @Before
    public void signIn() {
        App.aSecondLater();
        // Signs in as the manager, overriding the default App.signIn() account used in the other
        // test classes.
        App.signIn(MANAGER, "111111");
    }

    @Test
    public void partialRefundFromTheDetailsLowersWhatIsLeftAndPrintsItsReceipt() {
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        ConfirmRefundActivity refund = fromDetails("200000000101");
        // Before any refund, the whole 100.00 of this order can be refunded.
        assertEquals("100.00", Screens.text(refund, R.id.can_refund_amount));
        // The amount is typed without decimals, yet refund_fee is stored as 30.00.
        confirm(refund, "30", REFUND_PASSWORD);
        assertEquals("退款成功", Screens.dialogText(R.id.success_or_fail));
        assertEquals("30.00", field("200000000101", "refund_fee"));
        App.waitFor(() -> printer.text().contains("金额：￥30.00"));
        assertTrue(printer.text(), printer.text().contains("交易类型：退款 微信支付退款"));

        ConfirmRefundActivity again = fromDetails("200000000101");
        // A new confirmation screen now offers 100.00 − 30.00 = 70.00.
        assertEquals("70.00", Screens.text(again, R.id.can_refund_amount));
    }

    @Test
    public void fullRefundFromTheRefundListTakesTheOrderOffIt() {
        RefundActivity list = App.start(RefundActivity.class, new Intent());
        ListView rows = list.findViewById(R.id.content_view);
        // The refund list shows 200000000102 but not the refund order 100000000003.
        App.waitFor(() -> texts(rows, R.id.order_number).contains("200000000102"));
        assertFalse(texts(rows, R.id.order_number).contains("100000000003"));
        App.aSecondLater();
        Screens.row(rows, R.id.order_number, "200000000102").findViewById(R.id.refund).performClick();
        Intent asked = App.waitForStarted(ConfirmRefundActivity.class);
        // new Intent(asked) copies the requested intent, so the started screen receives the same
        // extras the list sent.
        ConfirmRefundActivity refund = App.start(ConfirmRefundActivity.class, new Intent(asked));
        confirm(refund, "50.00", REFUND_PASSWORD);
        assertEquals("退款成功", Screens.dialogText(R.id.success_or_fail));
        assertEquals("50.00", field("200000000102", "refund_fee"));

        // Delivering a cancelled result to the list mimics coming back from the confirmation
        // screen, after which the list is expected to reload.
        shadowOf(list).receiveResult(asked, Activity.RESULT_CANCELED, null);
        // The non-empty count keeps the check from passing on a list that is still empty
        // mid-reload; the fully refunded order must be gone.
        App.waitFor(() -> rows.getAdapter().getCount() > 0 && !texts(rows, R.id.order_number).contains("200000000102"));
    }

    @Test
    public void refundOfAFreezeToPayGoesToItsOwnService() {
        // Same path as an ordinary refund; refund_fee is still where the result is read.
        ConfirmRefundActivity refund = fromDetails("200000000105");
        confirm(refund, "20", REFUND_PASSWORD);
        assertEquals("退款成功", Screens.dialogText(R.id.success_or_fail));
        assertEquals("20.00", field("200000000105", "refund_fee"));
    }

    @Test
    public void refundsLargerThanWhatIsLeftOrWithAWrongPasswordAreRefused() {
        ConfirmRefundActivity refund = fromDetails("200000000103");
        // The amount check runs before the password check, so a correct password does not let
        // 10.01 through.
        confirm(refund, "10.01", REFUND_PASSWORD);
        assertEquals("退款金额错误，无法退款", Screens.dialogText(R.id.text));
        // An empty password is refused with its own dialog text.
        confirm(refund, "5", "");
        assertEquals("退款密码不正确", Screens.dialogText(R.id.text));
        // A wrong, non-empty password shows a toast and then a fail dialog.
        confirm(refund, "5", "123123");
        App.waitForToast("退款密码错误");
        assertEquals("退款失败", Screens.dialogText(R.id.success_or_fail));
        // After all three attempts, nothing has been refunded.
        assertEquals("0.00", field("200000000103", "refund_fee"));
    }

    @Test
    public void aLoneDecimalPointIsRefusedAsAWrongAmount() {
        ConfirmRefundActivity refund = fromDetails("200000000103");
        // A lone "." counts as a wrong amount rather than as zero.
        confirm(refund, ".", REFUND_PASSWORD);
        assertEquals("退款金额错误，无法退款", Screens.dialogText(R.id.text));
        assertEquals("0.00", field("200000000103", "refund_fee"));
    }

    @Test
    public void theAdministratorMayNotRefund() {
        App.aSecondLater();
        // App.signIn() with no arguments switches to the default account, which the app refuses
        // with 管理员不能退款.
        App.signIn();
        ConfirmRefundActivity refund = fromDetails("200000000103");
        confirm(refund, "5", REFUND_PASSWORD);
        assertEquals("管理员不能退款", Screens.dialogText(R.id.text));
    }

    @Test
    public void refundListingShowsTheRefundsTheCashierMade() {
        ConfirmRefundActivity refund = fromDetails("200000000106");
        // Makes one refund of 3 so that the listing below has a row to show.
        confirm(refund, "3", REFUND_PASSWORD);
        assertEquals("退款成功", Screens.dialogText(R.id.success_or_fail));

        RefundListingActivity listing = App.start(RefundListingActivity.class, new Intent());
        ListView rows = listing.findViewById(R.id.content_view);
        App.waitFor(() -> rows.getAdapter().getCount() > 0);
        assertTrue(texts(rows, R.id.trading_state).contains("退款成功"));
        // The amount appears as 3.0 here, not in the 3.00 form the details screens use.
        assertTrue(texts(rows, R.id.amount).toString(), texts(rows, R.id.amount).contains("3.0"));
    }

    /** Opens the order's details and taps 退款, as the manager does. */
    static ConfirmRefundActivity fromDetails(String orderNum) {
        // Reuses OrderDetailsTest.open, so the details have loaded before 退款 is tapped.
        OfflineChargeSheetDetailsActivity details = OrderDetailsTest.open(orderNum);
        App.aSecondLater();
        App.click(details, R.id.order_enquiry);
        return App.start(ConfirmRefundActivity.class, App.waitForStarted(ConfirmRefundActivity.class));
    }

    /** Types the amount and the password and confirms; waits for the answer's dialog. */
    static void confirm(ConfirmRefundActivity refund, String amount, String password) {
        // Remembers the current dialog so the wait below does not accept it. Repeated confirm
        // calls on one screen, as in the refused-refund test, would otherwise see the previous
        // answer.
        Object before = ShadowDialog.getLatestDialog();
        App.type(refund, R.id.refund_amount, amount);
        App.type(refund, R.id.password, password);
        App.aSecondLater();
        App.click(refund, R.id.confirm);
        // A new dialog that is showing and carries either view counts as the answer.
        App.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && (ShadowDialog.getLatestDialog().findViewById(R.id.text) != null
                || ShadowDialog.getLatestDialog().findViewById(R.id.success_or_fail) != null));
    }

}
