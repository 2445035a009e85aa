/*
 * Holds a CodeResult plus a list of LatestWeek rows, each giving a day and that day's total fee
 * and total count as strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class LatestWeekTradingResult extends CodeResult {

	private List<LatestWeek> data;

	/**
	 * The accessors are named latestWeek while the field is named data. Both names refer to the
	 * same list.
	 */
	public void setLatestWeek(List<LatestWeek> data) {
		this.data = data;
	}




	public List<LatestWeek> getLatestWeek() {
		return this.data;
	}



	public class LatestWeek {

		private String day;

		private String total_fee;

		/**
		 * Stored as a string, not a number, so callers must parse it before summing or comparing.
		 */
		private String total_count;

		public void setDay(String day) {
			this.day = day;
		}




		public String getDay() {
			return this.day;
		}

		public void setTotal_fee(String total_fee) {
			this.total_fee = total_fee;
		}




		public String getTotal_fee() {
			return this.total_fee;
		}

		public void setTotal_count(String total_count) {
			this.total_count = total_count;
		}




		public String getTotal_count() {
			return this.total_count;
		}

	}
}
