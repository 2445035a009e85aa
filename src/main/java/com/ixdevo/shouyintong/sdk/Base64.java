/*
 * Passes the range straight to the Android encoder, so only len bytes starting at offset are
 * encoded.
 */
package com.ixdevo.shouyintong.sdk;

public class Base64 {

    //不换行的Base64
    public static String encode(byte[] data, int offset, int len) {
        return android.util.Base64.encodeToString(data, offset, len, android.util.Base64.NO_WRAP);
    }
}
