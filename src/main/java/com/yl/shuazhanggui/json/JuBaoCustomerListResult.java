/*
 * Holds a Result plus a list of JuBaoCustomerListData entries, each carrying only a trans_type
 * string and a trans_begin string.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class JuBaoCustomerListResult extends Result {

	/**
	 * Null until setLists runs. getLists returns this same list.
	 */
	private List<JuBaoCustomerListData> lists;
	
	public void setLists(List<JuBaoCustomerListData> lists) {
		this.lists = lists;
	}




	public List<JuBaoCustomerListData> getLists() {
		return this.lists;
	}



	/**
	 * A non-static inner class, so its instances belong to an enclosing JuBaoCustomerListResult.
	 */
	public class JuBaoCustomerListData {

		private String trans_begin;
		private String trans_type;
		
		public void setTrans_type(String trans_type) {
			this.trans_type = trans_type;
		}




		public String getTrans_type() {
			return this.trans_type;
		}

		public void setTrans_begin(String trans_begin) {
			this.trans_begin = trans_begin;
		}




		public String getTrans_begin() {
			return this.trans_begin;
		}

	}
}
