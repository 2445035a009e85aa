/*
 * Payment reply that extends Result and adds eight String fields with plain accessors: dynamic and
 * transaction types, merchant name, card number, trace number, time, transaction amount and total
 * fee.
 */
package com.yl.shuazhanggui.json;

public class PayResult extends Result{
	/**
	 * A String here, while PreAuthorizationStateResult.Orders keeps dynamic_type as an int, so
	 * values moving between the two need conversion.
	 */
	private String dynamic_type;
	private String trans_type;
	private String merchant_name;
	private String trans_card_num;
	private String trace_num;
	private String trans_time;
	/**
	 * trans_amount and total_fee are stored separately, with no link computed between them.
	 */
	private String trans_amount;
	private String total_fee;
	public void setDynamic_type(String dynamic_type) {
		this.dynamic_type=dynamic_type;
	}
	public String getDynamic_type() {
		return dynamic_type;
	}
	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}
	public String getTrans_type() {
		return trans_type;
	}
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}
	public String getMerchant_name() {
		return merchant_name;
	}
	public void setTrans_card_num(String trans_card_num) {
		this.trans_card_num = trans_card_num;
	}
	public String getTrans_card_num() {
		return trans_card_num;
	}
	public void setTrace_num(String trace_num) {
		this.trace_num = trace_num;
	}
	public String getTrace_num() {
		return trace_num;
	}
	public void setTrans_time(String trans_time) {
		this.trans_time = trans_time;
	}
	public String getTrans_time() {
		return trans_time;
	}
	public void setTrans_amount(String trans_amount) {
		this.trans_amount = trans_amount;
	}
	public String getTrans_amount() {
		return trans_amount;
	}
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	public String getTotal_fee() {
		return total_fee;
	}
}
