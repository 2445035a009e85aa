/*
 * Holds one page of transfer history on top of Result: a list of TransHisList entries, a currency,
 * and a HasNextPage flag kept as a String. Each entry carries a date, statement number, amount,
 * item, type, memo, sequence number, completion time and status code, all as text.
 */
package com.yl.shuazhanggui.json;

import java.util.List;

public class TurnOutRecordResult extends Result
{
	/**
	 * The field, its element type and its accessors all share the name TransHisList. The field is
	 * null until set, and the setter keeps the caller's list reference.
	 */
	private List<TransHisList> TransHisList;

	public void setTransHisList(List<TransHisList> TransHisList)
	{
		this.TransHisList = TransHisList;
	}

	public List<TransHisList> getTransHisList()
	{
		return TransHisList;
	}

	private String Currency;

	public void setCurrency(String Currency)
	{
		this.Currency = Currency;
	}

	public String getCurrency()
	{
		return Currency;
	}

	/**
	 * 是否有下一页
	 */
	private String HasNextPage;

	/**
	 * This is a String, not a boolean, so a paging loop must compare its text to decide whether to
	 * request another page.
	 */
	public void setHasNextPage(String HasNextPage)
	{
		this.HasNextPage = HasNextPage;
	}

	public String getHasNextPage()
	{
		return HasNextPage;
	}

	/**
	 * Non-static inner class, so each element needs an enclosing TurnOutRecordResult when it is
	 * built by hand.
	 */
	public class TransHisList
	{
		/**
		 * 日期
		 */
		private String date;

		public void setDate(String date)
		{
			this.date = date;
		}

		public String getDate()
		{
			return date;
		}

		/**
		 * 帐单编号
		 */
		private String stmtNumber;

		public void setStmtNumber(String stmtNumber)
		{
			this.stmtNumber = stmtNumber;
		}

		public String getStmtNumber()
		{
			return stmtNumber;
		}

		/**
		 * 金额
		 */
		private String amount;

		/**
		 * The amount stays as text. No per-entry currency is stored; only the outer result has a
		 * Currency field.
		 */
		public void setAmount(String amount)
		{
			this.amount = amount;
		}

		public String getAmount()
		{
			return amount;
		}

		/**
		 * 项目编号
		 */
		private String itemName;

		public void setItemName(String itemName)
		{
			this.itemName = itemName;
		}

		public String getItemName()
		{
			return itemName;
		}

		/**
		 * 交易的类型
		 */
		private String transType;

		public void setTransType(String transType)
		{
			this.transType = transType;
		}

		public String getTransType()
		{
			return transType;
		}

		/**
		 * 交易的备注
		 */
		private String memo;

		public void setMemo(String memo)
		{
			this.memo = memo;
		}

		public String getMemo()
		{
			return memo;
		}

		/**
		 * 交易流水号
		 */
		private String bussSeqNo;

		public void setBussSeqNo(String bussSeqNo)
		{
			this.bussSeqNo = bussSeqNo;
		}

		public String getBussSeqNo()
		{
			return bussSeqNo;
		}

		/**
		 * 交易完成时间
		 */
		private String doneDate;

		public void setDoneDate(String doneDate)
		{
			this.doneDate = doneDate;
		}

		public String getDoneDate()
		{
			return doneDate;
		}

		/**
		 * 0是成功 1是失败 3未清份
		 */
		private String status;

		/**
		 * Status is a string code: per the field comment, "0" means success, "1" failure and "3"
		 * not yet cleared. Compare it with equals rather than treating it as a number.
		 */
		public void setStatus(String status)
		{
			this.status = status;
		}

		public String getStatus()
		{
			return status;
		}

	}
}
