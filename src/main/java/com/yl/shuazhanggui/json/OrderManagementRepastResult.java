/*
 * Repast order list reply: extends Result and adds a list of entries, each holding price, name,
 * use time, use flag, paid flag and order id as strings with plain accessors.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class OrderManagementRepastResult extends Result{
	private List<OrderManagementRepastListFields> lists;
	public void setLists(List<OrderManagementRepastListFields> lists) {
		this.lists=lists;
	}
	public List<OrderManagementRepastListFields> getLists() {
		return lists;
	}
	/**
	 * A non-static inner class, so every instance is tied to an enclosing
	 * OrderManagementRepastResult and cannot be built with new from outside without one.
	 */
	public class OrderManagementRepastListFields{
		private String price;
		private String name;
		private String usetime;
		private String isuse;
		private String paid;
		private String orderid;
		public void setPrice(String price) {
			this.price = price;
		}
		public String getPrice() {
			return price;
		}
		public void setName(String name) {
			this.name= name;
		}
		public String getName() {
			return name;
		}
		public void setUsetime(String usetime) {
			this.usetime = usetime;
		}
		public String getUsetime() {
			return usetime;
		}
		public void setIsuse(String isuse) {
			this.isuse = isuse;
		}
		public String getIsuse() {
			return isuse;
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
	}
}
