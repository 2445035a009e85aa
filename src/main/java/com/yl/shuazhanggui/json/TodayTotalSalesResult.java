/*
 * Wraps today's sales figures in a single nested Lists object under Result: an overall total,
 * three per-channel totals and a transaction count. Callers fetch getLists() first and then read
 * each figure, and no method relates the parts to the whole.
 */
package com.yl.shuazhanggui.json;

public class TodayTotalSalesResult extends Result
{

	/**
	 * Null until setLists runs. It holds one Lists object, not a collection.
	 */
	private Lists lists;

	public void setLists(Lists lists)
	{
		this.lists = lists;
	}

	public Lists getLists()
	{
		return lists;
	}

	/**
	 * Non-static inner class, so building one from outside needs an enclosing
	 * TodayTotalSalesResult instance.
	 */
	public class Lists
	{
		/**
		 * The overall total is stored separately, and nothing checks that it equals the sum of the
		 * on, off and autopay figures.
		 */
		private double today_totalprice;

		public void setToday_totalprice(double today_totalprice)
		{
			this.today_totalprice = today_totalprice;
		}

		public double getToday_totalprice()
		{
			return today_totalprice;
		}

		/**
		 * 刷卡销售额
		 */
		private double today_totalprice_on;

		public void setToday_totalprice_on(double today_totalprice_on)
		{
			this.today_totalprice_on = today_totalprice_on;
		}

		public double getToday_totalprice_on()
		{
			return today_totalprice_on;
		}

		/**
		 * 云闪付销售额
		 */
		private double today_totalprice_off;

		public void setToday_totalprice_off(double today_totalprice_off)
		{
			this.today_totalprice_off = today_totalprice_off;
		}

		public double getToday_totalprice_off()
		{
			return today_totalprice_off;
		}

		/**
		 * 自动收款销售额
		 */
		private double today_totalprice_autopay;

		public void setToday_totalprice_autopay(double today_totalprice_autopay)
		{
			this.today_totalprice_autopay = today_totalprice_autopay;
		}

		public double getToday_totalprice_autopay()
		{
			return today_totalprice_autopay;
		}

		/**
		 * 今天交易总笔数
		 */
		private int today_transaction_count;

		public void setToday_transaction_count(int today_transaction_count)
		{
			this.today_transaction_count = today_transaction_count;
		}

		public int getToday_transaction_count()
		{
			return today_transaction_count;
		}

		/**
		 * Stored as an int, so when it was never set it reads 0.
		 */
		private int group_list;

		public void setGroup_list(int group_list)
		{
			this.group_list = group_list;
		}

		public int getGroup_list()
		{
			return group_list;
		}

	}

}
