/*
 * Reply with one self-pay order for printing: transaction type, merchant, cashier, trace number,
 * time and total fee, all as strings.
 */
package com.yl.shuazhanggui.json;

/**
 * 自助支付订单详情（unipay.checkstand.print）
 */
public class PrintOrderDetailResult extends Result {
    /** S1 条码支付，S5 公众支付 */
    private String trans_type;
    /**
     * The merchant and cashier numbers come back with the order, so a receipt can be built from
     * this reply alone.
     */
    private String merchant_num;
    private String cashier_num;
    private String trace_num;
    private String trans_time;
    private String total_fee;

    public String getTrans_type() { return trans_type; }

    public String getMerchant_num() { return merchant_num; }

    public String getCashier_num() { return cashier_num; }

    public String getTrace_num() { return trace_num; }

    public String getTrans_time() { return trans_time; }

    public String getTotal_fee() { return total_fee; }
}
