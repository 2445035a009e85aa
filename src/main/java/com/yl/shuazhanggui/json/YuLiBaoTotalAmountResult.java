/*
 * Holds an account's balance and earnings figures on top of Result. These are frozen,
 * system-frozen, available, total and current amounts; day, week, month and total profit; and a
 * currency. All are Strings, set and read independently.
 */
package com.yl.shuazhanggui.json;

public class YuLiBaoTotalAmountResult extends Result
{

	/**
	 * 理财冻结金额
	 */
	private String FreezeAmount;

	public void setFreezeAmount(String FreezeAmount)
	{
		this.FreezeAmount = FreezeAmount;
	}

	public String getFreezeAmount()
	{
		return FreezeAmount;
	}

	/**
	 * 系统冻结金额 
	 */
	private String SysFreezeAmount;

	public void setSysFreezeAmount(String SysFreezeAmount)
	{
		this.SysFreezeAmount = SysFreezeAmount;
	}

	public String getSysFreezeAmount()
	{
		return SysFreezeAmount;
	}

	/**
	 * 可用金额
	 */
	private String AvailableAmount;

	public void setAvailableAmount(String AvailableAmount)
	{
		this.AvailableAmount = AvailableAmount;
	}

	public String getAvailableAmount()
	{
		return AvailableAmount;
	}

	/**
	 * TotalAmount is stored as given. Nothing here computes it from FreezeAmount, SysFreezeAmount
	 * and AvailableAmount, so any relation between them depends on whoever supplies the values.
	 */
	private String TotalAmount;

	public void setTotalAmount(String TotalAmount)
	{
		this.TotalAmount = TotalAmount;
	}

	public String getTotalAmount()
	{
		return TotalAmount;
	}

	/**
	 * 当前理财资产
	 */
	private String CurrentAmount;

	public void setCurrentAmount(String CurrentAmount)
	{
		this.CurrentAmount = CurrentAmount;
	}

	public String getCurrentAmount()
	{
		return CurrentAmount;
	}

	private String DayProfit;

	public void setDayProfit(String DayProfit)
	{
		this.DayProfit = DayProfit;
	}

	public String getDayProfit()
	{
		return DayProfit;
	}

	/**
	 * Currency is plain text, and no method here applies it to any of the amounts.
	 */
	private String Currency;

	public void setCurrency(String Currency)
	{
		this.Currency = Currency;
	}

	public String getCurrency()
	{
		return Currency;
	}

	/**
	 * 本期当前预期收益(万元)
	 */
	private String WeekProfit;

	/**
	 * Per the field comments, WeekProfit, MonthProfit and TotalProfit are in units of ten thousand
	 * yuan, so "1.5" means 15,000. Convert them before comparing them with amounts held in other
	 * units.
	 */
	public void setWeekProfit(String WeekProfit)
	{
		this.WeekProfit = WeekProfit;
	}

	public String getWeekProfit()
	{
		return WeekProfit;
	}

	/**
	 * 其他预期收益(万元)
	 */
	private String MonthProfit;

	public void setMonthProfit(String MonthProfit)
	{
		this.MonthProfit = MonthProfit;
	}

	public String getMonthProfit()
	{
		return MonthProfit;
	}

	/**
	 * 之前累计确认收益(万元)
	 */
	private String TotalProfit;

	public void setTotalProfit(String TotalProfit)
	{
		this.TotalProfit = TotalProfit;
	}

	public String getTotalProfit()
	{
		return TotalProfit;
	}

}
