/*
 * Holds a Result plus a list of menu entries of type Lists. Each entry has a menuname string, an
 * integer menuid and a menunum string.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class JuBaoDistributionResult extends Result {

	private List<Lists> list;

	/**
	 * The accessors use the name lists while the backing field is named list. Code that reads the
	 * field directly must use list.
	 */
	public void setLists(List<Lists> list) {
		this.list = list;
	}


	public List<Lists> getLists() {
		return this.list;
	}

	public class Lists {

		private String menuname;

		/**
		 * A primitive int, so it reads 0 when never set.
		 */
		private int menuid;

		private String menunum;

		public void setMenuname(String menuname) {
			this.menuname = menuname;
		}

		public String getMenuname() {
			return this.menuname;
		}

		public void setMenuid(int menuid) {
			this.menuid = menuid;
		}

		public int getMenuid() {
			return this.menuid;
		}

		public void setMenunum(String menunum) {
			this.menunum = menunum;
		}

		public String getMenunum() {
			return this.menunum;
		}

	}
}
