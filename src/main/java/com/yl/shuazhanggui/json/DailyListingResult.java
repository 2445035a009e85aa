/*
 * Holds the figures for one day's listing as plain fields with get and set pairs, plus a nested
 * Printlist type for individual transaction rows. No method computes or checks anything. Each
 * setter stores its argument unchanged and each getter returns it, so every total, count and
 * string here is whatever the caller or a mapper put in. Counts are int, most amounts are double,
 * and a few values are strings, so readers must use the type each getter returns. Fields that are
 * never set keep Java defaults: 0 for int, 0.0 for double, and null for print_str,
 * refund_cashier_fee and printlist.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

/**
 * An instance carries whatever Result declares alongside the daily figures below. No constructor
 * is declared, so the implicit no-argument one is used.
 */
public class DailyListingResult extends Result {

	
	
	/**
	 * Count fields such as this one are independent ints. Nothing in the class checks that the
	 * per-channel counts add up to cashier_total_count, and negative values are stored as given.
	 */
	private int wx_record_count;

	
	public void setWx_record_count(int wx_record_count) {
		this.wx_record_count = wx_record_count;
	}

	
	public int getWx_record_count() {
		return wx_record_count;
	}
	
	private int cashier_wo_count;

	
	public void setCashier_wo_count(int cashier_wo_count) {
		this.cashier_wo_count = cashier_wo_count;
	}

	
	public int getCashier_wo_count() {
		return cashier_wo_count;
	}
	/**
	 * cashier_total_count and cashier_total_fee are set separately, and changing one never updates
	 * the other.
	 */
	private int cashier_total_count;

	
	public void setCashier_total_count(int cashier_total_count) {
		this.cashier_total_count = cashier_total_count;
	}

	
	public int getCashier_total_count() {
		return cashier_total_count;
	}
	
	private int yipay_count;

	
	public void setYipay_count(int yipay_count) {
		this.yipay_count = yipay_count;
	}

	
	public int getYipay_count() {
		return yipay_count;
	}
	
	private int ali_record_count;

	
	public void setAli_record_count(int ali_record_count) {
		this.ali_record_count = ali_record_count;
	}

	
	public int getAli_record_count() {
		return ali_record_count;
	}
	
	/**
	 * Amounts are binary doubles, so decimal sums can drift: adding 0.1 and 0.2 yields
	 * 0.30000000000000004, and callers should round before display or comparison.
	 */
	private double cashier_wo_fee;

	
	public void setCashier_wo_fee(double cashier_wo_fee) {
		this.cashier_wo_fee = cashier_wo_fee;
	}

	
	public double getCashier_wo_fee() {
		return cashier_wo_fee;
	}
	
	
	private double cashier_total_fee;

	
	public void setCashier_total_fee(double cashier_total_fee) {
		this.cashier_total_fee = cashier_total_fee;
	}

	
	public double getCashier_total_fee() {
		return cashier_total_fee;
	}
	
	/**
	 * print_str is stored as a single string and stays null until set. It is not built from
	 * printlist or from any other field here.
	 */
	private String print_str;

	
	public void setPrint_str(String print_str) {
		this.print_str = print_str;
	}

	
	public String getPrint_str() {
		return print_str;
	}
	/**
	 * Unlike cashier_card_recharge, this value is an int, so it cannot hold a fractional amount.
	 */
	private int cashier_score_recharge;

	
	public void setCashier_score_recharge(int cashier_score_recharge) {
		this.cashier_score_recharge = cashier_score_recharge;
	}

	
	public int getCashier_score_recharge() {
		return cashier_score_recharge;
	}
	
	private int cashier_bdpay_count;

	
	public void setCashier_bdpay_count(int cashier_bdpay_count) {
		this.cashier_bdpay_count = cashier_bdpay_count;
	}

	
	public int getCashier_bdpay_count() {
		return cashier_bdpay_count;
	}
	
	private double cashier_bdpay_fee;

	
	public void setCashier_bdpay_fee(double cashier_bdpay_fee) {
		this.cashier_bdpay_fee = cashier_bdpay_fee;
	}

	
	public double getCashier_bdpay_fee() {
		return cashier_bdpay_fee;
	}
	
	/**
	 * printcount is separate from printlist. Nothing ties it to printlist.size(), so a count of 3
	 * can sit beside a list of any length or a null list.
	 */
	private int printcount;

	
	public void setPrintcount(int printcount) {
		this.printcount = printcount;
	}

	
	public int getPrintcount() {
		return printcount;
	}
	
	/**
	 * bankcardcount pairs with bankcardFee further down, but the two are set independently and
	 * nothing keeps them consistent.
	 */
	private int bankcardcount;

	
	public void setBankcardcount(int bankcardcount) {
		this.bankcardcount = bankcardcount;
	}

	
	public int getBankcardcount() {
		return bankcardcount;
	}
	/**
	 * The setter keeps the caller's list reference and the getter hands back that same reference.
	 * Adding or removing rows through either side therefore changes what this result holds.
	 */
	private List<Printlist> printlist;

	
	public void setPrintlist(List<Printlist> printlist) {
		this.printlist = printlist;
	}

	
	public List<Printlist> getPrintlist() {
		return printlist;
	}

	
	/**
	 * Holds one transaction row of the print list. As a non-static inner class, every instance
	 * holds a reference to an enclosing DailyListingResult, so code outside the class must create
	 * one through an existing outer instance, as in outer.new Printlist().
	 */
	public class Printlist{
		
		/**
		 * trans_begin is kept as text, so any ordering or date arithmetic needs the caller to
		 * parse it first.
		 */
		private String trans_begin;

		
		public void setTrans_begin(String trans_begin) {
			this.trans_begin = trans_begin;
		}

		
		public String getTrans_begin() {
			return trans_begin;
		}
		/**
		 * Here total_fee is a double, whereas EarnResult keeps a field of the same name as a
		 * String.
		 */
		private double total_fee;

		
		public void setTotal_fee(double total_fee) {
			this.total_fee = total_fee;
		}

		
		public double getTotal_fee() {
			return total_fee;
		}
		
		/**
		 * out_trans_no, trace_num and trans_type are opaque strings that the class neither parses
		 * nor validates.
		 */
		private String out_trans_no;

		
		public void setOut_trans_no(String out_trans_no) {
			this.out_trans_no = out_trans_no;
		}

		
		public String getOut_trans_no() {
			return out_trans_no;
		}
		
		private String trace_num;

		
		public void setTrace_num(String trace_num) {
			this.trace_num = trace_num;
		}

		
		public String getTrace_num() {
			return trace_num;
		}
		
		private String trans_type;

		
		public void setTrans_type(String trans_type) {
			this.trans_type = trans_type;
		}

		
		public String getTrans_type() {
			return trans_type;
		}
		
		
	}
	private int cashier_alipay_count;

	
	public void setCashier_alipay_count(int cashier_alipay_count) {
		this.cashier_alipay_count = cashier_alipay_count;
	}

	
	public int getCashier_alipay_count() {
		return cashier_alipay_count;
	}
	
	private int cashier_wxautopay_count;

	
	public void setCashier_wxautopay_count(int cashier_wxautopay_count) {
		this.cashier_wxautopay_count = cashier_wxautopay_count;
	}

	
	public int getCashier_wxautopay_count() {
		return cashier_wxautopay_count;
	}
	private double cashier_wxautopay_fee;

	
	public void setCashier_wxautopay_fee(double cashier_wxautopay_fee) {
		this.cashier_wxautopay_fee = cashier_wxautopay_fee;
	}

	
	public double getCashier_wxautopay_fee() {
		return cashier_wxautopay_fee;
	}
	private double cashier_yipay_fee;

	
	public void setCashier_yipay_fee(double cashier_yipay_fee) {
		this.cashier_yipay_fee = cashier_yipay_fee;
	}

	
	public double getCashier_yipay_fee() {
		return cashier_yipay_fee;
	}
	
	private int cashier_qqpay_count;

	
	public void setCashier_qqpay_count(int cashier_qqpay_count) {
		this.cashier_qqpay_count = cashier_qqpay_count;
	}

	
	public int getCashier_qqpay_count() {
		return cashier_qqpay_count;
	}
	private double cashier_qqpay_fee;

	
	public void setCashier_qqpay_fee(double cashier_qqpay_fee) {
		this.cashier_qqpay_fee = cashier_qqpay_fee;
	}

	
	public double getCashier_qqpay_fee() {
		return cashier_qqpay_fee;
	}
	
	
	private double cashier_alipay_fee;

	
	public void setCashier_alipay_fee(double cashier_alipay_fee) {
		this.cashier_alipay_fee = cashier_alipay_fee;
	}

	
	public double getCashier_alipay_fee() {
		return cashier_alipay_fee;
	}
	
	private double cashier_aliautopay_fee;

	
	public void setCashier_aliautopay_fee(double cashier_aliautopay_fee) {
		this.cashier_aliautopay_fee = cashier_aliautopay_fee;
	}

	
	public double getCashier_aliautopay_fee() {
		return cashier_aliautopay_fee;
	}
	
	private int cashier_aliautopay_count;

	
	public void setCashier_aliautopay_count(int cashier_aliautopay_count) {
		this.cashier_aliautopay_count = cashier_aliautopay_count;
	}

	
	public int getCashier_aliautopay_count() {
		return cashier_aliautopay_count;
	}
	
	private double cashier_wxpay_fee;

	
	public void setCashier_wxpay_fee(double cashier_wxpay_fee) {
		this.cashier_wxpay_fee = cashier_wxpay_fee;
	}

	
	public double getCashier_wxpay_fee() {
		return cashier_wxpay_fee;
	}
	
	private int cashier_wxpay_count;

	
	public void setCashier_wxpay_count(int cashier_wxpay_count) {
		this.cashier_wxpay_count = cashier_wxpay_count;
	}

	
	public int getCashier_wxpay_count() {
		return cashier_wxpay_count;
	}
	
	private double bankcardFee;

	
	public void setBankcardFee(double bankcardFee) {
		this.bankcardFee = bankcardFee;
	}

	
	public double getBankcardFee() {
		return bankcardFee;
	}
	
	private double cashier_member_sigle;

	
	public void setCashier_member_sigle(double cashier_member_sigle) {
		this.cashier_member_sigle = cashier_member_sigle;
	}

	
	public double getCashier_member_sigle() {
		return cashier_member_sigle;
	}
	
	private double cashier_orderfee;

	
	public void setCashier_orderfee(double cashier_orderfee) {
		this.cashier_orderfee = cashier_orderfee;
	}

	
	public double getCashier_orderfee() {
		return cashier_orderfee;
	}
	
	/**
	 * cashier_refund_fee is a double, while refund_cashier_fee near the end of the class is a
	 * String. The two are stored separately and nothing keeps them consistent.
	 */
	private double cashier_refund_fee;

	
	public void setCashier_refund_fee(double cashier_refund_fee) {
		this.cashier_refund_fee = cashier_refund_fee;
	}

	
	public double getCashier_refund_fee() {
		return cashier_refund_fee;
	}
	
	private double cashier_yl_fee;

	
	public void setCashier_yl_fee(double cashier_yl_fee) {
		this.cashier_yl_fee = cashier_yl_fee;
	}

	
	public double getCashier_yl_fee() {
		return cashier_yl_fee;
	}
	
	private double cashier_card_recharge;

	
	public void setCashier_card_recharge(double cashier_card_recharge) {
		this.cashier_card_recharge = cashier_card_recharge;
	}

	
	public double getCashier_card_recharge() {
		return cashier_card_recharge;
	}
	
	private double cashier_card_fee;

	
	public void setCashier_card_fee(double cashier_card_fee) {
		this.cashier_card_fee = cashier_card_fee;
	}

	
	public double getCashier_card_fee() {
		return cashier_card_fee;
	}
	private int cashier_yl_count;

	
	public void setCashier_yl_count(int cashier_yl_count) {
		this.cashier_yl_count = cashier_yl_count;
	}

	
	public int getCashier_yl_count() {
		return cashier_yl_count;
	}
	
	private double cashier_member_total;

	
	public void setCashier_member_total(double cashier_member_total) {
		this.cashier_member_total = cashier_member_total;
	}

	
	public double getCashier_member_total() {
		return cashier_member_total;
	}
	
	
	private double cashier_member_discount;

	
	public void setCashier_member_discount(double cashier_member_discount) {
		this.cashier_member_discount = cashier_member_discount;
	}

	
	public double getCashier_member_discount() {
		return cashier_member_discount;
	}
	
	
	
	private double    cashier_member_cancel;

	
	public void setCashier_member_cancel(int cashier_member_cancel) {
		this.cashier_member_cancel = cashier_member_cancel;
	}

	
	public double getCashier_member_cancel() {
		return cashier_member_cancel;
	}
	/**
	 * Held as text, so a caller that needs a number must parse it and handle null or malformed
	 * strings itself.
	 */
	private String refund_cashier_fee;

	
	public void setRefund_cashier_fee(String refund_cashier_fee) {
		this.refund_cashier_fee = refund_cashier_fee;
	}

	
	public String getRefund_cashier_fee() {
		return refund_cashier_fee;
	}
	
	
	
}
