/*
 * Carries one card transaction detail with every value kept as a string, so no amount, date or
 * number format is checked here. The getters read the amount, auth code, card number and terminal,
 * while the setters let the remaining fields be filled in before the record is passed on.
 */
package com.yl.shuazhanggui.json;

/**
 * 刷卡交易明细（收款 App 返回的 txndetail，也作为 synchronorder2 的 message 上送）
 */
public class TxndetailTResult {
    /** 金额 */
    private String transamount;
    /** 授权码 */
    private String authcode;
    /** 卡号 */
    private String priaccount;
    /**
     * These fields have setters but no getters in this class, so code here can write them but
     * never read them back.
     */
    private String termid;
    private String mername;
    private String merid;
    private String systraceno;
    private String translocaldate;
    private String iisno;
    private String batchno;
    private String refernumber;

    public String getTransamount() { return transamount; }

    public void setTransamount(String transamount) { this.transamount = transamount; }

    public String getAuthcode() { return authcode; }

    public String getPriaccount() { return priaccount; }

    public String getTermid() { return termid; }

    public void setTermid(String termid) { this.termid = termid; }

    public void setMername(String mername) { this.mername = mername; }

    public void setMerid(String merid) { this.merid = merid; }

    public void setSystraceno(String systraceno) { this.systraceno = systraceno; }

    public void setTranslocaldate(String translocaldate) { this.translocaldate = translocaldate; }

    public void setIisno(String iisno) { this.iisno = iisno; }

    public void setBatchno(String batchno) { this.batchno = batchno; }

    public void setRefernumber(String refernumber) { this.refernumber = refernumber; }
}
