/*
 * Carries seven daily trade values, week1 through week7, in a nested Data object held by a
 * CodeResult subclass. Callers call getData() and then the getter for the day they need.
 */
package com.yl.shuazhanggui.json;

public class WeekTradingResult extends CodeResult
{

	/**
	 * Null until setData is called, so it must be checked before any day is read.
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
	 * Non-static inner class, so it is built from an existing WeekTradingResult. Per the field
	 * comments week1 is the first day and week7 the seventh, but which calendar days those are is
	 * not fixed here.
	 */
	public class Data
	{
		/**
		 * 第一天的交易
		 */
		private String week1;

		/**
		 * Values are Strings, so a weekly total needs all seven parsed first, and a day that was
		 * never set reads null.
		 */
		public void setWeek1(String week1)
		{
			this.week1 = week1;
		}

		public String getWeek1()
		{
			return week1;
		}
		/**
		 * 第二天的交易
		 */
		private String week2;

		public void setWeek2(String week2)
		{
			this.week2 = week2;
		}

		public String getWeek2()
		{
			return week2;
		}
		/**
		 * 第三天的交易
		 */
		private String week3;

		public void setWeek3(String week3)
		{
			this.week3 = week3;
		}

		public String getWeek3()
		{
			return week3;
		}
		/**
		 * 第四天的交易
		 */
		private String week4;

		public void setWeek4(String week4)
		{
			this.week4 = week4;
		}

		public String getWeek4()
		{
			return week4;
		}
		/**
		 * 第五天的交易
		 */
		private String week5;

		public void setWeek5(String week5)
		{
			this.week5 = week5;
		}

		public String getWeek5()
		{
			return week5;
		}
		/**
		 * 第六天的交易
		 */
		private String week6;

		public void setWeek6(String week6)
		{
			this.week6 = week6;
		}

		public String getWeek6()
		{
			return week6;
		}
		/**
		 * 第七天的交易
		 */
		private String week7;

		public void setWeek7(String week7)
		{
			this.week7 = week7;
		}

		public String getWeek7()
		{
			return week7;
		}
	}

}
