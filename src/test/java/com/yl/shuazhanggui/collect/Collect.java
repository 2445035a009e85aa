package com.yl.shuazhanggui.collect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.TextView;

import com.yl.shuazhanggui.R;
import com.yl.shuazhanggui.lakala.Lakala;
import com.yl.shuazhanggui.syt.Syt;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the collecting tests share: the screens the app opens, the keypad, the customer's wallet and the backend's orders. */
final class Collect {

    private Collect() {
    }

    /** The device state a test starts from: no 收银通 or Lakala app found yet (their flags are static). */
    static void freshDevice() {
        Syt.hasSYT = false;
        Lakala.hasLakala = false;
        App.aSecondLater();
    }

    /** Opens the screen the app last asked for (after waiting for it), as Android would. */
    static <T extends Activity> ActivityController<T> open(Class<T> screen) {
        Intent intent = App.waitForStarted(screen);
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    static <T extends Activity> T next(Class<T> screen) {
        return open(screen).get();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Taps a view of the screen, or a tile of the home tab's grid. */
    static void tap(Activity screen, int id) {
        android.view.View view = screen.findViewById(id);
        android.widget.GridView grid = screen.findViewById(R.id.gv);
        for (int i = 0; view == null && grid != null && i < grid.getAdapter().getCount(); i++) {
            view = ((android.view.View) grid.getAdapter().getItem(i)).findViewById(id);
        }
        view.performClick();
        idle();
    }

    /** Waits for the app to start another app's activity, named by its package or its action. */
    static Intent started(String app) {
        Intent[] next = new Intent[1];
        App.waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (app.equals(i.getAction()) || app.equals(i.getPackage())
                        || i.getComponent() != null && app.equals(i.getComponent().getPackageName())) return (next[0] = i) != null;
            }
            return false;
        });
        return next[0];
    }

    /** Types an amount on the keypad (InputAmountActivity's buttons). */
    static void keys(Activity keypad, String amount) {
        int[] digits = {R.id.button_0, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5,
                R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9};
        for (char c : amount.toCharArray()) {
            App.click(keypad, c == '.' ? R.id.button_point : digits[c - '0']);
        }
    }

    /** The customer's phone opens a page of the wallet (a QR code's content) to pay; returns the wallet's answer. */
    static String customerOpens(String url) {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) >= 0; ) body.write(buffer, 0, n);
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a QR code shown on the screen holds (null for a picture that is none). */
    static String qr(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return qr(pixels, bitmap.getWidth(), bitmap.getHeight());
    }

    /** What a QR code picture (ARGB pixels) holds, or null; it gets a white margin, which the app's own codes leave out. */
    static String qr(int[] pixels, int width, int height) {
        int margin = 16;
        int w = width + 2 * margin;
        int[] framed = new int[w * (height + 2 * margin)];
        Arrays.fill(framed, 0xFFFFFFFF);
        for (int y = 0; y < height; y++) System.arraycopy(pixels, y * width, framed, (y + margin) * w + margin, width);
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, framed.length / w, framed))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText(); // searched for by its finder patterns, about one code in a hundred is missed
        } catch (com.google.zxing.ReaderException e) {
            return null;
        }
    }

    /** An order as the backend stand-in keeps it (backend.Store runs outside the sandbox). */
    static Map<String, Object> order(String traceNum) {
        for (Map<String, Object> order : orders()) {
            if (traceNum.equals(order.get("trace_num"))) return order;
        }
        return null;
    }

    /** The backend stand-in's orders, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> orders() {
        synchronized (Hosts.backendStore("get")) {
            return new ArrayList<>((List<Map<String, Object>>) Hosts.backendStore("orders"));
        }
    }

    /** The newest order at the backend. */
    static Map<String, Object> lastOrder() {
        List<Map<String, Object>> orders = orders();
        return orders.get(orders.size() - 1);
    }

    /** Waits for a dialog showing this text: an AlertDialog's message, or a prompt's R.id.text. */
    static void waitForDialog(String text) {
        App.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView view = dialog.isShowing() ? dialog.findViewById(R.id.text) : null;
                if (dialog instanceof AlertDialog && dialog.isShowing() && text.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))
                        || view != null && text.equals(view.getText().toString())) return true;
            }
            return false;
        });
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
