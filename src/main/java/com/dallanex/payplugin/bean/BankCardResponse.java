/*
 * Result of reading a card: PAN, track 2 and 3 data, expiry, f55, certificate code and card type,
 * with an int code and message.
 */
package com.dallanex.payplugin.bean;

public class BankCardResponse {
    public static final String CT = "CT";
    public static final String IC = "IC";
    public static final String YS = "YS";
    public String cardType;
    public String certCode;
    public int code;
    public String expDate;
    public String f55;
    public String message;
    public String pan;
    public String track2;
    public String track3;

    public BankCardResponse() {
    }

    /**
     * Sets only the message, so code stays 0 and every card field stays null.
     */
    public BankCardResponse(String str) {
        this.message = str;
    }

    /**
     * Prints the message and each card field, but not code.
     */
    @Override
    public String toString() {
        return "BankCardResponse{message='" + this.message + "', pan='" + this.pan + "', track2='" + this.track2 + "', track3='" + this.track3 + "', expDate='" + this.expDate + "', f55='" + this.f55 + "', certCode='" + this.certCode + "', cardType='" + this.cardType + "'}";
    }
}
