/*
 * Wraps a list of CustomerListData entries, each a set of string profile fields with get and set
 * pairs. lists stays null until set, and the setter and getter pass the same list reference
 * through without copying.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class FansManagementHeadResult extends Result {

	
	
	private List<CustomerListData> lists;

	
	public void setLists(List<CustomerListData> lists) {
		this.lists = lists;
	}

	
	public List<CustomerListData> getLists() {
		return lists;
	}
	
	
	/**
	 * This CustomerListData is a different type from the one in FansManagementListResult despite
	 * the shared name. As an inner class, it needs an enclosing result to be created.
	 */
	public class CustomerListData{
		
		private String headimgurl;

		
		public void setHeadimgurl(String headimgurl) {
			this.headimgurl = headimgurl;
		}

		
		public String getHeadimgurl() {
			return headimgurl;
		}
		
		private String nickname;

		
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		
		public String getNickname() {
			return nickname;
		}
		
		private String subscribe_time;

		
		public void setSubscribe_time(String subscribe_time) {
			this.subscribe_time = subscribe_time;
		}

		
		public String getSubscribe_time() {
			return subscribe_time;
		}
		
		private String sex;

		
		public void setSex(String sex) {
			this.sex = sex;
		}

		
		public String getSex() {
			return sex;
		}
		
	}
}
