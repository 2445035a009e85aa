/*
 * Robolectric tests cover charging the customer's payment code after it is read by the camera, by
 * the N900/N910 scanner, or in the scanner's fixed-amount mode. The camera path feeds a
 * synthesized preview frame, while the scanner path queues codes in ScanUtil.codes. The scan
 * screen then ends its process; the exit is refused with a SecurityException, and the test tears
 * the screen down through its controller. Each test then checks the charge screen, the spoken
 * result, the stored order and what the Bluetooth printer or the built-in printer received. Every
 * test runs with a scan screen from Hosts that is opened in setUp and closed in tearDown, and the
 * static code and print lists are cleared before each test.
 */
package com.yl.shuazhanggui.collect;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.newland.scan.ScanUtil;
import android.view.KeyEvent;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.newland.mtype.module.common.printer.Printer;
import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.activity.CacheInstance;
import com.yl.shuazhanggui.activity.InputAmountActivity;
import com.yl.shuazhanggui.activity.MainActivity;
import com.yl.shuazhanggui.activity.homePage.sweepCollectMoney.SweepQrCodeEndActivity;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.BluetoothPrinter;
import com.yl.shuazhanggui.testing.Hosts;
import com.zallarix.provider.qrscan.activity.MipcaActivityCapture;
import com.zallarix.provider.qrscan.camera.CameraManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Map;

import static com.yl.shuazhanggui.collect.Collect.next;
import static com.yl.shuazhanggui.collect.Collect.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Scan the customer's payment code and charge it: the camera, the N900/N910 scanner, its fixed-amount mode. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    /**
     * Opened in setUp and closed in tearDown, so it lasts exactly one test.
     */
    private AutoCloseable scanScreen;

    @Before
    public void setUp() {
        Collect.freshDevice();
        scanScreen = Hosts.scanScreen();
        // Both lists are static, so without clearing them codes and print lines from an earlier
        // test would be seen.
        ScanUtil.codes.clear();
        Printer.printed.clear();
    }

    @After
    public void tearDown() throws Exception {
        scanScreen.close();
    }

    /** A camera preview frame (YUV) showing the customer's code. */
    private static byte[] frame(Camera camera, String code) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Encodes the code as a square of side min(width, height) so it fits the frame; at 640×480
        // that is 480×480 at the top-left.
        BitMatrix qr = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, Math.min(size.width, size.height), Math.min(size.width, size.height));
        // Luma takes width×height bytes and chroma half as many again, so 640×480 gives 307200 +
        // 153600 = 460800 bytes.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        // Filling every byte with 0xFF makes the whole luma plane white.
        Arrays.fill(yuv, (byte) 0xFF);
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                // Only luma bytes are written: each dark module at (x, y) goes to index y × width
                // + x, and the chroma bytes stay at 0xFF.
                if (qr.get(x, y)) yuv[y * size.width + x] = 0;
            }
        }
        return yuv;
    }

    /** The scan screen hands the code on, then ends its process: the exit it asks for is refused, its screen goes. */
    private static void scanScreenEnds(ActivityController<MipcaActivityCapture> scan) {
        try {
            // Processing the pending work is expected to reach the screen's process exit, which
            // the test environment refuses with a SecurityException.
            Collect.idle();
            // Returning normally means the exit was never attempted, so the test fails here.
            fail("the scan screen did not end its process");
        } catch (SecurityException exit) {
            // The screen is driven through the rest of its lifecycle by hand, because its exit did
            // not close it.
            scan.pause().stop().destroy();
        }
    }

    @Test
    public void cameraScansTheCustomersCodeAndChargesIt() throws Exception {
        MainActivity main = App.signIn();
        BluetoothPrinter printer = Hosts.connectBluetoothPrinter();
        App.click(main, R.id.collection);
        InputAmountActivity keypad = next(InputAmountActivity.class);
        Collect.keys(keypad, "12.5");
        App.click(keypad, R.id.button_confirm);
        ActivityController<MipcaActivityCapture> scan = Collect.open(MipcaActivityCapture.class);
        assertEquals("￥12.5", text(scan.get(), R.id.capture_price));

        // The camera permission is granted before the dialog is confirmed, so the camera can open
        // once the dialog is dismissed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick(); // 需要使用摄像头扫码付款
        // The camera is read from a private field of the CameraManager singleton, which shows that
        // the dialog's confirm opened it.
        Camera camera = ReflectionHelpers.getField(CameraManager.get(), "camera");
        // Delivers the synthesized frame through the preview callback, which the scanner decodes
        // as if it came from the camera.
        shadowOf(camera).invokePreviewCallback(frame(camera, "134567890123456789"));
        scanScreenEnds(scan);

        SweepQrCodeEndActivity end = next(SweepQrCodeEndActivity.class);
        App.waitFor(() -> end.findViewById(R.id.successful).getVisibility() == View.VISIBLE);
        assertEquals("￥12.50", text(end, R.id.transaction_amount));
        assertEquals("收款12.50元成功", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        Map<String, Object> order = Collect.order(text(end, R.id.order_no));
        assertEquals("12.50", order.get("total_fee"));
        assertEquals("微信支付", order.get("order_title"));
        // The stored order has status 2, whereas an unpaid code's order has status 0 in
        // QrCodeTest.
        assertEquals(2, order.get("status"));
        App.waitFor(() -> printer.lines.contains("订单号：" + text(end, R.id.order_no)));
    }

    @Test
    public void n910ScannerReadsTheCodeAndTheReceiptIsPrinted() {
        // With the N910 model, codes come from ScanUtil.codes instead of the camera.
        ShadowBuild.setModel("N910");
        MainActivity main = App.signIn();
        App.click(main, R.id.collection);
        InputAmountActivity keypad = next(InputAmountActivity.class);
        Collect.keys(keypad, "8");
        App.click(keypad, R.id.button_confirm);
        ActivityController<MipcaActivityCapture> scan = Collect.open(MipcaActivityCapture.class);

        // Queues a code for the scanner to return; the scan screen passes it on to the charge
        // screen.
        ScanUtil.codes.add("284567890123456789");
        Intent charge = App.waitForStarted(SweepQrCodeEndActivity.class); // on the scanner's thread, whose exit is refused
        scan.pause().stop().destroy();
        // The charge screen is started by hand from the captured intent and given its own
        // lifecycle.
        SweepQrCodeEndActivity end = App.start(SweepQrCodeEndActivity.class, charge);
        App.waitFor(() -> end.findViewById(R.id.successful).getVisibility() == View.VISIBLE);
        assertEquals("￥8.00", text(end, R.id.transaction_amount));
        assertEquals("支付宝支付", Collect.order(text(end, R.id.order_no)).get("order_title"));
        Collect.waitForDialog("请撕下小票，按确定键打印第二张"); // the first copy is printed
        // The first printed item is an image rather than a text line.
        assertTrue(Printer.printed.get(0) instanceof Bitmap);
    }

    @Test
    public void n910ScannerHasNoCameraToZoomAndScansAgainAfterAPause() {
        ShadowBuild.setModel("N910");
        ReflectionHelpers.setStaticField(CameraManager.class, "cameraManager", null); // this model never opens the camera
        MainActivity main = App.signIn();
        App.click(main, R.id.collection);
        InputAmountActivity keypad = next(InputAmountActivity.class);
        Collect.keys(keypad, "6");
        App.click(keypad, R.id.button_confirm);
        ActivityController<MipcaActivityCapture> scan = Collect.open(MipcaActivityCapture.class);

        // With no camera manager, the volume-up key is still consumed (dispatch returns true)
        // instead of zooming.
        assertTrue(scan.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        scan.pause().resume(); // another screen came on top for a moment
        // A code queued after the pause and resume must still lead to a charge, which shows that
        // scanning restarted.
        ScanUtil.codes.add("284567890123450006");
        App.waitForStarted(SweepQrCodeEndActivity.class);
        scan.pause().stop().destroy();
    }

    @Test
    public void aPaymentThatCannotReachTheServerShowsTheFailurePanel() {
        App.signIn();
        // Points the service domain at an unreachable host, so the charge request fails.
        CacheInstance.getInstance().setStoredData(RuntimeEnvironment.getApplication(), "sp_domain_name", "offline.shop-service.example");
        SweepQrCodeEndActivity end = App.start(SweepQrCodeEndActivity.class,
                new Intent().putExtra("codedContent", "134567890123450005").putExtra("total_fee", "5"));
        App.waitFor(() -> end.findViewById(R.id.failure).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, end.findViewById(R.id.successful).getVisibility());
    }

    @Test
    public void fixedAmountModeChargesEachCustomerInTurn() {
        ShadowBuild.setModel("N910");
        MainActivity main = App.signIn();
        App.click(main, R.id.collection);
        InputAmountActivity keypad = next(InputAmountActivity.class);
        Collect.keys(keypad, "20");
        // Tapping the keypad title instead of confirming opens the scan screen in FIXED mode,
        // which charges the same amount for each code.
        App.click(keypad, R.id.title);
        MipcaActivityCapture scan = next(MipcaActivityCapture.class);
        assertEquals("FIXED", scan.getIntent().getStringExtra("fixedOronce"));

        for (String code : new String[]{"134567890123456780", "264567890123456781"}) {
            // Print lines are counted before each code, so only this charge's receipt is searched.
            int printed = Printer.printed.size();
            ScanUtil.codes.add(code);
            // A receipt is complete when more than 8 new lines have been printed and the last one
            // starts with the print-time label.
            App.waitFor(() -> Printer.printed.size() > printed + 8 && Printer.printed.get(Printer.printed.size() - 1).toString().startsWith("打印时间"));
            String trace = null;
            for (Object line : Printer.printed.subList(printed, Printer.printed.size())) {
                // substring(4) drops the 4-character order-number label, colon included, and keeps
                // the trace; a later match overwrites an earlier one.
                if (line.toString().startsWith("订单号:")) trace = line.toString().substring(4);
            }
            assertEquals("20.00", Collect.order(trace).get("total_fee"));
            // dynamic_id records the scanned code, which ties each order to the customer who
            // presented it.
            assertEquals(code, Collect.order(trace).get("dynamic_id"));
        }
        // Only the last announcement is kept, so this checks the second customer's charge.
        assertEquals("收款20.00元成功", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void aCodeOfNoWalletIsRefusedAndNothingIsKept() {
        App.signIn();
        int orders = Collect.orders().size();
        SweepQrCodeEndActivity end = App.start(SweepQrCodeEndActivity.class,
                new Intent().putExtra("codedContent", "6212345678").putExtra("total_fee", "9.9"));
        App.waitFor(() -> end.findViewById(R.id.failure).getVisibility() == View.VISIBLE);
        Collect.waitForDialog("付款码无效，请顾客出示微信或支付宝付款码");
        assertEquals("收款失败", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        // The order count is unchanged, so the refused code left nothing in the backend.
        assertEquals(orders, Collect.orders().size());
    }
}
