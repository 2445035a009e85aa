package com.yl.shuazhanggui.print;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.yl.shuazhanggui.testing.App;
import com.yl.shuazhanggui.testing.Hosts;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** What the print tests share: the phone's Bluetooth printer and the backend's store. */
public final class Printers {

    private Printers() {
    }

    /** Calls the backend stand-in's store (backend.Store) where the server runs, outside the sandbox. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> order(String traceNum) {
        return (Map<String, Object>) Hosts.backendStore("order", traceNum);
    }

    /** The customer's wallet pays the shop's self-service code (wallet weixin: cashier autowx); the backend pushes it. */
    public static void customerPaysSelfService(String merchantNum, String totalFee) {
        customerOpens("https://mapi.shop-service.example/customer/pay?wallet=weixin&merchant_num=" + merchantNum + "&total_fee=" + totalFee);
    }

    /** The customer's phone opens a wallet page (what a QR code holds) and so pays. */
    static void customerOpens(String url) {
        try (InputStream in = new URL(url).openStream()) {
            while (in.read() >= 0) {
                // the wallet's answer
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What the QR code a screen shows holds, once it shows one. */
    static String shownCode(ImageView view) {
        String[] shown = new String[1];
        App.waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && (shown[0] = picture(((BitmapDrawable) view.getDrawable()).getBitmap())).startsWith("[二维码]"));
        return shown[0].substring("[二维码]".length());
    }

    /** A WeChat payment code the customer shows (18 digits starting 10..15), new each time. */
    static String weChatCode() {
        return "13" + String.format("%016d", System.nanoTime() % 10000000000000000L);
    }

    /** What a device's printer kept, as text: a picture is "[二维码]" and what its QR code holds, or "[图片]". */
    static String text(List<?> printed) {
        StringBuilder text = new StringBuilder();
        synchronized (printed) {
            for (Object item : printed) {
                text.append(item instanceof Bitmap ? picture((Bitmap) item) : item).append('\n');
            }
        }
        return text.toString();
    }

    private static String picture(Bitmap bitmap) {
        int margin = 16;
        int w = bitmap.getWidth() + 2 * margin;
        int h = bitmap.getHeight() + 2 * margin;
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0xffffffff);
        bitmap.getPixels(pixels, margin * w + margin, w, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return "[二维码]" + new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                    Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
        } catch (Exception e) {
            return "[图片]";
        }
    }
}
