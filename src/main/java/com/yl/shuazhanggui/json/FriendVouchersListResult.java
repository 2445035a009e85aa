/*
 * Carries a list of Data entries, each described by string fields with get and set pairs. Flags
 * such as is_expire and is_check and numbers such as total and count are all strings, so callers
 * must compare or parse the text themselves. Any field left unset is null.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class FriendVouchersListResult extends Result {

	
	private List<Data> data;

	
	public void setData(List<Data> data) {
		this.data = data;
	}

	
	public List<Data> getData() {
		return data;
	}
	
	
	/**
	 * Data is a non-static inner class, so creating one with new needs an existing
	 * FriendVouchersListResult instance.
	 */
	public class Data{
		/**
		 * id and cardid are separate fields, and nothing here relates one to the other.
		 */
		private String id;

		
		public void setId(String id) {
			this.id = id;
		}

		
		public String getId() {
			return id;
		}
		
		private String card_type;

		
		public void setCard_type(String card_type) {
			this.card_type = card_type;
		}

		
		public String getCard_type() {
			return card_type;
		}
		
		private String title;

		
		public void setTitle(String title) {
			this.title = title;
		}

		
		public String getTitle() {
			return title;
		}
		
		private String is_expire;

		
		public void setIs_expire(String is_expire) {
			this.is_expire = is_expire;
		}

		
		public String getIs_expire() {
			return is_expire;
		}
		
		private String total;

		
		public void setTotal(String total) {
			this.total = total;
		}

		
		public String getTotal() {
			return total;
		}
		
		private String cardid;

		
		public void setCardid(String cardid) {
			this.cardid = cardid;
		}

		
		public String getCardid() {
			return cardid;
		}
		
		private String is_check;

		
		public void setIs_check(String is_check) {
			this.is_check = is_check;
		}

		
		public String getIs_check() {
			return is_check;
		}
		
		private String count;

		
		public void setCount(String count) {
			this.count = count;
		}

		
		public String getCount() {
			return count;
		}
		
		
		
	}
}
