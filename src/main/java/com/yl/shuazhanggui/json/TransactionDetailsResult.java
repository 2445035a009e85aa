/*
 * Describes one transaction on top of Result: status, type, failure reason, amount, a sequence
 * number and several timestamps, all kept as Strings. It also holds a nested Memo with the
 * counterparty's card number and institution. Nothing is parsed or validated: dates and amounts
 * come back exactly as set, and an unset field is null.
 */
package com.yl.shuazhanggui.json;

public class TransactionDetailsResult extends Result
{
	/**
	 * 交易状态 成功 失败 未清分
	 */
	private String Status;

	/**
	 * Status is free text covering the success, failure and not-yet-cleared cases named in the
	 * field comment. Compare it as a string, since no constant or enum is defined here.
	 */
	public void setStatus(String Status)
	{
		this.Status = Status;
	}

	public String getStatus()
	{
		return Status;
	}

	/**
	 * 清份时间 
	 */
	private String ProfitEntryDate;

	public void setProfitEntryDate(String ProfitEntryDate)
	{
		this.ProfitEntryDate = ProfitEntryDate;
	}

	public String getProfitEntryDate()
	{
		return ProfitEntryDate;
	}

	private String RansomMode;

	public void setRansomMode(String RansomMode)
	{
		this.RansomMode = RansomMode;
	}

	public String getRansomMode()
	{
		return RansomMode;
	}

	/**
	 * 清份金额
	 */
	private String Amount;

	/**
	 * Amount is text, so parse it before doing arithmetic and expect null when it was never set.
	 */
	public void setAmount(String Amount)
	{
		this.Amount = Amount;
	}

	public String getAmount()
	{
		return Amount;
	}

	/**
	 * 交易的类型
	 */
	private String TransType;

	public void setTransType(String TransType)
	{
		this.TransType = TransType;
	}

	public String getTransType()
	{
		return TransType;
	}

	/**
	 * 失败原因
	 */
	private String FailReason;

	public void setFailReason(String FailReason)
	{
		this.FailReason = FailReason;
	}

	public String getFailReason()
	{
		return FailReason;
	}

	/**
	 * 交易时间
	 */
	private String CreateDate;

	/**
	 * CreateDate, DoneDate, ProfitStartDate, ExpectedDate and ProfitEntryDate are independent
	 * strings, and no ordering between them is enforced.
	 */
	public void setCreateDate(String CreateDate)
	{
		this.CreateDate = CreateDate;
	}

	public String getCreateDate()
	{
		return CreateDate;
	}

	/**
	 * 预计到账时间
	 */
	private String ProfitStartDate;

	public void setProfitStartDate(String ProfitStartDate)
	{
		this.ProfitStartDate = ProfitStartDate;
	}

	public String getProfitStartDate()
	{
		return ProfitStartDate;
	}

	/**
	 * 起业交易流水号
	 */
	private String BussSeqNo;

	public void setBussSeqNo(String BussSeqNo)
	{
		this.BussSeqNo = BussSeqNo;
	}

	public String getBussSeqNo()
	{
		return BussSeqNo;
	}

	/**
	 * 交易完成时间
	 */
	private String DoneDate;

	public void setDoneDate(String DoneDate)
	{
		this.DoneDate = DoneDate;
	}

	public String getDoneDate()
	{
		return DoneDate;
	}

	/**
	 * 预计到账时间
	 */
	private String ExpectedDate;

	public void setExpectedDate(String ExpectedDate)
	{
		this.ExpectedDate = ExpectedDate;
	}

	public String getExpectedDate()
	{
		return ExpectedDate;
	}

	/**
	 * The field has the same name as its type, Memo, which Java allows because each use is
	 * resolved by context. It stays null until setMemo is called.
	 */
	private Memo Memo;

	public void setMemo(Memo Memo)
	{
		this.Memo = Memo;
	}

	public Memo getMemo()
	{
		return Memo;
	}

	/**
	 * Non-static inner class, so it is created through an existing TransactionDetailsResult, e.g.
	 * result.new Memo().
	 */
	public class Memo
	{

		/**
		 * 持卡人机构或银行账号
		 */
		private String oppoCardNo;

		public void setOppoCardNo(String oppoCardNo)
		{
			this.oppoCardNo = oppoCardNo;
		}

		public String getOppoCardNo()
		{
			return oppoCardNo;
		}

		/**
		 * 持卡人银行名字或机构
		 */
		private String oppoInst;

		public void setOppoInst(String oppoInst)
		{
			this.oppoInst = oppoInst;
		}

		public String getOppoInst()
		{
			return oppoInst;
		}

	}

}
