package com.dallanex.payplugin.bean;

/**
 * Creating one needs DallaNex set up, because BaseRequest reads it.
 */
public class ScanPayRequest extends BaseRequest {
    public String amount;
    public String goodsDescribe;
    public String goodsInfo;
    public String mediaNo;
    public String orderId;
    public String payType;
    public String reserve;
}
