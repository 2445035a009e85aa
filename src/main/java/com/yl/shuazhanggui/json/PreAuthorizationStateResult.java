/*
 * Pre-authorization query reply: extends Result and adds a record count, a page value and a list
 * of Orders entries. Each Orders entry is a wide flat record of accessors whose fields mix String,
 * double and int. getPos_freeze_txt is the one accessor that transforms data, decoding stored
 * Base64 text on read. count and orders are set separately, so nothing makes count match
 * orders.size().
 */
package com.yl.shuazhanggui.json;

import android.util.Base64;

import java.util.List;

public class PreAuthorizationStateResult extends Result{
	/**
	 * Primitive, so it reads 0 when never set; it is not derived from the orders list.
	 */
	private int count;
	/**
	 * Kept as text; nothing here parses it into a page number.
	 */
	private String page;
	private List<Orders> orders;
	public void setCount(int count) {
		this.count=count;
	}
	public int getCount() {
		return count;
	}
	public void setOrders(List<Orders> orders) {
		this.orders=orders;
	}
	public List<Orders> getOrders() {
		return orders;
	}
	public void setPage(String page) {
		this.page = page;
	}
	public String getPage() {
		return page;
	}
	/**
	 * Non-static inner class, so every Orders instance is bound to an enclosing
	 * PreAuthorizationStateResult and cannot be created with new without one.
	 */
	public class Orders{
		
		private String data_extra;
		//Base64 编码，读取时解码
		private String pos_freeze_txt;

		private double allmoney;
		private double refundmoney;
		/**
		 * Stays a String even though the other money fields in this record are doubles.
		 */
		private String trans_amount;
		private String ali_trade_no;
		private double c;
		/**
		 * total_fee, refund_fee, input_fee and discount_fee are doubles here, while PaymentResult
		 * and OrderDetaiInfoResult keep fees as strings. Binary doubles hold most decimal amounts
		 * only approximately: 0.1 plus 0.2 gives 0.30000000000000004, so exact sums need rounding
		 * or BigDecimal.
		 */
		private double total_fee;
		private String dynamic_id;
		private String refund_var;
		private double input_fee;
		private String external_num;
		/**
		 * is_use and is_fwc are doubles, so they read 0.0 when unset, and any test against a flag
		 * value compares doubles.
		 */
		private double is_use;
		//终端号
		private String terminal_num;
		private String merchant_name;
		private double is_fwc;
		private String trace_num;
		private String qr_code;
		/**
		 * The only int field in the record; it reads 0 when unset.
		 */
		private int dynamic_type;
		private double discount_fee;
		private String trans_begin;
		private double profit_ratio;
		private String cashier_num;
		/**
		 * trace_id and business_id are doubles, which keep whole numbers exact only up to 2^53
		 * (9007199254740992); beyond that, neighbouring values collapse together.
		 */
		private double trace_id;
		private String discount_var;
		private double refund_fee;
		private String trans_type;
		private String trans_time;
		private String ackcode;
		private double business_id;
		private String out_trans_no;
		/**
		 * A double here, while OrderDetaiInfoResult2 keeps trans_status as a String.
		 */
		private double trans_status;
		private String trans_card_num;
		private String trans_subject;
		private String client_type;
		private String merchant_num;
		private String room_num;

		public String getData_extra() {
			return data_extra;
		}

		public void setData_extra(String data_extra) {
			this.data_extra = data_extra;
		}

		/**
		 * Returns null when the field is null, otherwise the decoded text: the field's bytes in
		 * the platform charset go through Base64.decode with DEFAULT flags and back into a String,
		 * so a stored "aGk=" reads as "hi". Decoding repeats on every call, malformed Base64 makes
		 * decode throw IllegalArgumentException, and handing the returned text to
		 * setPos_freeze_txt would store plain text that the next read decodes again.
		 */
		public String getPos_freeze_txt() {
			if (pos_freeze_txt != null) {
				return new String(Base64.decode(pos_freeze_txt.getBytes(), Base64.DEFAULT));
			}
			return null;
		}

		/**
		 * Stores the encoded form unchanged, so this setter and its getter are not symmetric.
		 */
		public void setPos_freeze_txt(String pos_freeze_txt) {
			this.pos_freeze_txt = pos_freeze_txt;
		}

		public void setAllmoney(double allmoney) {
			this.allmoney=allmoney;
		}
		public double getAllmoney() {
			return allmoney;
		}
		public void setRefundmoney(double refundmoney) {
			this.refundmoney=refundmoney;
		}
		public double getRefundmoney() {
			return refundmoney;
		}
		public void setTrans_amount(String trans_amount) {
			this.trans_amount = trans_amount;
		}
		public String getTrans_amount() {
			return trans_amount;
		}
		public void setAli_trade_no(String ali_trade_no) {
			this.ali_trade_no = ali_trade_no;
		}
		public String getAli_trade_no() {
			return ali_trade_no;
		}
		public void setC(double c) {
			this.c = c;
		}
		public double getC() {
			return c;
		}
		public void setTotal_fee(double total_fee) {
			this.total_fee = total_fee;
		}
		public double getTotal_fee() {
			return total_fee;
		}
		public void setDynamic_id(String dynamic_id) {
			this.dynamic_id = dynamic_id;
		}
		public String getDynamic_id() {
			return dynamic_id;
		}
		public void setRefund_var(String refund_var) {
			this.refund_var = refund_var;
		}
		public String getRefund_var() {
			return refund_var;
		}
		public void setInput_fee(double input_fee) {
			this.input_fee = input_fee;
		}
		public double getInput_fee() {
			return input_fee;
		}
		public void setExternal_num(String external_num) {
			this.external_num = external_num;
		}
		public String getExternal_num() {
			return external_num;
		}
		public void setIs_use(double is_use) {
			this.is_use = is_use;
		}
		public double getIs_use() {
			return is_use;
		}
		public void setTerminal_num(String terminal_num) {
			this.terminal_num = terminal_num;
		}
		public String getTerminal_num() {
			return terminal_num;
		}
		public void setMerchant_name(String merchant_name) {
			this.merchant_name = merchant_name;
		}
		public String getMerchant_name() {
			return merchant_name;
		}
		public void setIs_fwc(double is_fwc) {
			this.is_fwc = is_fwc;
		}
		public double getIs_fwc() {
			return is_fwc;
		}
		public void setTrace_num(String trace_num) {
			this.trace_num = trace_num;
		}
		public String getTrace_num() {
			return trace_num;
		}
		public void setQr_code(String qr_code) {
			this.qr_code = qr_code;
		}
		public String getQr_code() {
			return qr_code;
		}
		public void setDynamic_type(int dynamic_type) {
			this.dynamic_type = dynamic_type;
		}
		public int getDynamic_type() {
			return dynamic_type;
		}
		public void setDiscount_fee(double discount_fee) {
			this.discount_fee = discount_fee;
		}
		public double getDiscount_fee() {
			return discount_fee;
		}
		public void setTrans_begin(String trans_begin) {
			this.trans_begin = trans_begin;
		}
		public String getTrans_begin() {
			return trans_begin;
		}
		public void setProfit_ratio(double profit_ratio) {
			this.profit_ratio = profit_ratio;
		}
		public double getProfit_ratio() {
			return profit_ratio;
		}
		public void setCashier_num(String cashier_num) {
			this.cashier_num = cashier_num;
		}
		public String getCashier_num() {
			return cashier_num;
		}
		public void setTrace_id(double trace_id) {
			this.trace_id = trace_id;
		}
		public double getTrace_id() {
			return trace_id;
		}
		public void setDiscount_var(String discount_var) {
			this.discount_var = discount_var;
		}
		public String getDiscount_var() {
			return discount_var;
		}
		public void setRefund_fee(double refund_fee) {
			this.refund_fee = refund_fee;
		}
		public double getRefund_fee() {
			return refund_fee;
		}
		public void setTrans_type(String trans_type) {
			this.trans_type = trans_type;
		}
		public String getTrans_type() {
			return trans_type;
		}
		public void setTrans_time(String trans_time) {
			this.trans_time = trans_time;
		}
		public String getTrans_time() {
			return trans_time;
		}
		public void setAckcode(String ackcode) {
			this.ackcode = ackcode;
		}
		public String getAckcode() {
			return ackcode;
		}
		public void setBusiness_id(double business_id) {
			this.business_id = business_id;
		}
		public double getBusiness_id() {
			return business_id;
		}
		public void setOut_trans_no(String out_trans_no) {
			this.out_trans_no = out_trans_no;
		}
		public String getOut_trans_no() {
			return out_trans_no;
		}
		public void setTrans_status(double trans_status) {
			this.trans_status = trans_status;
		}
		public double getTrans_status() {
			return trans_status;
		}
		public void setTrans_card_num(String trans_card_num) {
			this.trans_card_num = trans_card_num;
		}
		public String getTrans_card_num() {
			return trans_card_num;
		}
		public void setTrans_subject(String trans_subject) {
			this.trans_subject = trans_subject;
		}
		public String getTrans_subject() {
			return trans_subject;
		}
		public void setClient_type(String client_type) {
			this.client_type = client_type;
		}
		public String getClient_type() {
			return client_type;
		}
		public void setMerchant_num(String merchant_num) {
			this.merchant_num = merchant_num;
		}
		public String getMerchant_num() {
			return merchant_num;
		}
		public void setRoom_num(String room_num) {
			this.room_num = room_num;
		}
		public String getRoom_num() {
			return room_num;
		}
	}
}
