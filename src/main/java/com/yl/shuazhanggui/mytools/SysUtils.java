/*
 * Small system helpers: a lowercase hex MD5, UTF-8 Base64 encode and decode, yuan-to-fen amount
 * conversion, the app version name, and the device model and OS release.
 */
package com.yl.shuazhanggui.mytools;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * 系统工具：MD5、Base64（本地存储的设置值）、元转分、版本与机型
 */
public class SysUtils {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /** 32位小写MD5 */
    public static String MD5(String s) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                // Masking with 0xff makes each byte non-negative, so it prints as exactly two hex
                // digits. For example, byte -1 prints as "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // On any failure the hash is the empty string, not an exception.
            return "";
        }
    }

    public static String b64en(String s) {
        if (s == null) {
            return null;
        }
        // NO_WRAP keeps the result on one line with no newline characters.
        return Base64.encodeToString(s.getBytes(UTF8), Base64.NO_WRAP);
    }

    /** 空串或无法解码时返回"" */
    public static String b64de(String s) {
        if (s == null || s.isEmpty()) {
            return "";
        }
        try {
            // Input that is not valid Base64 throws IllegalArgumentException, which is turned into
            // "".
            return new String(Base64.decode(s, Base64.NO_WRAP), UTF8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    /** 金额（元）转为分，如 "12.3" 得 "1230" */
    public static String toFen(String yuan) {
        // Moves the decimal point two places and rounds half up. For example, "12.345" becomes
        // 1234.5, which rounds to "1235". Half up rounds away from zero, so "-0.005" gives "-1".
        // Non-numeric text throws NumberFormatException.
        return new BigDecimal(yuan.trim()).movePointRight(2).setScale(0, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    public static String getApplicationVersion(Context context) {
        try {
            // If the package lookup fails, the version is the empty string.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProductModel() {
        return Build.MODEL;
    }

    public static String getProductModelVersion() {
        return Build.VERSION.RELEASE;
    }
}
