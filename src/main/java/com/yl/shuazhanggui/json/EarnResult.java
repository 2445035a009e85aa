/*
 * Carries one transaction's details as strings with get and set pairs, on top of the inherited
 * Result state. Every value, including total_fee and trans_time, is text the caller must parse,
 * and fields that are never set stay null.
 */
package com.yl.shuazhanggui.json;

public class EarnResult extends Result {

	/**
	 * Calls Result's no-argument constructor explicitly, which matches what the implicit
	 * constructor would do.
	 */
	public EarnResult() {
		super();
	}
	private String trans_type;

	
	public void setTrans_type(String trans_type) {
		this.trans_type = trans_type;
	}

	
	public String getTrans_type() {
		return trans_type;
	}
	
	
	private String merchant_name;

	
	public void setMerchant_name(String merchant_name) {
		this.merchant_name = merchant_name;
	}

	
	public String getMerchant_name() {
		return merchant_name;
	}
	
	private String trace_num;

	
	public void setTrace_num(String trace_num) {
		this.trace_num = trace_num;
	}

	
	public String getTrace_num() {
		return trace_num;
	}
	
	private String trans_time;

	
	public void setTrans_time(String trans_time) {
		this.trans_time = trans_time;
	}

	
	public String getTrans_time() {
		return trans_time;
	}
	
	private String total_fee;

	
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	
	public String getTotal_fee() {
		return total_fee;
	}
	
	
	/**
	 * qr_code is stored as given; nothing here renders or checks it.
	 */
	private String qr_code;

	
	public void setQr_code(String qr_code) {
		this.qr_code = qr_code;
	}

	
	public String getQr_code() {
		return qr_code;
	}
	
	
	
}
