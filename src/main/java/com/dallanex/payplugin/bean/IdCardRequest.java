/*
 * Holds an APDU string and a search timeout; it does not extend BaseRequest, so building one needs
 * no DallaNex setup.
 */
package com.dallanex.payplugin.bean;

public class IdCardRequest {
    public int searchTimeOut;
    public String str_apdu;
}
