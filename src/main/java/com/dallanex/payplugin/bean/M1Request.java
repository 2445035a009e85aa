/*
 * Holds block number, key, key type, serial number, timeout and data to write; BaseRequest fills
 * the identity fields at construction.
 */
package com.dallanex.payplugin.bean;

public class M1Request extends BaseRequest {
    public int blkNo;
    public String keyAuth;
    public String keyType;
    public String serialNum;
    public int timeOut;
    public String writeInfo;
}
