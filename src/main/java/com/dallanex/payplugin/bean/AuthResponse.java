/*
 * Holds the int code, message and order id that come back from an auth call.
 */
package com.dallanex.payplugin.bean;

public class AuthResponse {
    public int code;
    public String message;
    public String orderId;
}
