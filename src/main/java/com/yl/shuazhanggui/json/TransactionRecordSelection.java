/*
 * Holds the option lists for filtering transaction records. One list gives time ranges, each with
 * a start, an end and a display name; the other gives states, each pairing a trade type with
 * display text. Unlike the result classes it extends nothing, and it only stores what its setters
 * are given.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class TransactionRecordSelection
{
	/**
	 * Both lists are null until set. Each setter keeps the passed reference, so later changes to
	 * that list show through the getter.
	 */
	private List<TimeList> timeList;

	public void setTimeList(List<TimeList> timeList)
	{
		this.timeList = timeList;
	}

	public List<TimeList> getTimeList()
	{
		return timeList;
	}

	private List<StateList> stateList;

	public void setStateList(List<StateList> stateList)
	{
		this.stateList = stateList;
	}

	public List<StateList> getStateList()
	{
		return stateList;
	}

	/**
	 * Start and end times are plain strings, and nothing checks that the start comes before the
	 * end.
	 */
	public class TimeList
	{

		/**
		 * 开始时间
		 */
		private String start_time;

		public void setStart_time(String start_time)
		{
			this.start_time = start_time;
		}

		public String getStart_time()
		{
			return start_time;
		}

		/**
		 * 结束时间
		 */
		private String end_time;

		public void setEnd_time(String end_time)
		{
			this.end_time = end_time;
		}

		public String getEnd_time()
		{
			return end_time;
		}

		/**
		 * 时间名字
		 */
		private String time_name;

		public void setTime_name(String time_name)
		{
			this.time_name = time_name;
		}

		public String getTime_name()
		{
			return time_name;
		}

	}

	/**
	 * Non-static inner class, like TimeList, so an instance of either needs an enclosing
	 * TransactionRecordSelection to be created.
	 */
	public class StateList
	{

		/**
		 * 交易类型
		 */
		private String TransTypes;

		public void setTransTypes(String TransTypes)
		{
			this.TransTypes = TransTypes;
		}

		public String getTransTypes()
		{
			return TransTypes;
		}

		/**
		 * 交易状态名字
		 */
		private String state_text;

		public void setState_text(String state_text)
		{
			this.state_text = state_text;
		}

		public String getState_text()
		{
			return state_text;
		}

	}
}
