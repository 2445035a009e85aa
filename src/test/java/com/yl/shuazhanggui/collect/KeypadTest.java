/*
 * Robolectric tests of InputAmountActivity, started directly with a payment_method extra from 0 to
 * 5. For each method they check the title and the screen that receives the typed amount as
 * total_fee. They check the input rules for points, decimals and leading zeros, and the toasts
 * that refuse empty, zero or oversized amounts. setUp resets the device flags and signs in before
 * every test.
 */
package com.yl.shuazhanggui.collect;

import android.app.Activity;
import android.content.Intent;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.homePage.PayByCardActivity;
import com.yl.shuazhanggui.activity.homePage.quickPayment.ReceivablesChannelActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SUNMIt1hostActivity;
import com.yl.shuazhanggui.testing.App;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import static com.yl.shuazhanggui.collect.Collect.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The amount keypad: where each payment method takes the amount, and the amounts it refuses. */
@RunWith(RobolectricTestRunner.class)
public class KeypadTest {

    @Before
    public void setUp() {
        Collect.freshDevice();
        App.signIn();
    }

    private static InputAmountActivity keypad(int paymentMethod) {
        // payment_method alone picks the keypad's title and where confirm sends the amount.
        return App.start(InputAmountActivity.class, new Intent().putExtra("payment_method", paymentMethod));
    }

    /** Taps confirm and returns the toast it gave (the keypad stays). */
    private static String refused(InputAmountActivity keypad) {
        // Clearing the toasts first means the returned text belongs to this confirm only, or is
        // null if this confirm showed none.
        ShadowToast.reset();
        App.aSecondLater();
        App.click(keypad, R.id.button_confirm);
        // A refused amount leaves the keypad open, so it can be corrected in place.
        assertTrue(!keypad.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void eachPaymentMethodTakesTheAmountToItsScreen() {
        // The array index is the payment_method value; methods 3 and 4 both lead to the card
        // screen.
        String[] titles = {"扫码收款", "收款码", "快捷支付", "刷卡收款", "刷卡收款"};
        Class<?>[] screens = {MipcaActivityCapture.class, CollectMoneyQrCodeActivity.class, ReceivablesChannelActivity.class,
                PayByCardActivity.class, PayByCardActivity.class};
        for (int method = 0; method < screens.length; method++) {
            InputAmountActivity keypad = keypad(method);
            assertEquals(titles[method], text(keypad, R.id.title));
            Collect.keys(keypad, "7.05");
            App.click(keypad, R.id.button_confirm);
            // total_fee is passed exactly as typed ("7.05"), not reformatted.
            assertEquals("7.05", App.waitForStarted(screens[method].asSubclass(Activity.class)).getStringExtra("total_fee"));
            assertTrue(keypad.isFinishing());
        }

        InputAmountActivity preAuth = keypad(5);
        assertEquals("预授权金额", text(preAuth, R.id.title));
        Collect.keys(preAuth, "300");
        App.click(preAuth, R.id.button_confirm);
        // Method 5 starts no screen: it finishes with result code 12 and hands total_fee back to
        // its caller.
        assertEquals(12, shadowOf(preAuth).getResultCode());
        assertEquals("300", shadowOf(preAuth).getResultIntent().getStringExtra("total_fee"));

        InputAmountActivity title = keypad(0);
        Collect.keys(title, "20");
        // With method 0, tapping the title instead of confirm starts the scanner in "FIXED" mode
        // and also passes the merchant number.
        App.click(title, R.id.title);
        Intent fixed = App.waitForStarted(MipcaActivityCapture.class);
        assertEquals("FIXED", fixed.getStringExtra("fixedOronce"));
        assertEquals("20", fixed.getStringExtra("total_fee"));
        assertEquals("M0001", fixed.getStringExtra("merchant_num"));

        // With this model, method 1 goes to SUNMIt1hostActivity instead of
        // CollectMoneyQrCodeActivity.
        ShadowBuild.setModel("eagle-pos");
        InputAmountActivity t1 = keypad(1);
        Collect.keys(t1, "15");
        App.click(t1, R.id.button_confirm);
        assertEquals("15", App.waitForStarted(SUNMIt1hostActivity.class).getStringExtra("total_fee"));
    }

    @Test
    public void keysKeepAnAmountOfAtMostTwoDecimalsWithoutLeadingZeros() {
        InputAmountActivity keypad = keypad(0);
        Collect.keys(keypad, "0");
        // "0" followed by "00" stays "0", because no leading zeros are kept.
        App.click(keypad, R.id.button_00);
        assertEquals("0", text(keypad, R.id.enter_the_amount));
        // Trace: 5, point, 1, a second point that is ignored, 2, and then 3 and 4 are dropped
        // because two decimals are already there, giving "5.12".
        Collect.keys(keypad, "5.1.234");
        assertEquals("5.12", text(keypad, R.id.enter_the_amount));
        // button_x removes the last character, while button_c clears the field before "8" is
        // typed.
        App.click(keypad, R.id.button_x);
        assertEquals("5.1", text(keypad, R.id.enter_the_amount));
        App.click(keypad, R.id.button_c);
        Collect.keys(keypad, "8");
        App.click(keypad, R.id.button_00);
        assertEquals("800", text(keypad, R.id.enter_the_amount));
        // Typed text follows the same rules as keys: "3.14159" is cut to two decimals, and in "07"
        // the 7 after a leading zero is dropped.
        App.type(keypad, R.id.enter_the_amount, "3.14159");
        assertEquals("3.14", text(keypad, R.id.enter_the_amount));
        App.type(keypad, R.id.enter_the_amount, "07");
        assertEquals("0", text(keypad, R.id.enter_the_amount));
    }

    @Test
    public void refusesAnEmptyZeroOrTooLargeAmount() {
        InputAmountActivity keypad = keypad(0);
        assertEquals("请输入金额！", refused(keypad));
        Collect.keys(keypad, "0");
        assertEquals("请输入金额！", refused(keypad));
        App.click(keypad, R.id.button_c);
        Collect.keys(keypad, "12345678");
        assertEquals("金额超限！", refused(keypad));
        // Removing the 8 leaves 1234567, and with .99 the amount is accepted, so the limit lies
        // between 1234567.99 and 12345678.
        App.click(keypad, R.id.button_x);
        Collect.keys(keypad, ".99");
        App.click(keypad, R.id.button_confirm);
        assertEquals("1234567.99", App.waitForStarted(MipcaActivityCapture.class).getStringExtra("total_fee"));
    }

    @Test
    public void refusesAZeroWithAPointAndNineWholeDigits() {
        InputAmountActivity keypad = keypad(0);
        // "0." counts as no amount, and nine whole digits are refused even when a point follows
        // them.
        Collect.keys(keypad, "0.");
        assertEquals("请输入金额！", refused(keypad));
        App.click(keypad, R.id.button_c);
        Collect.keys(keypad, "123456789.");
        assertEquals("金额超限！", refused(keypad));
    }
}
