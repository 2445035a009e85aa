/*
 * Turns a bitmap into a Base64 string. compressImageToLimitBytes lowers the JPEG quality step by
 * step until the output falls under a kilobyte limit, and convert then encodes those bytes.
 */
package com.ixdevo.shouyintong.sdk;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Helper {
    /**
     * Compresses the image toward 100 KB, then Base64-encodes the whole array.
     */
    public static String convert(Bitmap bmp) {
        byte[] compressBMP = compressImageToLimitBytes(bmp, 100);
        return Base64.encode(compressBMP, 0, compressBMP.length);
    }

    public static byte[] compressImageToLimitBytes(Bitmap image, int maxSizeKb) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        // Sizes are compared in whole kilobytes by integer division, so a limit of 100 stops the
        // loop once the output is under 102400 bytes. The qualities tried are 100, 90, 80 and so
        // on down to 0. If quality 0 is still too large, that output is returned anyway. A limit
        // of 0 runs through every quality.
        while (baos.toByteArray().length / 1024 >= maxSizeKb && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        return baos.toByteArray();
    }
}
