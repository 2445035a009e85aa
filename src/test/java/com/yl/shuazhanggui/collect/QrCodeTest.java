/*
 * Robolectric tests drive the QR-code collection screens, either from the main screen or by
 * starting them directly. Each test reads the code a screen draws by decoding its bitmap, then
 * uses the trace number inside that code to look up the order through Collect. A simulated
 * customer opens the code, and the tests check the end screen, the spoken announcement, the
 * Bluetooth printer's lines and the intent that continues collecting. Every test begins with
 * Collect.freshDevice() and then signs in. Screens reached by a click are picked up with next,
 * while results between the self-service screens are delivered by hand with receiveResult, since
 * Robolectric does not pass them back on its own.
 */
package com.yl.shuazhanggui.collect;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.bills.functionalSupport.collectMoneyQrCode.CollectMoneyQrCodeEndActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.AddFixedPaymentCodeActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.AddPaymentCodeActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.BiggestPaymentCodeActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.FixedPaymentCodeInstructionsActivity;
import com.yl.shuazhanggui.activity.homePage.selfHelpCollectMoneyQrCode.SelfHelpCollectMoneyQrCodeActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SUNMIt1hostActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.yl.shuazhanggui.collect.Collect.next;
import static com.yl.shuazhanggui.collect.Collect.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Collect with QR codes: the dynamic code of one payment, the T1 cashier's, the self-service codes and the fixed-amount ones. */
@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Before
    public void setUp() {
        // Runs before every test, so each one starts from the same device state before it signs
        // in.
        Collect.freshDevice();
    }

    /** The QR code the screen shows in its not_open image. */
    private static String shownCode(android.app.Activity screen) {
        // Every code screen in these tests, the T1 cashier included, draws its code into the view
        // with id not_open.
        ImageView code = screen.findViewById(R.id.not_open);
        // A one-element array lets the lambda store the decoded text, because a lambda can only
        // capture effectively final locals.
        String[] holds = new String[1];
        // The && short-circuits, so decoding is tried only once the drawable is a bitmap; the wait
        // ends when the decode returns a non-null result, which the assignment has already stored.
        App.waitFor(() -> code.getDrawable() instanceof BitmapDrawable
                && (holds[0] = Collect.qr(((BitmapDrawable) code.getDrawable()).getBitmap())) != null);
        // Holds the decoded text of the last check, the one that ended the wait.
        return holds[0];
    }

    /** What a QR code picture the backend serves holds. */
    private static String pictureHolds(String url) throws Exception {
        // Fetches the image over the network from the URL the screen was given, so the picture the
        // backend serves is decoded, not the one on screen.
        BufferedImage image = ImageIO.read(new URL(url));
        // getRGB with offset 0 and scansize equal to the width returns width×height pixels in
        // row-major order; a 300×300 picture gives 90000 ints, which go to Collect.qr with their
        // size.
        return Collect.qr(image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth()), image.getWidth(), image.getHeight());
    }

    @Test
    public void dynamicCodeWaitsUntilTheCustomerPaysThenAnnouncesIt() {
        MainActivity main = App.signIn();
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.click(main, R.id.payment_code);
        InputAmountActivity keypad = next(InputAmountActivity.class);
        Collect.keys(keypad, "36.8");
        App.click(keypad, R.id.button_confirm);
        CollectMoneyQrCodeActivity qr = next(CollectMoneyQrCodeActivity.class);
        assertEquals("￥36.8", text(qr, R.id.capture_price2));

        String code = shownCode(qr);
        // Adding 10, the length of "trace_num=", skips the key; for a code ending "trace_num=123"
        // the substring is "123".
        String trace = code.substring(code.indexOf("trace_num=") + 10);
        assertEquals("微信扫码支付", Collect.order(trace).get("order_title"));
        // The order exists before payment with status 0, and it keeps that status until the
        // customer pays.
        assertEquals(0, Collect.order(trace).get("status"));
        // Collect.customerOpens returns the backend's JSON reply; only the exact success reply
        // passes.
        assertEquals("{\"is_success\":true,\"result_code\":\"SUCCESS\",\"result_msg\":\"支付成功\"}", Collect.customerOpens(code));

        CollectMoneyQrCodeEndActivity end = next(CollectMoneyQrCodeEndActivity.class);
        // The keypad amount "36.8" comes back with two decimals on the end screen, while the code
        // screen showed it as typed.
        assertEquals("￥36.80", text(end, R.id.transaction_amount));
        assertEquals(trace, text(end, R.id.order_no));
        // The payment time shown is compared with the order's own trans_time, so both must be
        // formatted alike.
        assertEquals(Collect.order(trace).get("trans_time"), text(end, R.id.time_payment));
        assertEquals("收款36.80元成功", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // Printing runs asynchronously, so the test waits for the receipt's order-number line
        // instead of checking it at once.
        App.waitFor(() -> printer.lines.contains("订单号：" + trace));
        App.click(end, R.id.continue_payment);
        // The default of -1 makes the assertion fail if the keypad is started without a
        // payment_method extra.
        assertEquals(1, App.waitForStarted(InputAmountActivity.class).getIntExtra("payment_method", -1));
    }

    @Test
    public void noAnnouncementWhileTheVoiceIsOff() {
        MainActivity main = App.signIn();
        CacheInstance.getInstance().setStoredData(main, "sound_options", "1"); // SoundOptionsActivity: 关闭
        // Starts the end screen directly with the extras a paid code would pass, so no payment is
        // needed to test the announcement setting.
        CollectMoneyQrCodeEndActivity end = App.start(CollectMoneyQrCodeEndActivity.class, new Intent().putExtra("total_fee", "5.00")
                .putExtra("trace_num", "100000000001").putExtra("trans_time", "2020-06-01 12:00:00"));
        assertEquals("￥5.00", text(end, R.id.transaction_amount));
        // Asserts that no text-to-speech instance was created at all, which is stricter than
        // checking that nothing was spoken.
        assertNull(ShadowTextToSpeech.getLastTextToSpeechInstance());
    }

    @Test
    public void switchingToAlipayShowsAnAlipayCode() {
        App.signIn();
        // A total_fee of "5" is enough to make the screen request a code; the first code it shows
        // is the WeChat one.
        CollectMoneyQrCodeActivity qr = App.start(CollectMoneyQrCodeActivity.class, new Intent().putExtra("total_fee", "5"));
        String wechat = shownCode(qr);
        ImageView image = qr.findViewById(R.id.not_open);
        // A single ACTION_DOWN at (10, 10) with down and event times of 0 is the only touch sent;
        // the screen switches on it.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // shownCode waits for a decodable bitmap each time, so this loop waits until the decoded
        // text differs from the first code.
        App.waitFor(() -> !shownCode(qr).equals(wechat));
        // The greedy ".*" removes everything up to and including the last "trace_num=", which
        // leaves the trace number.
        assertEquals("支付宝扫码支付", Collect.order(shownCode(qr).replaceFirst(".*trace_num=", "")).get("order_title"));
    }

    @Test
    public void aCodeScreenClosedBeforeThePaymentStopsAskingForIt() {
        App.signIn();
        CollectMoneyQrCodeActivity qr = App.start(CollectMoneyQrCodeActivity.class, new Intent().putExtra("total_fee", "5"));
        shownCode(qr);
        // Destroys the screen while its code is still unpaid, bypassing the usual finish path.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(qr);
        // Six seconds of wall-clock time must pass after the destroy; the test fails if anything
        // the destroyed screen still runs throws during that time.
        long polled = System.currentTimeMillis() + 6000;
        App.waitFor(() -> System.currentTimeMillis() > polled);
    }

    @Test
    public void t1CashierShowsTheCodeOrTakesTheScanGunsCode() {
        // The model is set before signing in; with this model the collection button opens
        // SUNMIt1hostActivity, whereas the same button opens the camera scan screen in ScanTest.
        ShadowBuild.setModel("eagle-pos");
        MainActivity main = App.signIn();
        App.click(main, R.id.collection);
        InputAmountActivity keypad = next(InputAmountActivity.class);
        Collect.keys(keypad, "15");
        App.click(keypad, R.id.button_confirm);
        SUNMIt1hostActivity cashier = next(SUNMIt1hostActivity.class);
        assertEquals("￥15", text(cashier, R.id.amount));

        String code = shownCode(cashier);
        // Unlike the payment-code screen, the T1 cashier shows an Alipay code first.
        assertEquals("支付宝扫码支付", Collect.order(code.replaceFirst(".*trace_num=", "")).get("order_title"));
        Collect.customerOpens(code);
        CollectMoneyQrCodeEndActivity end = next(CollectMoneyQrCodeEndActivity.class);
        assertEquals("￥15.00", text(end, R.id.transaction_amount));

        // A second cashier screen is started directly to test the typed-code path separately from
        // the shown code.
        SUNMIt1hostActivity again = App.start(SUNMIt1hostActivity.class, new Intent().putExtra("total_fee", "15"));
        App.click(again, R.id.confirm);
        // An empty code field is refused with a toast, and no charge screen is started.
        assertEquals("收款码不能为空!", ShadowToast.getTextOfLatestToast());
        // A code typed or scanned into get_qr_code is passed on unchanged as codedContent, and the
        // amount stays "15" without being formatted.
        App.type(again, R.id.get_qr_code, "134567890123456782");
        App.click(again, R.id.confirm);
        Intent charge = App.waitForStarted(com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity.class);
        assertEquals("134567890123456782", charge.getStringExtra("codedContent"));
        assertEquals("15", charge.getStringExtra("total_fee"));
    }

    @Test
    public void selfServiceCodeAndItsEnlargedView() throws Exception {
        MainActivity main = App.signIn();
        // An empty payment_code_id makes the screen show the general self-service code: it prompts
        // to swipe up for a fixed code and hides the price.
        CacheInstance.getInstance().setStoredData(main, "payment_code_id", "");
        App.click(main, R.id.self_payment_qr_code);
        SelfHelpCollectMoneyQrCodeActivity code = next(SelfHelpCollectMoneyQrCodeActivity.class);
        App.waitFor(() -> text(code, R.id.prompt_text).equals("上拉设置固定收款码"));
        assertEquals("演示一店", text(code, R.id.payment_code_store));
        assertEquals(View.INVISIBLE, code.findViewById(R.id.price).getVisibility());

        // With the id of a fixed-amount code stored, a freshly started screen loads that code's
        // amount and name.
        CacheInstance.getInstance().setStoredData(main, "payment_code_id", "F1"); // chosen on AddPaymentCodeActivity
        SelfHelpCollectMoneyQrCodeActivity fixed = App.start(SelfHelpCollectMoneyQrCodeActivity.class, new Intent());
        App.waitFor(() -> text(fixed, R.id.price).equals("￥20.00"));
        assertEquals("洗车套餐", text(fixed, R.id.payment_code_store));
        App.click(fixed, R.id.qrcode);
        BiggestPaymentCodeActivity biggest = next(BiggestPaymentCodeActivity.class);
        String href = biggest.getIntent().getStringExtra("href_url");
        // Decoding the served picture must give the same text as href_url, so the image and the
        // link the customer opens must match.
        assertEquals(href, pictureHolds(biggest.getIntent().getStringExtra("image_url")));
        assertEquals(View.VISIBLE, biggest.findViewById(R.id.print).getVisibility());

        // The order count is taken before paying, so the check below proves that exactly one order
        // was added.
        int orders = Collect.orders().size();
        assertEquals("{\"is_success\":true,\"result_code\":\"SUCCESS\",\"result_msg\":\"支付成功\"}", Collect.customerOpens(href));
        Map<String, Object> paid = Collect.lastOrder();
        assertEquals(orders + 1, Collect.orders().size());
        assertEquals("20.00", paid.get("total_fee"));
        // Self-service payments record the cashier "autowx" instead of the signed-in account.
        assertEquals("autowx", paid.get("cashier_num"));
        App.click(biggest, R.id.qrcode);
        // Tapping the enlarged code closes the enlarged view.
        assertEquals(true, biggest.isFinishing());
    }

    @Test
    public void fixedAmountCodesAreAddedListedAndChosen() {
        MainActivity main = App.signIn();
        CacheInstance.getInstance().setStoredData(main, "payment_code_id", "");
        SelfHelpCollectMoneyQrCodeActivity code = App.start(SelfHelpCollectMoneyQrCodeActivity.class, new Intent());
        // All three events share the down time t and have event times t, t+20 and t+40.
        long t = SystemClock.uptimeMillis();
        // DOWN, MOVE and UP at (50, 300), (55, 200) and (60, 100) form a 200-pixel upward drag on
        // add_payment_code.
        for (int i = 0; i < 3; i++) { // swipe up: 上拉设置固定收款码
            code.findViewById(R.id.add_payment_code).dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i,
                    new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}[i], 50 + 5 * i, 300 - 100 * i, 0));
        }
        AddPaymentCodeActivity codes = next(AddPaymentCodeActivity.class);
        ListView list = codes.findViewById(R.id.fixed_listView);
        // The list fills in asynchronously; the count at that moment is the baseline for the row
        // the test adds.
        App.waitFor(() -> list.getAdapter().getCount() > 0);
        int before = list.getAdapter().getCount();
        assertEquals(View.VISIBLE, codes.findViewById(R.id.choose).getVisibility());

        App.click(codes, R.id.problem);
        FixedPaymentCodeInstructionsActivity help = next(FixedPaymentCodeInstructionsActivity.class);
        assertEquals("固定金额收款码使用说明", text(help, R.id.problem_headlines));

        App.click(codes, R.id.add_fixed_payment_code);
        AddFixedPaymentCodeActivity add = next(AddFixedPaymentCodeActivity.class);
        App.aSecondLater();
        App.click(add, R.id.save);
        // Saving without an amount is refused, and the toast is shown synchronously.
        assertEquals("请输入固定二维码金额!", ShadowToast.getTextOfLatestToast());
        // The field accepts at most two decimals, so typing "9.999" leaves "9.99".
        App.type(add, R.id.add_amount, "9.999");
        assertEquals("9.99", text(add, R.id.add_amount));
        App.type(add, R.id.add_name, "早餐");
        App.aSecondLater();
        App.click(add, R.id.save);
        // A successful save reports through a toast that appears later, and then the add screen
        // finishes itself.
        App.waitForToast("添加成功");
        assertEquals(true, add.isFinishing());
        // Hands the add screen's result to the list screen, which reloads until it has one more
        // row.
        shadowOf(codes).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
        App.waitFor(() -> list.getAdapter().getCount() == before + 1);

        // The new code is the row at index before, that is, the last one; its view is built
        // through the adapter.
        View row = list.getAdapter().getView(before, null, list);
        assertEquals("9.99元收款码", text(row, R.id.name));
        row.findViewById(R.id.name).performClick();
        // Choosing a code finishes the list screen; its result is then passed to the self-service
        // screen, which shows the chosen amount and name.
        assertEquals(true, codes.isFinishing());
        shadowOf(code).receiveResult(codes.getIntent(), shadowOf(codes).getResultCode(), null);
        App.waitFor(() -> text(code, R.id.price).equals("￥9.99"));
        assertEquals("早餐", text(code, R.id.payment_code_store));
    }
}
