/*
 * Store order list reply: extends Result and adds a list of entries, each carrying price, name,
 * sent flag, time, paid flag and order id as untyped strings.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class OrderManagementStoreResult extends Result{
	private List<OrderManagementStoreListFields> lists;
	public void setLists(List<OrderManagementStoreListFields> lists) {
		this.lists=lists;
	}
	public List<OrderManagementStoreListFields> getLists() {
		return lists;
	}
	/**
	 * Non-static inner class: every instance needs an enclosing OrderManagementStoreResult, the
	 * same layout as the repast list entries.
	 */
	public class OrderManagementStoreListFields{
		private String price;
		private String name;
		/**
		 * Held as text; nothing here turns sent or paid into booleans.
		 */
		private String sent;
		private String time;
		private String paid;
		private String orderid;
		public void setPrice(String price) {
			this.price = price;
		}
		public String getPrice() {
			return price;
		}
		public void setTime(String time) {
			this.time=time;
		}
		public String getTime() {
			return time;
		}
		public void setPaid(String paid) {
			this.paid = paid;
		}
		public String getPaid() {
			return paid;
		}
		public void setOrderid(String orderid) {
			this.orderid = orderid;
		}
		public String getOrderid() {
			return orderid;
		}
		public void setSent(String sent) {
			this.sent = sent;
		}
		public String getSent() {
			return sent;
		}
		public void setName(String name) {
			this.name= name;
		}
		public String getName() {
			return name;
		}
	}
}
