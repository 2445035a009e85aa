/*
 * Holds a list of card transactions on top of Result: a record_count plus a list of Lists entries.
 * Each entry describes one order: its ids, creation time, money, discount, points used, amount
 * paid, type code, balance, charge and points added. Every entry value is a String, so numbers and
 * dates must be parsed by the reader. record_count and lists are set separately, and nothing keeps
 * the count equal to the list size.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class WeChatCardListResult extends Result
{
	/**
	 * 记录条数
	 */
	private int record_count;

	public void setRecord_count(int record_count)
	{
		this.record_count = record_count;
	}

	public int getRecord_count()
	{
		return record_count;
	}

	/**
	 * 详细列表
	 */
	private List<Lists> lists;

	/**
	 * Null until set, and the setter keeps the caller's list reference.
	 */
	public void setLists(List<Lists> lists)
	{
		this.lists = lists;
	}

	public List<Lists> getLists()
	{
		return lists;
	}

	/**
	 * Non-static inner class, so each entry needs an enclosing WeChatCardListResult when it is
	 * created by hand.
	 */
	public class Lists
	{
		/**
		 * 订单编号
		 */
		private String orderid;

		public void setOrderid(String orderid)
		{
			this.orderid = orderid;
		}

		public String getOrderid()
		{
			return orderid;
		}

		/**
		 * 卡编号
		 */
		private String code;

		public void setCode(String code)
		{
			this.code = code;
		}

		public String getCode()
		{
			return code;
		}

		/**
		 * 创建时间yyyy-MM-dd HH:mm:ss
		 */
		private String createtime;

		/**
		 * Per the field comment, the creation time is text in yyyy-MM-dd HH:mm:ss form. It must be
		 * parsed with that pattern before times are compared or sorted.
		 */
		public void setCreatetime(String createtime)
		{
			this.createtime = createtime;
		}

		public String getCreatetime()
		{
			return createtime;
		}

		/**
		 * 订单号，收卡方的编号
		 */
		private String cashierNum;

		public void setCashierNum(String cashierNum)
		{
			this.cashierNum = cashierNum;
		}

		public String getCashierNum()
		{
			return cashierNum;
		}

		/**
		 * erp的付款编号
		 */
		private String cat;

		public void setCat(String cat)
		{
			this.cat = cat;
		}

		public String getCat()
		{
			return cat;
		}

		/**
		 * 消耗的金额
		 */
		private String money;

		public void setMoney(String money)
		{
			this.money = money;
		}

		public String getMoney()
		{
			return money;
		}

		/**
		 * 此次订单所支付的优惠金额
		 */
		private String payprice;

		public void setPayprice(String payprice)
		{
			this.payprice = payprice;
		}

		public String getPayprice()
		{
			return payprice;
		}

		/**
		 *  消耗多少积分，正整形
		 */
		private String score;

		/**
		 * Per the field comment the points value is a positive integer, but it is kept as a
		 * String, so Integer.parseInt is needed before any arithmetic.
		 */
		public void setScore(String score)
		{
			this.score = score;
		}

		public String getScore()
		{
			return score;
		}

		/**
		 * 可以抵扣的金额
		 */
		private String scoremoney;

		public void setScoremoney(String scoremoney)
		{
			this.scoremoney = scoremoney;
		}

		public String getScoremoney()
		{
			return scoremoney;
		}

		/**
		 * 支付的金额
		 */
		private String paid;

		public void setPaid(String paid)
		{
			this.paid = paid;
		}

		public String getPaid()
		{
			return paid;
		}
		/**
		 * *档期控制：显示0=>消费￥，0=>现金，不显示还是其他，1=>退款，-1
		 */
		private String datatype;

		/**
		 * datatype is a code string whose values the field comment maps to display choices, so it
		 * should be compared as text.
		 */
		public void setDatatype(String datatype)
		{
			this.datatype = datatype;
		}

		public String getDatatype()
		{
			return datatype;
		}
		/**
		 *  余额方面的，单位元，如果返回0，说明无记录
		 */
		private String price;
		
		/**
		 * Per the field comment this is a balance in yuan, and a returned 0 means there is no
		 * record. A zero here therefore does not show that a balance exists and is empty.
		 */
		public void setPrice(String price)
		{
			this.price = price;
		}
		
		public String getPrice()
		{
			return price;
		}


		/**
		 * 挂失得时候会收取的费用
		 */
		private String rechargeprice;

		public void setRechargeprice(String rechargeprice)
		{
			this.rechargeprice = rechargeprice;
		}

		public String getRechargeprice()
		{
			return rechargeprice;
		}

		private String scoreadd;

		public void setScoreadd(String scoreadd)
		{
			this.scoreadd = scoreadd;
		}

		public String getScoreadd()
		{
			return scoreadd;
		}
	}
}
