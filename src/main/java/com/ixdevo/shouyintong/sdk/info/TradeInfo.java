/*
 * Serializable record of one payment trade, carried back in TransQueryDetail.Resp. Most members
 * are plain getter and setter pairs over fields, with no validation. The only non-default starting
 * value is printSuccess, which starts true. A static helper turns a card model code string into a
 * display label. toString renders nearly every field into one string and expands the byte arrays.
 */
package com.ixdevo.shouyintong.sdk.info;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * All fields are primitives, Strings or byte arrays, so default Java serialization covers the
 * whole object without custom hooks.
 */
public class TradeInfo implements Serializable {

    /**
     * Like cardType, reverseStatus and displayFlag, this is a bare int whose setter accepts any
     * value. This class defines no meanings for the codes.
     */
    private int payType; //支付方式

    private int cardType;  //卡类型

    private String cardLabel;  //卡名字

    private String cardNo; //pos卡卡号

    /**
     * batchNo and flowId, like their old* counterparts below, are kept as Strings, so leading
     * zeros are preserved.
     */
    private String batchNo;  //批次号

    private String flowId;  //流水号

    /**
     * A long with no unit conversion or range check here; zero and negative values are stored as
     * given.
     */
    private long amount;  //金额

    private String answerCode;  //应答码

    private String authorizedResponseCode;

    private String referenceNo;

    private String oldFlowId; //老流水号

    private String oldBatchNo;  //老批次号

    private String oldReferenceNo;

    /**
     * date and time are separate Strings; this class enforces no format and parses neither.
     */
    private String date; //交易日期

    private String time; //交易时间

    private String tradeHandleCode; //交易处理码

    private String bankName; //交易银行名

    /**
     * Kept independently of reverseCount; no setter updates one from the other.
     */
    private int reverseStatus; //冲正状态

    private int reverseCount; //冲正总次数

    private String qrCodeUrl;

    private String bankDeviceId; //银行设备序列号

    private String merchantId;

    private String merchantName;

    private int displayFlag;

    private String cardValidity;

    /**
     * The setter stores the caller's array and the getter returns that same array, so later edits
     * on either side are shared. The same holds for every byte array field in this class.
     */
    private byte[] electronicSign;

    private String ixdevoMerchantId;

    private String ixdevoMerchantName;

    private String billDate;

    /**
     * Public and also exposed through getCustomOrderId and setCustomOrderId, so writes through the
     * field or the setter land in the same place. terminalId works the same way.
     */
    public String customOrderId;//商户订单号
    public String terminalId;//终端号

    private String serverInputCode;

    private String royaltyFlagPos;

    public String getAuthorizedResponseCode() {
        return authorizedResponseCode;
    }

    public void setAuthorizedResponseCode(String authorizedResponseCode) {
        this.authorizedResponseCode = authorizedResponseCode;
    }

    /*******************付款信息**********************/
    /**
     * 交易流程信息（用于重算mac）
     */
    private byte[] requestMsg;

    /**
     * 	Umac
     */
    private byte[] responseMsg;

    /**
     * Zero until setCreateTimeStamp is called; nothing in this class records the creation time
     * itself.
     */
    private long createTimeStamp;
    /**
     * Starts true, so a new or never-updated trade reads as printed until setPrintSuccess(false)
     * is called.
     */
    private boolean printSuccess = true;

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public String getCardLabel() {
        return cardLabel;
    }

    public void setCardLabel(String cardLabel) {
        this.cardLabel = cardLabel;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBatchNo() {
        return batchNo;
    }

    public void setBatchNo(String batchNo) {
        this.batchNo = batchNo;
    }

    public String getFlowId() {
        return flowId;
    }

    public void setFlowId(String flowId) {
        this.flowId = flowId;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    /**
     * Reads transactionType, which is declared further down. Where a field is declared does not
     * affect access from methods.
     */
    public int getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(int transactionType) {
        this.transactionType = transactionType;
    }

    /**
     * 交易类型
     * */
    private int transactionType;

    public String getAnswerCode() {
        return answerCode;
    }

    public void setAnswerCode(String answerCode) {
        this.answerCode = answerCode;
    }

    public byte[] getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(byte[] responseMsg) {
        this.responseMsg = responseMsg;
    }


    public byte[] getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(byte[] requestMsg) {
        this.requestMsg = requestMsg;
    }

    public String getReferenceNo() {
        return referenceNo;
    }

    public void setReferenceNo(String referenceNo) {
        this.referenceNo = referenceNo;
    }

    public String getOldFlowId() {
        return oldFlowId;
    }

    public void setOldFlowId(String oldFlowId) {
        this.oldFlowId = oldFlowId;
    }

    public String getOldBatchNo() {
        return oldBatchNo;
    }

    public void setOldBatchNo(String oldBatchNo) {
        this.oldBatchNo = oldBatchNo;
    }

    public String getOldReferenceNo() {
        return oldReferenceNo;
    }

    public void setOldReferenceNo(String oldReferenceNo) {
        this.oldReferenceNo = oldReferenceNo;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTradeHandleCode() {
        return tradeHandleCode;
    }

    public void setTradeHandleCode(String tradeHandleCode) {
        this.tradeHandleCode = tradeHandleCode;
    }

    public int getReverseStatus() {
        return reverseStatus;
    }

    public void setReverseStatus(int reverseStatus) {
        this.reverseStatus = reverseStatus;
    }

    public int getReverseCount() {
        return reverseCount;
    }

    public void setReverseCount(int reverseCount) {
        this.reverseCount = reverseCount;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public long getCreateTimeStamp() {
        return createTimeStamp;
    }

    public void setCreateTimeStamp(long createTimeStamp) {
        this.createTimeStamp = createTimeStamp;
    }

    /**
     * Byte array stored by reference; toString prints it as a list of signed byte values.
     */
    private byte[] field55;

    private String icSeqNo;

    /**
     * Separate from customOrderId; each has its own accessors, and neither is derived from the
     * other.
     */
    private String orderId;

    public byte[] getField55() {
        return field55;
    }

    public void setField55(byte[] field55) {
        this.field55 = field55;
    }

    public String getIcSeqNo() {
        return icSeqNo;
    }

    public void setIcSeqNo(String icSeqNo) {
        this.icSeqNo = icSeqNo;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setMerchantName(String merchantName) {
        this.merchantName = merchantName;
    }

    public String getMerchantName() {
        return merchantName;
    }

    /**
     * Stores any int unchanged, with no check against known values.
     */
    public void setDisplayFlag(int flag) {
        this.displayFlag = flag;
    }

    public int getDisplayFlag() {
        return displayFlag;
    }

    public void setCardValidity(String validity) {
        this.cardValidity = validity;
    }

    public String getCardValidity() {
        return cardValidity;
    }

    public void setServerInputCode(String serverInputCode) {
        this.serverInputCode = serverInputCode;
    }

    public boolean isPrintSuccess() {
        return printSuccess;
    }

    public void setPrintSuccess(boolean printSuccess) {
        this.printSuccess = printSuccess;
    }

    public String getServerInputCode() {
        return serverInputCode;
    }

    public byte[] getElectronicSign() {
        return electronicSign;
    }

    public void setElectronicSign(byte[] electronicSign) {
        this.electronicSign = electronicSign;
    }


    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getBillDate() {
        return billDate;
    }

    public String getIxdevoMerchantId() {
        return ixdevoMerchantId;
    }

    public void setIxdevoMerchantId(String ixdevoMerchantId) {
        this.ixdevoMerchantId = ixdevoMerchantId;
    }
    public String getCustomOrderId() {
        return customOrderId;
    }

    public void setCustomOrderId(String customOrderId) {
        this.customOrderId = customOrderId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getIxdevoMerchantName() {
        return ixdevoMerchantName;
    }

    public void setIxdevoMerchantName(String ixdevoMerchantName) {
        this.ixdevoMerchantName = ixdevoMerchantName;
    }

    public String getBankDeviceId() {
        return bankDeviceId;
    }

    public void setBankDeviceId(String bankDeviceId) {
        this.bankDeviceId = bankDeviceId;
    }

    public String getRoyaltyFlagPos() {
        return royaltyFlagPos;
    }

    public void setRoyaltyFlagPos(String royaltyFlagPos) {
        this.royaltyFlagPos = royaltyFlagPos;
    }

    /**
     * Maps a card model code string to a label by exact string match, without reading this
     * object's cardType. For example, "002" gives 信用卡, while "1", " 101" or null fall through to
     * 未知.
     */
    public static String getCardDescStr(String cardModelStr) {
        // Null or empty input returns early with the unknown label instead of reaching the equals
        // checks.
        if (TextUtils.isEmpty(cardModelStr)) {
            return "未知";
        }
        // Default for any code that matches none of the branches below.
        String cardTypeName = "未知";
        if ("101".equals(cardModelStr) || "001".equals(cardModelStr)) {
            cardTypeName = "借记卡";
        } else if ("01".equals(cardModelStr)) {
            cardTypeName = "借记卡";
        } else if ("102".equals(cardModelStr) || "002".equals(cardModelStr)) {
            cardTypeName = "信用卡";
        }
        return cardTypeName;
    }

    @Override
    public String toString() {
        // All fields except printSuccess appear. Concatenation prints null Strings as null and
        // Arrays.toString prints a null array as null, so no field needs a null check. Most
        // Strings are single-quoted, but cardLabel is printed bare.
        return "TradeInfo{" +
                ", transactionType=" + transactionType +
                ", payType=" + payType +
                ", cardType=" + cardType +
                ", cardLabel=" + cardLabel +
                ", cardNo='" + cardNo + '\'' +
                ", batchNo='" + batchNo + '\'' +
                ", flowId='" + flowId + '\'' +
                ", amount=" + amount +
                ", answerCode='" + answerCode + '\'' +
                ", requestMsg=" + Arrays.toString(requestMsg) +
                ", responseMsg=" + Arrays.toString(responseMsg) +
                ", referenceNo='" + referenceNo + '\'' +
                ", oldFlowId='" + oldFlowId + '\'' +
                ", oldBatchNo='" + oldBatchNo + '\'' +
                ", oldReferenceNo='" + oldReferenceNo + '\'' +
                ", date='" + date + '\'' +
                ", time='" + time + '\'' +
                ", tradeHandleCode='" + tradeHandleCode + '\'' +
                ", bankName='" + bankName + '\'' +
                ", reverseStatus=" + reverseStatus +
                ", reverseCount=" + reverseCount +
                ", merchantId='" + merchantId + '\'' +
                ", merchantName='" + merchantName + '\'' +
                ", ixdevoMerchantId='" + ixdevoMerchantId + '\'' +
                ", ixdevoMerchantName='" + ixdevoMerchantName + '\'' +
                ", bankDeviceId='" + bankDeviceId + '\'' +
                ", displayFlag=" + displayFlag +
                ", cardValidity='" + cardValidity + '\'' +
                ", createTimeStamp=" + createTimeStamp +
                ", field55=" + Arrays.toString(field55) +
                ", icSeqNo='" + icSeqNo + '\'' +
                ", serverInputCode='" + serverInputCode + '\'' +
                ", authorizedResponseCode='" + authorizedResponseCode + '\'' +
                ", electronicSign=" + Arrays.toString(electronicSign) +
                ", billDate='" + billDate + '\'' +
                ", orderId='" + orderId + '\'' +
                ", qrCodeUrl='" + qrCodeUrl + '\'' +
                ", terminalId='" + terminalId + '\'' +
                ", customOrderId='" + customOrderId + '\'' +
                ", royaltyFlagPos='" + royaltyFlagPos + '\'' +
                '}';
    }
}
