/*
 * Draws codes as bitmaps. Every public method goes through encode, which gets a BitMatrix from
 * ZXing's MultiFormatWriter and copies it pixel by pixel into an ARGB bitmap. QR codes default to
 * 240 by 240, and CODE_128 bar codes are 360 by 90.
 */
package com.yl.shuazhanggui.mytools;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/**
 * 用 ZXing 生成二维码、条形码图片（小票打印与界面显示），内容无法编码时返回 null
 */
public class BarCodeGenerateUtils {
    private static final int QR_SIZE = 240;
    private static final int BAR_WIDTH = 360;
    private static final int BAR_HEIGHT = 90;

    public static Bitmap generateQRCode(String content) {
        return generateQRCode(content, QR_SIZE, QR_SIZE);
    }

    public static Bitmap generateQRCode(String content, int width, int height) {
        return encode(content, BarcodeFormat.QR_CODE, width, height);
    }

    public static Bitmap generateBarCode(String content) {
        return encode(content, BarcodeFormat.CODE_128, BAR_WIDTH, BAR_HEIGHT);
    }

    private static Bitmap encode(String content, BarcodeFormat format, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new MultiFormatWriter().encode(content, format, width, height, hints);
            // The size is read back from the matrix, which ZXing can make larger than requested
            // when the code needs more room.
            int w = matrix.getWidth(), h = matrix.getHeight();
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    // Stored row by row: pixel (x, y) goes to y * w + x, e.g. x 5, y 2 in a
                    // 240-wide image is index 485.
                    pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
