/*
 * Card track result whose three track strings can be replaced in place by their decrypted form
 * through DallaNex.decryptData.
 */
package com.dallanex.payplugin.bean;

import com.dallanex.payplugin.DallaNex;

public class MSCardResponse {
    public int code;
    public String message;
    public String track1;
    public String track2;
    public String track3;

    /**
     * Each track becomes DallaNex.decryptData(track, key). A null or empty key throws
     * NullPointerException before any track changes, so the object is never left half decrypted by
     * that check.
     */
    public void decrypt(String str) {
        if (str != null && str.length() != 0) {
            this.track1 = DallaNex.decryptData(this.track1, str);
            this.track2 = DallaNex.decryptData(this.track2, str);
            this.track3 = DallaNex.decryptData(this.track3, str);
            return;
        }
        throw new NullPointerException("publicKey为空");
    }
}
