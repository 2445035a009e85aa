/*
 * Holds a total amount (double) and a transaction count (int) on top of Result. Both default to
 * zero when never set, and nothing ties one to the other.
 */
package com.yl.shuazhanggui.json;

public class TradeStatisticsResult extends Result
{

	/**
	 * 总金额
	 */
	private double totalprice;

	public void setTotalprice(double totalprice)
	{
		this.totalprice = totalprice;
	}

	public double getTotalprice()
	{
		return totalprice;
	}

	/**
	 * 总笔数
	 */
	private int transaction_count;

	public void setTransaction_count(int transaction_count)
	{
		this.transaction_count = transaction_count;
	}

	public int getTransaction_count()
	{
		return transaction_count;
	}
}
