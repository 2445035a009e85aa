/*
 * Payment reply that extends Result, repeats every PayResult field and adds qr_code, merchant_num,
 * terminal_num, check_code and input_fee, each a String with a getter and setter. It extends
 * Result directly rather than PayResult, so code written for one type cannot take the other
 * without its own handling.
 */
package com.yl.shuazhanggui.json;

public class PaymentResult extends Result{
	/**
	 * Stored as the text it was set with; nothing here renders or validates a QR image.
	 */
	private String qr_code;
	private String dynamic_type;
	private String trans_type;
	private String merchant_name;
	private String merchant_num;
	private String terminal_num;
	private String trace_num;
	private String trans_time;
	private String trans_amount;
	/**
	 * total_fee, trans_amount and input_fee are three separate strings; no method here derives one
	 * from another, so any difference between them is left to callers.
	 */
	private String total_fee;
	private String check_code;
	private String input_fee;
	public void setQr_code(String qr_code) {
		this.qr_code=qr_code;
	}
	public String getQr_code() {
		return qr_code;
	}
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
	public void setMerchant_num(String merchant_num) {
		this.merchant_num = merchant_num;
	}
	public String getMerchant_num() {
		return merchant_num;
	}
	public void setTerminal_num(String terminal_num) {
		this.terminal_num = terminal_num;
	}
	public String getTerminal_num() {
		return terminal_num;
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
	public void setCheck_code(String check_code) {
		this.check_code = check_code;
	}
	public String getCheck_code() {
		return check_code;
	}
	public void setInput_fee(String input_fee) {
		this.input_fee = input_fee;
	}
	public String getInput_fee() {
		return input_fee;
	}
}
