/*
 * Holds a Result plus one Lists object. Lists groups a company name, paiming, totalprice and
 * exceed strings with a list of Data rows, each a company with its own totalprice. The accessors
 * store and return values unchanged.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class MerchantListResult extends Result {

	/**
	 * A single object, not a list, and null until set.
	 */
	private Lists lists;

	public void setLists(Lists lists) {
		this.lists = lists;
	}




	public Lists getLists() {
		return this.lists;
	}



	public class Lists {

		private String company_name;

		private String paiming;

		private String totalprice;

		private String exceed;

		/**
		 * Its element type Data is declared as an inner class of MerchantListResult, not of Lists.
		 * So Data instances need an enclosing MerchantListResult.
		 */
		private List<Data> data;

		public void setCompany_name(String company_name) {
			this.company_name = company_name;
		}




		public String getCompany_name() {
			return this.company_name;
		}

		public void setPaiming(String paiming) {
			this.paiming = paiming;
		}




		public String getPaiming() {
			return this.paiming;
		}

		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}




		public String getTotalprice() {
			return this.totalprice;
		}

		public void setExceed(String exceed) {
			this.exceed = exceed;
		}




		public String getExceed() {
			return this.exceed;
		}

		public void setData(List<Data> data) {
			this.data = data;
		}




		public List<Data> getData() {
			return this.data;
		}



	}
	public class Data {

		private String company;

		/**
		 * A string, so comparing or summing rows against Lists' totalprice means parsing each
		 * value first.
		 */
		private String totalprice;

		public void setCompany(String company) {
			this.company = company;
		}




		public String getCompany() {
			return this.company;
		}

		public void setTotalprice(String totalprice) {
			this.totalprice = totalprice;
		}




		public String getTotalprice() {
			return this.totalprice;
		}

	}
}
