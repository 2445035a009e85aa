/*
 * Holds one day's card-member statistics on top of Result: two integer counts and four monetary
 * totals, each set and read independently through its own accessors.
 */
package com.yl.shuazhanggui.json;

public class TodayStatisticsNewResult extends Result
{
	/**
	 * 卡会员的总数
	 */
	private int user_count;

	/**
	 * Primitive fields default to 0, so a count that was never set reads the same as a real zero.
	 */
	public void setUser_count(int user_count)
	{
		this.user_count = user_count;
	}

	public int getUser_count()
	{
		return user_count;
	}

	/**
	 * 卡订单数
	 */
	private int wxcard_count;

	public void setWxcard_count(int wxcard_count)
	{
		this.wxcard_count = wxcard_count;
	}

	public int getWxcard_count()
	{
		return wxcard_count;
	}

	/**
	 * 总交易金额
	 */
	private double total_amount;

	/**
	 * Amounts are doubles, so sums of many decimal currency values can pick up binary rounding.
	 * Nothing here subtracts refund_amount from total_amount, so any net figure is left to the
	 * caller.
	 */
	public void setTotal_amount(double total_amount)
	{
		this.total_amount = total_amount;
	}

	public double getTotal_amount()
	{
		return total_amount;
	}

	/**
	 * 退款金额
	 */
	private double refund_amount;

	public void setRefund_amount(double refund_amount)
	{
		this.refund_amount = refund_amount;
	}

	public double getRefund_amount()
	{
		return refund_amount;
	}

	/**
	 * 总充值额
	 */
	private double total_recharge;

	public void setTotal_recharge(double total_recharge)
	{
		this.total_recharge = total_recharge;
	}

	public double getTotal_recharge()
	{
		return total_recharge;
	}

	/**
	 * 卡分润
	 */
	private double income_amount;

	public void setIncome_amount(double income_amount)
	{
		this.income_amount = income_amount;
	}

	public double getIncome_amount()
	{
		return income_amount;
	}

}
