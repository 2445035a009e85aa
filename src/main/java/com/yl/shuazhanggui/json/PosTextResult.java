/*
 * Holds the POS freeze details parsed from a pre-authorisation order: card expiry, auth code, card
 * number and transaction time.
 */
package com.yl.shuazhanggui.json;

/**
 * 预授权订单里保存的 POS 冻结交易信息（pos_freeze_txt）
 */
public class PosTextResult {
    /** 卡有效期 */
    private String expdate;
    /** 授权码 */
    private String authcode;
    /** 卡号 */
    private String priaccount;
    /** 交易日期时间 */
    private String translocaldate;

    public String getExpdate() { return expdate; }

    public String getAuthcode() { return authcode; }

    public String getPriaccount() { return priaccount; }

    /**
     * All four values are strings as sent.
     */
    public String getTranslocaldate() { return translocaldate; }
}
