/*
 * Holds today's trade totals on top of Result as three count/amount pairs: all trades, refunds,
 * and trades not yet cleared, according to the field comments.
 */
package com.yl.shuazhanggui.json;

public class TodayStatisticsResult extends Result
{
	/**
	 * 今天交易总笔数
	 */
	private int record_count;

	/**
	 * record_count pairs with total_count, record_refund with total_refund, and record_unpay with
	 * total_unpay. Of each pair, the int field is the count and total_count holds a double amount.
	 */
	public void setRecord_count(int record_count)
	{
		this.record_count = record_count;
	}

	public int getRecord_count()
	{
		return record_count;
	}

	/**
	 * 今天交易总金额
	 */
	private double total_count;

	/**
	 * Unset doubles read 0.0, so a missing amount cannot be told apart from a zero one.
	 */
	public void setTotal_count(double total_count)
	{
		this.total_count = total_count;
	}

	public double getTotal_count()
	{
		return total_count;
	}

	/**
	 * 今天退款总额
	 */
	private double total_refund;

	public void setTotal_refund(double total_refund)
	{
		this.total_refund = total_refund;
	}

	public double getTotal_refund()
	{
		return total_refund;
	}

	/**
	 * 今天退款总笔数
	 */
	private int record_refund;

	public void setRecord_refund(int record_refund)
	{
		this.record_refund = record_refund;
	}

	public int getRecord_refund()
	{
		return record_refund;
	}

	/**
	 * 今天交易总金额未清分总额
	 */
	private double total_unpay;

	public void setTotal_unpay(double total_unpay)
	{
		this.total_unpay = total_unpay;
	}

	public double getTotal_unpay()
	{
		return total_unpay;
	}

	/**
	 * 今天交易总金额未清份总笔数
	 */
	private int record_unpay;

	public void setRecord_unpay(int record_unpay)
	{
		this.record_unpay = record_unpay;
	}

	public int getRecord_unpay()
	{
		return record_unpay;
	}
}
