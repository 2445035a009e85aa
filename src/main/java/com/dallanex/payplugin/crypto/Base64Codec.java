/*
 * Decodes Base64 text into bytes using Android's Base64.
 */
package com.dallanex.payplugin.crypto;

import android.util.Base64;

public abstract class Base64Codec {
    /**
     * Flag 0 is Base64.DEFAULT. The text goes through getBytes with the platform default charset,
     * and a null argument throws NullPointerException.
     */
    public static byte[] decodeBase64(String str) {
        return Base64.decode(str.getBytes(), 0);
    }
}
