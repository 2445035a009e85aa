/*
 * Carries a per-time-of-day money breakdown as eight String totals, one for each three-hour slot
 * from 00:00 to 23:59. The totals sit in a nested Data object that this result holds alongside
 * whatever CodeResult adds. Callers reach a slot through getData() and then that slot's getter,
 * and nothing here checks, parses or sums the values.
 */
package com.yl.shuazhanggui.json;

public class TimeTransactionsResult extends CodeResult
{
	/**
	 * Null until setData is called, so callers of getData() must handle a missing payload before
	 * they read any slot.
	 */
	private Data data;

	public void setData(Data data)
	{
		this.data = data;
	}

	public Data getData()
	{
		return data;
	}

	/**
	 * Non-static inner class, so creating one from outside needs an existing
	 * TimeTransactionsResult instance. Per the field comments the slots are contiguous and do not
	 * overlap: 02:59 ends the first slot and 03:00 starts money1_3_6.
	 */
	public class Data
	{
		/**
		 * 金额 汇总的 0:00-02:59 
		 */
		private String money1_0_3;

		/**
		 * Amounts stay as text exactly as set, and an unset slot reads null. A daily total
		 * therefore needs each of the eight slots parsed before they can be added.
		 */
		public void setMoney1_0_3(String money1_0_3)
		{
			this.money1_0_3 = money1_0_3;
		}

		public String getMoney1_0_3()
		{
			return money1_0_3;
		}

		/**
		 * 金额 汇总的 03:00-05:59
		 */
		private String money1_3_6;

		public void setMoney1_3_6(String money1_3_6)
		{
			this.money1_3_6 = money1_3_6;
		}

		public String getMoney1_3_6()
		{
			return money1_3_6;
		}

		/**
		 * 金额 汇总的 06:00-08:59
		 */
		private String money1_6_9;

		public void setMoney1_6_9(String money1_6_9)
		{
			this.money1_6_9 = money1_6_9;
		}

		public String getMoney1_6_9()
		{
			return money1_6_9;
		}

		/**
		 * 金额 汇总的09:00-11:59
		 */
		private String money1_9_12;

		public void setMoney1_9_12(String money1_9_12)
		{
			this.money1_9_12 = money1_9_12;
		}

		public String getMoney1_9_12()
		{
			return money1_9_12;
		}

		/**
		 * 金额 汇总的12:00-14:59
		 */
		private String money1_12_15;

		public void setMoney1_12_15(String money1_12_15)
		{
			this.money1_12_15 = money1_12_15;
		}

		public String getMoney1_12_15()
		{
			return money1_12_15;
		}

		/**
		 * 金额 汇总的15:00-17:59
		 */
		private String money1_15_18;

		public void setMoney1_15_18(String money1_15_18)
		{
			this.money1_15_18 = money1_15_18;
		}

		public String getMoney1_15_18()
		{
			return money1_15_18;
		}

		/**
		 * 金额 汇总的18:00-20:59
		 */
		private String money1_18_21;

		public void setMoney1_18_21(String money1_18_21)
		{
			this.money1_18_21 = money1_18_21;
		}

		public String getMoney1_18_21()
		{
			return money1_18_21;
		}

		/**
		 * 金额 汇总的21:00-23:59
		 */
		private String money1_21_24;

		public void setMoney1_21_24(String money1_21_24)
		{
			this.money1_21_24 = money1_21_24;
		}

		public String getMoney1_21_24()
		{
			return money1_21_24;
		}
	}
}
