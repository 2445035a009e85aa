/*
 * Holds one page of lease orders: a Result wrapping a Result_data, which gives a totalpage count
 * and a list of Datainfos records. A caller reads getResult_data(), then getTotalpage() and
 * getDatainfos() from it. Each record holds identifiers, state, amounts and timestamps, all as
 * strings. The accessors store and return these values unchanged.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class LeaseOrderResult extends Result {

	/**
	 * Null until set, so callers must check it before reading totalpage or the records.
	 */
	private Result_data result_data;

	public void setResult_data(Result_data result_data) {
		this.result_data = result_data;
	}




	public Result_data getResult_data() {
		return this.result_data;
	}



	/**
	 * A non-static inner class, so an instance belongs to an enclosing LeaseOrderResult. Datainfos
	 * inside it needs an enclosing Result_data in the same way.
	 */
	public class Result_data {

		/**
		 * A primitive int, so it reads 0 when it is not set.
		 */
		private int totalpage;

		/**
		 * Null until set. The getter returns this list itself, not a copy.
		 */
		private List<Datainfos> datainfos;

		public void setTotalpage(int totalpage) {
			this.totalpage = totalpage;
		}




		public int getTotalpage() {
			return this.totalpage;
		}

		public void setDatainfos(List<Datainfos> datainfos) {
			this.datainfos = datainfos;
		}




		public List<Datainfos> getDatainfos() {
			return this.datainfos;
		}



		/**
		 * One order summary. Unlike the detail type, it carries the user, point and third-party
		 * ids and several lifecycle timestamps, all as strings.
		 */
		public class Datainfos {

			private String id;

			private String token;

			private String user_id;

			private String rents_point_id;

			private String order_num;

			/**
			 * Stored beside order_num with no link enforced between the two identifiers.
			 */
			private String third_orderid;

			private String order_state;

			private String order_take;

			private String pay_time;

			/**
			 * total_deposit, total_price and payprice are separate strings. Nothing here derives
			 * payprice from the other two.
			 */
			private String total_deposit;

			private String total_price;

			private String payprice;

			private String pay_online;


			private String buy_num;


			private String creat_time;


			private String update_time;


			/**
			 * An uninterpreted string. Any meaning of its values is applied by callers.
			 */
			private String frozen;


			/**
			 * take_time, return_time and end_date are raw strings, so any ordering or date
			 * comparison must parse them first.
			 */
			private String take_time;


			private String return_time;


			private String end_date;


			private String pointname;


			/**
			 * paytype and paytypename are independent strings. No lookup from one to the other
			 * happens here.
			 */
			private String paytype;

			private String paytypename;

			public void setId(String id) {
				this.id = id;
			}




			public String getId() {
				return this.id;
			}

			public void setToken(String token) {
				this.token = token;
			}




			public String getToken() {
				return this.token;
			}

			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}




			public String getUser_id() {
				return this.user_id;
			}

			public void setRents_point_id(String rents_point_id) {
				this.rents_point_id = rents_point_id;
			}




			public String getRents_point_id() {
				return this.rents_point_id;
			}

			public void setOrder_num(String order_num) {
				this.order_num = order_num;
			}




			public String getOrder_num() {
				return this.order_num;
			}

			public void setThird_orderid(String third_orderid) {
				this.third_orderid = third_orderid;
			}




			public String getThird_orderid() {
				return this.third_orderid;
			}

			public void setOrder_state(String order_state) {
				this.order_state = order_state;
			}




			public String getOrder_state() {
				return this.order_state;
			}

			public void setOrder_take(String order_take) {
				this.order_take = order_take;
			}




			public String getOrder_take() {
				return this.order_take;
			}

			public void setPay_time(String pay_time) {
				this.pay_time = pay_time;
			}




			public String getPay_time() {
				return this.pay_time;
			}

			public void setTotal_deposit(String total_deposit) {
				this.total_deposit = total_deposit;
			}




			public String getTotal_deposit() {
				return this.total_deposit;
			}

			public void setTotal_price(String total_price) {
				this.total_price = total_price;
			}




			public String getTotal_price() {
				return this.total_price;
			}

			public void setPayprice(String payprice) {
				this.payprice = payprice;
			}




			public String getPayprice() {
				return this.payprice;
			}

			public void setPay_online(String pay_online) {
				this.pay_online = pay_online;
			}




			public String getPay_online() {
				return this.pay_online;
			}

			public void setBuy_num(String buy_num) {
				this.buy_num = buy_num;
			}




			public String getBuy_num() {
				return this.buy_num;
			}

			public void setCreat_time(String creat_time) {
				this.creat_time = creat_time;
			}




			public String getCreat_time() {
				return this.creat_time;
			}

			public void setUpdate_time(String update_time) {
				this.update_time = update_time;
			}




			public String getUpdate_time() {
				return this.update_time;
			}

			public void setFrozen(String frozen) {
				this.frozen = frozen;
			}




			public String getFrozen() {
				return this.frozen;
			}

			public void setTake_time(String take_time) {
				this.take_time = take_time;
			}




			public String getTake_time() {
				return this.take_time;
			}

			public void setReturn_time(String return_time) {
				this.return_time = return_time;
			}




			public String getReturn_time() {
				return this.return_time;
			}

			public void setEnd_date(String end_date) {
				this.end_date = end_date;
			}




			public String getEnd_date() {
				return this.end_date;
			}

			public void setPointname(String pointname) {
				this.pointname = pointname;
			}




			public String getPointname() {
				return this.pointname;
			}

			public void setPaytype(String paytype) {
				this.paytype = paytype;
			}




			public String getPaytype() {
				return this.paytype;
			}

			public void setPaytypename(String paytypename) {
				this.paytypename = paytypename;
			}




			public String getPaytypename() {
				return this.paytypename;
			}

		}
	}
}
