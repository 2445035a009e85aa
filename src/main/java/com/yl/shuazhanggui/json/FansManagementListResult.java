/*
 * Holds a list of entries in data together with record_count, which is a String and is never
 * checked against data.size(). Each entry is an inner CustomerListData made of string fields.
 * openid and is_subscribe appear here but not in FansManagementHeadResult's type of the same name.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class FansManagementListResult extends Result {

	
	
	/**
	 * Kept as text, so comparing it with data.size() requires parsing it and handling null.
	 */
	private String record_count;

	
	public void setRecord_count(String record_count) {
		this.record_count = record_count;
	}

	
	public String getRecord_count() {
		return record_count;
	}
	
	private List<CustomerListData> data;

	
	public void setData(List<CustomerListData> data) {
		this.data = data;
	}

	
	public List<CustomerListData> getData() {
		return data;
	}
	
	
	public class CustomerListData{
		
		private String nickname;

		
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		
		public String getNickname() {
			return nickname;
		}
		
		private String headimgurl;

		
		public void setHeadimgurl(String headimgurl) {
			this.headimgurl = headimgurl;
		}

		
		public String getHeadimgurl() {
			return headimgurl;
		}
		
		private String openid;

		
		public void setOpenid(String openid) {
			this.openid = openid;
		}

		
		public String getOpenid() {
			return openid;
		}
		
		private String sex;

		
		public void setSex(String sex) {
			this.sex = sex;
		}

		
		public String getSex() {
			return sex;
		}
		
		private String subscribe_time;

		
		public void setSubscribe_time(String subscribe_time) {
			this.subscribe_time = subscribe_time;
		}

		
		public String getSubscribe_time() {
			return subscribe_time;
		}
		/**
		 * is_subscribe is a String rather than a boolean, so callers must compare its text. Its
		 * getter is declared before its setter, which has no effect on behaviour.
		 */
		private String is_subscribe;

				
				public String getIs_subscribe() {
					return is_subscribe;
				}

				
				public void setIs_subscribe(String is_subscribe) {
					this.is_subscribe = is_subscribe;
				}
		
		
		
	}
}
