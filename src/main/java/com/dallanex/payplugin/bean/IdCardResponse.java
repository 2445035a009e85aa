/*
 * The three strings start out empty rather than null, so reading an unset one gives no
 * NullPointerException.
 */
package com.dallanex.payplugin.bean;

public class IdCardResponse {
    public int code;
    public String responeData = "";
    public String requestApdu = "";
    public String msg = "";
}
