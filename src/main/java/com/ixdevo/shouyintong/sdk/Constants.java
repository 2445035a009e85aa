/*
 * Shared keys and fixed values for exchanging data with the POS payment app. They cover broadcast
 * action names, the target package name, extra keys for transaction results, and enumerated values
 * such as platform codes, card types, QR states and answer codes. LS_RESULT_ACTION and
 * RESULT_ACTION hold the same text, so a receiver registered for either one matches the same
 * broadcasts.
 */
package com.ixdevo.shouyintong.sdk;

/**
 * The TRANS_PLATFORM_* codes are 0 for card, 1 for Alipay, 2 for WeChat and 4 for UnionPay; no
 * constant here uses 3.
 */
public class Constants {
    //微信交易
    public static final int TRANS_PLATFORM_WX = 2;
    //支付宝交易
    public static final int TRANS_PLATFORM_ALI = 1;
    //银行卡交易
    public static final int TRANS_PLATFORM_CARD = 0;
    //银联
    public static final int TRANS_PLATFORM_UNION = 4;
    //广播信产品与版本信息
    public static final String LS_REQUEST_ACTION = "com.ixdevo.L3";
    //广播信产品与版本信息
    public static final String LS_RESULT_ACTION = "com.ixdevo.L3.RESULT";
    /**
     * Key for the version value, named alongside the LS_* broadcast actions above.
     */
    public static final String LS_VERSION = "version";

    //唯付receiver特供发送返回结果广播
    public static final String RESULT_ACTION = "com.ixdevo.L3.RESULT";
    //唯付拉起程序的packageName
    public static final String SYT_POS_PACKAGE_NAME = "com.ixdevo.android.pospay";
    //是否免密交易
    public static final String EXTRA_IS_FREE_PWD_TRADE = "is_free_pwd_trade";
    //唯付返回结果的 errCode
    public static final String LS_RESULT_CODE = "resultCode";

    /**
     * From here on most result keys are camelCase field names, unlike snake_case keys such as
     * DEVICE_SN and EXTRA_IS_FREE_PWD_TRADE. Each key must be matched exactly as written.
     */
    public static final String VOUCH_NUMBER = "voucherNo";
    public static final String TERMINAL_ID = "terminalId";
    public static final String BATCH_NUMBER = "batchNo";
    /**
     * Its key text is the same as the referenceNo field name used by the refund, revoke and
     * reprint requests.
     */
    public static final String REFERENCE_NO = "referenceNo";
    // 授权码
    public static final String AUTH_CODE = "authorizedResponseCode";
    //发卡行代码
    public static final String BANK_DEVICE_ID = "bankDeviceId";
    //发卡行名称
    public static final String BANK_NAME = "bankName";
    //卡号
    public static final String CARD_NUMBER = "cardNo";
    //卡类型
    public static final String CARD_LABEL = "cardLabel";
    //交易日期
    public static final String TRANS_DATE = "transDate";
    //交易时间
    public static final String TRANS_TIME = "transTime";

    //交易类型分类交易综合管理系统的转账交易、存折交易、透支账户交易、
    public static final String PAYMENT_TYPE = "paymentType";

    /**
     * Snake_case key, unlike the camelCase result keys around it.
     */
    public static final String IS_ROYALTY_FLAG_POS = "is_royalty_flag_pos";

    //商户标识
    public static final String MERCHANT_ID = "merchantId";
    //商户名称
    public static final String MERCHANT_NAME = "merchantName";
    //yeahka商户标识
    public static final String IXDEVO_MERCHANT_ID = "ixdevoMerchantId";
    //yeahka商户名称
    public static final String IXDEVO_MERCHANT_NAME = "ixdevoMerchantName";
    //交易金额
    public static final String AMOUNT = "amount";
    //唯付订单号
    public static final String TRANS_ID = "transId";

    /**
     * The key texts are transactionType and transactionPlatform, which are longer than the
     * constant names suggest.
     */
    public static final String TRANS_TYPE = "transactionType";
    public static final String TRANS_PLATFORM = "transactionPlatform";

    //q扫q交易状态
    public static final String QR_CODE_TRANS_STATE = "qrCodeTransactionState";
    //q扫q定单创建时间
    public static final String TRANS_CREATED_TIME = "transCreatedTime";
    //q扫q定单交易成功
    public static final String QR_CODE_TRANS_STATE_SUCCESS = "1";
    //q扫q定单状态不明
    public static final String QR_CODE_TRANS_STATE_UNKNOWN = "2";

    //Q扫Q商户订单号
    public static final String ORDER_ID = "order_id";

    //应答码
    public static final String ANSWER_CODE = "answerCode";
    //D0单笔消费，具体错误信息
    public static final String ANSWER_ERROR_MSG = "errorMsg";
    /**
     * Kept as the two-character string "00", so comparisons must use String.equals; read as a
     * number, the leading zero would be lost.
     */
    public static final String ANSWER_CODE_SUCCESS = "00";

    public static final String TRADE_LIST = "tradeList";

    /**
     * The key text is snake_case print_success, while ReprintTicket.Resp exposes the result as the
     * printSuccess boolean.
     */
    public static final String PRINT_SUCCESS = "print_success";

    //唯付设备序列号
    public static final String DEVICE_SN = "device_sn";

    //电子签名状态
    public static final String EXTRA_ELECTRONIC_SIGNATURE_STATUS = "electronic_signature_status";

    public static final String EXTRA_ACTION_TYPE = "actionType";

    /**
     * The card type values below are upper-case strings, so a match with String.equals is
     * case-sensitive.
     */
    public static final String CARD_TYPE = "cardType";
    public static final String CARD_TYPE_MAG = "MAG";
    public static final String CARD_TYPE_IC = "IC";
    public static final String CARD_TYPE_NFC = "NFC";
    /**
     * The key text is tradeInfo, the same as the tradeInfo field name on the Resp classes.
     */
    public static final String TRANS_INFO = "tradeInfo";
}
