/*
 * Holds a result code and message with sub-merchant, proxy and POS serial details, all as public
 * fields with no checks.
 */
package com.dallanex.payplugin.bean;

public class BackShopInfo {
    public int code;
    public String message;
    public String posSN;
    public String proxyId;
    public String proxyName;
    public String subMerId;
    public String subMerName;

    /**
     * Prints code, message, subMerId, subMerName and posSN only, so proxyId and proxyName never
     * show up in this output.
     */
    @Override
    public String toString() {
        return "BackShopInfo{code=" + this.code + ", message='" + this.message + "', subMerId='" + this.subMerId + "', subMerName='" + this.subMerName + "', posSN='" + this.posSN + "'}";
    }
}
